/*
 * Lists H5 apps, with each row showing a rounded logo, the app name and a button. The button first
 * calls onBackPressed on the hosting activity, then opens the chosen app through
 * GameUtils.openH5Game. The adapter therefore depends on being created with an H5WebViewActivity
 * as its context.
 */
package com.zallalio.fbagame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.H5WebViewActivity;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;

import java.util.List;

public class H5QudaoAdapter extends RecyclerView.Adapter<H5QudaoAdapter.ViewHolder> {

    private List<AppInfo> items;
    private Context context;

    public H5QudaoAdapter(Context context, List<AppInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final H5QudaoAdapter.ViewHolder holder, int position) {

        // Declared final so the click listener opens the entry that was bound to this row.
        final AppInfo appInfo = items.get(position);

        ImageLoader2.loadRoundedImage(context, appInfo.getLogo(), R.drawable.icon_default
                , R.drawable.icon_default, holder.icon);

        holder.nameText.setText(appInfo.getName());

        // The context is cast to H5WebViewActivity when the button is tapped, so any other context
        // type throws ClassCastException at that point. The back press runs before openH5Game,
        // which receives the same context and 0.
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((H5WebViewActivity) context).onBackPressed();
                GameUtils.openH5Game(context, 0, appInfo);
            }
        });
    }

    @Override
    public H5QudaoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_qudao_h5_item, parent, false);
        return new H5QudaoAdapter.ViewHolder(view);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter; its views are
     * looked up once by id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView nameText;
        private Button actionButton;

        public ViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.item_down_icon);
            nameText = (TextView) itemView.findViewById(R.id.item_down_name);
            actionButton = (Button) itemView.findViewById(R.id.rank_ip_bar);
        }
    }
}

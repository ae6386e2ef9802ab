/*
 * Shows home-screen shortcut icons, each with a title and a logo loaded through ImageLoader2.
 * Tapping a row passes that entry's location, list id, title and position to the
 * DownloadRequestListener given to the constructor.
 */
package com.zallalio.fbagame.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.callback.DownloadRequestListener;
import com.zallalio.fbagame.model.HomeIconInfo;
import com.zallalio.fbagame.util.ImageLoader2;

import java.util.List;

public class HomeIconAdapter extends RecyclerView.Adapter<HomeIconAdapter.ViewHolder> {

    private Activity activity;
    private List<HomeIconInfo.HomeIconBean> items;
    private DownloadRequestListener listener;

    public HomeIconAdapter(Activity activity, List<HomeIconInfo.HomeIconBean> items, DownloadRequestListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mTvTitle.setText(items.get(position).getTitle());
        ImageLoader2.loadDefaultImage(items.get(position).getLogo(), holder.mIvImg);
        // position is captured at bind time, and the entry is looked up again from the list when
        // the row is tapped, so the list must still hold an entry at that index.
        holder.mLlHomeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRequest(items.get(position).getLocation(),items.get(position).getList_id(),items.get(position).getTitle(),position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the inflater ignores the layout_ attributes on the row's root view,
        // and RecyclerView gives the row default layout parameters instead.
        View itemView = View.inflate(activity, R.layout.item_home_icon, null);
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_home_icon)
        TextView mTvTitle;
        @BindView(R.id.iv_home_icon)
        ImageView mIvImg;
        @BindView(R.id.ll_item_home_icon)
        LinearLayout mLlHomeIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

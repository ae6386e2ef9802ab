/*
 * Fills a RecyclerView with game entries from AppInfo records. Each row shows the name, a play
 * count, a rounded thumbnail and a background picked by row position. Tapping the thumbnail opens
 * that game's detail page. Views are found by ButterKnife through the generated binding class.
 * setItemBackground runs on every bind and sets a background in each branch, so a recycled row
 * never keeps the previous row's background.
 */
package com.zallalio.fbagame.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;

import java.util.List;

public class HomeXyxAdapter extends RecyclerView.Adapter<HomeXyxAdapter.ViewHolder> {
    private final List<AppInfo> data;
    private final Activity activity;

    public HomeXyxAdapter(List<AppInfo> data, Activity activity) {
        this.data = data;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mTvXyxName.setText(data.get(position).getName());
        // The count is followed by a fixed suffix, so a download count of 120 is shown as
        // "120人在玩".
        holder.mTvXyxCount.setText(data.get(position).getDownloadcount() + "人在玩");
        ImageLoader2.loadImageWithRadius(activity, data.get(position).getThumb(), R.drawable.icon_default, holder.mIvBg, 26);
        // The listener captures the position given to this bind, so it is replaced on every bind
        // to keep taps pointing at the item now shown in the row.
        holder.mIvBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameUtils.openSoftDetail(activity, data.get(position).getId());

            }
        });
        setItemBackground(position, holder);
    }

    /**
     * Positions 1 to 6 map to backgrounds xyx1 to xyx6. Position 0 and every position from 7 up
     * fall to the default, xyx4, so rows 0, 4 and 7 all get the same background.
     */
    private void setItemBackground(int position, ViewHolder holder) {
        switch (position) {
            case 1:
                holder.mLlTxtBg.setBackground(activity.getResources().getDrawable(R.mipmap.bg_home_item_xyx1));
                break;
            case 2:
                holder.mLlTxtBg.setBackground(activity.getResources().getDrawable(R.mipmap.bg_home_item_xyx2));
                break;
            case 3:
                holder.mLlTxtBg.setBackground(activity.getResources().getDrawable(R.mipmap.bg_home_item_xyx3));
                break;
            case 4:
                holder.mLlTxtBg.setBackground(activity.getResources().getDrawable(R.mipmap.bg_home_item_xyx4));
                break;
            case 5:
                holder.mLlTxtBg.setBackground(activity.getResources().getDrawable(R.mipmap.bg_home_item_xyx5));
                break;
            case 6:
                holder.mLlTxtBg.setBackground(activity.getResources().getDrawable(R.mipmap.bg_home_item_xyx6));
                break;
            default:
                holder.mLlTxtBg.setBackground(activity.getResources().getDrawable(R.mipmap.bg_home_item_xyx4));
                break;
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's layout attributes from the XML get no parent
        // layout params to back them.
        View view = View.inflate(activity, R.layout.home_xyx_item, null);
        return new ViewHolder(view);
    }

    /**
     * Fields are package-visible so the generated binding class in the same package can assign and
     * clear them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_home_xyx_item)
        ImageView mIvBg;
        @BindView(R.id.tv_home_item_xyx_name)
        TextView mTvXyxName;
        @BindView(R.id.tv_home_item_xyx_count)
        TextView mTvXyxCount;
        @BindView(R.id.ll_home_item_bg)
        LinearLayout mLlTxtBg;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Places app logos on a guide screen and gives the container for each of the first nine positions
 * its own margins, so the icons sit at scattered offsets. Each bind loads the rounded logo, using
 * icon_default as both placeholder and error image. It then resets the container to VISIBLE before
 * the position switch picks its margins or hides it. Margins are written in dp and converted to
 * pixels with DensityUtil.dipToPx.
 */
package com.zallalio.fbagame.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.callback.OnItemCheckedListener;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.util.DensityUtil;
import com.zallalio.fbagame.util.ScreenUtil;

import java.util.List;

public class GuideDownAdapter extends RecyclerView.Adapter<GuideDownAdapter.ViewHolder> {

    Activity activity;
    List<AppInfo> datas;
    /**
     * Overwritten by every onCreateViewHolder call, so it holds only the most recently inflated
     * row.
     */
    View itemView;
    OnItemCheckedListener listener;
    int limit = 50;

    public GuideDownAdapter(Activity activity, List<AppInfo> datas, OnItemCheckedListener listener) {

        this.activity = activity;
        this.datas = datas;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int i) {

        ImageLoader2.loadRoundedImage(activity, datas.get(i).getLogo(), R.drawable.icon_default
                , R.drawable.icon_default, holder.mIvIcon);
        // Reset on every bind because position 4 sets GONE; without this, a holder last used for
        // position 4 would stay hidden at other positions.
        holder.relativeLayout.setVisibility(View.VISIBLE);
        switch (i) {
            case 0:
                // Each case builds fresh WRAP_CONTENT parameters. These carry no RelativeLayout
                // alignment rules and replace whatever the layout file set, and only the margins
                // named in the case are non-zero.
                RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams0.leftMargin = DensityUtil.dipToPx(activity, 30.0F);
                layoutParams0.bottomMargin = DensityUtil.dipToPx(activity, 0.0F);
                holder.relativeLayout.setLayoutParams(layoutParams0);
                break;
            case 1:
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.bottomMargin = DensityUtil.dipToPx(activity, 30.0F);
                holder.relativeLayout.setLayoutParams(layoutParams1);
                break;
            case 2:
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.bottomMargin = DensityUtil.dipToPx(activity, 50.0F);
                holder.relativeLayout.setLayoutParams(layoutParams2);
                break;
            case 3:
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams3.leftMargin = DensityUtil.dipToPx(activity, 20.0F);
                holder.relativeLayout.setLayoutParams(layoutParams3);
                break;
            // Position 4 shows no container at all, which leaves a gap in the arrangement.
            case 4:
                holder.relativeLayout.setVisibility(View.GONE);
                break;
            // Position 5 gets both a 30dp right margin and a 30dp bottom margin, each converted to
            // pixels before it is set.
            case 5:
                RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams5.rightMargin = DensityUtil.dipToPx(activity, 30.0F);
                layoutParams5.bottomMargin = DensityUtil.dipToPx(activity, 30.0F);
                holder.relativeLayout.setLayoutParams(layoutParams5);
                break;
            case 6:
                RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams6.leftMargin = DensityUtil.dipToPx(activity, 70.0F);
                holder.relativeLayout.setLayoutParams(layoutParams6);
                break;
            case 7:
                RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams7.leftMargin = DensityUtil.dipToPx(activity, 25.0F);
                holder.relativeLayout.setLayoutParams(layoutParams7);
                break;
            // Positions from 9 on match no case and keep whatever layout parameters the reused
            // view already had.
            case 8:
                RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams8.bottomMargin = DensityUtil.dipToPx(activity, 50.0F);
                holder.relativeLayout.setLayoutParams(layoutParams8);
                break;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so the row's root layout attributes apply, but not attached,
        // because RecyclerView adds the row itself.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guide_down, parent, false);
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.guide_down_icon)
        ImageView mIvIcon;
        @BindView(R.id.retry_layout)
        RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields, which ButterKnife requires to be non-private.
            ButterKnife.bind(this, itemView);
        }
    }
}

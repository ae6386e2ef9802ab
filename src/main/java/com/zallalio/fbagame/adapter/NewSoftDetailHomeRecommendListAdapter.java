/*
 * Lists recommended apps as a logo above a one-line name, building each row's views in code
 * instead of inflating a layout. Tapping a row closes the hosting activity, posts a
 * ReleaseVideoEvent on the event bus and opens the tapped app's detail page. The app is read from
 * appList by the holder's adapter position at tap time.
 */
package com.zallalio.fbagame.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.event.ReleaseVideoEvent;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.util.DensityUtil;
import com.zallalio.fbagame.util.ScreenUtil;

import java.util.List;

public class NewSoftDetailHomeRecommendListAdapter extends RecyclerView.Adapter<NewSoftDetailHomeRecommendListAdapter.AppViewHolder> {

    private final Activity activity;
    private final List<AppInfo> appList;

    public NewSoftDetailHomeRecommendListAdapter(Activity activity, List<AppInfo> list) {
        this.activity = activity;
        this.appList = list;
    }

    @Override
    public int getItemCount() {
        return this.appList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        AppInfo appInfo = this.appList.get(position);
        ImageLoader2.loadPlainImage(appInfo.getLogo(), holder.logo);
        holder.name.setText(appInfo.getName());
    }

    @Override
    @NonNull
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The child order built here, image first and text second, is what AppViewHolder relies on
        // when it fetches children by index.
        LinearLayout layout = new LinearLayout(this.activity);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        ImageView imageView = new ImageView(this.activity);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With adjustViewBounds the image keeps its aspect ratio, since its width fills the row
        // while its height is WRAP_CONTENT.
        imageView.setAdjustViewBounds(true);

        TextView textView = new TextView(this.activity);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 12 dip gap is converted to pixels for the current screen density before it is used
        // as a margin.
        textParams.topMargin = DensityUtil.dipToPx(this.activity, 12.0F);
        textView.setLayoutParams(textParams);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(12.0F);
        textView.setTextColor(Color.BLACK);
        textView.setMaxLines(1);
        // One line with an end ellipsis keeps long names from making the row taller.
        textView.setEllipsize(TextUtils.TruncateAt.END);

        layout.addView(imageView);
        layout.addView(textView);

        final AppViewHolder appViewHolder = new AppViewHolder(layout);
        appViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = appViewHolder.getAdapterPosition();
                // Order of steps: this screen is finished first, then the event is posted, then
                // GameUtils opens the tapped app's detail with the same activity as context.
                NewSoftDetailHomeRecommendListAdapter.this.activity.finish();
                EventBusHelper.post(new ReleaseVideoEvent());
                GameUtils.openAppDetail(NewSoftDetailHomeRecommendListAdapter.this.activity, NewSoftDetailHomeRecommendListAdapter.this.appList.get(position), 500, "tl", "", "");
            }
        });
        return appViewHolder;
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        private final ImageView logo;
        private final TextView name;

        private AppViewHolder(ViewGroup viewGroup) {
            super(viewGroup);
            // The casts depend on the order set in onCreateViewHolder: index 0 must be the
            // ImageView and index 1 the TextView.
            logo = (ImageView) viewGroup.getChildAt(0);
            name = (TextView) viewGroup.getChildAt(1);
        }
    }
}

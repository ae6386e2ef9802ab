/*
 * Wires a title bar's search area and download icon to open search or the download manager, and
 * shows a numeric badge. Clicks are bound in the constructor, so the root view must contain both
 * ids. setBadgeCount can be called at any time after construction.
 */
package com.zallalio.fbagame.callback;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.TittleFragmentActivity;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ResourceUtils;

public class TitleBarBadgeHolder implements View.OnClickListener {

    private Context context;
    private TextView badgeView;

    public TitleBarBadgeHolder(View rootView, Context context) {
        this.context = context;
        rootView.findViewById(R.id.head_search_rl).setOnClickListener(this);
        rootView.findViewById(R.id.iv_download).setOnClickListener(this);
        // Null when the layout has no v_point view; setBadgeCount then returns without doing
        // anything.
        this.badgeView = rootView.findViewById(R.id.v_point);
    }

    /**
     * Sets the number displayed in the badge view.
     * Pass 0 or negative to hide the badge.
     */
    public void setBadgeCount(int count) {
        if (badgeView == null) return;
        if (count <= 0) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(String.valueOf(count));
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.head_search_rl) {
            // Open search
            GameUtils.openSearch(context);
        } else if (viewId == R.id.iv_download) {
            // Open the download manager fragment
            Intent intent = new Intent(context, TittleFragmentActivity.class);
            // The title and tag extras are the only data this holder sends to
            // TittleFragmentActivity.
            intent.putExtra("title", ResourceUtils.getResources2().getString(R.string.download_manager));
            intent.putExtra("tag", "download_fragment");
            // NEW_TASK lets startActivity work when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}

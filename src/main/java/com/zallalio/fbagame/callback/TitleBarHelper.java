/*
 * Wires a title bar's search area and download icon. Search opens through GameUtils, and the icon
 * starts TittleFragmentActivity with a download manager title and a download_fragment tag. Both
 * views must exist in rootView, because the constructor binds them directly.
 */
package com.zallalio.fbagame.callback;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.TittleFragmentActivity;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ResourceUtils;

public class TitleBarHelper implements View.OnClickListener {

    private Context context;

    public TitleBarHelper(View rootView, Context context) {
        this.context = context;
        rootView.findViewById(R.id.head_search_rl).setOnClickListener(this);
        rootView.findViewById(R.id.iv_download).setOnClickListener(this);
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
            intent.putExtra("title", ResourceUtils.getResources2().getString(R.string.download_manager));
            intent.putExtra("tag", "download_fragment");
            // NEW_TASK allows starting the activity from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}

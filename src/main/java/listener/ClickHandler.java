/*
 * Handles clicks by the id given at construction. Id 0 empties Glide's memory cache at once and
 * its disk cache on a new thread, then shows a toast. Every other id only shows a toast saying
 * there is no more content.
 */
package listener;

import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telsafen.cartoon.MyApplication;

/** Clicks that need nothing but the app: 0 clears the image cache, 2 refreshes an empty content page. */
public final class ClickHandler implements View.OnClickListener {
    private final int id;

    public ClickHandler(int id) {
        this.id = id;
    }

    @Override
    public final void onClick(View view) {
        if (id == 0) {
            Glide.get(MyApplication.instance).clearMemory();
            // Glide requires disk-cache clearing off the main thread, while clearMemory must run
            // on it, hence the split.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(MyApplication.instance).clearDiskCache();
                }
            }).start();
            Toast.makeText(MyApplication.instance, "缓存已清除", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(MyApplication.instance, "暂无更多内容，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }
}

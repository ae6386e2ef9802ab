/*
 * Passes a tab click to MainActivity.selectTab with the index fixed at construction.
 */
package i3;

import android.view.View;

import com.telsafen.cartoon.activity.MainActivity;

/** A navigation-bar tab: a click selects its page. */
public final class TabClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final int index;

    public TabClickListener(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        activity.selectTab(index);
    }
}

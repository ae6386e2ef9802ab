package i3;

import android.view.View;

/**
 * Click listener of the mask over a locked page: taking the click keeps it from reaching the page below, so
 * only the unlock button acts.
 */
public final class VipClickListener implements View.OnClickListener {
    private final int id;

    public VipClickListener(int id) {
        this.id = id;
    }

    @Override
    public final void onClick(View view) {
    }
}

/*
 * Holds the views of activity_cartoon_main passed to the constructor; getRoot returns the
 * ConstraintLayout root.
 */
package k3;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

/** View binding of activity_cartoon_main. */
public final class MainActivityBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView getVip;
    /**
     * The overlay hidden by UnlockAdListener when a reward is verified.
     */
    public final FrameLayout mask;
    public final LinearLayout navigationBar;
    public final LinearLayout unlockDialog;
    /**
     * The pager whose pages can come from PageAdapter.
     */
    public final ViewPager2 viewPager2;

    public MainActivityBinding(ConstraintLayout root, TextView getVip, FrameLayout mask, LinearLayout navigationBar,
            LinearLayout unlockDialog, ViewPager2 viewPager2) {
        this.root = root;
        this.getVip = getVip;
        this.mask = mask;
        this.navigationBar = navigationBar;
        this.unlockDialog = unlockDialog;
        this.viewPager2 = viewPager2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}

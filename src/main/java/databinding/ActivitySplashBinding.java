package databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/** View binding of activity_splash: the root is the splash container itself. */
public final class ActivitySplashBinding implements ViewBinding {
    public final FrameLayout root;
    public final FrameLayout splashContainer;

    public ActivitySplashBinding(FrameLayout root, FrameLayout splashContainer) {
        this.root = root;
        this.splashContainer = splashContainer;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}

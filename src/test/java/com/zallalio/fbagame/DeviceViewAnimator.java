package com.zallalio.fbagame;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewAnimator;

/**
 * ViewAnimator.showNext as a device runs it: past the last child it wraps to the first, and with no children it does
 * nothing (Robolectric's own shadow divides by the child count, so an empty ticker would throw). Registered for all
 * tests in robolectric.properties.
 */
@Implements(ViewAnimator.class)
public class DeviceViewAnimator extends ShadowViewAnimator {
    @Implementation
    @Override
    protected void showNext() {
        int next = getDisplayedChild() + 1;
        setDisplayedChild(next >= realViewGroup.getChildCount() ? 0 : next);
    }
}

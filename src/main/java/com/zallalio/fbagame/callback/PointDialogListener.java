/*
 * Callback pair reporting whether a DoPointDialog was submitted with its points text or canceled.
 */
package com.zallalio.fbagame.callback;

import com.zallalio.fbagame.view.DoPointDialog;

public interface PointDialogListener {
    void onPointSubmitted(DoPointDialog doPointDialog, String points);
    void onPointCanceled(DoPointDialog doPointDialog);
}

// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): the base of an app-drawn dislike dialog. It shows
// the subclass's layout; TTNativeExpressAd.setDislikeDialog makes the ad's close mark open it.
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

public abstract class TTDislikeDialogAbstract extends Dialog {

    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }

    public abstract int getLayoutId();

    public abstract int[] getTTDislikeListViewIds();

    public abstract ViewGroup.LayoutParams getLayoutParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            setContentView(getLayoutId());
        } else {
            setContentView(getLayoutInflater().inflate(getLayoutId(), null), params);
        }
    }

    /** The SDK's personalised-ads settings page does not exist in the stand-in: the dialog just closes. */
    protected void startPersonalizePromptActivity() {
        dismiss();
    }
}

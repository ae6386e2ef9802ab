package com.zallalio.fbagame.view;

import android.app.Activity;

import com.zallalio.fbagame.callback.CheatDialogListener;

/**
 * Unlocks a cheat (金手指) group before a game starts. It is DoCheatDialog with one callback: a
 * finished reward video, or VIP, confirms it. The listener gets the dialog to close it.
 */
public class NewDoCheatDialog extends DoCheatDialog {

    public interface OnConfirmListener {
        void onConfirm(NewDoCheatDialog dialog);
    }

    public NewDoCheatDialog(Activity activity, final OnConfirmListener listener) {
        super(activity, new CheatDialogListener() {
            @Override
            public void onCheatSubmitted(DoCheatDialog cheatDialog, String inputcheat) {
            }

            @Override
            public void onCheatCanceled(DoCheatDialog cheatDialog) {
                listener.onConfirm((NewDoCheatDialog) cheatDialog);
            }
        }, null);
    }
}

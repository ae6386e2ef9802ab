/*
 * Callback pair reporting whether a DoCheatDialog was submitted with its input text or canceled.
 */
package com.zallalio.fbagame.callback;

import com.zallalio.fbagame.view.DoCheatDialog;

public interface CheatDialogListener {

    void onCheatSubmitted(DoCheatDialog cheatDialog, String inputcheat);
    void onCheatCanceled(DoCheatDialog cheatDialog);
}

/*
 * Shows dialog_privacy with four clickable views. The two links open H5Activity on the matching
 * address from Constants and leave the dialog up; agree or disagree closes it and runs the
 * matching callback.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.telsafen.cartoon.activity.H5Activity;
import com.zallalio.jieji.emu.R;

import kotlin.jvm.functions.Function0;

import p3.Constants;

/**
 * Asks for consent to the user agreement and the privacy policy (both open in H5Activity). It cannot be
 * dismissed without an answer: agree or disagree runs the matching callback.
 */
public final class PrivacyDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    private final Function0<?> onAgree;
    private final Function0<?> onDisagree;

    public PrivacyDialog(Activity activity, Function0<?> onAgree, Function0<?> onDisagree) {
        super(activity);
        this.activity = activity;
        this.onAgree = onAgree;
        this.onDisagree = onDisagree;
        setContentView(R.layout.dialog_privacy);
        // With cancel turned off, back and outside touches do nothing, so only one of the two
        // buttons can close the dialog.
        setCancelable(false);
        findViewById(R.id.agreement).setOnClickListener(this);
        findViewById(R.id.privacy).setOnClickListener(this);
        findViewById(R.id.agree).setOnClickListener(this);
        findViewById(R.id.disagree).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Link clicks only start H5Activity; the dialog stays open, so the user comes back to it
        // to answer.
        if (id == R.id.agreement || id == R.id.privacy) {
            activity.startActivity(new Intent(activity, H5Activity.class)
                    .putExtra("url", id == R.id.agreement ? Constants.AGREEMENT_URL : Constants.PRIVACY_URL));
        } else {
            // Any other id counts as a button: agree runs onAgree, and any other view, disagree
            // included, runs onDisagree.
            dismiss();
            (id == R.id.agree ? onAgree : onDisagree).invoke();
        }
    }
}

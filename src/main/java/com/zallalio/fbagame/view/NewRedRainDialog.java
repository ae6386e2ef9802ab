/*
 * Shows a red-envelope rain prompt that cannot be cancelled and is 80% of the screen width. The
 * caller sets rainData before the user submits. Submitting posts an ItemTypeHolder event, closes
 * this dialog and opens RedRainResponse with rainData, isDouble and position; the close button
 * only dismisses.
 */
package com.zallalio.fbagame.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.bean.ItemTypeHolder;
import com.zallalio.fbagame.model.ScrachBean;
import com.zallalio.fbagame.util.ScreenUtil;

/**
 * 新版红包雨
 */
public class NewRedRainDialog extends Dialog {

    private final Context context;
    private ScrachBean rainData;
    private int redEnvelopeCount = 0;

    public ScrachBean getRainData() {
        return rainData;
    }

    public int getRedEnvelopeCount() {
        return redEnvelopeCount;
    }

    public void setRainData(ScrachBean rainData) {
        this.rainData = rainData;
    }

    public void setRedEnvelopeCount(int redEnvelopeCount) {
        this.redEnvelopeCount = redEnvelopeCount;
    }

    private boolean isDouble = false;
    private int position;

    /**
     * The one-argument form uses the alert_dialog style and leaves isDouble false and position 0,
     * which are then passed on unchanged.
     */
    public NewRedRainDialog(Context context) {
        super(context, R.style.alert_dialog);
        this.context = context;
    }

    public NewRedRainDialog(Context context, boolean isDouble, int position) {
        super(context, R.style.PlayDialog);
        this.context = context;
        this.isDouble = isDouble;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_red_envelope_rain);
        Window window = getWindow();
        if (window != null) {
            // The context must be an Activity to read the screen width; a screen 1080 px wide
            // gives a window 864 px wide.
            double d = ScreenUtil.getScreenWidth((Activity) context);
            Double.isNaN(d);
            window.setLayout((int) (d * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Back presses and outside taps do not dismiss it, so only the two buttons below close the
        // dialog.
        setCancelable(false);
        findViewById(R.id.redEnvelopeRainSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before this dialog closes and the next one opens; rainData
                // is passed as it stands at the tap, so it is null if it was never set.
                EventBusHelper.post(new ItemTypeHolder());
                dismiss();
                RedRainResponse response = new RedRainResponse(context, rainData, isDouble, position);
                response.show();
            }
        });
        findViewById(R.id.redEnvelopeRainClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

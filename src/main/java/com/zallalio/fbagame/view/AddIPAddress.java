/*
 * Everything is built in onCreate: the local IP is shown as text, and "ip,port" is encoded as a
 * square QR image half the screen width. A close button dismisses the dialog, and an enter
 * animation is attached to the root layout. Because the QR content is built in onCreate, setPort
 * must be called before the dialog is first shown.
 */
package com.zallalio.fbagame.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.util.NetworkUtil;

/**
 * Shows this device's LAN address for a local battle: the IP as text and a QR code of
 * "ip,roomCode", the form the join screen's scanner reads.
 */
public class AddIPAddress extends Dialog {

    private final Context context;
    /**
     * Holds the room code; it is 0 if setPort was never called before onCreate.
     */
    private int port;
    private RelativeLayout parentLayout;
    private Animation animation;

    public AddIPAddress(@NonNull Context context) {
        super(context, R.style.alert_dialog);
        this.context = context;
    }

    /**
     * The room code put in the QR code after the IP.
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Before onCreate has run, parentLayout is null, so the call does nothing; afterwards it
     * replays the animation instance loaded in onCreate.
     */
    public void playAnimation() {
        if (parentLayout != null) {
            parentLayout.startAnimation(animation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_ip_address);
        parentLayout = findViewById(R.id.parent_rl);
        TextView ipText = findViewById(R.id.ip_tv);
        ImageView codeImage = findViewById(R.id.ip_code_iv);
        Button closeButton = findViewById(R.id.close_bt);

        String ip = NetworkUtil.getLocalIpAddress(context);
        ipText.setText(ip);
        // E.g. on a 1080 px wide screen the QR bitmap is 540 × 540.
        int size = context.getResources().getDisplayMetrics().widthPixels / 2;
        try {
            Bitmap code = new BarcodeEncoder().encodeBitmap(ip + "," + port, BarcodeFormat.QR_CODE, size, size);
            codeImage.setImageBitmap(code);
        } catch (WriterException e) {
            // If encoding fails, the image is hidden but the IP text still shows.
            codeImage.setVisibility(View.GONE);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Attaching the animation with setAnimation plays it when the layout is first drawn;
        // playAnimation later restarts the same instance.
        animation = AnimationUtils.loadAnimation(context, R.anim.dialog_enter_anim);
        parentLayout.setAnimation(animation);
    }
}

/*
 * Runs barcode scanning through the scanning library's CaptureManager on the custom scan_ui
 * layout, forwarding creation, resume, pause, destroy, permission results and state saving to the
 * manager. Key presses go first to the barcode view.
 */
package com.zallalio.fbagame.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.zallalio.fbagame.R;

public class ScanActivity  extends CaptureActivity {
    private DecoratedBarcodeView barcodeView;
    private CaptureManager captureManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_ui);
        barcodeView = findViewById(R.id.bv_rl);
        // The manager reads its settings from the launching intent and any saved state, then
        // decode starts scanning.
        captureManager = new CaptureManager(this,barcodeView);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        captureManager.onDestroy();
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        captureManager.onResume();
    }
    @Override
    protected void onPause()
    {
        super.onPause();
        captureManager.onPause();
    }
    //权限请求（适用于Android 6.0+）
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Permission results go only to the manager, which needs camera access to scan.
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The manager saves its own state into the same bundle that onCreate later hands to
        // initializeFromIntent.
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The barcode view gets the key first; the base class handles only keys it does not
        // consume.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}

// Stand-in for AndPermission (com.yanzhenjie.permission 2.0): checks the permissions, asks the Rationale about those
// the user refused before, requests the missing ones through a headless fragment and reports onGranted (all granted)
// or onDenied (the ones still missing).
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Chains calls like AndPermission's request. The library asks for permissions through a
 * transparent activity of its own, while this stub adds a headless framework fragment to the
 * caller's activity and reports from that fragment's result.
 */
public class PermissionRequest {
    private final Activity activity;
    private String[] permissions = new String[0];
    private Rationale rationale;
    private Action granted;
    private Action denied;

    PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public PermissionRequest permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest rationale(Rationale rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionRequest onGranted(Action granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        final List<String> missing = missingPermissions();
        if (missing.isEmpty()) {
            deliver();
            return;
        }
        List<String> refusedBefore = new ArrayList<>();
        for (String permission : missing) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                refusedBefore.add(permission);
            }
        }
        RequestExecutor executor = new RequestExecutor() {
            @Override
            public void execute() {
                request(missing);
            }

            @Override
            public void cancel() {
                deliver();
            }
        };
        if (rationale != null && !refusedBefore.isEmpty()) {
            rationale.showRationale(activity, refusedBefore, executor);
        } else {
            executor.execute();
        }
    }

    private List<String> missingPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private void deliver() {
        List<String> missing = missingPermissions();
        if (missing.isEmpty()) {
            if (granted != null) {
                granted.onAction(Arrays.asList(permissions));
            }
        } else if (denied != null) {
            denied.onAction(missing);
        }
    }

    private void request(List<String> missing) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.isFinishing()) {
            deliver();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        fragment.missing = missing.toArray(new String[0]);
        activity.getFragmentManager().beginTransaction().add(fragment, "AndPermissionRequest").commitAllowingStateLoss();
    }

    /** Asks the system once it is attached and hands the answer back to its request. */
    public static class RequestFragment extends Fragment {
        PermissionRequest request;
        String[] missing;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            request.deliver();
        }
    }
}

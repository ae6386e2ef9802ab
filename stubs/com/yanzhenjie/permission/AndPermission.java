// Stand-in for AndPermission (com.yanzhenjie.permission 2.0; no reachable registry serves it): the entry point of a
// runtime permission request.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class AndPermission {

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public static PermissionRequest with(Fragment fragment) {
        return new PermissionRequest(fragment.getActivity());
    }
}

// Stand-in for AndPermission (com.yanzhenjie.permission 2.0): asked before permissions the user already refused are
// requested again; it calls executor.execute() to go on or executor.cancel() to stop.
package com.yanzhenjie.permission;

import android.content.Context;

import java.util.List;

public interface Rationale {
    void showRationale(Context context, List<String> permissions, RequestExecutor executor);
}

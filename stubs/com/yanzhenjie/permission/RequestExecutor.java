// Stand-in for AndPermission (com.yanzhenjie.permission 2.0): continues or cancels a pending permission request.
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}

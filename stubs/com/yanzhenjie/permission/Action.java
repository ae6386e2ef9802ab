// Stand-in for AndPermission (com.yanzhenjie.permission 2.0; no reachable registry serves it): a granted/denied callback.
package com.yanzhenjie.permission;

import java.util.List;

public interface Action {
    void onAction(List<String> permissions);
}

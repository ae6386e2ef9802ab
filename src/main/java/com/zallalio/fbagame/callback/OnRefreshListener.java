/*
 * Callback that takes no arguments and is fired through onRefresh.
 */
package com.zallalio.fbagame.callback;

public interface OnRefreshListener {

    void onRefresh();
}

/*
 * Callback that reports an item position together with its checked state.
 */
package com.zallalio.fbagame.callback;

public interface OnItemCheckedListener {

    void onItemChecked(int position, boolean isChecked);
}

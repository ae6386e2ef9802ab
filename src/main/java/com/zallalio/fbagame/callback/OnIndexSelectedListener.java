/*
 * Callback that reports one selected int index through onIndexSelected.
 */
package com.zallalio.fbagame.callback;

public interface OnIndexSelectedListener {

    void onIndexSelected(int index);

}

/*
 * Callback with four events: two take an index, one takes text, one takes an order.
 */
package com.zallalio.fbagame.callback;

public interface PositionListener {
    void onPageSelected(int index);
    void onPageDeleted(int index);
    void onKeyChanged(String text);
    void onOrderChanged(int order);
}

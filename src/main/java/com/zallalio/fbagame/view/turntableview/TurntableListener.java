package com.zallalio.fbagame.view.turntableview;

/**
 * Hears a TurntableView spin: onStart when it begins, onResult with the 0-based sector and its
 * prize name when it stops.
 */
public interface TurntableListener {
    void onStart();

    void onResult(int position, String name);
}

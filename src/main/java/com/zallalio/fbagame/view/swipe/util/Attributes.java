package com.zallalio.fbagame.view.swipe.util;

/**
 * Settings shared by the swipe adapters.
 */
public class Attributes {

    /**
     * Single keeps at most one row open; Multiple lets rows stay open together.
     */
    public enum Mode {
        Single, Multiple
    }
}

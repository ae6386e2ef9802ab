/*
 * Holds an int type that starts at 1; the setter returns this for chaining.
 */
package com.zallalio.fbagame.bean;

public class ItemTypeHolder {
    private int type = 1;

    public int getType() {
        return type;
    }

    public ItemTypeHolder setType(int type) {
        this.type = type;
        return this;
    }
}

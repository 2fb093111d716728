/*
 * Mutable holder for a single int value, which starts at 0.
 */
package com.dalneno.clean.model;

public class ValueHolder {

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}

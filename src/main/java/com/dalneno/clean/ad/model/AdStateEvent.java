/*
 * Event that carries one Boolean. NativeAdManager posts it with true after it sets a current item.
 */
package com.dalneno.clean.ad.model;

public class AdStateEvent {

    private Boolean value = false;

    public AdStateEvent(Boolean value) {
        this.value = value;
    }

    public Boolean getValue() {
        return value;
    }
}

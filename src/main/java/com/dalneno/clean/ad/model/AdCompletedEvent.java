/*
 * Event that carries one Boolean. NativeAdManager posts it with true when a main round completes.
 */
package com.dalneno.clean.ad.model;

public class AdCompletedEvent {

    private Boolean value = false;

    public AdCompletedEvent(Boolean value) {
        this.value = value;
    }

    public Boolean getValue() {
        return value;
    }
}

/*
 * Receives the stage events of an AdLoader load call.
 */
package com.dalneno.android.product.sdk.loader;

public interface AdLoadCallback {

    void onLoadStart();

    void onLoadProgress();

    void onLoadFailed();

    void onLoadComplete();
}

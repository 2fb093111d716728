package com.dalneno.analytics.upload;

/**
 * Receives the advertising id once the lookup has produced one.
 */
public interface AdIdCallback {

    /**
     * Receives the advertising id.
     *
     * @param id advertising id
     * @param optOut
     *            whether ad tracking is limited
     */
    public void onResult(String id, boolean optOut);
}

/*
 * Receives the raw config JSON text after a fetch attempt, or null when the fetch failed.
 */
package com.dalneno.clean.config;

public interface ConfigCallback {
	public void onConfigReceived(String configJson);
}

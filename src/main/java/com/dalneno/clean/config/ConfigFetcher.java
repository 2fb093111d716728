/*
 * Runnable that builds and signs a request to a fixed config endpoint, sends it through ApiClient
 * and passes the response text to its callback. Any exception is printed and the callback then
 * receives null.
 */
package com.dalneno.clean.config;

import com.dalneno.clean.helper.ApiClient;
import com.dalneno.clean.request.SignedRequest;
import com.dalneno.common.clean.net.RequestException;

import org.json.JSONException;

public class ConfigFetcher implements Runnable {
	private ConfigCallback callback;
	private SignedRequest request;

	public String fetch() throws RequestException, JSONException {
		final String url = "https://ag.config.example/api/client/common";
        request = new SignedRequest(url);
		request.signAndBuild();
		return sendRequest(request);
	}

	protected String sendRequest(SignedRequest request) throws RequestException, JSONException {
		ApiClient client = new ApiClient();
		return client.fetchString(request);
	}

	public void setCallback(ConfigCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		String configJson = null;
		try {
			configJson = fetch();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The callback must be set before run, otherwise this line throws a NullPointerException
		// on the executor thread.
		callback.onConfigReceived(configJson);
	}
}

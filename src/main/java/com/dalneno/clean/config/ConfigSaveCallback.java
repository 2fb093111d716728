package com.dalneno.clean.config;

import android.content.Context;

import com.dalneno.common.clean.util.SettingsStore;

final class ConfigSaveCallback implements ConfigCallback {

	final Context context;
	ConfigSaveCallback(Context context) {
		this.context = context;
	}

	/**
	 * Stores the raw JSON first and then re-reads it from storage, so the in-memory config always
	 * comes from the persisted copy. A failed fetch (null) keeps the stored copy. Called on the
	 * executor thread.
	 */
	@Override
	public void onConfigReceived(String configJson) {
		if (configJson != null) {
			SettingsStore.putString(context,
					"KEY_SERVER_COMMON_PARAMS_JSON",
					configJson);
		}

		CommonConfig.loadCachedConfig(context);
	}
}

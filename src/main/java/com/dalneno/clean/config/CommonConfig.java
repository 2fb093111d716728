/*
 * Holds the server-supplied configuration in static lookup tables: URL and client settings keyed
 * by integer, plus three lists of preview entries. fetchConfig runs a ConfigFetcher on the shared
 * executor, and its ConfigSaveCallback persists the JSON and calls loadCachedConfig.
 * loadCachedConfig reads the stored text back and hands it to parseConfig. Parsing fills fresh
 * collections and swaps them into the static fields only at the end, so lookups keep seeing the
 * last good config if parsing fails.
 */
package com.dalneno.clean.config;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;

import com.dalneno.clean.data.ExtraInfo;
import com.dalneno.clean.data.ReportInfo;
import com.dalneno.clean.executor.ExecutorHolder;
import com.dalneno.common.clean.util.SettingsStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取全局配置参数
 *
 */
public class CommonConfig {
	private static final String KEY_URL_CONFIG         = "urlConfig";
	private static final String KEY_CLIENT_CONFIG      = "clientConfig";
	private static final String KEY_PIC_PREVIEW_BANNER = "picPreviewBanner";
	private static final String KEY_PIC_PREVIEW_TOP    = "picPreviewTop";
	private static final String KEY_PIC_PREVIEW_BOTTOM = "picPreviewBottom";

	/**
	 * Replaced wholesale by parseConfig and never edited in place; empty until a config has been
	 * loaded, so the getters return their defaults until then.
	 */
	private static SparseArrayCompat<String> urlMap = new SparseArrayCompat<String>();
	private static SparseArrayCompat<String> clientConfigMap = new SparseArrayCompat<String>();
	private static List<ExtraInfo> picPreviewBanners = new ArrayList<ExtraInfo>();
	private static List<ReportInfo> picPreviewTops = new ArrayList<ReportInfo>();
	private static List<ReportInfo> picPreviewBottoms = new ArrayList<ReportInfo>();

	/**
	 * Returns the value stored under the integer "key" of a clientConfig entry, or defaultUrl when
	 * that key is absent or nothing has loaded yet.
	 */
	public static String getClientConfig(int key, String defaultUrl) {
		String value = clientConfigMap.get(key);
		return value == null ? defaultUrl : value;
	}

	/**
	 * Returns at once; the fetch, save and reload all happen later on the executor thread.
	 */
	public static void fetchConfig(Context context) {
		ConfigFetcher fetcher = new ConfigFetcher();
		fetcher.setCallback(new ConfigSaveCallback(context));

		ExecutorHolder.getInstance().execute(fetcher);
	}

	/**
	 * Builds into locals so that a JSONException thrown midway leaves every static field holding
	 * the previous config.
	 */
	private static void parseConfig(JSONObject json) throws JSONException {
		SparseArrayCompat<String> newUrlMap = new SparseArrayCompat<String>();
		SparseArrayCompat<String> newClientConfigMap = new SparseArrayCompat<String>();
		List<ExtraInfo> banners = new ArrayList<ExtraInfo>();
		List<ReportInfo> bottoms = new ArrayList<ReportInfo>();
		List<ReportInfo> tops = new ArrayList<ReportInfo>();

		// urlConfig is required: getJSONArray throws JSONException when the key is missing, which
		// ends the parse before the swap. The other sections are skipped when their key is absent.
		JSONArray jsonArray = json.getJSONArray(KEY_URL_CONFIG);
		JSONObject jsonObject = null;
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); ++i) {
				jsonObject = jsonArray.getJSONObject(i);
				// For [{"name":3,"url":"u"}], getUrl(3, d) later returns "u" and getUrl(4, d)
				// returns d; a repeated name keeps its last url.
				Integer name = jsonObject.getInt("name");
				String url = jsonObject.getString("url");
				newUrlMap.put(name, url);
			}
		}

		if (json.has(KEY_CLIENT_CONFIG)) {
			jsonArray = json.getJSONArray(KEY_CLIENT_CONFIG);
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); ++i) {
					jsonObject = jsonArray.getJSONObject(i);
					Integer key = jsonObject.getInt("key");
					String value = jsonObject.getString("value");
					newClientConfigMap.put(key, value);
				}
			}
		}

		if (json.has(KEY_PIC_PREVIEW_BANNER)) {
			jsonArray = json.getJSONArray(KEY_PIC_PREVIEW_BANNER);
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); ++i) {
					jsonObject = jsonArray.getJSONObject(i);
					ExtraInfo info = new ExtraInfo();
					// The JSON fields go through ExtraInfo setters: desc to channel, icon to
					// appVersion, name to brand, url to language. optString gives an empty string
					// for a missing field, so incomplete entries are still added.
					info.setChannel(jsonObject.optString("desc"));
					info.setAppVersion(jsonObject.optString("icon"));
					info.setBrand(jsonObject.optString("name"));
					info.setLanguage(jsonObject.optString("url"));
					banners.add(info);
				}
			}
		}

		if (json.has(KEY_PIC_PREVIEW_BOTTOM)) {
			jsonArray = json.getJSONArray(KEY_PIC_PREVIEW_BOTTOM);
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); ++i) {
					jsonObject = jsonArray.getJSONObject(i);
					ReportInfo reportInfo = new ReportInfo();
					// Same mapping as the top list: icon to deviceId, name to osVersion, url to
					// model, with missing fields as empty strings.
					reportInfo.setDeviceId(jsonObject.optString("icon"));
					reportInfo.setOsVersion(jsonObject.optString("name"));
					reportInfo.setModel(jsonObject.optString("url"));
					bottoms.add(reportInfo);
				}
			}
		}

		if (json.has(KEY_PIC_PREVIEW_TOP)) {
			jsonArray = json.getJSONArray(KEY_PIC_PREVIEW_TOP);
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); ++i) {
					jsonObject = jsonArray.getJSONObject(i);
					ReportInfo reportInfo = new ReportInfo();
					reportInfo.setDeviceId(jsonObject.optString("icon"));
					reportInfo.setOsVersion(jsonObject.optString("name"));
					reportInfo.setModel(jsonObject.optString("url"));
					tops.add(reportInfo);
				}
			}
		}

		urlMap = newUrlMap;
		clientConfigMap = newClientConfigMap;
		picPreviewBanners = banners;
		picPreviewBottoms = bottoms;
		picPreviewTops = tops;
	}

	public static String getUrl(int key, String defaultUrl) {
		String value = urlMap.get(key);
		return value == null ? defaultUrl : value;
	}

	/**
	 * A missing or blank stored string leaves the current config untouched; malformed JSON is
	 * printed and swallowed, which also keeps the current config.
	 */
	public static void loadCachedConfig(Context context) {
		String configJson = SettingsStore.getString(context,
				"KEY_SERVER_COMMON_PARAMS_JSON",
				null);
		if (configJson == null || configJson.trim().length() == 0)
			return;

		try {
			JSONObject jsonObject = new JSONObject(configJson);
			parseConfig(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

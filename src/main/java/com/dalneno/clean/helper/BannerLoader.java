/*
 * Loads the banner place list over a signed request. It also keeps two cached strings in
 * SettingsStore, one for loading data and one for ad loading data. The network call and the two
 * caches do not depend on each other.
 */
package com.dalneno.clean.helper;

import android.content.Context;

import com.dalneno.clean.model2.PlaceList;
import com.dalneno.clean.request.SignedRequest;
import com.dalneno.common.clean.net.RequestException;
import com.dalneno.common.clean.util.SettingsStore;

import org.json.JSONException;

public class BannerLoader extends ApiClient {

    String bannerUrl = "https://ads.example/api/advert/banner?places=38";

    public PlaceList loadBanner() throws RequestException, JSONException {
        SignedRequest request = new SignedRequest(bannerUrl);
        request.signAndBuild();

        // fetchString goes through ApiClient.fetchResponse, so a failed response throws
        // RequestException. The exception is code 503, whose result is still returned here and
        // parsed.
        String data = super.fetchString(request);

        return  new PlaceList(data);
    }


    public String getLoadingData(Context context){
        return SettingsStore.getString(context, "KEY_LOADING_DATA");
    }


    public void saveLoadingData(Context context, String data) {
        SettingsStore.putString(context, "KEY_LOADING_DATA", data);
    }

    public String getAdLoadingData(Context context){
        return SettingsStore.getString(context, "KEY_AD_LOADING_DATA");
    }


    public void saveAdLoadingData(Context context, String data) {
        SettingsStore.putString(context, "KEY_AD_LOADING_DATA", data);
    }




}

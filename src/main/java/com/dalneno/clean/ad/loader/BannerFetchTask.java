/*
 * Background task that asks the banner endpoint for one ad place, parses the reply into an
 * AdPlaceList and passes it on as the task's result.
 */
package com.dalneno.clean.ad.loader;

import android.util.Log;

import com.dalneno.clean.ad.model.AdPlaceList;
import com.dalneno.clean.request.SignedRequest;
import com.dalneno.common.clean.net.RequestException;
import com.dalneno.common.clean.task.BackgroundTask;

import org.json.JSONException;

import java.net.HttpURLConnection;

class BannerFetchTask extends BackgroundTask {

    final BannerAdLoader loader;

    private String bannerUrl = "https://ads.example/api/advert/banner";

    private int placeId = 0;

    public BannerFetchTask(BannerAdLoader baseLoader,int id) {
        this.loader = baseLoader;
        placeId = id;
    }

    @Override
    protected void doWork() throws RequestException, JSONException {
        // The place parameter is added before signAndBuild, and the request is signed before it is
        // fetched.
        SignedRequest signedRequest = new SignedRequest(bannerUrl);
        signedRequest.addParam("places",placeId + "");
        signedRequest.signAndBuild();
        String str = loader.fetchString(signedRequest);

        // A null body becomes a 404 RequestException, so the parser never sees null.
        if (str == null) {
            throw new RequestException(HttpURLConnection.HTTP_NOT_FOUND, "not found");
        }
        Log.d("zhangsan", str);
        AdPlaceList adPlaceList = new AdPlaceList(str);
        onResult(adPlaceList);
    }
}

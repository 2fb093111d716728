/*
 * Parses a config JSON string into an ordered list of AdInfo entries, one per element of the first
 * place's value array.
 */
package com.dalneno.clean.ad.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdPlaceList {
    public List<AdInfo> ads;

    private AdInfo mAdInfo;

    public AdPlaceList(String result) throws JSONException {
        ads = new ArrayList<>();
        JSONObject object = new JSONObject(result);
        JSONArray dataArray = object.optJSONArray("places");
        // A response without a places array is rejected with a JSONException.
        if (dataArray == null) {
            throw new JSONException("");
        }
        // Only the first place is read; getJSONObject throws a JSONException when places is empty.
        JSONObject jsonObject = dataArray.getJSONObject(0);
        JSONArray jsonArray = jsonObject.optJSONArray("value");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object1 = jsonArray.optJSONObject(i);
            JSONObject object2 = object1.optJSONObject("sdkad");
            mAdInfo = new AdInfo();
            // optString gives an empty string for a missing key, so absent fields don't throw
            // here.
            mAdInfo.adPid = object2.optString("id");
            mAdInfo.adType = object2.optString("type");
            mAdInfo.index = object2.optString("index");
            mAdInfo.style = object2.optString("style");
            mAdInfo.position = i;
            ads.add(mAdInfo);
        }
    }
}

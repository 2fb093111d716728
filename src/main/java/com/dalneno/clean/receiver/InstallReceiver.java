/*
 * Handles install referrer broadcasts. Each one is first passed to the Google Play campaign
 * tracking receiver. Then, for the vending INSTALL_REFERRER action with a non-null referrer, the
 * referrer is URL-decoded if needed and split into key=value pairs, and a non-empty campaign value
 * is handed to Analytics. Any other broadcast only logs, and exceptions from either step are
 * caught and printed in onReceive.
 */
package com.dalneno.clean.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalneno.analytics.Analytics;
import com.dalneno.common.clean.util.Logger;
import com.google.android.gms.analytics.CampaignTrackingReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class InstallReceiver extends BroadcastReceiver {

    static final String TAG = InstallReceiver.class.getSimpleName();

    private static String decodeReferrer(String referrer) {
        String referrerString = "";
        // A decoding failure leaves the result empty, so parseCampaign then finds no campaign.
        try {
            referrerString = URLDecoder.decode(referrer, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        return referrerString;
    }

    private void handleInstall(Context context, Intent intent) {

        Logger.debug("9Analytics", "Received an Install nofication of " + intent.getAction());

        String referrer = intent.getStringExtra("referrer");
        Logger.debug("9Analytics", "Received an Install referrer of " + referrer);
        String campaign = "";
        if (referrer != null
                && "com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            // Only decode a referrer that is still encoded
            if (!referrer.contains("=")) {

                // For example, utm_campaign%3Dspring has no '=' and decodes to
                // utm_campaign=spring; a referrer that already contains '=' is used as is.
                Logger.debug("9Analytics", "referrer is before decoding: " + referrer);
                referrer = decodeReferrer(referrer);
                Logger.debug("9Analytics", "referrer is: " + referrer);
            }

            // Parse the referrer for the campaign information
            campaign = parseCampaign(referrer);
            if (!TextUtils.isEmpty(campaign)) {
                Analytics.setCampaign(campaign);
            }
        } else {
            Logger.debug("9Analytics", "referrer is null");
        }
    }

    private String parseCampaign(String referrer) {
        String campaign = "";
        Map<String, String> queryMap = new LinkedHashMap<String, String>();
        // Pairs are split on '&' and then on '='. A token without exactly two parts, such as a
        // bare key, "a=" or a=b=c, is dropped, and a repeated key keeps its last value.
        StringTokenizer st = new StringTokenizer(referrer, "&", false);
        while (st.hasMoreElements()) {
            String queryStringPair = st.nextToken();
            String[] queryPair = queryStringPair.split("=");
            if (queryPair != null && queryPair.length == 2) {
                if (queryPair[0] != null || queryPair[1] == null) {
                    queryMap.put(queryPair[0], queryPair[1]);
                }
            }
        }
        // utm_campaign takes priority over c: utm_campaign=x&c=y yields x, and a referrer with
        // neither key yields the empty string.
        if (queryMap.containsKey("utm_campaign")) {
            campaign = queryMap.get("utm_campaign");
        } else if (queryMap.containsKey("c")) {
            campaign = queryMap.get("c");
        }
        return campaign;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both calls share one try, so if the Google tracker throws, handleInstall is skipped.
        try {
            // Forward to the Google campaign tracker as well
            new CampaignTrackingReceiver().onReceive(context, intent);
            handleInstall(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

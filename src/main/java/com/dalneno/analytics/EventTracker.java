/*
 * Buffers analytics records in a JSON array and, on a daemon timer, uploads them as one batch with
 * the user, app and ad-id details. Every mutating method holds the object's lock. upload swaps the
 * buffer under the lock and sends outside it, so recording can go on during the network call. On
 * failure it puts the sent records back ahead of any made in the meantime. The ad id and the limit
 * flag arrive later through onResult.
 */
package com.dalneno.analytics;

import com.dalneno.analytics.upload.AdIdCallback;
import com.dalneno.analytics.upload.Config;
import com.dalneno.analytics.upload.HttpSender;
import com.dalneno.analytics.upload.UploadRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Collects events and page visits, and uploads them in one batch every Config.intervalMillis.
 * A batch that fails to upload is kept for the next round.
 */
public class EventTracker implements AdIdCallback {
    private JSONArray pending = new JSONArray();
    /**
     * Start time per page name; the entry is removed when its page ends.
     */
    private final Map<String, Long> pageStarts = new HashMap<String, Long>();
    private String userId = "";
    private String appVersion = "";
    private String campaign = "";
    private String adId = "";
    /**
     * Stays true until onResult reports otherwise, so batches sent before the ad-id fetch finishes
     * carry an empty adId with the flag set.
     */
    private boolean limitAdTracking = true;
    private Timer timer;

    public synchronized void start(String userId, String appVersion) {
        this.userId = userId;
        this.appVersion = appVersion;
        // Only the first start creates the timer; later calls just replace userId and appVersion.
        // The interval is read once here, and the daemon flag lets the process exit without
        // cancelling the timer.
        if (timer == null) {
            timer = new Timer("analytics", true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    upload();
                }
            }, Config.intervalMillis, Config.intervalMillis);
        }
    }

    public synchronized void record(String kind, String name, long value) {
        try {
            pending.put(new JSONObject().put("kind", kind).put("name", name).put("value", value)
                    .put("time", System.currentTimeMillis()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public synchronized void pageStart(String page) {
        // A second pageStart for the same page before its pageEnd overwrites the earlier time.
        pageStarts.put(page, System.currentTimeMillis());
    }

    /** Records the page with the milliseconds since its pageStart. */
    public synchronized void pageEnd(String page) {
        Long start = pageStarts.remove(page);
        if (start != null) {
            // Example: pageStart at 1000 ms and pageEnd at 4500 ms records a page entry with value
            // 3500; a pageEnd without a pageStart records nothing.
            record("page", page, System.currentTimeMillis() - start);
        }
    }

    @Override
    public synchronized void onResult(String adId, boolean limitAdTracking) {
        this.adId = adId;
        this.limitAdTracking = limitAdTracking;
    }

    public synchronized void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public synchronized String getCampaign() {
        return campaign;
    }

    /**
     * Returns the live buffer, not a copy; once the next upload swaps it out, this array gets no
     * new records.
     */
    public synchronized JSONArray getPending() {
        return pending;
    }

    /** Sends what is pending; returns true when the server took it. */
    public boolean upload() {
        JSONObject batch = new JSONObject();
        JSONArray events;
        synchronized (this) {
            // Nothing is sent when uploads are off, no endpoint is set or the buffer is empty, and
            // the buffer is left as it is.
            if (!Config.enabled || Config.endpoint == null || pending.length() == 0) {
                return false;
            }
            events = pending;
            pending = new JSONArray();
            try {
                batch.put("appKey", Config.appKey).put("channel", Config.channel).put("appId", Config.appId)
                        .put("userId", userId).put("appVersion", appVersion).put("campaign", campaign)
                        .put("adId", adId).put("limitAdTracking", limitAdTracking)
                        .put("events", events);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Sent without holding the lock, so record and pageEnd keep working while the request
        // runs.
        if (HttpSender.send(new UploadRequest(Config.endpoint, batch))) {
            return true;
        }
        synchronized (this) {
            // Example: a failed batch of 3 while 2 new records arrived leaves a buffer of 5, with
            // the 3 old ones first.
            for (int i = 0; i < pending.length(); i++) {
                events.put(pending.opt(i));
            }
            pending = events;
        }
        return false;
    }
}

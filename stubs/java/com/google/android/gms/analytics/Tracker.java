// Stand-in for Google Analytics v4 (Play services), a reporting service that can't be had here:
// it keeps the hits it is sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
    public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    public void send(Map<String, String> hit) {
        hits.add(hit);
    }
}

/*
 * Parses the server's raw place JSON into Place objects and keeps the text so getRaw can return
 * it.
 */
package com.dalneno.clean.model2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad server's place list: {"places":[{"id":..,"value":[item, ...]}, ...]}. The raw JSON is
 * kept so that it can be cached and parsed again.
 */
public class PlaceList {
    public List<Place> places = new ArrayList<Place>();
    /**
     * Stored before parsing, so getRaw returns the text even when parsing fails.
     */
    private final String raw;

    /** JSON that does not parse gives an empty list. */
    public PlaceList(String raw) {
        this.raw = raw;
        try {
            JSONArray array = new JSONObject(raw).optJSONArray("places");
            for (int i = 0; array != null && i < array.length(); i++) {
                // getJSONObject throws on an entry that is not an object. That ends parsing at
                // that entry, and the places added before it stay in the list.
                places.add(new Place(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getRaw() {
        return raw;
    }
}

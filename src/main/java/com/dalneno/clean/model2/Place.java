/*
 * Builds a place and its list of items from one JSON object.
 */
package com.dalneno.clean.model2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad place and the items shown in it.
 */
public class Place {
    public String id;
    public List<Item> values = new ArrayList<Item>();

    public Place(JSONObject json) {
        id = json.optString("id");
        JSONArray array = json.optJSONArray("value");
        // A missing "value" array leaves values empty. The null check sits in the loop condition,
        // so the loop never runs in that case.
        for (int i = 0; array != null && i < array.length(); i++) {
            values.add(new Item(array.optJSONObject(i)));
        }
    }
}

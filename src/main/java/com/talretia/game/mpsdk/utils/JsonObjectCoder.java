package com.talretia.game.mpsdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonObjectCoder {

    /**
     * The members of a JSON object's text, by name; the fallback when the text is not one.
     */
    public static Map<String, Object> decode(String json, Map<String, Object> fallback) {
        try {
            JSONObject object = new JSONObject(json);
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values keep their org.json types: nested objects stay JSONObject, arrays
                // JSONArray, and null is JSONObject.NULL.
                map.put(key, object.get(key));
            }
            return map;
        } catch (JSONException e) {
            // The fallback is returned as given, even if it is null.
            return fallback;
        }
    }
}

package com.solvovo.mobile.yplaf;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

    /** The text as a JSON object, or null when it is not one. */
    public static JSONObject getJsonObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}

package com.torvevex.networklib.json;

import com.google.gson.Gson;

/**
 * One shared Gson, so @SerializedName names are honoured. fromJson throws Gson's
 * JsonParseException on malformed input.
 */
public class JSONFactory {
    private static final JSONFactory mJSONFactory = new JSONFactory();
    private final Gson mGson = new Gson();

    private JSONFactory() {
    }

    public static JSONFactory getInstance() {
        return mJSONFactory;
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return mGson.fromJson(json, classOfT);
    }
}

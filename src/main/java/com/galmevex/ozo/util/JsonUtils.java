/*
 * Turns a JSON string into an object of the given class with Gson.
 */
package com.galmevex.ozo.util;

import com.google.gson.Gson;

public class JsonUtils {
    public static <T> T parse(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}

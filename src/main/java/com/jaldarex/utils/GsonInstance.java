package com.jaldarex.utils;

import com.google.gson.Gson;

/**
 * One shared Gson for the request layer.
 */
public class GsonInstance {

    private static Gson gson;

    private GsonInstance() {
    }

    public static synchronized Gson gson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}

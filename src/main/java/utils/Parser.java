package utils;

import android.content.Context;

import com.google.gson.Gson;

import models.timelinenew.Body;

public class Parser {

    /** The timeline JSON as a Body, or null if it can't be read. */
    public static Body getTimelineObject(Context context, String json) {
        try {
            // Malformed JSON, or any other exception, is logged and gives null.
            return new Gson().fromJson(json, Body.class);
        } catch (Exception e) {
            Logger.printDebug("Parser: " + e.getMessage());
            return null;
        }
    }
}

/*
 * Keeps string values and the sign-in session in one private SharedPreferences file, with the
 * session stored as Gson JSON under a single key. Each call fetches the preferences again from the
 * given context.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import models.timeline.SessionData;

public class Storage {

    private static final String SESSION = "session";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("midalor", Context.MODE_PRIVATE);
    }

    public static void store(Context context, String key, String value) {
        // apply writes to disk in the background, but a read right after it already sees the new
        // value in memory.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String read(Context context, String key) {
        // Gives null for an absent key, which callers treat as nothing stored.
        return prefs(context).getString(key, null);
    }

    public static void storeSession(Context context, SessionData session) {
        // Serialised with Gson; readSession reads it back through SessionData.fromJson.
        store(context, SESSION, new Gson().toJson(session));
    }

    /** Forgets the stored session (logout). */
    public static void clearSession(Context context) {
        prefs(context).edit().remove(SESSION).apply();
    }

    /** The session stored at the last sign-in, or null. */
    public static SessionData readSession(Context context) {
        String json = read(context, SESSION);
        return json == null ? null : SessionData.fromJson(json);
    }
}

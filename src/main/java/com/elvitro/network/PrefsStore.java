/*
 * Stores booleans in the private shared preferences file share_private and keeps an in-memory map
 * that reads check before the file. setBoolean writes both the map and the file, committing
 * synchronously. getBoolean falls back to the file, with the caller's default, for keys not yet
 * set through this object.
 */
package com.elvitro.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvitro.music.IMusicApplication;

import java.util.HashMap;
import java.util.Map;

public class PrefsStore {
    private SharedPreferences prefs;
    private Map<String, Object> cache;

    public PrefsStore(Context ctx) {
        try {
            if (ctx == null) {
                ctx = IMusicApplication.getInstance();
            }
            prefs = ctx.getSharedPreferences("share_private", Context.MODE_PRIVATE);
        } catch (Exception e) {
            Logger.error("getSharedPreference Fail Exception" + e.toString());
            e.printStackTrace();
        }
        cache = new HashMap<String, Object>();
    }

    private static PrefsStore instance = null;

    /**
     * Built lazily with a null context, so the application instance supplies the preferences.
     */
    public static PrefsStore getInstance() {
        if (instance == null) {
            instance = new PrefsStore(null);
        }
        return instance;
    }

    public void setBoolean(String key, boolean value) {
        cache.put(key, value);
        prefs.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return cache.containsKey(key) ? (Boolean) cache.get(key) : prefs.getBoolean(key, defaultValue);
    }
}

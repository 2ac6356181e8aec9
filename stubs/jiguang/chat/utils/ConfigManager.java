/*
 * Stand-in for the chat module's config store (the module is not in this repo): opens the named
 * preferences.
 */
package jiguang.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigManager {
    public static SharedPreferences preferences;

    public static void init(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}

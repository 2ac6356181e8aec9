/*
 * Android logging helpers. info, error and errorWithTag write only when debugEnabled is set, while
 * errorAnyMode always writes and picks its tag by that flag.
 */
package com.elvitro.network;

import android.text.TextUtils;
import android.util.Log;

public class Logger {
    /**
     * Package-private and false here, so the debug-only methods print nothing unless code in this
     * package sets it.
     */
    static boolean debugEnabled = false;
    static String debugTag = "LogUtilDebug";
    static String releaseTag = "LogUtilRelease";

    public static void info(String msg) {

        if (debugEnabled) {
            Log.i(debugTag + "______", msg);
        }
    }

    public static void error(String msg) {
        if (debugEnabled) {
            if (!TextUtils.isEmpty(msg)) {
                Log.e(debugTag + "______", msg);
            } else {
                Log.e(debugTag + "______", "输出内容为空");
            }
        }
    }

    public static void errorWithTag(String tag, String msg) {
        if (debugEnabled) {
            Log.e(tag + "______", msg);
        }
    }

    public static void errorAnyMode(String msg) {
        // only the release tag gets the suffix
        String tag = releaseTag + "_______";
        if (debugEnabled) {
            tag = debugTag;
        }
        Log.e(tag, msg);
    }
}

/*
 * Stand-in for the push client (not served here): nothing to connect to, so it only starts.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    /**
     * Empty, while JPush's init starts its push service.
     */
    public static void init(Context context) {
    }
}

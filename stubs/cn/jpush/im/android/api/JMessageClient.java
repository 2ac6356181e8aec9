/*
 * Stand-in for the IM client (not served here): no IM server is reachable; it keeps the
 * notification flag and the event receivers registered with it.
 */
package cn.jpush.im.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class JMessageClient {
    public static int notificationFlag;
    public static final List<Object> eventReceivers = new ArrayList<>();

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Empty, unlike JMessage's init; receivers registered here are never sent events.
     */
    public static void init(Context context) {
    }

    public static void setNotificationFlag(int flag) {
        notificationFlag = flag;
    }

    public static void registerEventReceiver(Object receiver) {
        eventReceivers.add(receiver);
    }
}

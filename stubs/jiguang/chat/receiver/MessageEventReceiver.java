/*
 * Stand-in for the chat module's message receiver (the module is not in this repo): registers
 * itself with the IM client.
 */
package jiguang.chat.receiver;

import android.content.Context;

import cn.jpush.im.android.api.JMessageClient;

public class MessageEventReceiver {
    public MessageEventReceiver(Context context) {
        JMessageClient.registerEventReceiver(this);
    }
}

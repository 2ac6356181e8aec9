/*
 * Stand-in for the chat module's picker context (the module is not in this repo): keeps the
 * application context for the picker.
 */
package jiguang.chat.pickerimage.utils;

import android.content.Context;

public class PickerImageContext {
    public static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }
}

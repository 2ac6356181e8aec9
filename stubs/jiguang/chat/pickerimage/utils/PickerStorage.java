/*
 * Stand-in for the chat module's picker storage (the module is not in this repo): picks the
 * folder the picker keeps its files in and makes it; a null root picks the app's own storage.
 */
package jiguang.chat.pickerimage.utils;

import android.content.Context;

import java.io.File;

public class PickerStorage {
    public static File root;

    public static void init(Context context, String rootPath) {
        root = rootPath == null ? context.getFilesDir() : new File(rootPath);
        root.mkdirs();
    }
}

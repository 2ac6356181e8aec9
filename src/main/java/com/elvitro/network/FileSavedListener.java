/*
 * Callback that receives the path of an image file after ImageDownloader has written it.
 */
package com.elvitro.network;

public interface FileSavedListener {
    void onSaved(String absPath);
}

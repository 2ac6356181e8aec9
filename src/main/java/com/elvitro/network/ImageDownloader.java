/*
 * Downloads an image url into a directory on an AsyncTask and reports where it was saved to a
 * FileSavedListener. downloadPic creates the directory if needed and logs. The task then names the
 * file after the url's last path segment and streams the bytes to it in the background. It calls
 * the listener from onPostExecute on the main thread.
 */
package com.elvitro.network;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ImageDownloader {
    public static void downloadPic(String imgUrl, String dir, FileSavedListener listener) {
        File file = new File(dir);
        // mkdirs makes the missing parents too.
        if (!file.exists()) {
            file.mkdirs();
        }
        Logger.error("downPic Dir:" + file.getPath());
        Logger.errorWithTag("downPic Url:", imgUrl);
        downloadInBackground(file.getPath(), imgUrl, listener);
    }

    private static void downloadInBackground(final String dirPath, final String url, final FileSavedListener listener) {
        new AsyncTask<Void, Void, String>() {
            String savedPath;
            InputStream input;
            OutputStream output;

            @Override
            protected String doInBackground(Void... params) {
                // A url ending in /img/a.png yields a.png, and any query string after the last
                // slash stays in the name.
                String[] files = url.split("/");
                String localName = files[files.length - 1];
                savedPath = dirPath + File.separator + localName;
                File myFile = new File(savedPath);
                if (myFile.exists()) {
                    // a file with this name is already there, so prefix the current time
                    Logger.error("downloadPic__________________________FileExists");
                    // If a.png is already present, the new name is the millisecond time followed
                    // directly by a.png, and that name is not checked again.
                    myFile = new File(dirPath + File.separator + System.currentTimeMillis() + localName);
                }
                // A read or write error returns null, so the listener hears only of whole files.
                try {
                    // This uses a plain URL stream, so ApiClient's OkHttp client and its timeouts
                    // play no part.
                    input = new URL(url).openStream();
                    if (input == null)
                        return null;
                    output = new FileOutputStream(myFile);
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    // read returns -1 only at end of stream, and only byteCount bytes of each
                    // 1024-byte chunk are written.
                    while ((byteCount = input.read(buffer)) != -1) {
                        output.write(buffer, 0, byteCount);
                    }
                    if (input != null) {
                        input.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                // myFile, not savedPath, holds the name actually written, so the listener sees the
                // time-prefixed name when one was used.
                return myFile.getPath();
            }

            @Override
            protected void onPostExecute(String abPath) {
                super.onPostExecute(abPath);
                // The path is null when openStream returned null or the copy failed.
                if (abPath != null) {
                    listener.onSaved(abPath);
                }
            }
        }.execute();
    }
}

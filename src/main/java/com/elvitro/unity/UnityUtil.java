/*
 * Two static helpers: one returns a new OkHttp request builder for the caller to fill in, the
 * other shows a short toast with the application instance as its context.
 */
package com.elvitro.unity;

import android.widget.Toast;

import com.elvitro.music.IMusicApplication;

import okhttp3.Request;

public class UnityUtil {

    /**
     * A fresh builder; ApiClient sets the tag and url on it.
     */
    public static Request.Builder createOkHttpRequest() {
        return new Request.Builder();
    }

    /**
     * Shows a short toast through the application, so no activity is held.
     */
    public static void toastMsg(String msg) {
        Toast.makeText(IMusicApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}

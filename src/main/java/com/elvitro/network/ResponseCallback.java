/*
 * Turns OkHttp call outcomes into Handler messages that carry the caller's what and arg. On a
 * failed call arg1 is -1 and obj is the error text. On success arg1 is 0 and obj is the body
 * string. Without a handler the outcome is only logged. Messages are sent from OkHttp's callback
 * thread, so the handler decides which thread handles them.
 */
package com.elvitro.network;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ResponseCallback implements Callback {
    Handler handler;
    int what = 0;
    int arg = 0;

    public ResponseCallback(Handler h, int what, int arg) {
        handler = h;
        this.what = what;
        this.arg = arg;
    }


    @Override
    public void onFailure(Call call, IOException e) {
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, what, -1, arg, e.getMessage()));
        } else {
            Logger.error("API Failure_________" + call.request().url().url().getPath());
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response == null || !response.isSuccessful()) {
            // A null response is reported like an HTTP code of -1, which matches the arg1 used for
            // failed calls.
            handleError(response == null ? -1 : response.code());
        } else {
            // string() reads the whole body into memory and closes it.
            deliverBody(response.body().string());
        }
    }

    protected void deliverBody(String body) {
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, what, 0, arg, body));
        } else {
            Logger.error(body);
        }
    }

    /**
     * The error message carries this callback's what, with the HTTP code in arg1.
     */
    protected void handleError(int errCode) {
        Logger.error("网络错误:" + errCode);
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, what, errCode, arg));
        }
    }
}

package com.elvitro.network;

import android.os.Handler;
import android.os.Message;

import c.ac;
import c.e_2;
import c.f;

import java.io.IOException;

public class ResponseCallback implements f {
    Handler handler;
    int what = 0;
    int arg = 0;

    public ResponseCallback(Handler h, int what, int arg) {
        handler = h;
        this.what = what;
        this.arg = arg;
    }


    /**
     * A failure is sent with arg1 -1 and the exception message; without a handler only the path is
     * logged.
     */
    @Override
    public void onFailure(e_2 call, IOException e) {
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, what, -1, arg, e.getMessage()));
        } else {
            Logger.error("API Failure_________" + call.a().a().a().getPath());
        }
    }

    @Override
    public void onResponse(e_2 call, ac response) throws IOException {
        // A null or unsuccessful response goes to handleError, using -1 when there is no response.
        if (response == null || !response.c()) {
            handleError(response == null ? -1 : response.b());
        } else {
            deliverBody(response.f().e());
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
     * The error message always uses what 0 rather than this callback's what, so the receiver must
     * tell errors apart by arg1.
     */
    protected void handleError(int errCode) {
        Logger.error("网络错误:" + errCode);
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, 0, errCode, arg));
        }
    }
}

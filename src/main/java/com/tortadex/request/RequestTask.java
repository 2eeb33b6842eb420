/*
 * Runnable that performs one HTTP request through HttpUtil and hands the response text to the
 * callback on the same thread.
 */
package com.tortadex.request;

import android.os.Bundle;

import java.io.IOException;

class RequestTask implements Runnable {

    private String url;
    private Bundle params;
    private ResultCallback callback;

    public RequestTask(String url, Bundle params, ResultCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        String result = null;
        try {
            result = HttpUtil.request(url, params);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On IOException the result stays null, and status is always 0, so failure shows only as a
        // null result.
        if (callback != null) {
            callback.back(result, 0);
        }
    }
}

package com.tortadex.request;

import android.os.Bundle;

public class RequestHelper {

    /**
     * The callback argument is dropped; the task runs with no callback.
     */
    public static void request(String url, Bundle params, ResultCallback callback) {
        TaskExecutor.execute(new RequestTask(url, params, null));
    }
}

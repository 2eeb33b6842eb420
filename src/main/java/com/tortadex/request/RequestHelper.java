package com.tortadex.request;

import android.os.Bundle;

public class RequestHelper {

    /**
     * The task runs with the given callback.
     */
    public static void request(String url, Bundle params, ResultCallback callback) {
        TaskExecutor.execute(new RequestTask(url, params, callback));
    }
}

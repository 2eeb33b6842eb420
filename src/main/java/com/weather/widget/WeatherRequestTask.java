package com.weather.widget;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one weather URL on a worker thread and hands the response body, with the request code
 * it was given, to its callback on the main thread. A cancelled task reports nothing.
 */
public class WeatherRequestTask extends AsyncTask<String, Void, String> {

    public interface Callback {
        void onResult(String body, int requestCode);

        void onError(Exception e);
    }

    private Callback callback;
    private int requestCode;
    /**
     * Set on the worker thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground has finished.
     */
    private Exception error;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            // Only the first URL is fetched.
            return request(urls[0]);
        } catch (IOException e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String body) {
        // The callback has to be set before execute. With no error the body is never null.
        if (error != null) {
            callback.onError(error);
        } else {
            callback.onResult(body, requestCode);
        }
    }

    /**
     * GETs the URL and returns the body as UTF-8; an answer other than 200 is an error.
     */
    static String request(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds to connect and ten to each read, so a dead server fails instead of blocking.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            // The request is sent here.
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                // Decoded as UTF-8 whatever charset the server names.
                return out.toString("UTF-8");
            }
        } finally {
            // In finally, so the connection is closed on an error status too.
            conn.disconnect();
        }
    }
}

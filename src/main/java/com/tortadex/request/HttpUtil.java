package com.tortadex.request;

import android.net.Uri;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP GET. The Bundle's entries go into the query string, URL-encoded; the response body
 * comes back as UTF-8 text.
 */
public class HttpUtil {

    public static String request(String url, Bundle params) throws IOException {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                // A null value becomes an empty parameter; any other value uses its toString.
                builder.appendQueryParameter(key, value == null ? "" : value.toString());
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
        // 10 s to connect and 20 s for each read; waiting longer throws SocketTimeoutException.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        try {
            int code = conn.getResponseCode();
            // Anything but 200 is a failure, so an error page is never taken for the answer.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // The body is read as UTF-8 whatever charset the response names.
            return readText(conn.getInputStream());
        } finally {
            // Disconnects whether the request succeeded or threw.
            conn.disconnect();
        }
    }

    /** Reads the stream to its end as UTF-8 text, and closes it. */
    public static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 only at the end of the stream; a read of 0 bytes just loops again.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoded once at the end, so a multibyte character split between two buffers stays
            // whole.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}

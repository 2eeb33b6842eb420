package com.welrovan.theme.store.progress;

import com.squareup.picasso.Downloader;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;

/**
 * Picasso's downloader over an OkHttp client; every response body reports its read progress to
 * the listener, keyed by the request's url.
 */
class ProgressDownloader implements Downloader {
    private final OkHttpClient client;
    private final ProgressListener listener;

    ProgressDownloader(OkHttpClient client, ProgressListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Response load(Request request) throws IOException {
        // The call blocks; Picasso calls load away from the main thread.
        Response response = client.newCall(request).execute();
        ResponseBody body = response.body();
        String url = request.url().toString();
        // Status and headers are kept; only the body is wrapped. The listener receives the url in
        // its full string form.
        return response.newBuilder().body(new ProgressResponseBody(url, body, listener)).build();
    }

    /** Closes the disk cache, which only this downloader's client uses. */
    @Override
    public void shutdown() {
        // A client built without a disk cache has nothing to close.
        if (client.cache() != null) {
            try {
                client.cache().close();
            } catch (IOException ignored) {
            }
        }
    }

    interface ProgressListener {
        void update(String url, long bytesRead, long contentLength, int progress);
    }

    static class ProgressResponseBody extends ResponseBody {
        final String url;
        final ResponseBody responseBody;
        final ProgressListener progressListener;
        private BufferedSource source;

        ProgressResponseBody(String url, ResponseBody responseBody, ProgressListener progressListener) {
            this.url = url;
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            // Type and length come from the wrapped body, so Picasso sees the server's values.
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The counting source is made only once, so each byte is counted once and repeated
            // calls share one buffer.
            if (source == null) {
                source = Okio.buffer(new CountingSource(this, responseBody.source()));
            }
            return source;
        }
    }
}

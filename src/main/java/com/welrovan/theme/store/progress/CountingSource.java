/*
 * Counts the bytes passing through a response body's source and, after each read, reports the URL,
 * running total, content length and an integer percentage to the body's listener.
 */
package com.welrovan.theme.store.progress;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

class CountingSource extends ForwardingSource {
    final ProgressDownloader.ProgressResponseBody body;
    long bytesRead = 0;

    CountingSource(ProgressDownloader.ProgressResponseBody responseBody, Source delegate) {
        super(delegate);
        this.body = responseBody;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long read = super.read(sink, byteCount);
        // End of stream (-1) adds nothing but still reports. Integer division means 999 of 1000
        // bytes reports 99.
        bytesRead += (read != -1 ? read : 0);
        if (body.progressListener != null) {
            long maxCount = body.responseBody.contentLength();
            int progress = (int) ((100 * bytesRead) / maxCount);
            body.progressListener.update(body.url, bytesRead, maxCount, progress);
        }
        return read;
    }
}

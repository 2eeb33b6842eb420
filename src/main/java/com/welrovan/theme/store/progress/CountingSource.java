package com.welrovan.theme.store.progress;

import l.e_2;
import l.j_2;
import l.v;

class CountingSource extends j_2 {
    final ProgressDownloader.ProgressResponseBody body;
    long bytesRead = 0;

    CountingSource(ProgressDownloader.ProgressResponseBody responseBody, v delegate) {
        super(delegate);
        this.body = responseBody;
    }

    /**
     * Reports cumulative progress after every read; a read of -1 adds nothing but still triggers
     * one more update.
     */
    @Override
    public long F(e_2 sink, long byteCount) {
        long read = super.F(sink, byteCount);
        bytesRead += (read != -1 ? read : 0);
        if (body.progressListener != null) {
            long maxCount = body.responseBody.b();
            // Percent of the declared body length, e.g. 512 of 2048 bytes gives 25; an unknown or
            // zero length makes this negative or divides by zero.
            int progress = (int) ((100 * bytesRead) / maxCount);
            body.progressListener.update(body.url, bytesRead, maxCount, progress);
        }
        return read;
    }
}

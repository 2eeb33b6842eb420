package com.welrovan.theme.store;

import android.app.Activity;
import android.os.AsyncTask;

import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.ZipExtractorTask;
import com.welrovan.theme.store.x2.ThemeInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a theme's zip_url (resolved against the store server's URL) into the themes folder as
 * "<name>.zip", reporting percent done. The zip is then unpacked with ZipExtractorTask into the
 * folder "<name>" beside it, which the "mine" lists show; both keep the name as it is, spaces too.
 */
class ThemeZipDownloadTask extends AsyncTask<Void, Integer, File> {

    interface Listener {
        void onDownloadProgress(int percent);

        /** Called on the UI thread; the zip is being unpacked when success is true. */
        void onDownloadFinished(boolean success);
    }

    private final Activity activity;
    private final ThemeInfo theme;
    private final Listener listener;

    ThemeZipDownloadTask(Activity activity, ThemeInfo theme, Listener listener) {
        this.activity = activity;
        this.theme = theme;
        this.listener = listener;
    }

    /**
     * Both "<name>.zip" and the unpacked folder "<name>" are named from this, so changing it moves
     * where a downloaded theme lands.
     */
    static String fileName(ThemeInfo theme) {
        return theme.name;
    }

    @Override
    protected File doInBackground(Void... params) {
        File dir = new File(FileUtils.themeDir);
        dir.mkdirs();
        File zip = new File(dir, fileName(theme) + ".zip");
        // The body is written to "<name>.zip.tmp" and renamed only after the whole stream was
        // read, so "<name>.zip" is never a partly written download from this task.
        File part = new File(dir, fileName(theme) + ".zip.tmp");
        try {
            // zip_url may be relative; it resolves against the server base, while an absolute
            // zip_url replaces the base entirely.
            URL url = new URL(new URL(ThemeConfigService.getServerUrl(activity)), theme.imgZipUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            try {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                // This is -1 when the server sends no length; then no progress is published at
                // all.
                long total = conn.getContentLength();
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(part);
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            // The product is taken in long so large files cannot overflow;
                            // 3,000,000 of 12,000,000 bytes gives 25.
                            publishProgress((int) (done * 100 / total));
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            part.delete();
            return null;
        }
        // Null here, on a non-OK status or after an IOException, is reported as a failed download.
        return part.renameTo(zip) ? zip : null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onDownloadProgress(values[0]);
    }

    @Override
    protected void onPostExecute(File zip) {
        if (zip != null) {
            // The extractor runs on the thread pool, so it does not queue behind other AsyncTasks
            // on the serial executor.
            new ZipExtractorTask(zip.getPath(), FileUtils.themeDir + fileName(theme), activity)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        listener.onDownloadFinished(zip != null);
    }
}

/*
 * Unpacks a zip archive into a target directory on a background thread, then announces completion
 * through local broadcasts. The constructor creates the target directory. doInBackground walks the
 * entries, checks each path with checkEntryPath and copies file entries through copyStream into
 * ProgressFileOutputStream, which reports running byte counts. Read or write errors set the shared
 * failed flag, which onPostExecute checks before sending either broadcast.
 */
package com.welrovan.theme.store.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipExtractorTask extends AsyncTask<Void, Integer, Long> {

    private String logTag = "ZipExtractorTaskUtil";
    private Activity activity;
    private File zipFile;
    private File targetDir;
    /**
     * Running total across all entries, not per file, because every ProgressFileOutputStream adds
     * to this one field.
     */
    private int bytesWritten = 0;
    /** Set when the archive or one of its entries could not be read or written. */
    private boolean failed;

    public ZipExtractorTask(String zipFile,
                            String targetDirectory, Context context) {
        this.zipFile = new File(zipFile);
        this.targetDir = new File(targetDirectory);
        if (!targetDir.exists()) {
            if (!targetDir.mkdirs()) {
                Log.e(logTag, "Failed to make directories:" + targetDir.getAbsolutePath());
            }
        }
        // The context must be an Activity; anything else throws ClassCastException here.
        this.activity = (Activity) context;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
    }

    @Override
    protected void onPostExecute(Long result) {
        // Applied even after failure or cancellation: a directory named "My%20Theme" is renamed to
        // "My Theme" under the same parent.
        if (targetDir.getName().contains("%20")) {
            String path = targetDir.getName().replace("%20", " ");
            File newDir = new File(targetDir.getParent(), path);
            targetDir.renameTo(newDir);
        }

        // Both broadcasts go out only when the whole archive was extracted.
        if (!this.isCancelled() && !failed) {
            // The uninstalled action is sent before the installed action, both scoped to this
            // app's package.
            Intent addFinishInt = new Intent();
            addFinishInt.setAction("com.welrovan.themeaction_uninstalled_theme");
            addFinishInt.setPackage(activity.getPackageName());
            LocalBroadcastManager.getInstance(activity).sendBroadcast(addFinishInt);

            Intent thmFinishInt = new Intent();
            thmFinishInt.setAction("com.welrovan.themeaction_installed_theme");
            thmFinishInt.setPackage(activity.getPackageName());
            LocalBroadcastManager.getInstance(activity).sendBroadcast(thmFinishInt);

        }
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Long doInBackground(Void... params) {

        long extractedSize = 0L;
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFile);
            // Sizes are summed once up front so the first progress call carries the expected total
            // alongside 0.
            long entriesTotalSize = totalEntrySize(zip);
            publishProgress(0, (int) entriesTotalSize);
            Enumeration zipFileEntries = zip.entries();
            while (zipFileEntries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) zipFileEntries.nextElement();
                File file = new File(targetDir, entry.getName());
                try {
                    // A rejected entry ends the loop rather than skipping it, so entries already
                    // written stay on disk and failed is not set.
                    checkEntryPath(file, targetDir.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                // Directory entries are not created directly; they appear only as parents of the
                // files beneath them.
                if (entry.isDirectory()) continue;
                file = new File(targetDir, entry.getName());
                if (!file.getParentFile().exists()) {
                    Log.e(logTag, "make=" + file.getParentFile().getAbsolutePath());
                    file.getParentFile().mkdirs();
                }
                // copyStream closes this stream through its buffered wrapper; the close below runs
                // on an already closed stream.
                OutputStream fos = new ProgressFileOutputStream(file);
                extractedSize += copyStream(zip.getInputStream(entry), fos);
                fos.close();
            }
        } catch (ZipException ex) {
            failed = true;
            ex.printStackTrace();
        } catch (IOException ex) {
            failed = true;
            ex.printStackTrace();
        } catch (IllegalArgumentException ex) {
            failed = true;
            try {
                String url = "zip格式转换有问题 " + zip.getName();
                MobclickAgent.reportError(activity, url);
            } catch (Exception eee) {
                eee.printStackTrace();
            }
            ex.printStackTrace();
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Counts only bytes actually copied, so a stopped or failed run returns a partial size.
        return extractedSize;
    }


    /**
     * Returns the bytes copied before any read or write error. Errors are logged, not rethrown, and
     * mark the extraction as failed.
     */
    private int copyStream(InputStream in, OutputStream out) {
        byte[] buffer = new byte[8192];
        BufferedInputStream input = new BufferedInputStream(in, buffer.length);
        // Both wrappers use the buffer's length, so a full 8192-byte read is passed straight to
        // the underlying stream.
        BufferedOutputStream output = new BufferedOutputStream(out, buffer.length);
        int count = 0, n = 0;
        try {
            while (((n = input.read(buffer, 0, buffer.length)) != -1)) {
                output.write(buffer, 0, n);
                // count is an int, so a single entry is counted up to Integer.MAX_VALUE bytes.
                count += n;
            }
            output.flush();
        } catch (IOException e) {
            failed = true;
            e.printStackTrace();
        } finally {
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Non-static so each write can update bytesWritten and call publishProgress on the enclosing
     * task.
     */
    private final class ProgressFileOutputStream extends FileOutputStream {

        public ProgressFileOutputStream(File file) throws FileNotFoundException {
            super(file);
        }

        @Override
        public void write(byte[] bs, int off, int len) throws IOException {
            super.write(bs, off, len);
            bytesWritten += len;
            publishProgress(bytesWritten);
        }

    }

    // Rejects entries whose canonical path lies outside the target directory.
    private static void checkEntryPath(File file, String targetDirectory) throws Exception {
        // Canonical paths resolve ".." and symbolic links: with target /data/themes, entry "../x"
        // becomes /data/x and is rejected.
        File targetPath = new File(targetDirectory);
        String targetPathStr = targetPath.getCanonicalPath();
        String filePathStr = file.getCanonicalPath();
        // The prefix includes the separator so a sibling directory such as "themes2" does not
        // match "themes".
        if (!filePathStr.equals(targetPathStr)
                && !filePathStr.startsWith(targetPathStr + File.separator)) {
            throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", filePathStr));
        }
    }

    /**
     * Entries of unknown size report -1 and are left out: sizes 100, -1 and 50 give 150.
     */
    private long totalEntrySize(ZipFile zipFile) {
        Enumeration zipFileEntries = zipFile.entries();
        long entriesTotalSize = 0L;
        while (zipFileEntries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) zipFileEntries.nextElement();
            if (entry.getSize() >= 0) {
                entriesTotalSize += entry.getSize();
            }
        }
        return entriesTotalSize;
    }
}

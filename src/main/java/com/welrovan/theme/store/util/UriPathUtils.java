package com.welrovan.theme.store.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public class UriPathUtils {

    /** Toast.makeText, patched on API 24 and 25 (see patchToast). */
    public static Toast makeToast(Context context, int resId, int duration) {
        Toast toast = Toast.makeText(context, resId, duration);
        // Only these two API levels get the patch; on all others the plain toast is returned.
        if (Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25) {
            patchToast(toast);
        }
        return toast;
    }

    /**
     * On API 24/25 a toast whose window token is gone throws BadTokenException from its handler and
     * takes the app down; the handler is wrapped so that exception is dropped.
     */
    public static void patchToast(Toast toast) {
        // Reaches the private fields mTN and mHandler by reflection; if either is absent or
        // unreadable, the outer catch leaves the toast as it was.
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            final Handler handler = (Handler) handlerField.get(tn);
            // The wrapper runs on the old handler's looper and forwards every message to it, so
            // only the BadTokenException behaves differently.
            handlerField.set(tn, new Handler(handler.getLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    try {
                        handler.dispatchMessage(msg);
                    } catch (WindowManager.BadTokenException e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public static String getPath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    /**
     * The file path behind a picked image's uri, also for document uris (external storage, media)
     * and the Xiaomi gallery's "content://com.miui.gallery.open/raw/<path>"; null when there is
     * none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // A document id reads "<type>:<rest>", e.g. "primary:DCIM/a.jpg" splits into "primary"
            // and "DCIM/a.jpg".
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && split.length > 1
                    && "primary".equalsIgnoreCase(split[0])) {
                // Only the primary volume is mapped to a path; other volumes fall through to the
                // null below.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                // For media documents the part after the colon is the row id looked up in the
                // external images table.
                return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        if ("com.miui.gallery.open".equals(uri.getAuthority()) && uri.getPathSegments().size() > 1
                && "raw".equals(uri.getPathSegments().get(0))) {
            // Everything after the "/raw" prefix is the file path, e.g. "/raw/storage/x.jpg" gives
            // "/storage/x.jpg".
            return uri.getPath().substring("/raw".length());
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            return queryData(context, uri, null, null);
        }
        return null;
    }

    /**
     * Reads the DATA column of the first row. Returns null when there is no cursor, no row or any
     * exception, and the cursor is always closed.
     */
    static String queryData(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}

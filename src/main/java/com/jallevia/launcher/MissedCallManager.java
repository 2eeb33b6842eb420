package com.jallevia.launcher;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The permissions behind the missed-call and unread-Gmail counters: the call log, and Gmail's
 * content provider. The request methods ask the system; the counter's box stays off until the
 * user allows it and ticks it again.
 */
public class MissedCallManager {

    public static final String GMAIL_READ_PERMISSION = "com.google.android.gm.permission.READ_CONTENT_PROVIDER";
    public static final int REQUEST_CALL_LOG = 3101;
    public static final int REQUEST_GMAIL = 3103;

    public static boolean hasCallLogPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The view is the caller's anchor for the request; the system dialog needs none. */
    public static void requestCallLogPermission(Activity activity, View view) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CALL_LOG}, REQUEST_CALL_LOG);
    }

    public static boolean hasGmailReadPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, GMAIL_READ_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestGmailPermission(Activity activity, View view) {
        ActivityCompat.requestPermissions(activity, new String[]{GMAIL_READ_PERMISSION}, REQUEST_GMAIL);
    }
}

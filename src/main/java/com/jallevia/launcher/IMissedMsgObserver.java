package com.jallevia.launcher;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.model.x.launcher.R;
import com.jallevia.launcher.dialog.MaterialDialog;

/**
 * The permission behind the unread-SMS counter: reading messages. The request first says why in a
 * dialog, then asks the system.
 */
public class IMissedMsgObserver {

    /**
     * The request code the activity's permission result is matched by.
     */
    public static final int REQUEST_SMS = 3102;

    public static boolean hasJBPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The view is the caller's anchor for the request; the dialog needs none. */
    public static void showRequestPermissionDiaolog(final Activity activity, View view) {
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setMessage(R.string.unread_sms_permission_message);
        dialog.setPositiveButton(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed first, so the system's request is not shown over it.
                dialog.dismiss();
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_SMS}, REQUEST_SMS);
            }
        });
        // Cancel only closes the dialog; nothing is asked.
        dialog.setNegativeButton(android.R.string.cancel, null);
        dialog.show();
    }
}

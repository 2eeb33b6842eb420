package com.jallevia.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.model.x.launcher.R;
import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.util.AppUtil;

/**
 * The feedback menu of the about page: write to us (a message prefilled with the app version and
 * the device, sent by the app the user picks), or rate the app in the store.
 */
public class FeedbackManager {

    public static void showMenu(final Activity activity) {
        MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(R.string.feedback_menu_title);
        dialog.setItems(new String[]{activity.getString(R.string.feedback_menu_write),
                activity.getString(R.string.feedback_menu_rate)}, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the first item, "write"; any other position opens the store. The
                // items array order must match.
                if (position == 0) {
                    // The subject carries the app's label and version. The body carries the maker
                    // and model joined by a space, plus the Android release.
                    Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                            .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_subject,
                                    activity.getApplicationInfo().loadLabel(activity.getPackageManager()),
                                    AppUtil.getVersionName(activity)))
                            .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.feedback_device,
                                    Build.MANUFACTURER + " " + Build.MODEL, Build.VERSION.RELEASE));
                    // The chooser lets the user pick the sending app every time, even if a default
                    // is set.
                    activity.startActivity(Intent.createChooser(send, activity.getString(R.string.feedback_menu_write)));
                } else {
                    AppUtil.gotoGooglePlay(activity, activity.getPackageName());
                }
            }
        });
        dialog.show();
    }
}

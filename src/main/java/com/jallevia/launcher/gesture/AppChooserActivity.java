package com.jallevia.launcher.gesture;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

import java.util.Collections;
import java.util.List;

/**
 * Chooses the action of one gesture, named by its preference key. The actions are
 * R.array.pref_guesture_action_entries; the chosen index is stored under the key. "Open app"
 * then lists the launchable apps and keeps the chosen one as "package;class;label" under the key
 * plus "_string"; "Open shortcut" lists the apps that make shortcuts and keeps the shortcut's
 * intent URI, with its name in the extra "shortcut_extra_name", under the key plus "_intent".
 */
public class AppChooserActivity extends Activity {

    private static final String EXTRA_KEY = "extra_gesture_key";
    /**
     * These are indices into pref_guesture_action_entries. Reordering that array changes which
     * entries open the app and shortcut lists.
     */
    private static final int ACTION_OPEN_APP = 6;
    private static final int ACTION_OPEN_SHORTCUT = 7;
    private static final int REQUEST_CREATE_SHORTCUT = 1;

    private String mKey;
    private ListView mListView;
    private TextView mTitle;
    private List<ResolveInfo> mApps;

    public static void showAppChooserAcivity(Activity activity, String key, int requestCode) {
        Intent intent = new Intent(activity, AppChooserActivity.class);
        intent.putExtra(EXTRA_KEY, key);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesture_app_chooser_activity);
        mKey = getIntent().getStringExtra(EXTRA_KEY);
        mTitle = (TextView) findViewById(R.id.gesture_chooser_title);
        mListView = (ListView) findViewById(R.id.gesture_chooser_list);
        showActions();
    }

    private void showActions() {
        mTitle.setText(R.string.gesture_chooser_title);
        mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.pref_guesture_action_entries)));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == ACTION_OPEN_APP) {
                    showApps(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
                            R.string.gesture_chooser_app_title);
                } else if (position == ACTION_OPEN_SHORTCUT) {
                    showApps(new Intent(Intent.ACTION_CREATE_SHORTCUT), R.string.gesture_chooser_shortcut_title);
                } else {
                    // Any other action is stored right away as its index.
                    done(position);
                }
            }
        });
    }

    /** Lists the activities that answer the intent; a tap picks one for the chosen action. */
    private void showApps(final Intent query, int titleId) {
        final PackageManager pm = getPackageManager();
        // Kept in a field so that a tapped position maps back to its ResolveInfo.
        mApps = pm.queryIntentActivities(query, 0);
        // Sorted before the labels are read, so each label's position matches mApps.
        Collections.sort(mApps, new ResolveInfo.DisplayNameComparator(pm));
        String[] labels = new String[mApps.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = mApps.get(i).loadLabel(pm).toString();
        }
        mTitle.setText(titleId);
        mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResolveInfo info = mApps.get(position);
                // A shortcut app is started to build the shortcut and its result awaited, while an
                // app pick is stored at once.
                if (Intent.ACTION_CREATE_SHORTCUT.equals(query.getAction())) {
                    startActivityForResult(new Intent(Intent.ACTION_CREATE_SHORTCUT)
                            .setClassName(info.activityInfo.packageName, info.activityInfo.name),
                            REQUEST_CREATE_SHORTCUT);
                } else {
                    SettingData.setNotificationAppsPkg(AppChooserActivity.this, mKey + "_string",
                            info.activityInfo.packageName + ";" + info.activityInfo.name + ";"
                                    + info.loadLabel(pm));
                    // Both kinds of pick store their data first and then the action index.
                    done(ACTION_OPEN_APP);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or an empty result stores nothing and leaves the app list open.
        if (requestCode != REQUEST_CREATE_SHORTCUT || resultCode != RESULT_OK || data == null) {
            return;
        }
        Intent shortcut = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        if (shortcut == null) {
            return;
        }
        // The name is put into the intent itself, so it is kept in the URI.
        shortcut.putExtra("shortcut_extra_name", data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // toUri(0) keeps the extras in the URI, the name among them.
        SettingData.setShortcutIntent(this, mKey, shortcut.toUri(0));
        done(ACTION_OPEN_SHORTCUT);
    }

    private void done(int action) {
        // The action index is stored as a string.
        SettingData.setGuestureAction(this, mKey, String.valueOf(action));
        setResult(RESULT_OK);
        finish();
    }
}

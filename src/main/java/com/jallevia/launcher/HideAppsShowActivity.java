package com.jallevia.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.model.x.launcher.R;
import com.jallevia.launcher.hideapps.App;
import com.jallevia.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the installed apps that have a launcher entry, with the hidden ones checked. Done saves
 * the checked apps as the hidden-apps JSON; the drawer leaves them out once the launcher reloads.
 */
public class HideAppsShowActivity extends Activity {

    private List<ResolveInfo> mApps;
    private ListView mListView;

    public static void startActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, HideAppsShowActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hide_apps_show_activity);
        final PackageManager pm = getPackageManager();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        mApps = pm.queryIntentActivities(launcherIntent, 0);
        // Sorted by label; list position i is mApps index i, both when checking and when saving.
        Collections.sort(mApps, new ResolveInfo.DisplayNameComparator(pm));

        ArrayList<App> hidden = SettingData.getHideApps(this);
        String[] labels = new String[mApps.size()];
        for (int i = 0; i < labels.length; i++) {
            // The labels keep mApps' order, so the adapter's rows match it.
            labels[i] = mApps.get(i).loadLabel(pm).toString();
        }
        mListView = (ListView) findViewById(R.id.hide_apps_list);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        // An app is checked when a stored entry matches both its package and its class; stored
        // entries of apps no longer listed match nothing.
        for (int i = 0; i < mApps.size(); i++) {
            for (App app : hidden) {
                if (isSameApp(app, mApps.get(i))) {
                    mListView.setItemChecked(i, true);
                }
            }
        }
        findViewById(R.id.hide_apps_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveHiddenApps();
            }
        });
    }

    private static boolean isSameApp(App app, ResolveInfo info) {
        return app.getPackageName().equals(info.activityInfo.packageName)
                && app.getClassName().equals(info.activityInfo.name);
    }

    private static App toApp(ResolveInfo info) {
        return new App(info.activityInfo.packageName, info.activityInfo.name);
    }

    /**
     * Only the checked rows are saved, so the new list replaces the old one and drops entries of
     * apps no longer listed.
     */
    private void saveHiddenApps() {
        ArrayList<App> hidden = new ArrayList<>();
        for (int i = 0; i < mApps.size(); i++) {
            if (mListView.isItemChecked(i)) {
                hidden.add(toApp(mApps.get(i)));
            }
        }
        SettingData.setHideAppsJson(this, new Gson().toJson(hidden), false);
        // The launcher restarts so that the drawer loads without the hidden apps.
        SettingData.notifyLauncherRestart(this);
        setResult(RESULT_OK);
        finish();
    }
}

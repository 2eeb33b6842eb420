package com.jallevia.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallevia.launcher.hideapps.App;
import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lists the launchable apps with check boxes, the given ones checked; Done returns the checked
 * apps, as components (EXTRA_COMPONENT_NAMES) or as the JSON list of App (EXTRA_JSON), whichever
 * form the caller started it with.
 */
public class ChoseAppsActivity extends Activity {
    public static final String EXTRA_COMPONENT_NAMES = "component_names";
    public static final String EXTRA_JSON = "apps_json";
    static final String EXTRA_EXCLUDE_PACKAGES = "exclude_packages";
    static final String EXTRA_TITLE = "title";

    private List<ResolveInfo> mApps;
    private ListView mListView;
    private boolean mJsonResult;

    /** excludePkgs: package names, each followed by ";", left out of the list. */
    public static void startActivityForComponentNameResult(Activity activity, ArrayList<ComponentName> checked,
            String excludePkgs, String title, int requestCode) {
        Intent intent = new Intent(activity, ChoseAppsActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_COMPONENT_NAMES, checked);
        intent.putExtra(EXTRA_EXCLUDE_PACKAGES, excludePkgs);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForJsonResult(Activity activity, String json, String title, int requestCode) {
        Intent intent = new Intent(activity, ChoseAppsActivity.class);
        intent.putExtra(EXTRA_JSON, json);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chose_apps_activity);
        Intent intent = getIntent();
        // The result form follows the starting extra: if EXTRA_JSON is present, the JSON form is
        // used.
        mJsonResult = intent.hasExtra(EXTRA_JSON);
        ((TextView) findViewById(R.id.chose_apps_title)).setText(intent.getStringExtra(EXTRA_TITLE));

        final PackageManager pm = getPackageManager();
        mApps = pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        String exclude = intent.getStringExtra(EXTRA_EXCLUDE_PACKAGES);
        if (exclude != null) {
            // Walking backwards lets remove(i) work without skipping the item that slides into
            // slot i. split drops trailing empty strings, so "a;b;" gives [a, b].
            List<String> excluded = Arrays.asList(exclude.split(";"));
            for (int i = mApps.size() - 1; i >= 0; i--) {
                if (excluded.contains(mApps.get(i).activityInfo.packageName)) {
                    mApps.remove(i);
                }
            }
        }
        // Sorting must happen before the labels and checks are built, because the row index is
        // what ties each row to mApps.
        Collections.sort(mApps, new ResolveInfo.DisplayNameComparator(pm));

        ArrayList<ComponentName> checked = new ArrayList<>();
        if (mJsonResult) {
            // Gson gives null for null or empty JSON, and nothing is checked then.
            ArrayList<App> apps = new Gson().fromJson(intent.getStringExtra(EXTRA_JSON),
                    new TypeToken<ArrayList<App>>() {
                    }.getType());
            if (apps != null) {
                for (App app : apps) {
                    checked.add(new ComponentName(app.getPackageName(), app.getClassName()));
                }
            }
        } else if (intent.getParcelableArrayListExtra(EXTRA_COMPONENT_NAMES) != null) {
            checked.addAll(intent.<ComponentName>getParcelableArrayListExtra(EXTRA_COMPONENT_NAMES));
        }

        String[] labels = new String[mApps.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = mApps.get(i).loadLabel(pm).toString();
        }
        mListView = findViewById(R.id.chose_apps_list);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        for (int i = 0; i < mApps.size(); i++) {
            // Apps are matched by package and class. A given app with no row here is never
            // checked, so it is left out of the result.
            mListView.setItemChecked(i, checked.contains(componentOf(mApps.get(i))));
        }
        findViewById(R.id.chose_apps_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithChosenApps();
            }
        });
    }

    private static ComponentName componentOf(ResolveInfo info) {
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /**
     * The result holds only the checked rows, in the list's display-name order. Both forms are
     * built, but only the one the caller asked for is sent.
     */
    private void finishWithChosenApps() {
        ArrayList<ComponentName> chosen = new ArrayList<>();
        ArrayList<App> apps = new ArrayList<>();
        for (int i = 0; i < mApps.size(); i++) {
            if (mListView.isItemChecked(i)) {
                chosen.add(componentOf(mApps.get(i)));
                apps.add(new App(mApps.get(i).activityInfo.packageName, mApps.get(i).activityInfo.name));
            }
        }
        Intent data = new Intent();
        if (mJsonResult) {
            data.putExtra(EXTRA_JSON, new Gson().toJson(apps));
        } else {
            data.putParcelableArrayListExtra(EXTRA_COMPONENT_NAMES, chosen);
        }
        // RESULT_OK is sent even when nothing is checked; the caller then gets an empty list.
        setResult(RESULT_OK, data);
        finish();
    }
}

package com.jallevia.launcher.notificationbadge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.AdapterView;

import com.model.x.launcher.R;
import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.setting.pref.BaseSettingActivity;

import java.util.List;

/**
 * Which app carries the missed-call, unread-message and unread-mail badges. Each entry lists the
 * apps that handle that job; the chosen package is kept under "pref_default_badge_app_" plus the
 * job. Until one is chosen, the device's default app for the job is shown.
 */
public class DefaultBadgeAppsActivity extends BaseSettingActivity {

    private static final String KEY_PREFIX = "pref_default_badge_app_";
    /**
     * In the same order as JOB_TITLES: entry i of one goes with entry i of the other.
     */
    private static final String[] JOBS = {"phone", "sms", "email"};
    private static final int[] JOB_TITLES = {
            R.string.default_badge_apps_phone, R.string.default_badge_apps_sms, R.string.default_badge_apps_email,
    };

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, DefaultBadgeAppsActivity.class));
    }

    /**
     * Returns the intent whose handlers are the apps for the job. Any job other than "phone" and
     * "sms" gets the mail intent.
     */
    private static Intent jobIntent(String job) {
        switch (job) {
            case "phone":
                return new Intent(Intent.ACTION_DIAL);
            case "sms":
                // A "smsto:" or "mailto:" URI with no address matches the apps that send messages
                // or mail.
                return new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            default:
                return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.default_badge_apps_title);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        setPreferenceScreen(screen);
        for (int i = 0; i < JOBS.length; i++) {
            final String job = JOBS[i];
            final Preference entry = new Preference(this);
            // This key names the same value that SettingData.getDefaultBadgeApp reads.
            entry.setKey(KEY_PREFIX + job);
            // Not persistent: the entry writes nothing itself, and chooseApp stores the choice.
            entry.setPersistent(false);
            entry.setTitle(JOB_TITLES[i]);
            entry.setSummary(currentLabel(job));
            entry.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    chooseApp(job, entry);
                    return true;
                }
            });
            screen.addPreference(entry);
        }
    }

    private CharSequence currentLabel(String job) {
        PackageManager pm = getPackageManager();
        // Null means nothing has been chosen yet for the job.
        String pkg = getPreferenceManager().getSharedPreferences().getString(KEY_PREFIX + job, null);
        if (pkg == null) {
            // MATCH_DEFAULT_ONLY limits the match to activities that take default-category
            // intents, as startActivity would.
            ResolveInfo def = pm.resolveActivity(jobIntent(job), PackageManager.MATCH_DEFAULT_ONLY);
            // With no default the resolver itself answers; it is no app of the job.
            if (def == null || def.activityInfo == null || "android".equals(def.activityInfo.packageName)) {
                return getString(R.string.default_badge_apps_none);
            }
            return def.loadLabel(pm);
        }
        try {
            // The chosen app may since have been removed. It then reads as none, though its
            // package stays stored.
            return pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return getString(R.string.default_badge_apps_none);
        }
    }

    private void chooseApp(final String job, final Preference entry) {
        final PackageManager pm = getPackageManager();
        // Flags 0 list every activity that handles the job intent. An app with several such
        // activities appears once for each.
        final List<ResolveInfo> apps = pm.queryIntentActivities(jobIntent(job), 0);
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(R.string.default_badge_apps_choose);
        // With no app to pick, the dialog only says so and offers cancel.
        if (apps.isEmpty()) {
            dialog.setMessage(R.string.default_badge_apps_no_app);
        } else {
            // The labels follow the order of apps, so a clicked position indexes apps directly.
            String[] labels = new String[apps.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = apps.get(i).loadLabel(pm).toString();
            }
            dialog.setItems(labels, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
                    // The package is stored, not the activity. apply writes the file in the
                    // background.
                    prefs.edit().putString(KEY_PREFIX + job, apps.get(position).activityInfo.packageName).apply();
                    // The summary is read back from the value just stored.
                    entry.setSummary(currentLabel(job));
                }
            });
        }
        dialog.setNegativeButton(android.R.string.cancel, null);
        dialog.show();
    }
}

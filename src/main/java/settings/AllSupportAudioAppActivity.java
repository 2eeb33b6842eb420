package settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The player picker: the apps that play audio files. The one picked is stored under
 * control_center_music_player, which the control center opens and sends the media keys to.
 * Opened from the settings (extra isDark) or from the control center (extra isOpenByCenter).
 */
public class AllSupportAudioAppActivity extends Activity {

    public static final String KEY_MUSIC_PLAYER = "control_center_music_player";

    private final ArrayList<String> packages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isDark = getIntent().getBooleanExtra("isDark", false);
        // The theme and the no-title feature must be set before any content is added.
        setTheme(isDark ? R.style.controlCenterSettingThemeNight : R.style.controlCenterSettingTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int barColor = isDark ? Color.parseColor("#ff222222") : Color.parseColor("#ff42a5f5");
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(barColor);
        }

        PackageManager pm = getPackageManager();
        Intent audio = new Intent(Intent.ACTION_VIEW);
        // The uri only probes for apps that view audio files through ACTION_VIEW; the file is not
        // opened here.
        audio.setDataAndType(Uri.parse("file:///sdcard/a.mp3"), "audio/*");
        ArrayList<CharSequence> labels = new ArrayList<>();
        List<ResolveInfo> players = pm.queryIntentActivities(audio, 0);
        for (ResolveInfo info : players) {
            String packageName = info.activityInfo.packageName;
            // An app with several matching activities is listed once. packages and labels stay
            // index-aligned, so a list position maps to its package.
            if (!packages.contains(packageName)) {
                packages.add(packageName);
                labels.add(info.loadLabel(pm));
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.pref_control_center_music_title);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        // 16 dp in px, e.g. 48 px at density 3.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        title.setBackgroundColor(barColor);
        root.addView(title);
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, labels));
        // The stored player starts checked when it is among the listed packages.
        list.setItemChecked(packages.indexOf(
                PreferenceManager.getDefaultSharedPreferences(this).getString(KEY_MUSIC_PLAYER, null)), true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // A tap stores the package and closes the picker at once.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString(KEY_MUSIC_PLAYER, packages.get(position)).apply();
            finish();
        });
        root.addView(list);
        setContentView(root);
    }
}

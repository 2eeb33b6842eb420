package com.jallevia.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

import com.model.x.launcher.R;
import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the icon packs installed on the device, found by the same intents as the theme picker,
 * each package once. Choosing one applies it: it becomes the theme package, its label the theme
 * name the settings show, and the launcher is told through ACTION_APPLY_THEME. With no pack
 * installed the dialog says so.
 */
public class IconPackListDialog extends MaterialDialog {

    private final List<String> mPackages = new ArrayList<>();
    private final List<String> mLabels = new ArrayList<>();

    public IconPackListDialog(final Context context) {
        super(context);
        setTitle(R.string.icon_pack_list_title);
        PackageManager pm = context.getPackageManager();
        // Packs announce themselves in several launchers' formats, so each intent is asked in
        // turn.
        addPacks(pm, new Intent("com.gau.go.launcherex.theme"));
        addPacks(pm, new Intent("org.adw.launcher.THEMES"));
        addPacks(pm, new Intent("com.oplus.launcher.themes"));
        addPacks(pm, new Intent(Intent.ACTION_MAIN).addCategory("com.fede.launcher.THEME_ICONPACK"));
        addPacks(pm, new Intent(Intent.ACTION_MAIN).addCategory("com.anddoes.launcher.THEME"));
        // Without a pack the dialog holds only the message and OK.
        if (mPackages.isEmpty()) {
            setMessage(R.string.icon_pack_list_empty);
            setPositiveButton(android.R.string.ok, null);
            return;
        }
        setItems(mLabels.toArray(new String[0]), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mPackages and mLabels are filled together, so a position names the same pack in
                // both.
                applyPack(context, mPackages.get(position), mLabels.get(position));
            }
        });
        setNegativeButton(android.R.string.cancel, null);
    }

    /** Applies the pack: the theme settings take it and the launcher is told through ACTION_APPLY_THEME. */
    static void applyPack(Context context, String packageName, String label) {
        SettingData.setThemePackageName(context, packageName);
        SettingData.setThemeAppName(context, label);
        // The extras give the package and its label to whoever receives the broadcast.
        Intent intent = new Intent("com.model.x.launcher.ACTION_APPLY_THEME");
        intent.putExtra("EXTRA_THEME_PKG", packageName);
        intent.putExtra("EXTRA_THEME_NAME", label);
        context.sendBroadcast(intent);
    }

    private void addPacks(PackageManager pm, Intent intent) {
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            // A package found by an earlier intent keeps its first place and label.
            if (!mPackages.contains(info.activityInfo.packageName)) {
                mPackages.add(info.activityInfo.packageName);
                mLabels.add(info.loadLabel(pm).toString());
            }
        }
    }
}

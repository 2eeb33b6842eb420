/*
 * Handles a tap in a theme's popup menu. The tapped row's tag text is compared, ignoring case,
 * with the localized apply, share, rate and uninstall labels. Apply delegates to the tab view,
 * share opens a text chooser, and rate opens the store page of the theme package. Uninstall
 * removes an installed package, or otherwise deletes the theme's local folder and zip. Each
 * matched action logs an analytics event, and the dialog is dismissed after every tap, even one
 * that matches no label.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.welrovan.theme.store.x2.ThemeInfo;
import com.welrovan.theme.store.util.FileUtils;
import com.model.x.launcher.R;
import com.jallevia.launcher.util.AppUtil;

import app.util.AppUtils;

import java.io.File;

class MineThemeTabMenuListener implements AdapterView.OnItemClickListener {
    final String themeName;
    final String themePkg;
    final int position;
    final CustomAlertDialog dialog;
    final MineThemeTabView tabView;

    MineThemeTabMenuListener(MineThemeTabView tabView, int position, String themeName, String themePkg, CustomAlertDialog dialog) {
        this.tabView = tabView;
        this.position = position;
        this.themeName = themeName;
        this.themePkg = themePkg;
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> parent, View itemView, int itemPosition, long id) {
        // The row tag must be non-null, and its text must equal one of the same string resources,
        // or no branch runs.
        String action = itemView.getTag().toString();
        if(action.equalsIgnoreCase(tabView.context.getString(R.string.theme_apply))) {
            tabView.applyTheme(position);
            AppUtils.logEventWithType(tabView.context, "ThemeStore", "applyTheme");
        }

        if(action.equalsIgnoreCase(tabView.context.getString(R.string.theme_share))) {
            Context context = tabView.context;
            // Any failure to start the chooser is ignored, and the share event is still logged.
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.theme_share_subjuct));
                intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.theme_share_message, themeName, themePkg));
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.btn_share)));
            } catch (Exception e) {
            }
            AppUtils.logEventWithType(tabView.context, "ThemeStore", "share");
        }

        if(action.equalsIgnoreCase(tabView.context.getString(R.string.theme_rate))) {
            AppUtil.gotoGooglePlay(tabView.context, themePkg);
            AppUtils.logEventWithType(tabView.context, "ThemeStore", "rate");
        }

        if(action.equalsIgnoreCase(tabView.context.getString(R.string.theme_uninstall))) {
            // If the theme being removed is the one being applied, position 0 is applied first, so
            // the view is not left on a theme that is about to vanish.
            if(TextUtils.equals(tabView.applyingPkg, themePkg)) {
                tabView.applyTheme(0);
            }
            // An installed package goes through the system uninstall. Otherwise the entry is
            // treated as a file-based theme stored under its dirPath.
            if(AppUtil.isInstalledPackage(tabView.context, themePkg)) {
                AppUtil.uninstalledApp(tabView.context, themePkg);
            } else {
                // The deletion check uses the package name of the list entry at position, not the
                // themePkg field.
                String pkg = ((ThemeInfo) tabView.themes.get(position)).packageName;
                // The listed built-in names, and any name of 22 characters or fewer, are never
                // deleted. The length check also leaves characters for substring(19).
                if(!TextUtils.equals("native", pkg) && !TextUtils.equals("com.model.x.launcher.androidL", pkg)
                        && !TextUtils.equals("com.model.x.launcher.s8", pkg)
                        && !TextUtils.equals("com.model.x.launcher.s8.unity", pkg)
                        && !TextUtils.equals("com.model.x.launcher.colortheme", pkg) && pkg.length() > 22) {
                    // Drop the fixed-length package prefix to get the theme's file name
                    String fileName = pkg.substring(19);
                    // The file name is appended to dirPath with no separator added. Example: a
                    // 25-character package keeps its last 6 characters, giving dirPath+name and
                    // dirPath+name+".zip".
                    File themeDir = new File(((ThemeInfo) tabView.themes.get(position)).dirPath + fileName);
                    File themeZip = new File(((ThemeInfo) tabView.themes.get(position)).dirPath + fileName + ".zip");
                    // Both paths are deleted when either exists. The list then reloads, and the
                    // uninstalled-theme broadcast reaches listeners such as
                    // ThemeCategoryChangeReceiver.
                    if(themeDir.exists() || themeZip.exists()) {
                        FileUtils.deleteDirectory(themeDir.getPath());
                        FileUtils.deleteFile(themeZip.getPath());
                        tabView.update();
                        Intent intent = new Intent();
                        intent.setAction("com.welrovan.themeaction_uninstalled_theme");
                        tabView.context.sendBroadcast(intent);
                    }
                }
            }
            AppUtils.logEventWithType(tabView.context, "ThemeStore", "uninstall");
        }

        dialog.dismiss();
    }
}

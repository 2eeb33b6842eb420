/*
 * Keeps a MineThemeTabView in step with theme broadcasts. An uninstall request is passed to
 * MineThemeTabView.uninstallTheme. The app-scoped apply action stores the applied theme
 * identifier, recomputes isApply on every theme against applyingPkg, and refreshes the list.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welrovan.theme.store.x2.ThemeInfo;

class MineThemeTabReceiver extends BroadcastReceiver {
    final MineThemeTabView tabView;

    MineThemeTabReceiver(MineThemeTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(TextUtils.equals(action, "uninstall_theme")) {
            int position = intent.getIntExtra("uninstall_position", 0);
            String themePkg = intent.getStringExtra("uninstall_pkg");
            String themeName = intent.getStringExtra("uninstall_name");
            MineThemeTabView.uninstallTheme(tabView, themePkg, position, themeName);
        } else if(TextUtils.equals(action, tabView.getContext().getPackageName() + ".ACTION_APPLY_THEME")) {
            // The file-name extra is preferred, with the package extra as a fallback. If both are
            // empty, setThemeName is not called and the earlier value stays.
            String themeInfo = intent.getStringExtra("EXTRA_THEME_FILE_NAME");
            if(TextUtils.isEmpty(themeInfo)) {
                themeInfo = intent.getStringExtra("EXTRA_THEME_PKG");
            }

            if(!TextUtils.isEmpty(themeInfo)) {
                tabView.setThemeName(themeInfo);
            }

            // applyingPkg is read after setThemeName has run. A theme is marked applied when
            // either its name or its package equals that value, and every other theme is cleared.
            if(tabView.themes != null) {
                for (ThemeInfo theme : tabView.themes) {
                    if(TextUtils.equals(theme.name, tabView.applyingPkg)) {
                        theme.isApply = true;
                    } else if(TextUtils.equals(theme.packageName, tabView.applyingPkg)) {
                        theme.isApply = true;
                    } else {
                        theme.isApply = false;
                    }
                }
            }

            tabView.refreshList();
        }

    }
}

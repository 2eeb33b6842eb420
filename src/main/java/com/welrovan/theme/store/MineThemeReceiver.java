/*
 * Relays two broadcasts to a MineThemeView. An uninstall request passes its position, package and
 * name to MineThemeView.applyOrUninstall. The app-scoped apply action passes a serialized
 * ThemeInfo and a position to the view's adapter through updateTheme.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welrovan.theme.store.x2.ThemeInfo;

class MineThemeReceiver extends BroadcastReceiver {
    final MineThemeView view;

    MineThemeReceiver(MineThemeView view) {
        this.view = view;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(TextUtils.equals(action, "uninstall_theme")) {
            // A missing position extra defaults to 0.
            int position = intent.getIntExtra("uninstall_position", 0);
            String themePkg = intent.getStringExtra("uninstall_pkg");
            String themeName = intent.getStringExtra("uninstall_name");
            MineThemeView.applyOrUninstall(this.view, themePkg, position, themeName);
        }

        // The two checks are independent ifs, so an action could only ever match one of them.
        if(TextUtils.equals(action, this.view.context.getPackageName() + ".ACTION_APPLY_THEME")) {
            ThemeInfo themeData = (ThemeInfo)intent.getSerializableExtra("theme_data");
            int position = intent.getIntExtra("position", 0);
            // With no adapter yet, the apply update is dropped.
            if(this.view.adapter != null) {
                this.view.adapter.updateTheme(position, themeData);
                return;
            }
        }

    }
}

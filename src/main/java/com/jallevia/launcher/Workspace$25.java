package com.jallevia.launcher;

import com.google.gson.Gson;
import com.jallevia.launcher.hideapps.App;
import com.jallevia.launcher.setting.data.SettingData;

import java.util.ArrayList;

/**
 * Fills the edit-mode drawer with the installed apps but the hidden ones (the hidden-apps list,
 * read through Gson).
 */
class Workspace$25 implements Runnable {
    final Workspace this$0;
    final ArrayList<AppInfo> val$apps;
    final EditModePagedView val$drawer;

    Workspace$25(Workspace workspace, ArrayList<AppInfo> apps, EditModePagedView drawer) {
        this.this$0 = workspace;
        this.val$apps = apps;
        this.val$drawer = drawer;
    }

    @Override
    public void run() {
        // Gson gives null for a null or empty stored string, and then no app counts as hidden.
        ArrayList<App> hidden = new Gson().fromJson(SettingData.getHideAppsJson(this$0.getContext()),
                new Workspace$25$7(this).getType());
        ArrayList<AppInfo> shown = new ArrayList<>();
        for (AppInfo app : val$apps) {
            boolean isHidden = false;
            if (hidden != null) {
                for (App hide : hidden) {
                    // An entry with no class name hides every activity of its package; with a
                    // class name, only that one component.
                    if (hide.getPackageName().equals(app.componentName.getPackageName())
                            && (hide.getClassName() == null || hide.getClassName().equals(app.componentName.getClassName()))) {
                        isHidden = true;
                    }
                }
            }
            if (!isHidden) {
                shown.add(app);
            }
        }
        // Only the filtered list reaches the drawer; val$apps itself is left as it was.
        val$drawer.setApps(shown);
    }
}

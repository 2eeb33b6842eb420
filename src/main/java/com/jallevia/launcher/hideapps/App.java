package com.jallevia.launcher.hideapps;

import android.content.ComponentName;

import com.jallevia.launcher.ShortcutInfo;

/**
 * An app in the hidden-apps and private-folder lists, kept as JSON through Gson (a list of these
 * is stored by SettingData).
 */
public class App {

    /**
     * Gson uses these field names as the JSON keys, so renaming them changes the stored form.
     */
    private String packageName;
    private String className;

    public App(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    /** Whether the item launches this app's activity. */
    public boolean equal(ShortcutInfo info) {
        // An intent with no component never matches.
        ComponentName component = info.intent.getComponent();
        return component != null && component.getPackageName().equals(packageName)
                && component.getClassName().equals(className);
    }
}

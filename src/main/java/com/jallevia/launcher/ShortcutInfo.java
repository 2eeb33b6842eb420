package com.jallevia.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;

import com.jallevia.launcher.compat.UserHandleCompat;

/**
 * An icon on the home screen or in a folder that starts its intent.
 */
public class ShortcutInfo extends ItemInfo {
    public Intent intent;
    private Bitmap mIcon;

    public ShortcutInfo() {
        itemType = ITEM_TYPE_SHORTCUT;
    }

    public ShortcutInfo(AppInfo info) {
        itemType = ITEM_TYPE_APPLICATION;
        title = info.title;
        // A copy, so changes here do not touch the AppInfo's intent.
        intent = new Intent(info.intent);
        // The same bitmap object as the AppInfo's.
        mIcon = info.iconBitmap;
    }

    /**
     * A shortcut that starts the app's activity, with its label and icon from the cache.
     */
    public ShortcutInfo(ComponentName componentName, IconCache iconCache) {
        itemType = ITEM_TYPE_APPLICATION;
        intent = AppInfo.makeLaunchIntent(componentName);
        iconCache.getTitleAndIcon(this, componentName, null, UserHandleCompat.myUserHandle());
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    public void setIcon(Bitmap icon) {
        mIcon = icon;
    }

    /**
     * The icon set on this item, or else the one the cache has for its intent.
     */
    public Bitmap getIcon(IconCache iconCache) {
        // Loaded once and kept. A null from the cache is asked for again on the next call.
        if (mIcon == null) {
            mIcon = iconCache.getIcon(intent, UserHandleCompat.myUserHandle());
        }
        return mIcon;
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        // Null title or intent is stored as null. The intent is stored as a URI, which
        // Intent.parseUri reads back.
        values.put("title", title != null ? title.toString() : null);
        values.put("intent", intent != null ? intent.toUri(0) : null);
    }
}

package com.jallevia.launcher;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.jallevia.launcher.notificationbadge.badge.FolderBadgeInfo;
import com.jallevia.launcher.setting.data.SettingData;
import com.model.x.launcher.R;

/**
 * A folder on the home screen: the first of its apps' icons in a preview above its title, placed
 * as the settings' preview style says. The FolderInfo is the tag.
 */
public class FolderIcon extends TextView {
    private final FolderInfo mInfo;
    private final IconCache mIconCache;
    /** The folder that a tap opens over the home screen. */
    private final Folder mFolder;
    /** The badges of the folder's apps added up, drawn over the preview's top right corner. */
    FolderBadgeInfo mBadgeInfo;

    public FolderIcon(Launcher launcher, FolderInfo info, IconCache iconCache) {
        super(launcher);
        mInfo = info;
        mIconCache = iconCache;
        mFolder = new Folder(launcher, info);
        setOnClickListener(launcher);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        BubbleTextView.applyLabelSettings(this);
        setTextColor(0xFFFFFFFF);
        setShadowLayer(4f, 0f, 1f, 0x88000000);
        setTag(info);
        updatePreview();
    }

    public FolderInfo getFolderInfo() {
        return mInfo;
    }

    public Folder getFolder() {
        return mFolder;
    }

    /** Puts the shortcut in the folder, after its other items, and saves it there. */
    public void addItem(ShortcutInfo item) {
        item.container = mInfo.id;
        item.screenId = 0;
        item.cellX = mInfo.contents.size();
        item.cellY = 0;
        mInfo.contents.add(item);
        ContentValues values = new ContentValues();
        LauncherProvider provider = LauncherAppState.getLauncherProvider();
        if (item.id == ItemInfo.NO_ID) {
            item.id = provider.getNextNewItemId();
            item.onAddToDatabase(values);
            values.put("_id", item.id);
            provider.insert(LauncherSettings$Favorites.CONTENT_URI, values);
        } else {
            item.onAddToDatabase(values);
            provider.update(LauncherSettings$Favorites.getContentUri(item.id, false), values, null, null);
        }
        updatePreview();
        mFolder.bind();
    }

    public void setBadgeInfo(FolderBadgeInfo badgeInfo) {
        mBadgeInfo = badgeInfo;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        BubbleTextView.drawBadge(this, canvas, mBadgeInfo);
    }

    /**
     * Where the preview draws the first apps' icons in each of the settings' preview styles (grid,
     * stack, fan, line, large first icon, ring, icons only): left, top and size, as parts of the
     * preview. The first icon is drawn last, on top.
     */
    private static final float[][][] PREVIEW_PLACES = {
            {{.1f, .1f, .3f}, {.6f, .1f, .3f}, {.1f, .6f, .3f}, {.6f, .6f, .3f}},
            {{.3f, .3f, .6f}, {.2f, .2f, .6f}, {.1f, .1f, .6f}},
            {{.25f, .3f, .5f}, {.05f, .2f, .5f}, {.45f, .2f, .5f}},
            {{.05f, .35f, .3f}, {.35f, .35f, .3f}, {.65f, .35f, .3f}},
            {{.1f, .1f, .55f}, {.7f, .1f, .25f}, {.7f, .4f, .25f}, {.7f, .7f, .25f}},
            {{.35f, .05f, .3f}, {.65f, .35f, .3f}, {.35f, .65f, .3f}, {.05f, .35f, .3f}},
            {{.1f, .1f, .3f}, {.6f, .1f, .3f}, {.1f, .6f, .3f}, {.6f, .6f, .3f}},
    };
    /** The preview style without the preview's background. */
    private static final int STYLE_ICONS_ONLY = 6;

    void updatePreview() {
        int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        int style = SettingData.getFolderPreviewStyle(getContext());
        Bitmap preview = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(preview);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(0x66FFFFFF);
        if (style != STYLE_ICONS_ONLY) {
            canvas.drawRoundRect(new RectF(0, 0, size, size), size / 5f, size / 5f, paint);
        }
        paint.setAlpha(255);
        float[][] places = PREVIEW_PLACES[style];
        for (int i = Math.min(places.length, mInfo.contents.size()) - 1; i >= 0; i--) {
            Bitmap icon = mInfo.contents.get(i).getIcon(mIconCache);
            if (icon != null) {
                float left = places[i][0] * size;
                float top = places[i][1] * size;
                canvas.drawBitmap(icon, null, new RectF(left, top, left + places[i][2] * size, top + places[i][2] * size), paint);
            }
        }
        BubbleTextView.applyIcon(this, new BitmapDrawable(getResources(), preview), mInfo.title, mInfo.container);
    }
}

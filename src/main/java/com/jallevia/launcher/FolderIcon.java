package com.jallevia.launcher;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.jallevia.launcher.notificationbadge.badge.FolderBadgeInfo;
import com.model.x.launcher.R;

/**
 * A folder on the home screen: up to four of its apps' icons in a 2x2 preview above its title.
 * The FolderInfo is the tag.
 */
public class FolderIcon extends TextView {
    private static final int PREVIEW_ITEMS = 4;

    private final FolderInfo mInfo;
    private final IconCache mIconCache;
    /** The badges of the folder's apps added up, drawn over the preview's top right corner. */
    private FolderBadgeInfo mBadgeInfo;

    public FolderIcon(Context context, FolderInfo info, IconCache iconCache) {
        super(context);
        mInfo = info;
        mIconCache = iconCache;
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(0xFFFFFFFF);
        setShadowLayer(4f, 0f, 1f, 0x88000000);
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.app_icon_drawable_padding));
        setText(info.title);
        setTag(info);
        updatePreview();
    }

    public FolderInfo getFolderInfo() {
        return mInfo;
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
    }

    public void setBadgeInfo(FolderBadgeInfo badgeInfo) {
        mBadgeInfo = badgeInfo;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBadgeInfo == null || mBadgeInfo.getNotificationCount() <= 0) {
            return;
        }
        int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        float radius = size / 5f;
        float cx = getScrollX() + (getWidth() + size) / 2f - radius / 2;
        float cy = getScrollY() + getPaddingTop() + radius;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFF3B30);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(radius * 1.2f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(mBadgeInfo.getNotificationCount()), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }

    private void updatePreview() {
        int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        Bitmap preview = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(preview);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(0x66FFFFFF);
        canvas.drawRoundRect(new RectF(0, 0, size, size), size / 5f, size / 5f, paint);
        float cell = size / 2f;
        float pad = size / 10f;
        for (int i = 0; i < Math.min(PREVIEW_ITEMS, mInfo.contents.size()); i++) {
            Bitmap icon = mInfo.contents.get(i).getIcon(mIconCache);
            if (icon != null) {
                float left = (i % 2) * cell + pad;
                float top = (i / 2) * cell + pad;
                canvas.drawBitmap(icon, null, new RectF(left, top, left + cell - 2 * pad, top + cell - 2 * pad), paint);
            }
        }
        Drawable drawable = new BitmapDrawable(getResources(), preview);
        drawable.setBounds(0, 0, size, size);
        setCompoundDrawables(null, drawable, null, null);
    }
}

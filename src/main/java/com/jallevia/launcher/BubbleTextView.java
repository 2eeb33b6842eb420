package com.jallevia.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.jallevia.launcher.notificationbadge.BadgeDataProvider;
import com.jallevia.launcher.notificationbadge.badge.BadgeInfo;
import com.model.x.launcher.R;

/** An app icon on the home screen: the icon above its label; the ShortcutInfo is the tag. */
public class BubbleTextView extends TextView {

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(0xFFFFFFFF);
        setShadowLayer(4f, 0f, 1f, 0x88000000);
    }

    public void applyFromShortcutInfo(ShortcutInfo info, IconCache iconCache) {
        Bitmap icon = info.getIcon(iconCache);
        int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        Drawable drawable = new BitmapDrawable(getResources(), icon);
        drawable.setBounds(0, 0, size, size);
        setCompoundDrawables(null, drawable, null, null);
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.app_icon_drawable_padding));
        setText(info.title);
        setTag(info);
    }

    /** The badge of this icon's app, drawn over the icon's top right corner; null for none. */
    private BadgeInfo mBadgeInfo;

    /** Takes the icon's badge from the badge provider and redraws; the badge shows without animation. */
    public void applyBadgeState(ItemInfo itemInfo, boolean animate) {
        mBadgeInfo = itemInfo instanceof ShortcutInfo
                ? BadgeDataProvider.getInstance().getBadgeInfoForItem((ShortcutInfo) itemInfo) : null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBadge(this, canvas, mBadgeInfo);
    }

    /** Draws the badge over the icon's top right corner; nothing for no badge. Drawer icons draw theirs so too. */
    static void drawBadge(TextView icon, Canvas canvas, BadgeInfo badgeInfo) {
        if (badgeInfo == null || badgeInfo.getNotificationCount() <= 0) {
            return;
        }
        // a red dot with the count over the icon's top right corner, kept inside the view
        int size = icon.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        float radius = size / 5f;
        float cx = icon.getScrollX() + (icon.getWidth() + size) / 2f - radius / 2;
        float cy = icon.getScrollY() + icon.getPaddingTop() + radius;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFF3B30);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(radius * 1.2f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(badgeInfo.getNotificationCount()), cx,
                cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}

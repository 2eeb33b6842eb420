package com.jallevia.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.jallevia.launcher.notificationbadge.BadgeDataProvider;
import com.jallevia.launcher.notificationbadge.badge.BadgeInfo;
import com.jallevia.launcher.setting.data.SettingData;
import com.model.x.launcher.R;

/** An app icon on the home screen: the icon above its label; the ShortcutInfo is the tag. */
public class BubbleTextView extends TextView {

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // Settings are read here; a later change reaches a label only when this runs again.
        applyLabelSettings(this);
        setTextColor(0xFFFFFFFF);
        setShadowLayer(4f, 0f, 1f, 0x88000000);
    }

    /** A label on one line, or on two when the settings say so, in the font the settings picked. */
    static void applyLabelSettings(TextView label) {
        if (SettingData.getLabelTwoLines(label.getContext())) {
            label.setSingleLine(false);
            label.setMaxLines(2);
        } else {
            label.setSingleLine();
        }
        label.setEllipsize(TextUtils.TruncateAt.END);
        Typeface font = Utilities.getLabelTypeface(label.getContext());
        // A null font keeps the current typeface.
        if (font != null) {
            label.setTypeface(font);
        }
    }

    public void applyFromShortcutInfo(ShortcutInfo info, IconCache iconCache) {
        applyIcon(this, new BitmapDrawable(getResources(), info.getIcon(iconCache)), info.title, info.container);
        setTag(info);
    }

    /**
     * The icon above its label, sized as the settings say for where it sits: in the dock its icon
     * size, and a label only when the dock shows labels; in a folder the folder's icon scale and
     * text size; else the desktop's.
     */
    static void applyIcon(TextView view, Drawable icon, CharSequence label, long container) {
        Context context = view.getContext();
        // A positive container is a folder's id; the dock check comes first for the scale and the
        // label.
        boolean dock = container == ItemInfo.CONTAINER_HOTSEAT;
        boolean folder = container > 0;
        float scale = dock ? SettingData.getDockIconSize(context)
                : folder ? SettingData.getFolderIconScale(context) : SettingData.getDesktopIconScale(context);
        // Example: a 48 px base icon at scale 1.2 gives 57.6, rounded to 58 px.
        int size = Math.round(view.getResources().getDimensionPixelSize(R.dimen.app_icon_size) * scale);
        icon.setBounds(0, 0, size, size);
        view.setCompoundDrawables(null, icon, null, null);
        view.setCompoundDrawablePadding(view.getResources().getDimensionPixelSize(R.dimen.app_icon_drawable_padding));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                12 * (folder ? SettingData.getFolderTextSize(context) : SettingData.getDesktopTextSize(context)));
        // In the dock, a null text leaves no label when labels are turned off.
        view.setText(dock && !SettingData.getShowDockAppLabel(context) ? null : label);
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
        Drawable top = icon.getCompoundDrawables()[1];
        // Without an icon, the default icon size is used.
        int size = top != null ? top.getBounds().width() : icon.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        float radius = size / 5f;
        // Example: a 100 px view with a 60 px icon gives radius 12 and cx 80 - 6 = 74. The scroll
        // offset is added because onDraw's canvas is in scrolled coordinates.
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

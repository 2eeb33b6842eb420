package com.jallevia.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jallevia.launcher.notificationbadge.BadgeDataProvider;
import com.jallevia.launcher.notificationbadge.badge.BadgeInfo;
import com.jallevia.launcher.setting.data.SettingData;
import com.model.x.launcher.R;

/** An app of the drawer: its icon above its label; the AppInfo is the tag. */
public class PagedViewIcon extends TextView {

    public interface PressedCallback {
        void iconPressed(PagedViewIcon icon);
    }

    private PressedCallback mPressedCallback;
    /** The badge of this icon's app (AppsCustomizePagedView.PackageBadgeSetter), drawn as on the home screen; null for none. */
    BadgeInfo mBadgeInfo;

    public PagedViewIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The app's icon and label, at the drawer's icon scale and text size from the settings. */
    public void applyFromApplicationInfo(AppInfo info, boolean scaleUp, PressedCallback cb) {
        int size = Math.round(getResources().getDimensionPixelSize(R.dimen.app_icon_size) * SettingData.getDrawerIconScale(getContext()));
        Drawable icon = new BitmapDrawable(getResources(), info.iconBitmap);
        icon.setBounds(0, 0, size, size);
        setCompoundDrawables(null, icon, null, null);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 * SettingData.getDrawerTextSize(getContext()));
        BubbleTextView.applyLabelSettings(this);
        setText(info.title);
        setTag(info);
        mPressedCallback = cb;
    }

    /** Takes the icon's badge from the badge provider and redraws; the badge shows without animation. */
    public void applyBadgeState(ItemInfo itemInfo, boolean animate) {
        mBadgeInfo = BadgeDataProvider.getInstance().getBadgeInfoForItem(itemInfo);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        BubbleTextView.drawBadge(this, canvas, mBadgeInfo);
    }

    public void resetDrawableState() {
        setPressed(false);
        refreshDrawableState();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mPressedCallback != null) {
            mPressedCallback.iconPressed(this);
        }
        return super.onTouchEvent(event);
    }
}

package com.jallevia.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jallevia.launcher.notificationbadge.BadgeDataProvider;
import com.jallevia.launcher.notificationbadge.badge.BadgeInfo;
import com.model.x.launcher.R;

/** An app of the drawer: its icon above its label; the AppInfo is the tag. */
public class PagedViewIcon extends TextView {

    public interface PressedCallback {
        void iconPressed(PagedViewIcon icon);
    }

    private PressedCallback mPressedCallback;
    /** The badge of this icon's app (AppsCustomizePagedView$8), drawn as on the home screen; null for none. */
    BadgeInfo mBadgeInfo;

    public PagedViewIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyFromApplicationInfo(AppInfo info, boolean scaleUp, PressedCallback cb) {
        int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        Drawable icon = new BitmapDrawable(getResources(), info.iconBitmap);
        icon.setBounds(0, 0, size, size);
        setCompoundDrawables(null, icon, null, null);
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

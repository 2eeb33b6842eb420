package com.jallevia.launcher;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.model.x.launcher.R;

/** An app of the drawer: its icon above its label; the AppInfo is the tag. */
public class PagedViewIcon extends TextView {

    public interface PressedCallback {
        void iconPressed(PagedViewIcon icon);
    }

    private PressedCallback mPressedCallback;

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

package com.jallevia.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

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
}

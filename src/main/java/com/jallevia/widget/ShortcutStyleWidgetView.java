package com.jallevia.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** One of the launcher's own one-cell widgets drawn like an app icon: an icon above a label. */
public class ShortcutStyleWidgetView extends TextView {

    public ShortcutStyleWidgetView(Context context, Drawable icon, CharSequence label, int iconSize) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // Long labels stay on one line and end with an ellipsis.
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(0xFFFFFFFF);
        // setCompoundDrawables uses the drawable's own bounds, so they must be set: a square of
        // iconSize px.
        icon.setBounds(0, 0, iconSize, iconSize);
        setCompoundDrawables(null, icon, null, null);
        setText(label);
    }
}

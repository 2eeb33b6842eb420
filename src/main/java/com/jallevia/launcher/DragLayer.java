package com.jallevia.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/** The launcher's root view: it holds the home screen and the overlays laid over it. */
public class DragLayer extends FrameLayout {
    private final Rect mInsets = new Rect();

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Rect getInsets() {
        return mInsets;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // The same Rect is handed to the children and to getInsets(), so all of them see the
        // latest values.
        mInsets.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only direct children that are Insettable get the insets.
            if (child instanceof Insettable) {
                ((Insettable) child).setInsets(mInsets);
            }
        }
        // The insets are returned as received, not consumed.
        return insets;
    }
}

package com.jallevia.launcher.blur;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Full-size layer that shows a blurred copy of the launcher behind the sidebar (layout blur_folder).
 */
public class LauncherRootBlurView extends View {

    public LauncherRootBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts the blur in place at once, with no fade. */
    public void setBackgroundDrawableNoAnimator(Drawable drawable) {
        // Replaces any previous background at once; null removes it.
        setBackground(drawable);
    }
}

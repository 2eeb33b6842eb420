package com.welrovan.controlcenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * The eye-protection filter: a warm, see-through layer that lets touches pass. The overlay
 * filter lies in its own window over every app (it needs the overlay permission) and is one for
 * the whole app; a screen filter lies over the window of the view it is given.
 */
public class ScreenFilter extends View {

    /**
     * One shared overlay per process, built on the application context so it outlives any
     * activity.
     */
    static ScreenFilter sOverlay;

    private final View anchor;
    private boolean enabled;

    private ScreenFilter(Context context, View anchor) {
        super(context);
        this.anchor = anchor;
        // Starts at half strength, an alpha of 80.
        setStrength(50);
    }

    static ScreenFilter getOverlay(Context context) {
        if (sOverlay == null) {
            // The application context, not the caller's, so the static field holds no activity.
            sOverlay = new ScreenFilter(context.getApplicationContext(), null);
        }
        return sOverlay;
    }

    /** A filter over the window that holds the anchor. */
    static ScreenFilter forWindowOf(View anchor) {
        return new ScreenFilter(anchor.getContext(), anchor);
    }

    boolean isFilterEnabled() {
        return enabled;
    }

    /** 0..100: how strong the warm tint is. */
    void setStrength(int percent) {
        // Alpha is scaled to 0..160 of 255, so even 100 stays see-through; 50 gives 80.
        setBackgroundColor(Color.argb(percent * 160 / 100, 0xFF, 0x8C, 0x00));
    }

    public void enable() {
        // The enabled flag prevents adding this view twice, which would throw.
        if (enabled) {
            return;
        }
        // A null anchor marks the shared overlay.
        if (anchor == null) {
            // FLAG_NOT_TOUCHABLE lets every touch pass to the apps below.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).addView(this, lp);
        } else {
            ((ViewGroup) anchor.getRootView()).addView(this,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        enabled = true;
    }

    public void disable() {
        if (!enabled) {
            return;
        }
        // Removed the same way it was added: from the WindowManager or from the anchor's root
        // view.
        if (anchor == null) {
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(this);
        } else {
            ((ViewGroup) getParent()).removeView(this);
        }
        enabled = false;
    }
}

package com.jallevia.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jallevia.launcher.blur.BlurWallpaperProvider;

/**
 * Host of a built-in (KK) widget on the home screen. While attached it follows the wallpaper:
 * each time the wallpaper provider has a new wallpaper, onWallpaperChange is called so the widget
 * can recolour itself.
 */
public class LauncherKKWidgetHostView extends FrameLayout {

    /**
     * One listener object is kept so that removeListener is passed the same instance that
     * addListener got.
     */
    private final BlurWallpaperProvider.Listener wallpaperListener = new BlurWallpaperProvider.Listener() {
        @Override
        public void onWallpaperChanged() {
            onWallpaperChange();
        }
    };

    public LauncherKKWidgetHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BlurWallpaperProvider.getInstance(getContext()).addListener(wallpaperListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Every attach adds the listener, so every detach has to remove it, or a detached view
        // would still be called on wallpaper changes.
        BlurWallpaperProvider.getInstance(getContext()).removeListener(wallpaperListener);
        super.onDetachedFromWindow();
    }

    /** The wallpaper has changed; the widget's colours may follow it. */
    protected void onWallpaperChange() {
    }
}

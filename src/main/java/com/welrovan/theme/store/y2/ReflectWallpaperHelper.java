/*
 * Wallpaper writer chosen when BitmapUtils reports stream-option support. It looks up
 * WallpaperManager.setStream(InputStream, Rect, boolean, int) by reflection and calls it. If the
 * lookup or the call fails, it falls back to the base class's plain setStream(data).
 */
package com.welrovan.theme.store.y2;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectWallpaperHelper extends WallpaperHelper {
    public ReflectWallpaperHelper(Context context) {
        super(context);
    }
    @Override
    public void setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which)
            throws IOException {
        Method m = null;
        try {
            m = WallpaperManager.class.getMethod("setStream", new Class[] {InputStream.class, Rect.class, boolean.class, int.class});
            m.invoke(wallpaperManager, new Object[] {data, null, allowBackup, which});
        } catch (NoSuchMethodException e) {
            // Each of the three reflection failures ends the same way, including an exception
            // thrown inside the invoked method (wrapped as InvocationTargetException): the base
            // class writes the stream with no options.
            super.setStream(data, visibleCropHint, allowBackup, which);
        } catch (InvocationTargetException e) {
            super.setStream(data, visibleCropHint, allowBackup, which);
        } catch (IllegalAccessException e) {
            super.setStream(data, visibleCropHint, allowBackup, which);
        }
    }
}

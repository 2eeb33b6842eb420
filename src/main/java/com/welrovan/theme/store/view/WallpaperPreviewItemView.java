/*
 * Shows one wallpaper preview with a circular progress bar that is labelled by a percent text.
 * bind records the item's position. When given a different wallpaper, it shows the locally saved
 * jpg if one exists in the wallpaper directory, otherwise it loads the remote thumbnail through
 * Glide with a placeholder. thumbCached tells callers which of the two paths was taken, and
 * setThumbCached lets them change it.
 */
package com.welrovan.theme.store.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.welrovan.theme.databinding.AbstractCircleProgressBinding;
import com.welrovan.theme.store.x2.ThemeWallpaper;
import com.welrovan.theme.store.util.ImageFileUtils;
import com.tortadex.preview.ThemePreviewDrawable;
import com.model.x.launcher.R;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class WallpaperPreviewItemView extends FrameLayout {
    private Integer position;
    private boolean thumbCached;


    public WallpaperPreviewItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallpaperPreviewItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ViewDataBinding viewBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.layout_wp_preview_item, this, true);
        this.binding = (AbstractCircleProgressBinding) viewBinding;
        // The progress range is 0 to 100, starting empty.
        getBinding().progressBar.setMax(100);
        getBinding().progressBar.setProgress(0);
        getBinding().progressBar.setLabel(getBinding().percentText);
    }

    public AbstractCircleProgressBinding binding;

    private ThemeWallpaper bean;

    public final ThemeWallpaper getBean() {
        return this.bean;
    }

    public final AbstractCircleProgressBinding getBinding() {
        AbstractCircleProgressBinding binding = this.binding;
        if (binding != null) {
            return binding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public final boolean isThumbCached() {
        return this.thumbCached;
    }

    public final Integer getPosition() {
        return this.position;
    }

    public final void setThumbCached(boolean cached) {
        this.thumbCached = cached;
    }

    /**
     * The position is stored on every call. The image changes only for a non-null wallpaper that
     * is not equal to the current bean.
     */
    public final void bind(int position, ThemeWallpaper themeWallpaper) {
        this.position = position;
        if (themeWallpaper != null) {
            if (!Intrinsics.areEqual(this.bean, themeWallpaper)) {
                this.bean = themeWallpaper;
                File file = new File(ImageFileUtils.WALLPAPER_DIR);
                // mkdir creates only the last directory level, and its result is not checked.
                if (!file.exists()) {
                    file.mkdir();
                }
                File file2 = new File(file, themeWallpaper.wallpaperName + ".jpg");
                if (file2.exists()) {
                    this.thumbCached = true;
                    // Clearing any pending Glide request first stops a late thumbnail from
                    // replacing the decoded local file.
                    Glide.with(getBinding().icon).clear(getBinding().icon);
                    // The file is decoded on the calling thread.
                    getBinding().icon.setImageBitmap(BitmapFactory.decodeFile(file2.getPath()));
                    return;
                }
                this.thumbCached = false;
                ((RequestBuilder) Glide.with(getBinding().icon).load(
                        themeWallpaper.thumbUri).placeholder(new ThemePreviewDrawable(getContext())))
                        .into(getBinding().icon);
            }
        }
    }

}

package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Binds the set-wallpaper layout by its root alone. */
public class WallpaperSetBindingImpl extends RootOnlyBindingImpl {

    /**
     * bindingComponent may be null, as its annotation allows; root must be the inflated layout's
     * top view.
     */
    public WallpaperSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}

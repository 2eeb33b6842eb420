package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Binds the mine tab layout by its root alone. */
public class ThemeViewPagerBindingImpl extends RootOnlyBindingImpl {

    /**
     * All binding work is done in RootOnlyBindingImpl. This class adds only a separate type.
     */
    public ThemeViewPagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}

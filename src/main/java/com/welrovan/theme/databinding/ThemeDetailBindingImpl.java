package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Binds the theme preview layout by its root alone. */
public class ThemeDetailBindingImpl extends RootOnlyBindingImpl {

    /**
     * All binding work is done in RootOnlyBindingImpl. This class adds only a separate type.
     */
    public ThemeDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}

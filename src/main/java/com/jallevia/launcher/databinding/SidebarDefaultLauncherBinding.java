/*
 * Holds the three views of a sidebar layout: a close image, a goToSet text view and an
 * AppCompatTextView message. A subclass passes them in once, and final fields keep them fixed, so
 * callers can attach listeners or set text directly.
 */
package com.jallevia.launcher.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class SidebarDefaultLauncherBinding extends ViewDataBinding {

    @NonNull
    public final ImageView close;

    @NonNull
    public final TextView goToSet;

    @NonNull
    public final AppCompatTextView setDefaultLauncherMsg;

    protected SidebarDefaultLauncherBinding(Object obj, View view, int i, ImageView close, TextView goToSet, AppCompatTextView setDefaultLauncherMsg) {
        super(obj, view, i);
        this.close = close;
        this.goToSet = goToSet;
        this.setDefaultLauncherMsg = setDefaultLauncherMsg;
    }
}

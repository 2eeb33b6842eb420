/*
 * Holds final, typed references to the four views of a circular progress layout: an icon
 * ImageView, a CircleProgressBar, a ConstraintLayout container and a percentage TextView. A
 * concrete subclass locates these views and passes them in, and the constructor hands the root and
 * field count to ViewDataBinding before storing them.
 */
package com.welrovan.theme.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.welrovan.theme.store.progress.CircleProgressBar;

public abstract class AbstractCircleProgressBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final CircleProgressBar progressBar;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView percentText;

  protected AbstractCircleProgressBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView icon, CircleProgressBar progressBar,
      ConstraintLayout container, TextView percentText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.progressBar = progressBar;
    this.container = container;
    this.percentText = percentText;
  }
}

/*
 * Gives typed access to one TextView, themeMore. ThemeMoreBindingImpl looks it up in the inflated
 * layout and passes it to the constructor.
 */
package com.welrovan.theme.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractThemeMoreBinding extends ViewDataBinding {
  @NonNull
  public final TextView themeMore;

  protected AbstractThemeMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView themeMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.themeMore = themeMore;
  }
}

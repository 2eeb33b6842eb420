/*
 * Gives typed access to a list item: a LinearLayout with an icon and a text view. ItemBindingImpl
 * passes the layout's root as itemLayout, so that field and the binding's root are the same view.
 */
package com.welrovan.theme.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemText;

  protected AbstractItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout itemLayout, ImageView itemIcon, TextView itemText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemLayout = itemLayout;
    this.itemIcon = itemIcon;
    this.itemText = itemText;
  }
}

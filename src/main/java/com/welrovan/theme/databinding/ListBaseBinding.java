/*
 * Abstract data-binding base for a layout whose only exposed view is a ListView, which the
 * constructor stores once in a final public field.
 */
package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ListBaseBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ListView listView;

  protected ListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ListView listView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listView = listView;
  }
}

/*
 * Exposes the single preview ImageView of a card layout as a final field. PreviewBindingImpl finds
 * it and passes it to the constructor.
 */
package com.welrovan.theme.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractPreviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView preview;

  protected AbstractPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView preview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.preview = preview;
  }
}

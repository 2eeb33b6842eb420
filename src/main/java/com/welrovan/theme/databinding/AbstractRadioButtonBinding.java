/*
 * Wraps a layout made of one AppCompatRadioButton. RadioButtonBindingImpl passes the layout root
 * itself as radioButton, so the field and the binding's root are one view.
 */
package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractRadioButtonBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatRadioButton radioButton;

  protected AbstractRadioButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatRadioButton radioButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioButton = radioButton;
  }
}

/*
 * Gives typed access to the two views of a detail title bar, a back-arrow ImageView and a title
 * TextView. DetailTitleBindingImpl finds both in the inflated layout and passes them in.
 */
package com.welrovan.theme.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractDetailTitleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final TextView detailTitle;

  protected AbstractDetailTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backArrow, TextView detailTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backArrow = backArrow;
    this.detailTitle = detailTitle;
  }
}

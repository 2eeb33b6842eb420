package com.welrovan.theme.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base for the wallpaper category screen: the back button, the category title and the list of
 * its wallpapers.
 */
public abstract class PhotoListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RecyclerView photoRecycler;

  @NonNull
  public final TextView titleView;

  /**
   * Views arrive in the order back button, list, title, and each is stored as given.
   */
  protected PhotoListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, RecyclerView photoRecycler, TextView titleView) {
    // PhotoListBindingImpl passes 0 here because it observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.photoRecycler = photoRecycler;
    this.titleView = titleView;
  }
}

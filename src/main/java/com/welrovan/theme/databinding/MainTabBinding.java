package com.welrovan.theme.databinding;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the store's main layout: the radio group of the four bottom tabs (theme, wallpaper,
 * live wallpaper, mine).
 */
public abstract class MainTabBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatRadioButton liveWallpaperTab;

  @NonNull
  public final AppCompatRadioButton mineTab;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final AppCompatRadioButton themeTab;

  @NonNull
  public final AppCompatRadioButton wallpaperTab;

  /**
   * Views arrive in the alphabetical order of their field names, not in slot order. A subclass
   * must pass them in this order, and each is stored as given.
   */
  protected MainTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatRadioButton liveWallpaperTab, AppCompatRadioButton mineTab, RadioGroup radioGroup,
      AppCompatRadioButton themeTab, AppCompatRadioButton wallpaperTab) {
    // MainTabBindingImpl passes 0 here because it observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.liveWallpaperTab = liveWallpaperTab;
    this.mineTab = mineTab;
    this.radioGroup = radioGroup;
    this.themeTab = themeTab;
    this.wallpaperTab = wallpaperTab;
  }
}

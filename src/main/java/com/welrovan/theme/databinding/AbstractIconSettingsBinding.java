/*
 * Holds public final references to the views of an icon settings screen: a back button, a
 * RecyclerView named displayWorkspace, a ScrollView, a style ViewPager2 with an indicator layout,
 * a seek bar, two radio groups with their buttons, and two label TextViews.
 * IconSettingsBindingImpl finds the views in the inflated tree and passes them to the constructor.
 * Screen code then reads and wires them through these fields.
 */
package com.welrovan.theme.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public abstract class AbstractIconSettingsBinding extends ViewDataBinding {
  /**
   * allAppsRadio and coverByThemeRadio are plain RadioButtons, while the other radio fields are
   * AppCompatRadioButtons. The casts in IconSettingsBindingImpl must match these types, or
   * construction fails with a ClassCastException.
   */
  @NonNull
  public final RadioButton allAppsRadio;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ScrollView configContainer;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RadioButton coverByThemeRadio;

  @NonNull
  public final RecyclerView displayWorkspace;

  @NonNull
  public final TextView iconShapeApplyText;

  @NonNull
  public final TextView iconStrokeText;

  @NonNull
  public final ViewPager2 iconStylePager;

  @NonNull
  public final LinearLayout indicator;

  @NonNull
  public final AppCompatRadioButton noneRadio;

  @NonNull
  public final RadioGroup radioColorGroup;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final AppCompatSeekBar seekbar;

  @NonNull
  public final AppCompatRadioButton strokeAutoFit;

  @NonNull
  public final AppCompatRadioButton strokeMore;

  @NonNull
  public final AppCompatRadioButton strokeWhite;

  @NonNull
  public final AppCompatRadioButton translucent;

  /**
   * Parameters follow alphabetical field order, not layout order, so IconSettingsBindingImpl
   * passes its slots out of sequence. The first four are 10, 2, 4 and 1, for allAppsRadio,
   * backButton, configContainer and container. A new parameter needs its cast and slot added there
   * in the same position.
   */
  protected AbstractIconSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton allAppsRadio, ImageView backButton, ScrollView configContainer,
      ConstraintLayout container, RadioButton coverByThemeRadio, RecyclerView displayWorkspace,
      TextView iconShapeApplyText, TextView iconStrokeText, ViewPager2 iconStylePager,
      LinearLayout indicator, AppCompatRadioButton noneRadio, RadioGroup radioColorGroup,
      RadioGroup radioGroup, AppCompatSeekBar seekbar, AppCompatRadioButton strokeAutoFit,
      AppCompatRadioButton strokeMore, AppCompatRadioButton strokeWhite,
      AppCompatRadioButton translucent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allAppsRadio = allAppsRadio;
    this.backButton = backButton;
    this.configContainer = configContainer;
    this.container = container;
    this.coverByThemeRadio = coverByThemeRadio;
    this.displayWorkspace = displayWorkspace;
    this.iconShapeApplyText = iconShapeApplyText;
    this.iconStrokeText = iconStrokeText;
    this.iconStylePager = iconStylePager;
    this.indicator = indicator;
    this.noneRadio = noneRadio;
    this.radioColorGroup = radioColorGroup;
    this.radioGroup = radioGroup;
    this.seekbar = seekbar;
    this.strokeAutoFit = strokeAutoFit;
    this.strokeMore = strokeMore;
    this.strokeWhite = strokeWhite;
    this.translucent = translucent;
  }
}

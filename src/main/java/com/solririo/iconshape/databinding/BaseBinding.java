package com.solririo.iconshape.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.material.widget.Switch;

/**
 * Base for the icon shape settings layout: the title bar, the "enable icon shape" row with its
 * masking switch, the preview icons, and the grid of 31 shape radio buttons.
 */
public abstract class BaseBinding extends ViewDataBinding {
  /**
   * Every view field is final and set once by the constructor; NonNull means the layout holds each
   * of these views.
   */
  @NonNull
  public final ImageView back;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final LinearLayout enableIconShape;

  @NonNull
  public final RelativeLayout fragmentContainer;

  /**
   * This is com.material.widget.Switch, not the platform Switch, so code reaching it must use that
   * class.
   */
  @NonNull
  public final Switch iconThemeMasking;

  @NonNull
  public final TextView legacyIcon;

  @NonNull
  public final ScrollView mainSettings;

  @NonNull
  public final LinearLayout previewIcons;

  /**
   * shape1 to shape15 plus the sixteen named shapes make up the 31 radio buttons of the grid.
   */
  @NonNull
  public final RadioButton shape1;

  @NonNull
  public final RadioButton shape10;

  @NonNull
  public final RadioButton shape11;

  @NonNull
  public final RadioButton shape12;

  @NonNull
  public final RadioButton shape13;

  @NonNull
  public final RadioButton shape14;

  @NonNull
  public final RadioButton shape15;

  @NonNull
  public final RadioButton shape2;

  @NonNull
  public final RadioButton shape3;

  @NonNull
  public final RadioButton shape4;

  @NonNull
  public final RadioButton shape5;

  @NonNull
  public final RadioButton shape6;

  @NonNull
  public final RadioButton shape7;

  @NonNull
  public final RadioButton shape8;

  @NonNull
  public final RadioButton shape9;

  @NonNull
  public final RadioButton shapeAmber;

  @NonNull
  public final RadioButton shapeCircle;

  /**
   * The grid is a GridLayout, not a RadioGroup, so the platform does not uncheck the other shape
   * buttons when one is checked.
   */
  @NonNull
  public final GridLayout shapeGroup;

  @NonNull
  public final RadioButton shapeHeart;

  @NonNull
  public final RadioButton shapeHexagon;

  @NonNull
  public final RadioButton shapeHive;

  @NonNull
  public final RadioButton shapeLemon;

  @NonNull
  public final RadioButton shapeOctagon;

  @NonNull
  public final RadioButton shapeRoundPentagon;

  @NonNull
  public final RadioButton shapeRoundRectangle;

  @NonNull
  public final RadioButton shapeRoundedSquare;

  @NonNull
  public final RadioButton shapeSquare;

  @NonNull
  public final RadioButton shapeSquareSmallCorners;

  @NonNull
  public final RadioButton shapeSquircle;

  @NonNull
  public final RadioButton shapeStamp;

  @NonNull
  public final RadioButton shapeStar;

  @NonNull
  public final RadioButton shapeTeardrop;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout widgetFrame;

  /**
   * Arguments come in the order the fields are declared, which is name order as strings: shape10
   * to shape15 come before shape2. A subclass passing them by position must keep that order.
   */
  protected BaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, FrameLayout content, LinearLayout enableIconShape, RelativeLayout
      fragmentContainer, Switch iconThemeMasking, TextView legacyIcon, ScrollView mainSettings,
      LinearLayout previewIcons, RadioButton shape1, RadioButton shape10, RadioButton shape11,
      RadioButton shape12, RadioButton shape13, RadioButton shape14, RadioButton shape15,
      RadioButton shape2, RadioButton shape3, RadioButton shape4, RadioButton shape5, RadioButton
      shape6, RadioButton shape7, RadioButton shape8, RadioButton shape9, RadioButton shapeAmber,
      RadioButton shapeCircle, GridLayout shapeGroup, RadioButton shapeHeart, RadioButton
      shapeHexagon, RadioButton shapeHive, RadioButton shapeLemon, RadioButton shapeOctagon,
      RadioButton shapeRoundPentagon, RadioButton shapeRoundRectangle, RadioButton
      shapeRoundedSquare, RadioButton shapeSquare, RadioButton shapeSquareSmallCorners, RadioButton
      shapeSquircle, RadioButton shapeStamp, RadioButton shapeStar, RadioButton shapeTeardrop,
      TextView title, LinearLayout widgetFrame) {
    // _localFieldCount, the number of observable fields the binding tracks, goes to
    // ViewDataBinding as given.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.content = content;
    this.enableIconShape = enableIconShape;
    this.fragmentContainer = fragmentContainer;
    this.iconThemeMasking = iconThemeMasking;
    this.legacyIcon = legacyIcon;
    this.mainSettings = mainSettings;
    this.previewIcons = previewIcons;
    this.shape1 = shape1;
    this.shape10 = shape10;
    this.shape11 = shape11;
    this.shape12 = shape12;
    this.shape13 = shape13;
    this.shape14 = shape14;
    this.shape15 = shape15;
    this.shape2 = shape2;
    this.shape3 = shape3;
    this.shape4 = shape4;
    this.shape5 = shape5;
    this.shape6 = shape6;
    this.shape7 = shape7;
    this.shape8 = shape8;
    this.shape9 = shape9;
    this.shapeAmber = shapeAmber;
    this.shapeCircle = shapeCircle;
    this.shapeGroup = shapeGroup;
    this.shapeHeart = shapeHeart;
    this.shapeHexagon = shapeHexagon;
    this.shapeHive = shapeHive;
    this.shapeLemon = shapeLemon;
    this.shapeOctagon = shapeOctagon;
    this.shapeRoundPentagon = shapeRoundPentagon;
    this.shapeRoundRectangle = shapeRoundRectangle;
    this.shapeRoundedSquare = shapeRoundedSquare;
    this.shapeSquare = shapeSquare;
    this.shapeSquareSmallCorners = shapeSquareSmallCorners;
    this.shapeSquircle = shapeSquircle;
    this.shapeStamp = shapeStamp;
    this.shapeStar = shapeStar;
    this.shapeTeardrop = shapeTeardrop;
    this.title = title;
    this.widgetFrame = widgetFrame;
  }
}

package com.welrovan.theme.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tortadex.views.BackEditText;
import com.welrovan.theme.store.util.FlowLayout;

/**
 * Base for the theme search layout: the search bar, the result list, and the tag panel with one
 * filter group (container, FlowLayout of tags, title) for each of color, life, other, shape and
 * style.
 */
public abstract class AbstractThemeSearchBinding extends ViewDataBinding {
  /**
   * Every view is final and non-null, so each id must be present in the layout.
   */
  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final BackEditText editText;

  /**
   * One filter group: container, FlowLayout of tags, and title. The same three fields repeat for
   * life, other, shape and style.
   */
  @NonNull
  public final LinearLayout popFilterColor;

  @NonNull
  public final FlowLayout popFilterColorFl;

  @NonNull
  public final TextView popFilterColorTitle;

  @NonNull
  public final LinearLayout popFilterLife;

  @NonNull
  public final FlowLayout popFilterLifeFl;

  @NonNull
  public final TextView popFilterLifeTitle;

  @NonNull
  public final LinearLayout popFilterOther;

  @NonNull
  public final FlowLayout popFilterOtherFl;

  @NonNull
  public final TextView popFilterOtherTitle;

  @NonNull
  public final LinearLayout popFilterShape;

  @NonNull
  public final FlowLayout popFilterShapeFl;

  @NonNull
  public final TextView popFilterShapeTitle;

  @NonNull
  public final LinearLayout popFilterStyle;

  @NonNull
  public final FlowLayout popFilterStyleFl;

  @NonNull
  public final TextView popFilterStyleTitle;

  /**
   * Holds the search results.
   */
  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final FrameLayout searchBarContainer;

  @NonNull
  public final LinearLayout searchHead;

  /**
   * Scrolls the tag panel that holds the five filter groups.
   */
  @NonNull
  public final ScrollView themeTagLayout;

  /**
   * Parameters follow field order. Swapping two of the same type, such as back and cancel or any
   * two FlowLayouts, still compiles but wires the wrong view.
   */
  protected AbstractThemeSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, ImageView cancel, BackEditText editText, LinearLayout popFilterColor,
      FlowLayout popFilterColorFl, TextView popFilterColorTitle, LinearLayout popFilterLife,
      FlowLayout popFilterLifeFl, TextView popFilterLifeTitle, LinearLayout popFilterOther,
      FlowLayout popFilterOtherFl, TextView popFilterOtherTitle, LinearLayout popFilterShape,
      FlowLayout popFilterShapeFl, TextView popFilterShapeTitle, LinearLayout popFilterStyle,
      FlowLayout popFilterStyleFl, TextView popFilterStyleTitle, RecyclerView recyclerview,
      FrameLayout searchBarContainer, LinearLayout searchHead, ScrollView themeTagLayout) {
    // _localFieldCount goes to ViewDataBinding as the number of observable fields this binding
    // tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.cancel = cancel;
    this.editText = editText;
    this.popFilterColor = popFilterColor;
    this.popFilterColorFl = popFilterColorFl;
    this.popFilterColorTitle = popFilterColorTitle;
    this.popFilterLife = popFilterLife;
    this.popFilterLifeFl = popFilterLifeFl;
    this.popFilterLifeTitle = popFilterLifeTitle;
    this.popFilterOther = popFilterOther;
    this.popFilterOtherFl = popFilterOtherFl;
    this.popFilterOtherTitle = popFilterOtherTitle;
    this.popFilterShape = popFilterShape;
    this.popFilterShapeFl = popFilterShapeFl;
    this.popFilterShapeTitle = popFilterShapeTitle;
    this.popFilterStyle = popFilterStyle;
    this.popFilterStyleFl = popFilterStyleFl;
    this.popFilterStyleTitle = popFilterStyleTitle;
    this.recyclerview = recyclerview;
    this.searchBarContainer = searchBarContainer;
    this.searchHead = searchHead;
    this.themeTagLayout = themeTagLayout;
  }
}

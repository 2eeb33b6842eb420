/*
 * Applies the four filter rows of a popup (color, colorize, type and shape) to the activity. Each
 * row's choice is merged with the activity's current value. The activity's selected-tag list is
 * then rebuilt and its tag row shown or hidden. Finally a message with what 6 asks filterHandler
 * to filter, and the popup closes.
 */
package com.welrovan.theme.store;

import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;

import com.welrovan.theme.store.util.FlowLayout;

class FilterApplyClickListener implements View.OnClickListener {
  final FlowLayout colorLayout;
  final FlowLayout colorizeLayout;
  final FlowLayout typeLayout;
  final FlowLayout shapeLayout;
  final PopupWindow popupWindow;
  final NewThemeTabActivity activity;

  FilterApplyClickListener(NewThemeTabActivity activity, FlowLayout layoutColor, FlowLayout layoutColorize, FlowLayout layoutType, FlowLayout layoutShape, PopupWindow popupWindow) {
    this.activity = activity;
    colorLayout = layoutColor;
    colorizeLayout = layoutColorize;
    typeLayout = layoutType;
    shapeLayout = layoutShape;
    this.popupWindow = popupWindow;
  }

  @Override
  public void onClick(View v) {
    String colorClassify = colorLayout.selectedTag;
    String colorize = colorizeLayout.selectedTag;
    String typeTag = typeLayout.selectedTag;
    String shapeTag = shapeLayout.selectedTag;
    // In each row, cleared drops that filter to null. Otherwise a null selection keeps the
    // activity's previous value, so pressing apply without touching a row leaves that filter as it
    // was.
    if (colorLayout.cleared) {
      colorClassify = null;
    } else {
      colorClassify = (colorClassify == null) ? activity.colorClassify : colorClassify;
    }
    activity.colorClassify = colorClassify;

    if (colorizeLayout.cleared) {
      colorize = null;
    } else {
      colorize = (colorize == null) ? activity.colorize : colorize;
    }
    activity.colorize = colorize;

    if (typeLayout.cleared) {
      typeTag = null;
    } else {
      typeTag = (typeTag == null) ? activity.typeTag : typeTag;
    }
    activity.typeTag = typeTag;

    if (shapeLayout.cleared) {
      shapeTag = null;
    } else {
      shapeTag = (shapeTag == null) ? activity.shapeTag : shapeTag;
    }
    activity.shapeTag = shapeTag;

    // The list is rebuilt from the four activity fields written just above, so it always mirrors
    // them. Clearing it and adding to it keeps the same list object, so any holder of that
    // reference sees the new content.
    activity.selectedTags.clear();
    activity.selectedTags.addAll(NewThemeTabActivity.buildSelectedTags(activity, activity.colorClassify, activity.colorize, activity.typeTag, activity.shapeTag));
    if (activity.tagAdapter != null) {
      activity.tagAdapter.notifyDataSetChanged();
    }
    if (activity.selectedTags.size() > 0) {
      activity.selectedTagsLayout.setVisibility(View.VISIBLE);
    } else {
      activity.selectedTagsLayout.setVisibility(View.GONE);
    }
    // The filtering runs in filterHandler, which reads the selectedTags list filled above.
    Message msg = Message.obtain();
    msg.what = 6;
    activity.filterHandler.sendMessage(msg);
    popupWindow.dismiss();
  }
}

/*
 * Applies the sort picked in the chooser, using the row position to index the types array. The
 * choice is stored through ThemeLatestView.setSortType. The latest view re-sorts only if it exists
 * and is a ThemeLatestView, and then the dialog is dismissed.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.j_2;

class ThemeTabSortItemListener implements AdapterView.OnItemClickListener {
  final int[] types;
  final j_2 dialog;
  final ThemeTabActivity activity;

  ThemeTabSortItemListener(ThemeTabActivity activity, int[] types, j_2 dlg) {
    this.activity = activity;
    this.types = types;
    dialog = dlg;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    int selectedSort = types[position];
    ThemeLatestView.setSortType(activity, selectedSort);
    if (activity.latestView != null && activity.latestView instanceof ThemeLatestView) {
      ((ThemeLatestView)activity.latestView).sortThemes();
    }
    dialog.dismiss();
  }
}

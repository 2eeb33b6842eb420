/*
 * Supplies the rows of the live-wallpaper sort chooser. Row i shows labels[i] and is checked when
 * types[i] equals the sort type fixed at construction. The two arrays are parallel and the row
 * count comes from types, so labels must be at least as long as types.
 */
package com.welrovan.theme.store;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.model.x.launcher.R;

class LiveWallpaperSortAdapter extends BaseAdapter {
  final String[] labels;
  final int[] types;
  final int selectedType;
  final LiveWallpaperActivity activity;

  LiveWallpaperSortAdapter(LiveWallpaperActivity activity, int[] types, int selectedType, String[] labels) {
    super();
    this.activity = activity;
    this.types = types;
    this.selectedType = selectedType;
    this.labels = labels;
  }

  @Override
  public int getCount() {
    return types.length;
  }

  @Override
  public Object getItem(int position) {
    return labels[position];
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    // Reuses a recycled row when one is given and inflates the sort item layout only for new rows.
    // The check state is set on every bind, so a reused row never keeps a stale mark.
    if (view == null) {
      LayoutInflater inflater = LayoutInflater.from(activity);
      view = inflater.inflate(R.layout.theme_sort_item_layout, parent, false);
    }
    TextView titleView = (TextView) view.findViewById(R.id.titleId);
    CheckedTextView chec = (CheckedTextView) view.findViewById(R.id.checkboxId);

    titleView.setText(labels[position]);
    chec.setChecked(types[position] == selectedType);
    return view;
  }
}

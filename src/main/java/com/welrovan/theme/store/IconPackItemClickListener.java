/*
 * Handles a choice in an icon pack's action list. It compares the clicked view's tag text,
 * ignoring case, with the localized apply and uninstall labels, and closes the dialog whichever
 * row was chosen.
 */
package com.welrovan.theme.store;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.welrovan.theme.store.util.BitmapUtils;
import com.model.x.launcher.R;

class IconPackItemClickListener implements AdapterView.OnItemClickListener {
  final int packIndex;
  final CustomAlertDialog dialog;
  final MineIconPackView iconPackView;
  final String packageName;

  IconPackItemClickListener(MineIconPackView mineIconPackView, int position, String packageName, CustomAlertDialog dialog) {
    iconPackView = mineIconPackView;
    packIndex = position;
    this.packageName = packageName;
    this.dialog = dialog;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // A tag matching neither label only dismisses the dialog. A view with a null tag throws here.
    String name = view.getTag().toString();
    if (name.equalsIgnoreCase(iconPackView.context.getString(R.string.theme_apply))) {
      iconPackView.applyIconPack(packIndex);
    }
    if (name.equalsIgnoreCase(iconPackView.context.getString(R.string.theme_uninstall))) {
      // fall back to the default pack before removing the applied one
      if (TextUtils.equals(iconPackView.appliedPackage, packageName)) {
        iconPackView.applyIconPack(0);
      }
      // Uninstall targets the package captured at construction, not anything derived from the
      // clicked row's position.
      BitmapUtils.uninstallApp(iconPackView.context, packageName);
    }
    dialog.dismiss();
  }
}

/*
 * Maps the checked bottom radio button to a tab of the loading task's activity's TabHost and
 * switches tabs by string tag. Only the theme and wallpaper buttons also retitle the toolbar.
 */
package com.welrovan.theme.store;

import android.widget.RadioGroup;
import android.widget.TabHost;

import com.model.x.launcher.R;

class TabCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
  final KKStoreTabHostActivity.LoadTabsTask task;

  TabCheckChangeListener(KKStoreTabHostActivity.LoadTabsTask task) {
    this.task = task;
  }

  @Override
  public void onCheckedChanged(RadioGroup radioGroup, int changeId) {
    TabHost host = null;
    String tag = null;
    if (changeId == R.id.theme_tab) {
      task.activity.toolbar.setTitle(R.string.play_theme_tab_title);
      host = task.activity.tabHost;
      tag = "THEME";
    } else if (changeId == R.id.wallpaper_tab) {
      task.activity.toolbar.setTitle(R.string.play_wallpaper_tab_title);
      host = task.activity.tabHost;
      tag = "WALLPAPER";
    } else if (changeId == R.id.mine_tab) {
      host = task.activity.tabHost;
      tag = "MINE";
    } else if (changeId == R.id.live_wallpaper_tab) {
      host = task.activity.tabHost;
      tag = "LIVE_WALLPAPER";
    }
    // An id matching none of the four buttons leaves both values null, so the current tab stays.
    // Each tag string must equal the one its tab was registered under.
    if (host != null && tag != null) {
      host.setCurrentTabByTag(tag);
    }
  }
}

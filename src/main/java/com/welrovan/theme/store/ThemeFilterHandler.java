/*
 * Runs on the looper it is given. For a message with what 6, it rebuilds the activity's filtered
 * theme list from the themes that carry all selected tags, then sends what 7 to uiHandler.
 */
package com.welrovan.theme.store;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welrovan.theme.store.x2.ThemeInfo;

import java.util.ArrayList;
import java.util.List;

class ThemeFilterHandler extends Handler {
  final NewThemeTabActivity activity;

  ThemeFilterHandler(NewThemeTabActivity activity, Looper looper) {
    super(looper);
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == 6) {
      List<ThemeInfo> list = new ArrayList<ThemeInfo>();
      for (ThemeInfo themeData : activity.allThemes) {
        List<String> tags = themeData.themeTags;
        // With no tags selected, count and size are both 0, so every theme passes. For example, a
        // selection of {red, round} keeps a theme tagged [red, round, dark] and drops one tagged
        // only [red].
        int count = 0;

        // keep only themes that carry every selected tag
        for (int j = 0; j < activity.selectedTags.size(); j ++) {
          if (tags.contains(activity.selectedTags.get(j))) {
            count ++;
          }
        }
        if (count == activity.selectedTags.size()) {
          list.add(themeData);
        }
      }

      activity.filteredThemes.clear();
      activity.filteredThemes.addAll(list);
      Message message = Message.obtain();
      message.what = 7;
      activity.uiHandler.sendMessage(message);
    }
  }
}

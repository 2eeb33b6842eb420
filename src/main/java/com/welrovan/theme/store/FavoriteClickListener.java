/*
 * Each click reads the stored count and liked flag, votes the other way, and shows the old count
 * plus or minus one. It then saves the new count and liked flag and updates the matching fields on
 * the theme object. The key and count field picked at the start are picked again for every write,
 * so storage and the object stay under the same key.
 */
package com.welrovan.theme.store;

import android.view.View;

import com.welrovan.theme.ThemeUtils;
import com.model.x.launcher.R;

import app.util.AppUtils;

/**
 * Toggles the like state of the shown theme. It uses the theme name and like count when online
 * info exists and the package name and third-party like count otherwise.
 */
class FavoriteClickListener implements View.OnClickListener {
    final ThemeApplyActivity activity;

    FavoriteClickListener(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String key;
        if (activity.themeInfo.onlineInfo != null) {
            activity.likeCount = ThemeUtils.getLikeNum(activity, activity.themeInfo.name, activity.themeInfo.themeLike);
            key = activity.themeInfo.name;
        } else {
            activity.likeCount = ThemeUtils.getLikeNum(activity, activity.themeInfo.packageName, activity.themeInfo.thirdPartyLikeNum);
            key = activity.themeInfo.packageName;
        }
        // The branch follows the stored liked flag, read fresh on each click, not
        // themeInfo.isLike.
        activity.liked = ThemeUtils.isLiked(activity, key);
        if (!activity.liked) {
            ThemeUtils.upvote(activity, activity.themeInfo);
            // likeCount is the count before this click: a stored 41 is shown and saved as 42, and
            // the next click reads 42 back, takes the other branch and returns it to 41.
            activity.likeCountView.setText(String.valueOf(activity.likeCount + 1));
            ThemeUtils.setLikeNum(activity, activity.themeInfo.onlineInfo != null ? activity.themeInfo.name : activity.themeInfo.packageName, activity.likeCount + 1);
            if (activity.themeInfo.onlineInfo != null) {
                activity.themeInfo.themeLike = activity.likeCount + 1;
            } else {
                activity.themeInfo.thirdPartyLikeNum = activity.likeCount + 1;
            }
            activity.likeButton.setImageResource(R.drawable.ic_love_selected);
            ThemeUtils.setLiked(activity, activity.themeInfo.onlineInfo != null ? activity.themeInfo.name : activity.themeInfo.packageName, true);
            activity.themeInfo.isLike = true;
            // Only liking logs an analytics event; unliking logs nothing.
            AppUtils.logEvent(activity, "theme_click_favorite");
        } else {
            ThemeUtils.downvote(activity, activity.themeInfo);
            activity.likeCountView.setText(String.valueOf(activity.likeCount - 1));
            ThemeUtils.setLikeNum(activity, activity.themeInfo.onlineInfo != null ? activity.themeInfo.name : activity.themeInfo.packageName, activity.likeCount - 1);
            if (activity.themeInfo.onlineInfo != null) {
                activity.themeInfo.themeLike = activity.likeCount - 1;
            } else {
                activity.themeInfo.thirdPartyLikeNum = activity.likeCount - 1;
            }
            activity.likeButton.setImageResource(R.drawable.ic_love);
            ThemeUtils.setLiked(activity, activity.themeInfo.onlineInfo != null ? activity.themeInfo.name : activity.themeInfo.packageName, false);
            activity.themeInfo.isLike = false;
        }
    }
}

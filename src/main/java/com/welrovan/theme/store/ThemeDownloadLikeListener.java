/*
 * Toggles the like on the theme shown by a download screen. Each click reads the stored count and
 * liked flag again through ThemeUtils, then upvotes or downvotes. It updates the shown count, the
 * stored count, the bean's themeLike and isLike, and the icon, then plays the like animation.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welrovan.theme.ThemeUtils;
import com.model.x.launcher.R;

import app.util.AppUtils;

class ThemeDownloadLikeListener implements View.OnClickListener {
    final ThemeDownloadActivity activity;

    ThemeDownloadLikeListener(ThemeDownloadActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Reading stored values on every click keeps the toggle tied to what ThemeUtils saved, not
        // to earlier activity fields.
        activity.likeCount = ThemeUtils.getLikeNum(activity, activity.themeBean.name, activity.themeBean.themeLike);
        activity.liked = ThemeUtils.isLiked(activity, activity.themeBean.name);
        if(!activity.liked) {
            ThemeUtils.upvote(activity, activity.themeBean);
            // Example: a stored count of 12, not liked, shows 13 and stores 13 as both the count
            // and themeLike. The next click downvotes back to 12.
            activity.likeCountView.setText(new StringBuilder("").append(activity.likeCount + 1).toString());
            ThemeUtils.setLikeNum(activity, activity.themeBean.name, activity.likeCount + 1);
            activity.themeBean.themeLike = activity.likeCount + 1;
            activity.likeIcon.setImageResource(R.drawable.ic_love_selected);
            ThemeUtils.setLiked(activity, activity.themeBean.name, true);
            activity.themeBean.isLike = true;
            // Only a like, not an unlike, logs an analytics event.
            AppUtils.logEvent(activity, "theme_click_favorite");
        } else {
            ThemeUtils.downvote(activity, activity.themeBean);
            activity.likeCountView.setText(new StringBuilder("").append(activity.likeCount - 1).toString());
            ThemeUtils.setLikeNum(activity, activity.themeBean.name, activity.likeCount - 1);
            activity.themeBean.themeLike = activity.likeCount - 1;
            activity.likeIcon.setImageResource(R.drawable.ic_love);
            ThemeUtils.setLiked(activity, activity.themeBean.name, false);
            activity.themeBean.isLike = false;
        }

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.like_icon_anim);
        activity.likeIcon.startAnimation(animation);
    }
}

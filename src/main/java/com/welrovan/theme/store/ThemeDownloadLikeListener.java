package com.welrovan.theme.store;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welrovan.theme.ThemeUtils;
import com.model.x.launcher.R;

import app.common.text.util.StrUtils;

class ThemeDownloadLikeListener implements View.OnClickListener {
    final ThemeDownloadActivity activity;

    ThemeDownloadLikeListener(ThemeDownloadActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.likeCount = ThemeUtils.getLikeNum(activity, activity.themeBean.themePkg, activity.themeBean.likeCount);
        activity.liked = ThemeUtils.isLiked(activity, activity.themeBean.themePkg);
        if(!activity.liked) {
            ThemeUtils.upvote(activity, activity.themeBean);
            activity.likeCountView.setText(StrUtils.newBuilder("").append(activity.likeCount + 1).toString());
            ThemeUtils.setLikeNum(activity, activity.themeBean.themePkg, activity.likeCount + 1);
            activity.themeBean.likeCount = activity.likeCount + 1;
            activity.likeIcon.setImageResource(R.drawable.ic_love_selected);
            ThemeUtils.setLiked(activity, activity.themeBean.themePkg, true);
            activity.themeBean.liked = true;
            MobclickThemeReceiver.sendEvent(activity, "theme_click_favorite");
        } else {
            ThemeUtils.downvote(activity, activity.themeBean);
            activity.likeCountView.setText(StrUtils.newBuilder("").append(activity.likeCount - 1).toString());
            ThemeUtils.setLikeNum(activity, activity.themeBean.themePkg, activity.likeCount - 1);
            activity.themeBean.likeCount = activity.likeCount - 1;
            activity.likeIcon.setImageResource(R.drawable.ic_love);
            ThemeUtils.setLiked(activity, activity.themeBean.themePkg, false);
            activity.themeBean.liked = false;
        }

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.like_icon_anim);
        activity.likeIcon.startAnimation(animation);
    }
}

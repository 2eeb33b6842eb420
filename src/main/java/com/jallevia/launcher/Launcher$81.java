/*
 * Animation listener that cleans up after a drawer reveal animation. It first sends the end events
 * to both views, then restores the tab background alpha. Next it sets the reveal view and the page
 * backgrounds according to whether the drawer background style is "Blur wallpaper". Last, it
 * clears layer types and hides the search bar.
 */
package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.reveal.widget.RevealBackgroundView;
import com.jallevia.launcher.setting.data.SettingData;

class Launcher$81 extends AnimatorListenerAdapter {
    final Launcher launcher;
    final View fromView;
    final AppsCustomizeTabHost toView;
    final Drawable tabContainerBg;
    final RevealBackgroundView revealView;
    final View page;
    final View content;
    final AppsCustomizePagedView pagedViewContent;

    Launcher$81(Launcher launcher, View fromView, AppsCustomizeTabHost toView, Drawable tabContainerBg,
            RevealBackgroundView revealView, View page, View content, AppsCustomizePagedView pagedViewContent) {
        this.launcher = launcher;
        this.fromView = fromView;
        this.toView = toView;
        this.tabContainerBg = tabContainerBg;
        this.revealView = revealView;
        this.page = page;
        this.content = content;
        this.pagedViewContent = pagedViewContent;
    }

    public void onAnimationEnd(Animator animation) {
        launcher.dispatchOnLauncherTransitionEnd(fromView, true, false);
        launcher.dispatchOnLauncherTransitionEnd(toView, true, false);
        if (tabContainerBg != null) {
            // TextUtils.equals compares two different string literals here, so it yields false and
            // the alpha goes to 255, fully opaque; alpha 0 would hide the background.
            if (TextUtils.equals("com.welrovan.gsl", "com.model.x.launcher")) {
                tabContainerBg.setAlpha(0);
            } else {
                tabContainerBg.setAlpha(255);
            }
        }
        // The style is matched exactly against "Blur wallpaper", and the stored value is the
        // receiver of equals.
        boolean isBlurWpStyle = SettingData.getDrawerBgColorStyle(launcher).equals("Blur wallpaper");
        // The reveal view's visibility is touched only when Launcher.isCircle is set: visible for
        // the blur style, invisible for any other style. Otherwise it keeps whatever visibility it
        // had.
        if (Launcher.isCircle) {
            if (isBlurWpStyle) {
                revealView.setVisibility(View.VISIBLE);
            } else {
                revealView.setVisibility(View.INVISIBLE);
            }
        }
        // Each view goes back to LAYER_TYPE_NONE once the animation is over; page and content may
        // be null, so they are checked first.
        revealView.setLayerType(View.LAYER_TYPE_NONE, null);
        if (page != null) {
            page.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        if (content != null) {
            content.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        if (content != null) {
            content.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        // Under the blur style the page backgrounds are hidden; for every other style they are
        // shown.
        if (isBlurWpStyle) {
            pagedViewContent.setPageBackgroundsVisible(false);
        } else {
            pagedViewContent.setPageBackgroundsVisible(true);
        }
        if (launcher.mSearchDropTargetBar != null) {
            launcher.mSearchDropTargetBar.hideSearchBar(false);
        }
    }
}

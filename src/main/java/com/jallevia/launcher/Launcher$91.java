/*
 * Animation listener that finishes a reveal transition out of the app drawer. It first sets the
 * reveal view's visibility and alpha, then hides the outgoing view and sends the end events. After
 * that it runs the caller's completion callback. Last, it clears layer types, makes every drawer
 * page and child visible again and settles the paged view on its next page.
 */
package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.reveal.widget.RevealBackgroundView;
import com.jallevia.launcher.setting.data.SettingData;

class Launcher$91 extends AnimatorListenerAdapter {
    final Launcher launcher;
    final RevealBackgroundView revealView;
    final View fromView;
    final View toView;
    final Runnable onCompleteRunnable;
    final View page;
    final View content;
    final AppsCustomizePagedView pagedViewContent;
    final Workspace.State toState;

    Launcher$91(Launcher launcher, RevealBackgroundView revealView, View fromView, View toView,
            Runnable onCompleteRunnable, View page, View content, AppsCustomizePagedView pagedViewContent,
            Workspace.State toState) {
        this.launcher = launcher;
        this.revealView = revealView;
        this.fromView = fromView;
        this.toView = toView;
        this.onCompleteRunnable = onCompleteRunnable;
        this.page = page;
        this.content = content;
        this.pagedViewContent = pagedViewContent;
        this.toState = toState;
    }

    public void onAnimationEnd(Animator animation) {
        if (Launcher.isCircle) {
            // This choice is the reverse of Launcher$81: under the blur style the reveal view is
            // removed and made fully transparent, while any other style leaves it visible at full
            // alpha. It applies only when Launcher.isCircle is set.
            if ("Blur wallpaper".equals(SettingData.getDrawerBgColorStyle(launcher))) {
                revealView.setVisibility(View.GONE);
                revealView.setAlpha(0.0f);
            } else {
                revealView.setVisibility(View.VISIBLE);
                revealView.setAlpha(1.0f);
            }
        }
        // The outgoing view is hidden before the end events, so listeners see its final
        // visibility.
        fromView.setVisibility(View.GONE);
        launcher.dispatchOnLauncherTransitionEnd(fromView, true, true);
        launcher.dispatchOnLauncherTransitionEnd(toView, true, true);
        if (onCompleteRunnable != null) {
            onCompleteRunnable.run();
        }
        revealView.setLayerType(View.LAYER_TYPE_NONE, null);
        if (page != null) {
            page.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        if (content != null) {
            content.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        // Unlike Launcher$81, page backgrounds are always shown here, whatever the drawer style.
        pagedViewContent.setPageBackgroundsVisible(true);
        int count = pagedViewContent.getChildCount();
        // Every child of the paged view is made visible, so none stays hidden from the animation.
        for (int i = 0; i < count; i++) {
            pagedViewContent.getChildAt(i).setVisibility(View.VISIBLE);
        }
        // The page's translation and alpha return to identity, so later use starts without any
        // animation offset.
        if (page != null) {
            page.setTranslationX(0.0f);
            page.setTranslationY(0.0f);
            page.setAlpha(1.0f);
        }
        // The current page is set to whatever getNextPage reports, so a page change still pending
        // when the animation ended takes effect here.
        pagedViewContent.setCurrentPage(pagedViewContent.getNextPage());
        // The launcher helper runs only when the target state is NORMAL; the page scroll update
        // below runs in every case.
        if (toState == Workspace.State.NORMAL) {
            Launcher._access$5500(launcher);
        }
        launcher.mAppsCustomizeContent.updateCurrentPageScroll();
    }
}

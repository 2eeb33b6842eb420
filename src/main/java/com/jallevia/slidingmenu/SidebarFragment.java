/*
 * Gives the sliding menu its content view and follows each slide step. On the first movement it
 * attaches a blur overlay to the launcher's drag layer and then sets the overlay's alpha from the
 * slide value. It shifts the sidebar content by the same value. BaseActivity calls onSlide from
 * its slide listener and hideBlur when the menu closes, after which the next slide builds the
 * overlay again. The hosting activity must be a Launcher, since onSlide casts to it.
 */
package com.jallevia.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.welrovan.sidebar.SidebarContainerView;
import com.model.x.launcher.R;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.blur.LauncherRootBlurView;
import com.jallevia.slidingmenu.lib.SidebarLayoutCustom;

/**
 * Fragment shown in the sliding menu. With the side bar on it lays out a SidebarLayoutCustom and
 * lays a blur over the launcher's drag layer while sliding.
 */
public class SidebarFragment extends Fragment {
    SidebarLayoutCustom sidebarLayout;
    /**
     * Set from getActivity() in onCreate, which runs before onCreateView uses it.
     */
    private Context activity;
    /**
     * Inflated once in onCreate and reused; it is attached to the drag layer only from the first
     * slide step until hideBlur.
     */
    private LauncherRootBlurView blurView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Cleared each time a new view is created.
        SidebarContainerView.isLoaded = false;
        FrameLayout frameLayout = null;
        // BaseActivity adds this fragment only while the side bar is on (always on the iOS build).
        if(Utilities.IS_IOS_LAUNCHER || BaseActivity.isSideBar) {
            // sidebarLayout is set only with the side bar on. onSlide and the open callback check
            // for null before using it.
            frameLayout = new SidebarLayoutCustom(activity, null);
            sidebarLayout = (SidebarLayoutCustom)frameLayout;
        } else {
            frameLayout = new FrameLayout(activity);
        }
        return frameLayout;
    }
    public void onSlide(float percentOpen) {
        if( sidebarLayout != null) {
             // A zero width is skipped because the alpha below divides by it.
             if(sidebarLayout.getWidth() > 0) {
                 Launcher launcher = (Launcher)activity;
                 // Attaches only when the overlay is both detached and not visible, which holds at
                 // first and again after hideBlur, so each opening captures a fresh blur on its
                 // first slide step.
                 if(blurView.getParent() == null && blurView.getVisibility() != View.VISIBLE) {
                     if(launcher.mBlurWallpaperProvider != null) {
                         BitmapDrawable dupm = null;
                         // A live wallpaper takes the drag-layer blur and any other wallpaper the
                         // launcher blur; without a blur provider a fixed color is used.
                         if(Utilities.isLiveWallpaper(activity)){
                             dupm = new BitmapDrawable (launcher.getDragLayerBlur(0x22000000, true));
                         } else {
                             dupm = new BitmapDrawable (launcher.getLauncherBlur(0x22000000));
                         }
                         blurView.setBackgroundDrawableNoAnimator(dupm);
                     } else {
                         blurView.setBackgroundColor(0xA0000000);
                     }
                     launcher.getDragLayer().addView(blurView);
                     blurView.setVisibility(View.VISIBLE);
                 }
                 if(blurView.getParent() != null && blurView.getVisibility() == View.VISIBLE) {
                     Drawable drawable = blurView.getBackground();
                     // Uses the same scaling as BaseActivity: 540 over a 1080-pixel layout gives
                     // an alpha of 0.5.
                     float alpha =  Math.abs(percentOpen) / sidebarLayout.getWidth();
                     if(drawable != null) {
                         blurView.setAlpha(alpha);
                     }
                 }
             }
        }
        if(sidebarLayout != null) {
            // The content gets the raw slide value and is translated even while the width is still
            // zero.
            sidebarLayout.setContentTranslationX(percentOpen);
        }
    }

    /**
     * Detaches and hides the overlay, which restores the state that lets the next onSlide attach
     * it again.
     */
    public void hideBlur() {
        if(blurView != null) {
             ViewGroup parent = (ViewGroup) blurView.getParent();
             if(parent != null)parent.removeView(blurView);
             blurView.setVisibility(View.GONE);
        }
    }

    @Override
            public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
              Configuration configuration = activity.getResources().getConfiguration();
              int ori = configuration.orientation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        if (activity != null) {
            // Starts hidden, so onSlide's detached-and-not-visible check attaches it on the first
            // slide; it stays null when getActivity() returned null.
            blurView = (LauncherRootBlurView) ((Activity) activity).getLayoutInflater().inflate(R.layout.blur_folder, null);
            blurView.setId(-1);
            blurView.setVisibility(View.GONE);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}

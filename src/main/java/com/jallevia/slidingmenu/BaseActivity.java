/*
 * Hosts the launcher screen in a sliding menu and, when the side bar is enabled, fills the menu's
 * behind view with a SidebarFragment. onCreate picks a theme from the launcher model and night
 * mode and reads the side-bar switch into the static isSideBar, which SidebarFragment also reads.
 * It then sets up the SlidingMenu either to slide with the fragment or to stay fixed with sliding
 * disabled. The menu's open, close and slide callbacks are passed on to the fragment. The slide
 * callback also fades the menu background when the wallpaper color is fully transparent. An exit
 * broadcast receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.jallevia.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.data.prefs.PrefStore;
import app.util.AppUtils;
import com.model.x.launcher.R;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.slidingmenu.lib.SlidingMenu;
import com.jallevia.slidingmenu.lib.app.SlidingFragmentActivity;

public class BaseActivity extends SlidingFragmentActivity {

    /**
     * Static so SidebarFragment.onCreateView can read it; onCreate assigns it before committing
     * the fragment transaction, so the fragment sees the current value.
     */
    public static boolean isSideBar = false;
    /**
     * Alpha of the desktop color wallpaper, set in setDesktopColorWallpaper; a value of zero turns
     * on the slide-driven background fade in onSlide.
     */
    public int tempAlpha;
    private int mTitleRes;
    protected Fragment mFrag;
    public int mDesktopColorWallpaper;
    public int mBackgroundAlpha;
    protected BroadcastReceiver mExitBroadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String launcherModel = SettingData.getLauncherModel(this);
        boolean isNightEnable = SettingData.getNightModeEnable(this);
        // An unknown model leaves the current theme as it is; the normal model changes theme only
        // in night mode.
        switch(launcherModel) {
        case "launcher_model_ios":
            setTheme(isNightEnable ? R.style.NightTheme_I : R.style.THEME_I);
            break;

        case "launcher_model_s10":
            setTheme(isNightEnable ? R.style.NightTheme_S : R.style.THEME_S);
            break;

        case "launcher_model_normal":
            if(isNightEnable) {
                setTheme(R.style.NightTheme);
            }
            break;
        }
        // mTitleRes comes from the constructor argument.
        setTitle(mTitleRes);
        // set the Behind View
        setBehindContentView(getLayoutInflater().inflate(R.layout.sliding_bar_menu_frame, null));

        // Off when the preference is missing, but the iOS build forces it on.
        isSideBar = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_desktop_enable_side_bar", false);
        if(Utilities.IS_IOS_LAUNCHER) {
            isSideBar = true;
        }
        if(isSideBar) {
            // A fragment is placed only with the side bar on, so otherwise mFrag stays null and
            // each listener below checks for that.
            FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
            mFrag = new SidebarFragment();
            t.replace(R.id.menu_frame, mFrag, null);
            t.commit();
        }

        // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();

        if(isSideBar) {
            sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            sm.setTouchMarginThreshold(getResources().getDimensionPixelSize(R.dimen.sidebar_margin_size));
            
            String sidebar_pref = SettingData.getSidebarStyle(this);
            // The offset is set here only for the "not full screen" style; other styles leave it
            // unset here.
            if(TextUtils.equals(sidebar_pref , "not full screen")) {
                 sm.setBehindOffset(R.dimen.slidingmenu_offset, 0);
            }
            sm.setSlidingEnabled(true);
        } else {
        	// Without the side bar, the screen width is passed as the behind offset and touch and
        	// sliding are switched off. The width comes from getRealSize, or from getSize if that
        	// throws an Error.
        	Point size = new Point();
	        Display display = getWindowManager().getDefaultDisplay();
	        if (display != null) {
	            try {
	                display.getRealSize(size);
	            } catch (java.lang.Error ignored) {
	                display.getSize(size);
	            }
	            DisplayMetrics dm = new DisplayMetrics();
	            display.getMetrics(dm);
	            sm.setBehindOffset(0, size.x);
            }
            sm.setTouchModeBehind(SlidingMenu.TOUCHMODE_NONE);
            sm.setSlidingEnabled(false);
        }
        sm.setFadeDegree(1.1f);

        // Logs the opening, clears the sidebar guide flag if it is still set, and asks the layout
        // to open its side page; any exception is ignored.
        sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                if(mFrag != null &&mFrag instanceof SidebarFragment) {
                    try {
                        AppUtils.logEventWithType(getApplicationContext(), "Sidebar_launcher", "open");
                        SidebarFragment sidebar = (SidebarFragment)mFrag;
                        if(SettingData.getIsShowSiderbarGuide(sidebar.getContext())) {
                            Context context = sidebar.getContext();
                            PrefStore.getInstance(context).putBoolean(PrefStore.getPrefName(context), "is_show_sidebar_guide", false);
                        }
                        if(sidebar.sidebarLayout != null) {
                            sidebar.sidebarLayout.openSidePage();
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
        sm.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {
                if(mFrag != null &&mFrag instanceof SidebarFragment) {
                    try {
                        AppUtils.logEventWithType(getApplicationContext(), "Sidebar_launcher", "close");
                        ((SidebarFragment)mFrag).hideBlur();
                    } catch (Exception e) {

                    }
                }
            }
        });
        
        sm.setOnSlideListener(new SlidingMenu.OnSlideListener() {

                  @Override
                  public void onSlide(float percentOpen) {
                          if (mFrag != null && mFrag instanceof SidebarFragment) {
                              try {
                                  ((SidebarFragment)mFrag).onSlide(percentOpen);
                              } catch (Exception e) {

                              }
                          }
                          // The fade runs only while the wallpaper color's alpha is 0. The slide
                          // value is divided by the menu width, so 540 on a 1080-pixel menu gives
                          // 255 * 540 / 1080 = 127.5, truncated to 127.
                          if (tempAlpha == 0) {
                              RelativeLayout slidingMenu = BaseActivity.this.getSlidingMenu();
                              mBackgroundAlpha = (int)(255 * Math.abs(percentOpen)/slidingMenu.getWidth());
                              Drawable background = slidingMenu.getBackground();
                              if (background != null) {
                                  background.setAlpha(mBackgroundAlpha);
                              }
                        }
                  }

              });
        setDesktopColorWallpaper();

        mExitBroadcastReceiver = new ExitReceiver(this);
        // onDestroy unregisters this receiver, ignores a failed unregister and nulls the field.
        registerReceiver(mExitBroadcastReceiver, new IntentFilter("com.model.x.launcher.broadcast.action_exit_launcher"));

    }

    /**
     * Subclasses supply the title resource that onCreate applies.
     */
    public BaseActivity(int titleRes) {
        mTitleRes = titleRes;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mExitBroadcastReceiver != null) {
            try {
                unregisterReceiver(mExitBroadcastReceiver);
            } catch (Exception e) {
            }
            mExitBroadcastReceiver = null;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch(keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Only when the menu is showing and fb_recommend_parent is found does the key get
            // consumed; in every other case control falls into the default branch and reaches
            // super.onKeyUp.
            boolean isMenuOpen = getSlidingMenu().isMenuShowing();
            if(isMenuOpen) {
                RelativeLayout frameLayoutView = getSlidingMenu();
                if(frameLayoutView != null) {
                    View recommendList = frameLayoutView.findViewById(R.id.fb_recommend_parent);
                    if(recommendList != null) {
                        ViewParent viewParent = recommendList.getParent();
                        // a recommendation view outside a list is closed instead of leaving the menu
                        if(viewParent != null && !(viewParent instanceof RecyclerView)) {
                            ((ViewGroup)viewParent).removeView(recommendList);
                            return true;
                        }
                    }
                }
            }
        default:
            break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Paints the sliding menu with the desktop color wallpaper and records its alpha in tempAlpha,
     * which decides whether onSlide fades the background; calling it again refreshes both from the
     * current setting.
     */
    public void setDesktopColorWallpaper() {
        RelativeLayout slidingMenu = getSlidingMenu();
        mDesktopColorWallpaper = SettingData.getDesktopKKColorWallpaper(this);
        tempAlpha = Color.alpha(mDesktopColorWallpaper);
        slidingMenu.setBackgroundColor(mDesktopColorWallpaper);
    }
}

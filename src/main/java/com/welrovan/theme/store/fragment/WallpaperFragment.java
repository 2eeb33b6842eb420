/*
 * Hosts the wallpaper feed in a one-tab pager and reloads it when an online-wallpaper broadcast
 * arrives. onCreate loads the wallpaper config and registers a WallpaperOnlineReceiver that lives
 * until onDestroy. onCreateView builds the feed view, page list, tab and pager, and wires the
 * search button; it wires the 3D button only for some packages. The needsLoad flag makes onStart
 * load the feed once, and currentPage keeps the tab and pager on the same index through
 * selectPage.
 */
package com.welrovan.theme.store.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.databinding.WallpaperListBinding;
import com.example.search.view.RippleView;
import com.welrovan.theme.store.ThemeSearchMainActivity;
import com.welrovan.theme.store.ViewListPagerAdapter;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.view.WallpaperFeedView;
import com.model.x.launcher.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class WallpaperFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    /**
     * Private and never assigned here, so it stays 0 and the feed tab always selects page 0.
     */
    private int pageIndex;
    public WallpaperListBinding binding;
    public BroadcastReceiver receiver;
    public WallpaperFeedView wallpaperFeedView;
    /**
     * True until the first onStart update. The receiver leaves it false after its own update, so a
     * later onStart does not reload.
     */
    private boolean needsLoad = true;
    private final ArrayList<View> views = new ArrayList<>();
    private int currentPage = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WpaperConfigService.loadConfig(getContext());
        this.receiver = new WallpaperOnlineReceiver(this);
        Context context = getContext();
        if (context != null) {
            // Registered in onCreate rather than per view, so it lasts across view recreations and
            // pairs with the unregister in onDestroy; with no context it is never registered.
            context.registerReceiver(this.receiver, new IntentFilter("com.welrovan.theme_WALLPAPER_ONLINE_ACTION"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ViewDataBinding inflated = DataBindingUtil.inflate(layoutInflater, R.layout.play_wallpaper_activity, viewGroup, false);
        this.binding = (WallpaperListBinding) inflated;
        Context context = requireContext();
        this.wallpaperFeedView = new WallpaperFeedView(context, null);
        // The feed view's own onCreate is called with a null state before it joins the pager.
        getWallpaperFeedView().onCreate(null);
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(null);
            }
        }
        // The view list is cleared first, so after these lines the single feed
        // view sits at index 0, matching the tab added next.
        this.views.clear();
        this.views.add(getWallpaperFeedView());
        getBinding().tabLayout.addTab(0, getString(R.string.theme_feed), view -> onFeedTabClick(this, view));
        this.currentPage = 0;
        getBinding().viewPager.setAdapter(new ViewListPagerAdapter(this.views));
        // Pager and tab are both set to currentPage, reset to 0 just above. The page listener is
        // added only afterwards, so this first selection does not call back into selectPage.
        getBinding().viewPager.setCurrentItem(this.currentPage);
        getBinding().tabLayout.setCurrentTab(this.currentPage);
        getBinding().viewPager.addOnPageChangeListener(this);
        getBinding().tabLayout.setViewPager(getBinding().viewPager);
        Context packageContext = getContext();
        String packageName = packageContext == null ? null : packageContext.getPackageName();
        // Each flag compares the running package name. A null context gives a null name, all four
        // flags are false, and the 3D button keeps the visibility the layout gives it.
        boolean isPie = Intrinsics.areEqual("launcher.pie.launcher", packageName);
        boolean isMi = Intrinsics.areEqual("launcher.mi.launcher", packageName);
        boolean isNote10 = Intrinsics.areEqual("launcher.note10.launcher", packageName);
        boolean isD3d = Intrinsics.areEqual("launcher.d3d.launcher", packageName);
        if (isPie || isMi || isNote10 || isD3d) {
            getBinding().wallpaper3dButton.setVisibility(View.VISIBLE);
            getBinding().wallpaper3dButton.setOnClickListener(view -> onWallpaper3dClick(this, view));
        }
        getBinding().wallpaperSearchButton.setOnClickListener(view -> onSearchClick(this, view));
        return getBinding().getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getWallpaperFeedView();
        // The unregister matches the registration in onCreate. The catch absorbs the
        // IllegalArgumentException raised when the receiver was never registered, for example when
        // onCreate had no context.
        try {
            Context context = getContext();
            if (context != null) {
                BroadcastReceiver broadcastReceiver = this.receiver;
                if (broadcastReceiver == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("receiver");
                    throw null;
                }
                context.unregisterReceiver(broadcastReceiver);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Moves pager and tab to the page only when it differs from currentPage. currentPage is
     * updated before setCurrentItem, so a change reported back through onPageSelected finds equal
     * values and stops. Example: a swipe to page 1 calls onPageSelected(1); 0 differs from 1, so
     * currentPage becomes 1 and the tab follows, and an echoed call with 1 returns at once.
     */
    private final void selectPage(int page) {
        if (this.currentPage != page) {
            this.currentPage = page;
            getBinding().viewPager.setCurrentItem(this.currentPage);
            getBinding().tabLayout.setCurrentTab(this.currentPage);
        }
    }

    private static final void onFeedTabClick(WallpaperFragment wallpaperFragment, RippleView rippleView) {
        wallpaperFragment.selectPage(wallpaperFragment.pageIndex);
    }

    private static final void onWallpaper3dClick(WallpaperFragment wallpaperFragment, View view) {
        // Sends an implicit "open_wallpaper3d" broadcast; nothing is sent if the fragment has no
        // context.
        Intent intent = new Intent("open_wallpaper3d");
        Context context = wallpaperFragment.getContext();
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    private static final void onSearchClick(WallpaperFragment wallpaperFragment, View view) {
        FragmentActivity requireActivity = wallpaperFragment.requireActivity();
        ThemeSearchMainActivity.start(requireActivity, "wallpaper");
    }

    public final WallpaperListBinding getBinding() {
        WallpaperListBinding wallpaperListBinding = this.binding;
        if (wallpaperListBinding != null) {
            return wallpaperListBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public final WallpaperFeedView getWallpaperFeedView() {
        WallpaperFeedView wallpaperFeedView = this.wallpaperFeedView;
        if (wallpaperFeedView != null) {
            return wallpaperFeedView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("wallpaperFeedView");
        throw null;
    }

    public final void setNeedsLoad(boolean needsLoad) {
        this.needsLoad = needsLoad;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectPage(position);
    }

    @Override
    public void onStart() {
        super.onStart();
        getWallpaperFeedView();
        // Only the first start after creation, or one after needsLoad is set again, updates the
        // feed. onStart runs after onCreateView, so the feed view exists here.
        if (this.needsLoad) {
            getWallpaperFeedView().update();
            this.needsLoad = false;
        }
    }

    static final class WallpaperOnlineReceiver extends BroadcastReceiver {
        final WallpaperFragment fragment;

        WallpaperOnlineReceiver(WallpaperFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag is raised and lowered around the update, so the broadcast reloads the feed
            // at once and the next onStart does not load it again.
            if (TextUtils.equals(intent.getAction(), "com.welrovan.theme_WALLPAPER_ONLINE_ACTION")) {
                this.fragment.setNeedsLoad(true);
                this.fragment.getWallpaperFeedView().update();
                this.fragment.setNeedsLoad(false);
            }
        }
    }
}

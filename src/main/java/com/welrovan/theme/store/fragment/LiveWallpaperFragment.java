/*
 * Builds a tabbed screen that shows one live wallpaper feed. onCreateView inflates the layout and
 * makes a LiveWallpaperFeedView. It adds a single feed tab linked to the view pager, starts the
 * feed and hands it to the pager as its only page, then hides the sort button. The binding and
 * feed view fields are filled only there, and their getters throw until then, so any call that
 * reaches them before onCreateView fails.
 */
package com.welrovan.theme.store.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrovan.theme.databinding.ThemeTabLayoutBinding;
import com.example.search.view.RippleView;
import com.welrovan.theme.store.ViewListPagerAdapter;
import com.welrovan.theme.store.view.LiveWallpaperFeedView;
import com.model.x.launcher.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class LiveWallpaperFragment extends BaseFragment {
    public LiveWallpaperFeedView liveWallpaperFeedView;
    public ThemeTabLayoutBinding binding;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The inflated binding is cast to ThemeTabLayoutBinding, so a binding of any other class
        // for this layout would throw ClassCastException here.
        ViewDataBinding inflated = DataBindingUtil.inflate(layoutInflater, R.layout.live_wallpaper_tab_activity, viewGroup, false);
        this.binding = (ThemeTabLayoutBinding) inflated;
        // requireContext throws IllegalStateException when the fragment is not attached, so the
        // feed view is never built with a null context.
        Context context = requireContext();
        this.liveWallpaperFeedView = new LiveWallpaperFeedView(context, null);
        getLiveWallpaperFeedView();
        getBinding().tabLayout.addTab(0, getString(R.string.theme_feed), LiveWallpaperFragment::onFeedTabClick);
        getBinding().tabLayout.setCurrentTab(0);
        getBinding().tabLayout.setViewPager(getBinding().viewPager);
        getLiveWallpaperFeedView().onStart();
        ArrayList<View> arrayList = new ArrayList<>();
        arrayList.add(getLiveWallpaperFeedView());
        getBinding().viewPager.setAdapter(new ViewListPagerAdapter(arrayList));
        // The sort button is hidden and takes no space.
        getBinding().sortButton.setVisibility(View.GONE);
        return getBinding().getRoot();
    }

    public static void onFeedTabClick(RippleView rippleView) {
    }

    /**
     * Returns the binding set in onCreateView; before that it throws
     * UninitializedPropertyAccessException, so the throw null after it is never reached.
     */
    public final ThemeTabLayoutBinding getBinding() {
        ThemeTabLayoutBinding themeTabLayoutBinding = this.binding;
        if (themeTabLayoutBinding != null) {
            return themeTabLayoutBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public final LiveWallpaperFeedView getLiveWallpaperFeedView() {
        LiveWallpaperFeedView liveWallpaperFeedView = this.liveWallpaperFeedView;
        if (liveWallpaperFeedView != null) {
            return liveWallpaperFeedView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("liveWallpaperFeed");
        throw null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}

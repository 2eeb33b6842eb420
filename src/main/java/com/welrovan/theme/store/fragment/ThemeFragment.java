/*
 * Hosts the theme feed in a single-tab pager and refreshes it as themes are installed or removed.
 * onCreate loads the theme config when storage permission is already granted, and otherwise asks
 * for it through a dialog. onCreateView builds the feed view and tab, swaps in a fresh
 * ThemeChangeReceiver that calls update on the feed, and wires the search button. The receiver
 * lives in a field so that the next onCreateView and onDestroy can unregister it.
 */
package com.welrovan.theme.store.fragment;

import Utils.AppUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welrovan.theme.databinding.ThemeSearchBinding;
import com.example.search.view.RippleView;
import com.welrovan.theme.store.ThemeSearchMainActivity;
import com.welrovan.theme.store.ViewListPagerAdapter;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.view.ThemeFeedView;
import com.model.x.launcher.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeFragment extends BaseFragment {
    public ThemeFeedView themeFeedView;
    public ThemeSearchBinding binding;
    public BroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When permission is missing, the config is not loaded here; the dialog only starts the
        // permission request.
        if (AppUtils.hasStoragePermission(getContext())) {
            ThemeConfigService.loadConfig(getContext());
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // Shown only while an activity exists. setCancelable(false) stops back presses and
                // outside taps from closing it, so the got-it button, which starts the request, is
                // the way out.
                new AlertDialog.Builder(activity).setMessage(R.string.theme_request_permission_toast)
                        .setCancelable(false)
                        .setPositiveButton(R.string.got_it, (dialogInterface, which) -> requestPermission(activity, dialogInterface, which))
                        .show();
            }
        }
        Activity activity2 = getActivity();
        if (activity2 != null) {
            Window window = activity2.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(null);
            }
        }
    }

    /**
     * Dialog button handler: the dialog and button arguments are ignored, and storage permission
     * is requested with request code 123, which the activity's permission result callback
     * receives.
     */
    private static final void requestPermission(FragmentActivity fragmentActivity, DialogInterface dialogInterface, int which) {
        AppUtils.requestStoragePermission(fragmentActivity, 123);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ViewDataBinding inflated = DataBindingUtil.inflate(layoutInflater, R.layout.theme_tab_activity, viewGroup, false);
        this.binding = (ThemeSearchBinding) inflated;
        Context context = getContext();
        // checkNotNull throws NullPointerException if the fragment has no context, so the feed
        // view is never built with null.
        Intrinsics.checkNotNull(context);
        this.themeFeedView = new ThemeFeedView(context, null);
        getThemeFeedView();
        getBinding().tabLayout.addTab(0, getString(R.string.theme_feed), ThemeFragment::onFeedTabClick);
        getBinding().tabLayout.setCurrentTab(0);
        getBinding().tabLayout.setViewPager(getBinding().viewPager);
        // The feed is started before it goes into the adapter as the only page, at index 0, which
        // matches the tab just added.
        getThemeFeedView().onStart();
        ArrayList<View> arrayList = new ArrayList<>();
        arrayList.add(getThemeFeedView());
        getBinding().viewPager.setAdapter(new ViewListPagerAdapter(arrayList));
        // A new receiver is made on every view creation; the previous one is unregistered first,
        // so onDestroy unregisters the only one left.
        if (this.receiver != null) {
            try {
                // Both unregister calls run because the old receiver was registered with the local
                // manager and with the context. The catch stops a receiver the context does not
                // hold, such as one made while the context was null, from crashing view creation.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this.receiver);
                context.unregisterReceiver(this.receiver);
            } catch (Exception unused) {
            }
        }
        this.receiver = new ThemeChangeReceiver(this);
        Context context2 = getContext();
        if (context2 != null) {
            // The one receiver is registered once per action, and dispatches on the action inside
            // onReceive; ZipExtractorTask announces an installed theme in-app.
            context2.registerReceiver(getReceiver(), new IntentFilter("com.welrovan.themeaction_uninstalled_theme"));
            context2.registerReceiver(getReceiver(), new IntentFilter("com.welrovan.themeaction_installed_theme"));
            LocalBroadcastManager.getInstance(context2).registerReceiver(getReceiver(), new IntentFilter("com.welrovan.themeaction_installed_theme"));
        }
        getBinding().sortButton.setVisibility(View.GONE);
        getBinding().searchButton.setOnClickListener(view -> onSearchClick(this, view));
        return getBinding().getRoot();
    }

    /**
     * Opens ThemeSearchMainActivity with the "theme" tag; checkNotNull throws if the fragment is
     * detached when the click arrives.
     */
    private static final void onSearchClick(ThemeFragment themeFragment, View view) {
        FragmentActivity activity = themeFragment.getActivity();
        Intrinsics.checkNotNull(activity);
        ThemeSearchMainActivity.start(activity, "theme");
    }

    public static void onFeedTabClick(RippleView rippleView) {
    }

    public final ThemeSearchBinding getBinding() {
        ThemeSearchBinding themeSearchBinding = this.binding;
        if (themeSearchBinding != null) {
            return themeSearchBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public final BroadcastReceiver getReceiver() {
        BroadcastReceiver broadcastReceiver = this.receiver;
        if (broadcastReceiver != null) {
            return broadcastReceiver;
        }
        Intrinsics.throwUninitializedPropertyAccessException("receiver");
        throw null;
    }

    public final ThemeFeedView getThemeFeedView() {
        ThemeFeedView themeFeedView = this.themeFeedView;
        if (themeFeedView != null) {
            return themeFeedView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("themeFeedView");
        throw null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getReceiver throws if onCreateView never ran. The catch absorbs that and also the
        // IllegalArgumentException from unregistering a receiver the context does not hold.
        try {
            Context context = getContext();
            if (context != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(getReceiver());
                context.unregisterReceiver(getReceiver());
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Keeps the fragment so each broadcast reaches its current feed view; the installed and
     * uninstalled actions lead to the same update call.
     */
    static final class ThemeChangeReceiver extends BroadcastReceiver {
        final ThemeFragment fragment;

        @Override
        public void onReceive(Context context, Intent intent) {
            // TextUtils.equals treats a null action as unequal to both strings, so intents without
            // an action are ignored.
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme")
                    || TextUtils.equals(action, "com.welrovan.themeaction_installed_theme")) {
                this.fragment.getThemeFeedView().update();
            }
        }

        ThemeChangeReceiver(ThemeFragment fragment) {
            this.fragment = fragment;
        }
    }
}

package com.jallevia.slidingmenu.custom;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.liblauncher.launcherguide.HomeReset;
import com.model.x.launcher.R;
import com.jallevia.launcher.databinding.SidebarDefaultLauncherBinding;
import com.jallevia.slidingmenu.lib.BlurConstraintLayoutWidget;

/**
 * Card that asks to make this app the default home app. Its button lets the user choose the home
 * app (HomeReset); the card hides itself once this app is the default, and its close button hides
 * it.
 */
public class DefaultLauncherBanner extends BlurConstraintLayoutWidget {

    public final SidebarDefaultLauncherBinding binding;

    public DefaultLauncherBanner(Context context) {
        super(context, null);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.sidebar_default_launcher, this, true);
        // The message colour is set again in refresh() when night mode changes.
        binding.setDefaultLauncherMsg.setTextColor(getTextColor());
        binding.goToSet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeReset.reset(getContext());
            }
        });
        binding.close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this view is hidden. Nothing is saved, so a newly made banner shows again.
                setVisibility(GONE);
            }
        });
    }

    /** The home activity the system starts without asking belongs to this app. */
    private boolean isDefaultHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // If no default home is set, the system resolves to its chooser, whose package is not this
        // app's, so this reads false.
        ResolveInfo info = getContext().getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null
                && getContext().getPackageName().equals(info.activityInfo.packageName);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // back from the chooser: the banner goes once the choice is made
        if (visibility == VISIBLE && isDefaultHome()) {
            setVisibility(GONE);
        }
    }

    @Override
    public void refresh(boolean night) {
        super.refresh(night);
        binding.setDefaultLauncherMsg.setTextColor(getTextColor());
    }
}

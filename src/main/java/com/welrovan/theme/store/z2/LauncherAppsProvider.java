/*
 * Lists launcher activities through the LauncherApps system service, querying the user profile
 * given by UserHandleCompat2's handle, and wraps each LauncherActivityInfo in a LauncherAppInfo.
 */
package com.welrovan.theme.store.z2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Build;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LauncherAppsProvider extends AppListProvider {
    private LauncherApps launcherApps;

    LauncherAppsProvider(Context context) {
        launcherApps = (LauncherApps)context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        Map<LauncherApps.Callback, Handler> mCallbackMap = new HashMap<>();
    }

    @Override
    public List<AppEntry> queryActivities(String packageName, UserHandleCompat2 user) {
        List<LauncherActivityInfo> activities = null;
        // Any exception from the service is printed and treated as no result, so callers get an
        // empty list instead of a failure.
        try {
            activities = launcherApps.getActivityList(packageName, user.getUserHandle());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both null and empty results return the shared immutable empty list, so callers must not
        // add to what they get back.
        if ((activities == null) || (activities.size() == 0)) {
            return Collections.<AppEntry> emptyList();
        }
        List<AppEntry> applist = new ArrayList<AppEntry>(activities.size());
        for (LauncherActivityInfo info : activities) {
            applist.add(new LauncherAppInfo(info));
        }
        return applist;
    }
}

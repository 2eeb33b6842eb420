package com.jallevia.notificationtoolbar;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallevia.launcher.blur.BlurView;
import com.jallevia.launcher.blur.BlurWallpaperProvider;
import com.jallevia.launcher.notificationbadge.ShowBadgeListenerService;
import com.jallevia.launcher.setting.data.SettingData;
import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The notification center over the launcher: the clock and media header, then the notifications
 * the listener service has. Those that cannot be cleared (ongoing) are listed one by one; the
 * others are grouped by app, newest first, under the clear-all row. A swipe dismisses a row.
 */
public class NotificationCenterView extends FrameLayout implements NotificationCallback {

    public static final String TAG = "NotificationCenterView";

    /**
     * These lists are shared with the adapter. refresh() clears and refills them in place, so they
     * must never be reassigned.
     */
    private final ArrayList<StatusBarNotification> mNotifications = new ArrayList<>();
    private final ArrayList<NotificationGroup> mGroups = new ArrayList<>();
    private final int[] mLocation = new int[2];
    private RecyclerView mList;
    private NotificationAdapter mAdapter;

    /**
     * One instance is kept so that close() can tell whether the service's hook still points at
     * this view.
     */
    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public NotificationCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds the notification center, closed, over the launcher's drag layer when the settings have
     * it on; returns null when they have it off.
     */
    public static NotificationCenterView attach(ViewGroup dragLayer) {
        Context context = dragLayer.getContext();
        // Callers must handle null, which comes when the setting is off.
        if (!SettingData.getLauncherEnableNotificationCenter(context)) {
            return null;
        }
        // The view is inflated without attaching so it takes the drag layer's layout params. It is
        // hidden before being added, so it never shows until open().
        NotificationCenterView view = (NotificationCenterView) LayoutInflater.from(context)
                .inflate(R.layout.notification_center, dragLayer, false);
        view.setVisibility(GONE);
        dragLayer.addView(view);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The alpha is about 60% (0x99) over black in night mode, and about 40% (0x66) over white
        // otherwise.
        setBackgroundColor(SettingData.getNightModeEnable(getContext()) ? 0x99000000 : 0x66ffffff);
        mList = (RecyclerView) findViewById(R.id.notification_center_list);
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new NotificationAdapter(getContext(), mNotifications, mGroups, this);
        mList.setAdapter(mAdapter);
        // Rows can only be swiped sideways. onMove returning false turns off drag to reorder.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                mAdapter.dismissItem(viewHolder);
            }
        }).attachToRecyclerView(mList);
        // Rows move on scroll, so each blur must be placed again.
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateBlurPositions();
            }
        });
    }

    /** Shows the notification center with the notifications posted now, and keeps it current. */
    public void open() {
        // The service runs this hook on every change. The last view to open takes it over.
        ShowBadgeListenerService.onNotificationsChanged = mRefresh;
        // the media panel's tap opens the player through the overlay service
        getContext().startService(new Intent(getContext(), OverlayService.class));
        // The list is filled before the view is shown, so the first frame is already current.
        refresh();
        setVisibility(VISIBLE);
    }

    public void close() {
        // The hook is cleared only if it is still this view's, so another view's hook is left
        // alone.
        if (ShowBadgeListenerService.onNotificationsChanged == mRefresh) {
            ShowBadgeListenerService.onNotificationsChanged = null;
        }
        setVisibility(GONE);
        mAdapter.hideMediaPanel();
        getContext().stopService(new Intent(getContext(), OverlayService.class));
        // Here true is passed, where refresh() passes false.
        mAdapter.collapseGroups(true);
    }

    public boolean isOpen() {
        return getVisibility() == VISIBLE;
    }

    /** Lists the service's notifications again; an expanded group stays expanded. */
    void refresh() {
        mNotifications.clear();
        mGroups.clear();
        // If the service is not running, or it returns null, the list is left empty.
        ShowBadgeListenerService service = ShowBadgeListenerService.myService;
        StatusBarNotification[] active = service != null ? service.getActiveNotifications() : null;
        if (active != null) {
            ArrayList<StatusBarNotification> sorted = new ArrayList<>(Arrays.asList(active));
            Collections.sort(sorted, new Comparator<StatusBarNotification>() {
                @Override
                public int compare(StatusBarNotification a, StatusBarNotification b) {
                    // b is compared before a, which gives newest first: a notification posted at
                    // 2000 comes before one posted at 1000.
                    return Long.compare(b.getPostTime(), a.getPostTime());
                }
            });
            HashMap<String, NotificationGroup> groups = new HashMap<>();
            for (StatusBarNotification sbn : sorted) {
                // Ongoing notifications are listed singly, in newest-first order.
                if (!sbn.isClearable()) {
                    mNotifications.add(sbn);
                    continue;
                }
                // The map is used only for lookup. mGroups keeps the apps in the order of each
                // app's newest clearable notification.
                NotificationGroup group = groups.get(sbn.getPackageName());
                if (group == null) {
                    group = new NotificationGroup(sbn.getPackageName());
                    groups.put(sbn.getPackageName(), group);
                    mGroups.add(group);
                }
                group.getNotifications().add(sbn);
            }
        }
        // This runs after both lists are rebuilt, so the adapter sees a complete set.
        mAdapter.collapseGroups(false);
    }

    /** Sends the notification's content intent, clears it when it asks to be, and closes. */
    @Override
    public void onNotificationClick(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        if (notification.contentIntent != null) {
            try {
                // A canceled intent is ignored. The notification is still cleared if it asks to
                // be, and the view still closes.
                notification.contentIntent.send();
            } catch (PendingIntent.CanceledException e) {
            }
        }
        // Only notifications marked auto-cancel are cleared, and only while the service is there.
        if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0 && ShowBadgeListenerService.myService != null) {
            ShowBadgeListenerService.myService.cancelNotification(sbn.getKey());
        }
        close();
    }

    /** The row's blur is made from the launcher's blurred wallpaper when it has none yet. */
    @Override
    public void applyBlur(BlurView blurView) {
        // The corners use the same radius as the widget backgrounds.
        blurView.createBlurDrawable(BlurWallpaperProvider.getInstance(getContext()),
                getResources().getDimensionPixelSize(R.dimen.widget_background_corner));
    }

    @Override
    public void scrollToPosition(int position) {
        mList.scrollToPosition(position);
    }

    /** Each row's blur shows the part of the wallpaper that lies behind the row on screen. */
    private void updateBlurPositions() {
        // Only rows laid out now are updated. Recycled rows are placed again on the next scroll.
        for (int i = 0; i < mList.getChildCount(); i++) {
            View blurView = mList.getChildAt(i).findViewById(R.id.view_blur_bg);
            if (blurView instanceof BlurView) {
                blurView.getLocationOnScreen(mLocation);
                // BlurView takes x from its place on screen and y from the value given.
                blurView.setTranslationX(mLocation[0]);
                blurView.setTranslationY(mLocation[1]);
            }
        }
    }
}

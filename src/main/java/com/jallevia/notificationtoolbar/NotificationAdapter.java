/*
 * Backs a RecyclerView showing a header with clock, date and media panel, then the single
 * notifications, then a title row and notification groups. One group can expand in place into its
 * own title row and children. Rows follow only from the two constructor lists and the
 * expandedGroup index. getItemCount, getItemViewType, onBindViewHolder, the click handlers and
 * dismissItem repeat the same position arithmetic and must change together. Taps report a
 * notification to the callback, and deletes cancel notifications through the listener service's
 * static instance and rebind everything. A one-second timer refreshes the media panel views
 * captured when the header binds.
 */
package com.jallevia.notificationtoolbar;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.blur.BlurView;
import com.jallevia.launcher.notificationbadge.ShowBadgeListenerService;
import com.jallevia.launcher.setting.data.SettingData;
import shared.code.util.helper.Outlined;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Rows are addressed only by adapter position. With n single notifications and expanded group e,
 * position 0 is the header, 1..n are notifications and n + 1 is the groups title. Group rows
 * follow, but the row of group e is replaced by its title at n + 2 + e plus one row per
 * notification in that group.
 */
public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Single notifications, shown at positions 1 through size. The constructor replaces this list
     * with the caller's, so removals in dismissItem change the caller's list as well.
     */
    private ArrayList<StatusBarNotification> notifications = new ArrayList<>();
    /**
     * Groups shown below the title row; the title row and group rows exist only while this list is
     * non-empty. The title delete button clears it, and dismissItem and the group delete button
     * shrink it.
     */
    private ArrayList<NotificationGroup> notificationGroups = new ArrayList<>();
    /**
     * Index into notificationGroups of the group shown expanded, or -1 for none. A value at or
     * past the list size is treated as none by getItemCount and getItemViewType.
     */
    private int expandedGroup = -1;
    private Context context;
    private NotificationCallback listener;
    /**
     * Views of the most recently bound header; binding the header again overwrites them.
     */
    private TextView headerTime;
    private TextView headerDate;
    private boolean nightMode;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the adapter. The media refresh ticks and the delayed key sends run there.
     */
    private Handler handler = new Handler();
    /**
     * Read only by the media panel click, which does nothing while this is false.
     */
    private boolean mediaPlayerEnabled = true;
    /**
     * Runs refreshTask once a second while the panel shows; null means no refresh is scheduled.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;

    /**
     * Media panel views taken from the header holder at bind time, so showMediaPanel can only work
     * after the header has been bound at least once.
     */
    private TextView durationText;
    private TextView positionText;
    private SeekBar volumeSeekBar;
    private SeekBar positionSeekBar;
    private ImageView playPauseButton;
    private ImageView thumbnailView;
    private TextView labelText;
    private TextView artistText;
    private ConstraintLayout mediaPlayerLayout;

    /**
     * Row above the groups. Its delete button cancels the notifications of every group and leaves
     * the single notifications alone.
     */
    class TitleHolder extends RecyclerView.ViewHolder {
        ImageView deleteButton;

        public TitleHolder(View view) {
            super(view);
            deleteButton = (ImageView) view.findViewById(R.id.notification_title_ivDelete);

            // The empty listener makes the row clickable, so taps on it are consumed and do
            // nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The groups are copied before the thread starts, so the background loop
                    // iterates a snapshot while the main thread may keep changing the adapter's
                    // own list.
                    final ArrayList<NotificationGroup> groups = new ArrayList<>(notificationGroups);
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                // Every notification of every group is cancelled: by key from API
                                // 21, by package, tag and id on API 19 and 20. Below API 19, or
                                // with no running service, nothing is cancelled, but the list is
                                // still cleared below.
                                for (NotificationGroup group : groups) {
                                    for (StatusBarNotification sbn : group.getNotifications()) {
                                        if (Build.VERSION.SDK_INT >= 19 && ShowBadgeListenerService.myService != null) {
                                            if (Build.VERSION.SDK_INT >= 21) {
                                                ShowBadgeListenerService.myService.cancelNotification(sbn.getKey());
                                            } else {
                                                ShowBadgeListenerService.myService.cancelNotification(
                                                        sbn.getPackageName(), sbn.getTag(), sbn.getId());
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // One failing cancel ends the loop for the remaining
                                // notifications, but the clear posted below still runs.
                                e.printStackTrace();
                            }
                            // Cleared after cancelling. The clear and the view reset are
                            // posted to the main thread because RecyclerView must be notified
                            // there.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notificationGroups.clear();
                                    collapseGroups(true);
                                }
                            });
                        }
                    }.start();
                }
            });
        }
    }

    /**
     * Header row: clock, date, lock icon and the media player panel with transport buttons, a
     * volume bar and a position bar. Its listeners act on the media session held by the listener
     * service. Almost every handler does nothing below API 21; the exception is the close button's
     * AudioManager step, which runs from API 19.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView dateText;
        ConstraintLayout mediaPanel;
        ImageView closeButton;
        ImageView thumbnail;
        ImageView prevButton;
        ImageView playPauseButton;
        ImageView nextButton;
        SeekBar volumeBar;
        SeekBar positionBar;
        TextView positionText;
        TextView durationText;
        TextView labelText;
        TextView artistText;
        ImageView lockIcon;

        public HeaderHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.notification_header_tvTime);
            dateText = (TextView) view.findViewById(R.id.notification_header_tvDate);
            lockIcon = (ImageView) view.findViewById(R.id.notification_header_ivLock);
            mediaPanel = (ConstraintLayout) view.findViewById(R.id.notification_header_mp);

            thumbnail = (ImageView) view.findViewById(R.id.notification_header_mp_ivThumbnail);
            labelText = (TextView) view.findViewById(R.id.notification_header_mp_tvLabel);
            artistText = (TextView) view.findViewById(R.id.notification_header_mp_tvArtist);
            prevButton = (ImageView) view.findViewById(R.id.notification_header_mp_ivPrev);
            playPauseButton = (ImageView) view.findViewById(R.id.notification_header_mp_ivPlayPause);
            nextButton = (ImageView) view.findViewById(R.id.notification_header_mp_ivNext);
            closeButton = (ImageView) view.findViewById(R.id.notification_header_mp_ivClose);
            volumeBar = (SeekBar) view.findViewById(R.id.notification_header_mp_sbVolume);
            positionBar = (SeekBar) view.findViewById(R.id.notification_header_mp_sbPosition);
            positionText = (TextView) view.findViewById(R.id.notification_header_mp_tvPosition);
            durationText = (TextView) view.findViewById(R.id.notification_header_mp_tvDuration);

            // As with the title row, the empty listener makes taps on the header end here without
            // effect.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Returns early below API 21, when mediaPlayerEnabled is false, or when the overlay
            // service or its controller is absent; otherwise it calls show(false) on that
            // controller. Any exception is dropped.
            mediaPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (Build.VERSION.SDK_INT < 21) return;
                        if (!mediaPlayerEnabled) return;
                        if (OverlayService.instance == null) return;
                        if (OverlayService.instance.controller == null) return;
                        OverlayService.instance.controller.show(false);
                    } catch (Exception ex) {
                    }
                }
            });

            // Close makes three separate attempts, each in its own try block, so one failing does
            // not skip the others. First it closes the panel through the service, then stops the
            // session through its transport controls and key events, then sends the same keys
            // through AudioManager.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (Build.VERSION.SDK_INT >= 21 && ShowBadgeListenerService.myService != null) {
                            ShowBadgeListenerService.myService.closeMpController();
                        }
                    } catch (Exception ex) {
                    }
                    // The stop and close keys are sent as key-down events only, straight to the
                    // session's controller.
                    try {
                        if (Build.VERSION.SDK_INT >= 21) {
                            ShowBadgeListenerService.myService.getMediaController().getTransportControls().stop();
                            ShowBadgeListenerService.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
                            ShowBadgeListenerService.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_CLOSE));
                        }
                    } catch (Exception ex) {
                    }
                    // From API 19 the keys also go through AudioManager. If this step throws, the
                    // handler returns and the delayed re-registration below is never scheduled.
                    try {
                        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        if (Build.VERSION.SDK_INT >= 19) {
                            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
                            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_CLOSE));
                        }
                    } catch (Exception ex) {
                        return;
                    }
                    // The callback re-registration runs one second later on the close button's
                    // message queue rather than at once; it is skipped below API 21 or without a
                    // service.
                    closeButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (Build.VERSION.SDK_INT < 21) return;
                                if (ShowBadgeListenerService.myService == null) return;
                                ShowBadgeListenerService.myService.registerCallbackAgain();
                            } catch (Exception ex) {
                            }
                        }
                    }, 1000);
                }
            });

            // The transport command is always sent first. A missing service or controller throws
            // into the empty catch, so the tap then does nothing.
            prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (Build.VERSION.SDK_INT < 21) return;
                        ShowBadgeListenerService.myService.getMediaController().getTransportControls().skipToPrevious();
                        // When the player does not list the action, the transport call is followed
                        // 400 ms later by a media key event to reach players that react only to keys.
                        if (supportsAction(PlaybackState.ACTION_SKIP_TO_PREVIOUS)) return;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendKeyToPlayer(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                            }
                        }, 400);
                    } catch (Exception ex) {
                    }
                }
            });

            // Toggles on the session's current state. Only STATE_PLAYING counts as playing, so
            // paused, stopped, buffering or any other state sends play. Unlike previous and next,
            // the matching media key always follows 400 ms later, whatever actions the player
            // lists.
            playPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (Build.VERSION.SDK_INT < 21) return;
                        // With no service, no controller or a null playback state, the call chain
                        // throws and the empty catch ends the tap with nothing sent.
                        MediaController controller = ShowBadgeListenerService.myService.getMediaController();
                        if (controller.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
                            controller.getTransportControls().pause();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendKeyToPlayer(KeyEvent.KEYCODE_MEDIA_PAUSE);
                                }
                            }, 400);
                        } else {
                            controller.getTransportControls().play();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendKeyToPlayer(KeyEvent.KEYCODE_MEDIA_PLAY);
                                }
                            }, 400);
                        }
                    } catch (Exception ex) {
                    }
                }
            });

            // Mirrors the previous button: skipToNext first, then KEYCODE_MEDIA_NEXT after 400 ms,
            // but only when the playback state is null or lacks ACTION_SKIP_TO_NEXT.
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (Build.VERSION.SDK_INT < 21) return;
                        ShowBadgeListenerService.myService.getMediaController().getTransportControls().skipToNext();
                        if (supportsAction(PlaybackState.ACTION_SKIP_TO_NEXT)) return;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendKeyToPlayer(KeyEvent.KEYCODE_MEDIA_NEXT);
                            }
                        }, 400);
                    } catch (Exception ex) {
                    }
                }
            });

            // Only user drags act. The setProgress calls from showMediaPanel arrive with fromUser
            // false, so the once-a-second refresh never feeds back into a volume change.
            volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                    if (fromUser) {
                        try {
                            if (Build.VERSION.SDK_INT >= 21 && ShowBadgeListenerService.myService.getMediaController()
                                    != null) {
                                // When a controller exists, a move of the bar sends one volume
                                // key in the direction of the move; the stream volume is set
                                // directly only without a controller.
                                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                                // Each progress event sends at most one key, whatever the size of
                                // the jump. For example, a move from 5 to 9 compares 9 with the
                                // current 5 and sends a single VOLUME_UP. The next refresh then
                                // resets the bar to the real stream volume.
                                int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                if (i != current) {
                                    sendKeyToPlayer(i < current ? KeyEvent.KEYCODE_VOLUME_DOWN : KeyEvent.KEYCODE_VOLUME_UP);
                                }
                            } else {
                                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                                if (audioManager != null) {
                                    // Without a controller the bar value is applied to the music
                                    // stream as is. Flags of 0 mean the system volume UI is not
                                    // shown.
                                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                            volumeBar.getProgress(), 0);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // The position bar works in whole seconds; showMediaPanel sets its range and progress
            // from milliseconds divided by 1000.
            positionBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                    if (fromUser && Build.VERSION.SDK_INT >= 21
                            && ShowBadgeListenerService.myService.getMediaController() != null) {
                        // Seconds go back to milliseconds for seekTo, so dragging to 75 seeks to
                        // 75000 ms.
                        ShowBadgeListenerService.myService.getMediaController().getTransportControls().seekTo(i * 1000);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    /**
     * Row for one notification: a single notification, a one-item group, or a child of the
     * expanded group. When the layout holds a BlurView, construction asks the callback to set up
     * its blur.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameText;
        TextView timeText;
        TextView titleText;
        TextView messageText;

        public ItemHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.notification_item_ivIcon);
            messageText = (TextView) view.findViewById(R.id.notification_item_tvMsg);
            nameText = (TextView) view.findViewById(R.id.notification_item_tvName);
            timeText = (TextView) view.findViewById(R.id.notification_item_tvTime);
            titleText = (TextView) view.findViewById(R.id.notification_item_tvTitle);

            View blurView = view.findViewById(R.id.view_blur_bg);
            if (blurView instanceof BlurView) {
                if (listener != null) {
                    listener.applyBlur((BlurView) blurView);
                }
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position 0 is the header, and -1 means the row is no longer in the adapter;
                    // both are ignored.
                    if (getAdapterPosition() < 1) return;
                    try {
                        int adapterPosition = getAdapterPosition();
                        StatusBarNotification sbn;
                        // Positions 1..n map to notifications[position - 1].
                        if (adapterPosition <= notifications.size()) {
                            if (listener == null) return;
                            sbn = notifications.get(adapterPosition - 1);
                            listener.onNotificationClick(sbn);
                            return;
                        }

                        // With an expanded group, the rows split around its title at groupLabelPos
                        // and its last child at lastLabelPos. For example, n = 2, e = 1 and a
                        // three-item expanded group give groupLabelPos 5 and lastLabelPos 8.
                        if (expandedGroup != -1 && notificationGroups.size() > expandedGroup) {
                            int notificationsEnd = 1 + notifications.size();
                            int groupLabelPos = notificationsEnd + 1 + expandedGroup;
                            int lastLabelPos = groupLabelPos + notificationGroups.get
                                    (expandedGroup).getCount();
                            // Rows before the title are groups 0..e-1 in order, and the group's
                            // first notification is reported. With the example numbers, position 4
                            // maps to group 4 - 3 - 1 = 0.
                            if (adapterPosition < groupLabelPos) {
                                if (listener == null) return;
                                NotificationGroup notificationGroup = notificationGroups.get
                                        (adapterPosition - notificationsEnd - 1);
                                sbn = notificationGroup.getNotifications().get(0);
                                listener.onNotificationClick(sbn);
                                return;
                            } else if (adapterPosition > lastLabelPos) {
                                if (listener == null) return;
                                NotificationGroup notificationGroup = notificationGroups.get(adapterPosition -
                                        notificationsEnd - 1 -
                                        (notificationGroups.get(expandedGroup).getCount()));
                                sbn = notificationGroup.getNotifications().get(0);
                                listener.onNotificationClick(sbn);
                                return;
                            }
                            if (listener == null) return;
                            // The remaining rows are the expanded group's children, counted from
                            // the row after its title. With the example numbers, position 6 gives
                            // child 6 - 3 - 1 - 1 - 1 = 0.
                            NotificationGroup notificationGroup = notificationGroups.get(expandedGroup);
                            sbn = notificationGroup.getNotifications().get(adapterPosition -
                                    notificationsEnd - 1 - expandedGroup - 1);
                            listener.onNotificationClick(sbn);
                            return;
                        }

                        // Without an expanded group, the rows after the title are the groups in
                        // list order: position n + 2 + k is group k.
                        if (listener == null) return;
                        NotificationGroup notificationGroup = notificationGroups.get(adapterPosition - 1 -
                                notifications.size() - 1);
                        sbn = notificationGroup.getNotifications().get(0);
                        listener.onNotificationClick(sbn);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Row for a collapsed group of more than one notification, showing its first notification and
     * a count. Tapping the row expands that group in place.
     */
    class GroupHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameText;
        TextView timeText;
        TextView titleText;
        TextView messageText;
        TextView countText;

        public GroupHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.notification_group_ivIcon);
            messageText = (TextView) view.findViewById(R.id.notification_group_tvMsg);
            nameText = (TextView) view.findViewById(R.id.notification_group_tvName);
            countText = (TextView) view.findViewById(R.id.notification_group_tvNumber);
            timeText = (TextView) view.findViewById(R.id.notification_group_tvTime);
            titleText = (TextView) view.findViewById(R.id.notification_group_tvTitle);

            View blurView = view.findViewById(R.id.view_blur_bg);
            if (blurView instanceof BlurView) {
                if (listener != null) {
                    listener.applyBlur((BlurView) blurView);
                }
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The header and detached rows, at position -1, are ignored.
                    if (getAdapterPosition() <= 0) return;
                    try {
                        if (expandedGroup != -1 &&
                                notificationGroups.size() > expandedGroup) {
                            // A tapped group below the expanded one sits lower by the expanded
                            // group's count, so that count is subtracted to get its index. For
                            // example, n = 2 and e = 1 with three items: tapping position 9 sets
                            // expandedGroup to 9 - 1 - 3 - 3 = 2.
                            if ((1 + expandedGroup +
                                    (1 + notifications.size())) < getAdapterPosition()) {
                                expandedGroup = ((getAdapterPosition() - 1 -
                                        (notifications.size() + 1)) -
                                        (notificationGroups.get(expandedGroup).getCount()));
                                notifyDataSetChanged();
                                if (listener != null) {
                                    // After the switch the old group is collapsed, so the new
                                    // group's title lands at n + 2 + expandedGroup (6 in the
                                    // example). The callback is asked to scroll there.
                                    listener.scrollToPosition((1 + notifications.size())
                                            + 1 + expandedGroup);
                                }
                            } else {
                                // A group above the expanded one keeps its plain position, so its
                                // index is position - n - 2. The previously expanded group
                                // collapses because only one index is kept.
                                expandedGroup = (getAdapterPosition() - 1 -
                                        (notifications.size() + 1));
                                notifyDataSetChanged();
                            }
                        } else {
                            // With nothing expanded, tapping position n + 2 + k expands group k.
                            expandedGroup = (getAdapterPosition() - 1 -
                                    (notifications.size() + 1));
                            notifyDataSetChanged();
                        }
                    } catch (Exception ex) {
                        // Any failure here is only logged.
                        Log.e("测试", "error expand groupItem", ex);
                    }
                }
            });
        }
    }

    /**
     * Title row shown in place of the expanded group. Show less collapses the group; delete
     * cancels the whole group and drops it from the list.
     */
    class GroupTitleHolder extends RecyclerView.ViewHolder {
        ImageView deleteButton;
        LinearLayout showLessView;
        TextView appNameText;

        public GroupTitleHolder(View view) {
            super(view);
            deleteButton = (ImageView) view.findViewById(R.id.notification_group_title_ivDelete);
            showLessView = (LinearLayout) view.findViewById(R.id.notification_group_title_showLess);
            appNameText = (TextView) view.findViewById(R.id.notification_group_title_tvAppName);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            showLessView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    collapseGroups(true);
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a valid expanded group there is nothing to delete, and the tap is
                    // ignored.
                    if (expandedGroup == -1) return;
                    if (notificationGroups.size() <= expandedGroup) return;
                    try {
                        // The group is removed from the list before its notifications are
                        // cancelled, so it disappears even if cancelling fails. Below API 19 or
                        // without the service, it is only removed.
                        NotificationGroup notificationGroup = notificationGroups.remove(expandedGroup);
                        for (StatusBarNotification sbn : notificationGroup.getNotifications()) {
                            if (Build.VERSION.SDK_INT < 19) continue;
                            if (ShowBadgeListenerService.myService == null) continue;
                            if (Build.VERSION.SDK_INT >= 21) {
                                ShowBadgeListenerService.myService.cancelNotification(sbn.getKey());
                            } else {
                                ShowBadgeListenerService.myService.cancelNotification(sbn.getPackageName(),
                                        sbn.getTag(), sbn.getId());
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Resets expandedGroup to -1. Left as it was, the index would now name the
                    // group that moved into the removed slot, and that group would show expanded.
                    collapseGroups(true);
                }
            });
        }
    }

    /**
     * Hides the panel and stops the periodic refresh. Nulling the timer lets the next
     * showMediaPanel start a fresh one and makes any tick already posted to the handler skip its
     * work.
     */
    public void hideMediaPanel() {
        if (mediaPlayerLayout != null) {
            mediaPlayerLayout.setVisibility(View.GONE);
        }
        try {
            if (refreshTask != null) {
                refreshTask.cancel();
            }
            refreshTask = null;
        } catch (Exception ex) {
        }
        try {
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }
            refreshTimer = null;
        } catch (Exception ex) {
        }
    }

    /**
     * Shows the player panel with the playing session's title, artist, art, position and play
     * state, unless the user closed it, and refreshes it each second while it shows.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showMediaPanel() {
        // A missing service or controller, or isGoneMpController being set, hides the panel and
        // stops the timer instead of filling it.
        MediaController controller = ShowBadgeListenerService.myService == null ? null
                : ShowBadgeListenerService.myService.getMediaController();
        if (controller == null || ShowBadgeListenerService.isGoneMpController) {
            hideMediaPanel();
            return;
        }
        // Missing metadata leaves the previous title, artist, art and bar range in place.
        mediaPlayerLayout.setVisibility(View.VISIBLE);
        MediaMetadata metadata = controller.getMetadata();
        if (metadata != null) {
            labelText.setText(metadata.getString(MediaMetadata.METADATA_KEY_TITLE));
            artistText.setText(metadata.getString(MediaMetadata.METADATA_KEY_ARTIST));
            thumbnailView.setImageBitmap(metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART));
            long duration = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION);
            // Duration and bar range are in whole seconds: 215000 ms gives a maximum of 215 and
            // the text 3:35.
            positionSeekBar.setMax((int) (duration / 1000));
            durationText.setText(formatDuration(duration));
        }
        PlaybackState state = controller.getPlaybackState();
        // A null playback state counts as not playing, and the bar keeps its old position.
        boolean playing = state != null && state.getState() == PlaybackState.STATE_PLAYING;
        playPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        if (state != null) {
            // While playing, the position is extrapolated from the last reported one by the
            // elapsed time multiplied by the playback speed. For example, 30000 ms reported 2000
            // ms ago at speed 1.0 gives 32000 ms, so progress 32 and the text 0:32.
            long position = state.getPosition() + (playing ? (long) ((SystemClock.elapsedRealtime()
                    - state.getLastPositionUpdateTime()) * state.getPlaybackSpeed()) : 0);
            positionSeekBar.setProgress((int) (position / 1000));
            positionText.setText(formatDuration(position));
        }
        // The volume bar is reread from the music stream on every tick. This also puts back any
        // bar move that the volume keys did not follow.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Only one timer is kept. Binding the header and each tick both call this method again,
        // and the null check stops those calls from stacking timers.
        if (refreshTimer == null) {
            // A daemon timer thread runs the task. Each tick posts showMediaPanel to the handler's
            // thread for the view work, where the refreshTimer check drops ticks that arrive after
            // hideMediaPanel.
            refreshTimer = new Timer(true);
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (refreshTimer != null) {
                                showMediaPanel();
                            }
                        }
                    });
                }
            };
            // The first tick comes after one second, then one per second.
            refreshTimer.schedule(refreshTask, 1000, 1000);
        }
    }

    /** The panel's keys go to the app whose session it shows. */
    private void sendKeyToPlayer(int keyCode) {
        // Nothing is sent when the service or its controller is missing. Otherwise the key code
        // and the controller's package name go to the service's sendMusicKeyEvent.
        ShowBadgeListenerService service = ShowBadgeListenerService.myService;
        MediaController controller = service == null ? null : service.getMediaController();
        if (controller != null) {
            service.sendMusicKeyEvent(keyCode, controller.getPackageName());
        }
    }

    /**
     * True only when the current playback state has the action's bit set. A null controller or
     * state gives false, which makes the callers send their fallback key. A null service throws,
     * and the callers' catch blocks absorb that.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean supportsAction(long action) {
        MediaController controller = ShowBadgeListenerService.myService.getMediaController();
        PlaybackState state = controller == null ? null : controller.getPlaybackState();
        return state != null && (state.getActions() & action) != 0;
    }

    /**
     * Minutes are not wrapped into hours, and seconds are zero-padded: 125000 ms gives 2:05 and
     * 3725000 ms gives 62:05. Locale.US keeps the digits ASCII whatever the device locale.
     */
    private static String formatDuration(long millis) {
        return String.format(Locale.US, "%d:%02d", millis / 60000, millis / 1000 % 60);
    }

    /**
     * Dispatches on the type from getItemViewType and recomputes list indexes from position with
     * the same arithmetic. Types 4, 0 and 3 return early; type 3 only tints the title's delete
     * icon with a colour picked by night mode. The four item types bind a notification row, and
     * every other type is bound as a group row.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int type = holder.getItemViewType();

        // GROUP TITLE
        if (type == 4) {
            // Shows the expanded group's app label in upper case. A missing package or any other
            // failure leaves the recycled view's previous text.
            try {
                PackageManager manager = context.getPackageManager();
                ((GroupTitleHolder) holder).appNameText.setText(manager.getApplicationLabel
                        (manager.getApplicationInfo
                                (notificationGroups.get(expandedGroup).getPackageName(),
                                        PackageManager.GET_META_DATA)).toString().toUpperCase());
                ((GroupTitleHolder) holder).appNameText.setTextColor(getTextColor());
            } catch (Exception ex) {
            }
            return;
        }

        // HEADER
        if (type == 0) {
            try {
                // Binding the header points the adapter's header and media fields at this holder,
                // so showMediaPanel and its refresh always update the most recently bound header.
                headerTime = ((HeaderHolder) holder).timeText;
                headerDate = ((HeaderHolder) holder).dateText;
                // The time uses the 24-hour kk:mm pattern. The date joins the long weekday name, a
                // comma, the long month name and the day of month, all in the default locale.
                String time = formatTime(System.currentTimeMillis(), "kk:mm");
                Calendar calendar = Calendar.getInstance();
                String date = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG,
                        Locale.getDefault()) + ", " + calendar.getDisplayName(Calendar.MONTH,
                        Calendar.LONG, Locale.getDefault()) + " " +
                        calendar.get(Calendar.DAY_OF_MONTH);
                if (headerTime != null) {
                    headerTime.setText(time);
                }
                if (headerDate != null) {
                    headerDate.setText(date);
                }

                ImageView lockIcon = ((HeaderHolder) holder).lockIcon;
                lockIcon.setImageResource(R.drawable.control_center_ic_unlock);

                mediaPlayerLayout = ((HeaderHolder) holder).mediaPanel;
                playPauseButton = ((HeaderHolder) holder).playPauseButton;
                thumbnailView = ((HeaderHolder) holder).thumbnail;
                labelText = ((HeaderHolder) holder).labelText;
                artistText = ((HeaderHolder) holder).artistText;
                volumeSeekBar = ((HeaderHolder) holder).volumeBar;
                positionSeekBar = ((HeaderHolder) holder).positionBar;
                positionText = ((HeaderHolder) holder).positionText;
                durationText = ((HeaderHolder) holder).durationText;

                // Below API 21 the panel keeps whatever visibility the layout gives it, and no
                // refresh starts.
                if (Build.VERSION.SDK_INT < 21) return;
                showMediaPanel();
            } catch (Exception ex) {
            }
            return;
        }

        // TITLE
        if (type == 3) {
            ((TitleHolder) holder).deleteButton.setColorFilter(nightMode
                    ? 0x91000000 : 0x50ffffff);
            return;
        }

        // NON GROUPS
        if (type == 1 || type == 11 || type == 111 || type == 1111) {
            // Item rows: type 1 is notifications[position - 1], and 111 is a child of the expanded
            // group. Types 11 and 1111 are one-item groups before (or without) and after the
            // expanded group, shown by their only notification.
            final StatusBarNotification sbn;
            if (type == 1) {
                sbn = notifications.get(position - 1);
            } else if (type == 111) {
                ArrayList<StatusBarNotification> notificationGroup =
                        notificationGroups.get(expandedGroup).getNotifications();
                int notificationsEnd = 1 + notifications.size();
                // The child index counts from the row after the group title: with n = 2 and e = 1,
                // position 6 gives 6 - 3 - 1 - 1 - 1 = 0.
                sbn = notificationGroup.get(position - notificationsEnd - 1 - expandedGroup - 1);
            } else if (type == 1111) {
                // Groups below the expanded one are shifted down by its count, so the count is
                // subtracted back.
                NotificationGroup notificationGroup = notificationGroups.get(position - 1 - (1 +
                        notifications.size()) - notificationGroups.get(expandedGroup).getCount());
                sbn = notificationGroup.getNotifications().get(0);
            } else {
                NotificationGroup notificationGroup = notificationGroups.get(position - 1 - (1 +
                        notifications.size()));
                sbn = notificationGroup.getNotifications().get(0);
            }

            // Notification extras exist only from API 19, so older devices leave the recycled row
            // unbound.
            if (Build.VERSION.SDK_INT < 19) return;
            Bundle bundle = sbn.getNotification().extras;

            // The app icon and label are looked up in the PackageManager by package. If the
            // package is gone, both keep the recycled row's old values.
            try {
                PackageManager manager = context.getPackageManager();

                // ICON
                Drawable icon = manager.getApplicationIcon(sbn.getPackageName());
                ((ItemHolder) holder).iconView.setImageDrawable(icon);

                // NAME
                ((ItemHolder) holder).nameText.setText(manager.getApplicationLabel
                        (manager.getApplicationInfo(sbn.getPackageName(),
                                PackageManager.GET_META_DATA)).toString().toUpperCase());
                ((ItemHolder) holder).nameText.setTextColor(getTextColor());
            } catch (Exception ex) {
            }

            try {
                // TIME
                TextView timeView = ((ItemHolder) holder).timeText;
                // The post time is shown on a 12-hour clock with the AM/PM marker.
                timeView.setText(formatTime(sbn.getPostTime(), "hh:mm a"));
                timeView.setTextColor(getTextColor());

                // TITLE
                CharSequence titleStr = bundle.getCharSequence(Notification.EXTRA_TITLE);
                // The title falls back to the big-content title. The title view is hidden when
                // both are empty, so a recycled row does not keep an old title.
                if (TextUtils.isEmpty(titleStr)) {
                    titleStr = bundle.getCharSequence(Notification.EXTRA_TITLE_BIG);
                }
                if (TextUtils.isEmpty(titleStr)) {
                    ((ItemHolder) holder).titleText.setVisibility(View.GONE);
                } else {
                    ((ItemHolder) holder).titleText.setVisibility(View.VISIBLE);
                    ((ItemHolder) holder).titleText.setText(titleStr);
                    ((ItemHolder) holder).titleText.setTextColor(getTextColor());
                }

                // MESSAGE
                CharSequence messageStr = bundle.getCharSequence(Notification.EXTRA_TEXT);
                // The message falls back to the big text only from API 21; an empty result hides
                // the message view.
                if (TextUtils.isEmpty(messageStr) && Build.VERSION.SDK_INT >= 21) {
                    messageStr = bundle.getCharSequence(Notification.EXTRA_BIG_TEXT);
                }
                if (TextUtils.isEmpty(messageStr)) {
                    ((ItemHolder) holder).messageText.setVisibility(View.GONE);
                } else {
                    ((ItemHolder) holder).messageText.setVisibility(View.VISIBLE);
                    ((ItemHolder) holder).messageText.setText(messageStr);
                    ((ItemHolder) holder).messageText.setTextColor(getTextColor());
                }
            } catch (Exception ex) {
            }

            // GROUPED
        } else {
            // Group rows: type 2 is a group above (or without) the expanded group. Every other
            // type that reaches here is a group below it, shifted by the expanded group's count.
            final NotificationGroup notificationGroup;
            final StatusBarNotification sbn;
            Bundle bundle;
            // realPosition drops the header row, so realPosition - n - 1 is the group index. For
            // example, n = 2 and position 4 give group 0.
            int realPosition = position - 1;
            try {
                if (type == 2) {
                    notificationGroup = notificationGroups.get(realPosition - notifications.size() - 1);
                } else {
                    notificationGroup = notificationGroups.get(realPosition - notifications.size() - 1 -
                            (notificationGroups.get(expandedGroup).getCount()));
                }
                // The group's first notification supplies the icon, name, time, title and message.
                sbn = notificationGroup.getNotifications().get(0);

                // When Utilities.ATLEAST_KITKAT is false, only the count line and the name colour
                // are set, and the rest of the row is left as it was.
                if (!Utilities.ATLEAST_KITKAT) {
                    ((GroupHolder) holder).countText.setText((notificationGroup.getCount() - 1) + " " +
                            context.getString(
                                    R.string.lock_screen_notification_group_more));
                    ((GroupHolder) holder).nameText.setTextColor(getTextColor());
                    return;
                }

                bundle = sbn.getNotification().extras;
            } catch (Exception ex) {
                // A failed lookup, such as an index past the end of the list, leaves the row
                // unbound.
                return;
            }

            try {
                PackageManager manager = context.getPackageManager();

                // ICON
                Drawable icon = manager.getApplicationIcon(sbn.getPackageName());
                ((GroupHolder) holder).iconView.setImageDrawable(icon);

                // NAME
                ((GroupHolder) holder).nameText.setText(manager.getApplicationLabel
                        (manager.getApplicationInfo(sbn.getPackageName(),
                                PackageManager.GET_META_DATA)).toString().toUpperCase());
                ((GroupHolder) holder).nameText.setTextColor(getTextColor());
            } catch (Exception ex) {
            }

            String tag = NotificationCenterView.TAG;
            Outlined.newBuilder("onBindViewHolder: position:", position, " ", type, " ").append(((GroupHolder) holder).nameText.getText()).toString();
            // Time, title and message follow the same rules as item rows. The count line shows how
            // many others the group holds: a group of 4 reads 3 followed by the "more" string.
            try {
                // TIME
                TextView timeView = ((GroupHolder) holder).timeText;
                timeView.setText(formatTime(sbn.getPostTime(), "hh:mm a"));
                timeView.setTextColor(getTextColor());

                // TITLE
                CharSequence titleStr = bundle.getCharSequence(Notification.EXTRA_TITLE);
                if (TextUtils.isEmpty(titleStr)) {
                    titleStr = bundle.getCharSequence(Notification.EXTRA_TITLE_BIG);
                }
                if (TextUtils.isEmpty(titleStr)) {
                    ((GroupHolder) holder).titleText.setVisibility(View.GONE);
                } else {
                    ((GroupHolder) holder).titleText.setVisibility(View.VISIBLE);
                    ((GroupHolder) holder).titleText.setText(titleStr);
                    ((GroupHolder) holder).titleText.setTextColor(getTextColor());
                }

                // MESSAGE
                CharSequence messageStr = bundle.getCharSequence(Notification.EXTRA_TEXT);
                if (TextUtils.isEmpty(messageStr) && Utilities.ATLEAST_LOLLIPOP) {
                    messageStr = bundle.getCharSequence(Notification.EXTRA_BIG_TEXT);
                }
                if (TextUtils.isEmpty(messageStr)) {
                    ((GroupHolder) holder).messageText.setVisibility(View.GONE);
                } else {
                    ((GroupHolder) holder).messageText.setVisibility(View.VISIBLE);
                    ((GroupHolder) holder).messageText.setText(messageStr);
                    ((GroupHolder) holder).messageText.setTextColor(getTextColor());
                }

                // COUNT
                ((GroupHolder) holder).countText.setText((notificationGroup.getCount() - 1) + " " +
                        context.getString(
                                R.string.lock_screen_notification_group_more));
                ((GroupHolder) holder).countText.setTextColor(getTextColor());
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Formats a millisecond timestamp with an Android DateFormat pattern, through a Calendar built
     * with the English locale in the default time zone.
     */
    public static String formatTime(long time, String format) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(time);
        return DateFormat.format(format, calendar).toString();
    }

    /**
     * Keeps references to the caller's lists, so changes made on either side show up on the other.
     * Night mode is read once here and fixes the text and tint colours for the adapter's whole
     * life.
     */
    public NotificationAdapter(Context context, ArrayList<StatusBarNotification> notifications,
                               ArrayList<NotificationGroup> notificationGroups, NotificationCallback listener) {
        this.context = context;
        this.notifications = notifications;
        this.notificationGroups = notificationGroups;
        this.listener = listener;
        nightMode = SettingData.getNightModeEnable(context);
    }

    /**
     * Each view type gets its own layout: 0 header, 3 title, 4 group title, and the item layout
     * for the four item types. Any other type, which covers 2 and 22, gets the group layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        if (i == 0) { // HEADER
            view = Outlined.inflate(viewGroup, R.
                    layout.notification_header, viewGroup, false);
            return new HeaderHolder(view);
        }
        if (i == 3) { // TITLE
            view = Outlined.inflate(viewGroup, R.
                    layout.notification_title, viewGroup, false);
            return new TitleHolder(view);
        }
        if (i == 4) { // GROUP TITLE
            view = Outlined.inflate(viewGroup, R.
                    layout.notification_group_title, viewGroup, false);
            return new GroupTitleHolder(view);
        }
        if (i == 1 || i == 11 || i == 111 || i == 1111) { // ITEM
            view = Outlined.inflate(viewGroup, R.
                    layout.notification_item, viewGroup, false);
            return new ItemHolder(view);
        }
        view = Outlined.inflate(viewGroup, R.
                layout.notification_group, viewGroup, false);
        return new GroupHolder(view);
    }

    @Override
    public int getItemCount() {
        // Counts the header plus the single notifications, plus the title and one row per group
        // when groups exist. For example, n = 2 and 3 groups give 7 rows.
        int extra = 0;
        if (notificationGroups.size() > 0) extra = notificationGroups.size();
        int count = (1 + notifications.size()) + ((extra > 0) ? (1 + extra) : 0);
        if (expandedGroup == -1) return count;
        // Negative values other than -1 also count as nothing expanded.
        if (notificationGroups.size() > expandedGroup && expandedGroup < 0) return count;

        if (notificationGroups.size() > expandedGroup) {
            // Expanding swaps the group's row for its title and adds one row per notification, a
            // net gain equal to its count: a three-item group turns 7 rows into 10.
            count = (count - 1) + notificationGroups.get(expandedGroup).getCount() + 1;
        }
        return count;
    }

    /**
     * View types: 0 header, 1 single notification, 3 groups title, 11 one-item group,
     * 2 collapsed group, 4 expanded group title, 111 expanded group child,
     * 1111 / 22 one-item / collapsed group after the expanded group.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0; // HEADER
        // Positions 1..n are single notifications; everything above n is the title or a group row.
        if (position > notifications.size()) {

            // TITLE
            if (position == (1 + notifications.size())) return 3;

            // NO EXPANDED GROUP
            if (expandedGroup == -1 || notificationGroups.size() <= expandedGroup) {
                // Without a valid expanded group, position n + 2 + k is group k, typed 11 when it
                // holds one notification and 2 otherwise.
                int type = notificationGroups.get(position - 1 - (1 +
                        notifications.size())).getCount() == 1 ? 11 : 2;
                if (type == 2) {
                    String tag = NotificationCenterView.TAG;
                    String pkg = notificationGroups.get(position - 1 -
                            (1 + notifications.size())).getPackageName();
                }
                return type;
            }

            // groupLabelPos is where the expanded group's title replaces its row. Its children
            // fill the next count positions, up to lastLabelPos.
            final int notificationsEnd = 1 + notifications.size();
            final int groupLabelPos = notificationsEnd + 1 + expandedGroup;
            final int lastLabelPos = groupLabelPos + notificationGroups.get
                    (expandedGroup).getCount();

            if (position < groupLabelPos) {
                return notificationGroups.get(position -
                        notificationsEnd - 1).getCount() == 1 ? 11 : 2;
            } else if (position >= groupLabelPos && position <= lastLabelPos) {
                return position == groupLabelPos ? 4 : 111;
            }

            // Rows below the last child map back to a group by subtracting the expanded group's
            // count.
            return (notificationGroups.get(position - notificationsEnd
                    - 1 - (notificationGroups.get(expandedGroup).getCount()))
                    .getCount() == 1) ? 1111 : 22;
        }
        return 1; // NORMAL
    }

    /**
     * White text in night mode, otherwise a near-black colour.
     */
    public int getTextColor() {
        return nightMode ? Color.WHITE : 0xff050505;
    }

    /**
     * With notify true the expanded group is cleared first; either way the whole list is rebound.
     */
    public void collapseGroups(boolean notify) {
        if (notify) expandedGroup = -1;
        notifyDataSetChanged();
    }

    /**
     * Removes and cancels whatever the holder's row shows, using the same position layout as
     * getItemViewType, then rebinds the whole list.
     */
    public void dismissItem(RecyclerView.ViewHolder holder) {
        try {
            int position = holder.getAdapterPosition();
            // The header, the groups title and the expanded group's title cannot be dismissed; the
            // rebind only restores the row.
            if (position == 0 || position == (1 + notifications.size())
                    || (expandedGroup != -1 && position == (1 + 1 + notifications.size() + expandedGroup))) {
                notifyDataSetChanged();
                return;
            }
            // A single notification is removed at position - 1 and cancelled. Below API 19 or
            // without the service, it is only removed from the list.
            if (position <= notifications.size()) {
                StatusBarNotification notification = notifications.remove(position - 1);
                if (Build.VERSION.SDK_INT >= 19 && ShowBadgeListenerService.myService != null) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        ShowBadgeListenerService.myService.cancelNotification(notification.getKey());
                    } else {
                        ShowBadgeListenerService.myService.cancelNotification
                                (notification.getPackageName(), notification.getTag(),
                                        notification.getId());
                    }
                }
            } else {
                if (expandedGroup != -1 && notificationGroups.size() > expandedGroup) {
                    // groupStart is the expanded group's title row, and groupEnd is its last
                    // child.
                    int groupStart = (1 + 1 + notifications.size() + expandedGroup);
                    int groupEnd = groupStart + notificationGroups.get(expandedGroup).getCount();

                    // Removing a group above the expanded one moves the expanded group up one
                    // index. expandedGroup is decremented so the same group stays open.
                    if (position < groupStart) {
                        NotificationGroup notificationGroup = notificationGroups
                                .remove(position - 1 - (1 + notifications.size()));
                        expandedGroup--;
                        if (Build.VERSION.SDK_INT >= 19 && ShowBadgeListenerService.myService != null) {
                            for (StatusBarNotification notification : notificationGroup.getNotifications()) {
                                if (Build.VERSION.SDK_INT >= 21) {
                                    ShowBadgeListenerService.myService.cancelNotification
                                            (notification.getKey());
                                } else {
                                    ShowBadgeListenerService.myService.cancelNotification
                                            (notification.getPackageName(), notification.getTag(),
                                                    notification.getId());
                                }
                            }
                        }
                    } else if (position >= groupStart && position <= groupEnd) {
                        // A child row is only cancelled, and the notification stays in the group's
                        // list. Its index counts from the row after the title.
                        StatusBarNotification notification = notificationGroups
                                .get(expandedGroup).getNotifications()
                                .get(position - 1 - (1 + notifications
                                        .size()) - (1 + expandedGroup));
                        if (Build.VERSION.SDK_INT >= 19 && ShowBadgeListenerService.myService != null) {
                            if (Build.VERSION.SDK_INT >= 21) {
                                ShowBadgeListenerService.myService.cancelNotification
                                        (notification.getKey());
                            } else {
                                ShowBadgeListenerService.myService.cancelNotification
                                        (notification.getPackageName(), notification.getTag(),
                                                notification.getId());
                            }
                        }
                    } else {
                        // A group below the expanded one is found by subtracting the expanded
                        // group's count.
                        NotificationGroup notificationGroup = notificationGroups.remove(position
                                - 1 - (1 + notifications.size()) - (notificationGroups
                                .get(expandedGroup).getCount()));
                        if (Build.VERSION.SDK_INT >= 19 && ShowBadgeListenerService.myService != null) {
                            for (StatusBarNotification notification : notificationGroup.getNotifications()) {
                                if (Build.VERSION.SDK_INT >= 21) {
                                    ShowBadgeListenerService.myService.cancelNotification
                                            (notification.getKey());
                                } else {
                                    ShowBadgeListenerService.myService.cancelNotification
                                            (notification.getPackageName(), notification.getTag(),
                                                    notification.getId());
                                }
                            }
                        }
                    }
                } else {
                    // With nothing expanded, position n + 2 + k removes group k and cancels all
                    // its notifications.
                    NotificationGroup notificationGroup = notificationGroups.remove(position - 1 - (1 +
                            notifications.size()));
                    if (Build.VERSION.SDK_INT >= 19 && ShowBadgeListenerService.myService != null) {
                        for (StatusBarNotification notification : notificationGroup.getNotifications()) {
                            if (Build.VERSION.SDK_INT >= 21) {
                                ShowBadgeListenerService.myService.cancelNotification
                                        (notification.getKey());
                            } else {
                                ShowBadgeListenerService.myService.cancelNotification
                                        (notification.getPackageName(), notification.getTag(),
                                                notification.getId());
                            }
                        }
                    }
                }
            }
            // Runs after every successful dismissal. An exception skips it and only prints the
            // stack trace.
            notifyDataSetChanged();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

package com.welrovan.controlcenter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteController;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevia.launcher.notificationbadge.ShowBadgeListenerService;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.MiuiUtil;
import com.model.x.launcher.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import Utils.ActivityUtils;
import Utils.AppUtils;
import Utils.BrightnessUtils;
import app.data.prefs.PrefStore;
import controlbar.ControlBarView;
import musicplayer.MusicControlView;
import settings.AllSupportAudioAppActivity;
import settings.ControlCenterButtonSetting;
import settings.ControlCenterControlsSetting;
import switchbutton.SwitchActionBase;

/**
 * The control center: toggle tiles, the music row, and bars for brightness, volume and the
 * eye-protection filter. Holding the brightness bar opens its expanded page, holding the colour
 * bar the colour page, and the music row's expand button the music page; a tap outside goes back
 * to the main page, and from there closes the panel. A host adds the panel once, full screen,
 * and calls open(); the panel hides itself when closed.
 */
public class ControlCenterPanel extends FrameLayout {

    /** What a bar's value is written to (see updateSetting). */
    enum Setting { BRIGHTNESS, VOLUME, COLOR }

    static final String KEY_MUSIC_PLAYER = AllSupportAudioAppActivity.KEY_MUSIC_PLAYER;
    static final String KEY_FILTER_STRENGTH = "pref_eye_protection_strength";
    /** The eye-protection schedule, in minutes of the day (EyeProtectionActivity sets them). */
    public static final String KEY_PROTECTION_START = "pref_eye_protection_start";
    public static final String KEY_PROTECTION_END = "pref_eye_protection_end";
    /**
     * 22 * 60 = 1320 is 22:00, and 7 * 60 = 420 is 07:00.
     */
    public static final int DEFAULT_PROTECTION_START = 22 * 60;
    public static final int DEFAULT_PROTECTION_END = 7 * 60;

    final Context mContext;
    final Setting brightnessSetting = Setting.BRIGHTNESS;
    final Setting volumeSetting = Setting.VOLUME;
    final Setting colorSetting = Setting.COLOR;

    ControlBarView brightnessBar;
    ControlBarView expandedBrightnessBar;
    ControlBarView volumeBar;
    ControlBarView colorBar;
    ControlBarView desktopColorBar;
    ControlBarView scrollBar;
    SeekBar brightnessSeekBar;
    SeekBar mediaSeekBar;
    View mainLayout;
    View expandedLayout;
    View collapsedLayout;
    View musicLayout;
    View widthSourceView;
    View widthTargetView;
    TextView mediaTimeText;
    CompoundButton airplaneSwitch;
    CompoundButton roamingSwitch;
    CompoundButton silentModeSwitch;
    CompoundButton eyeProtectionSwitch;
    CompoundButton autoBrightnessSwitch;
    CompoundButton eyeTimingCheck;
    MusicControlView musicControlView;
    private final ViewGroup tiles;

    boolean settingChanged;
    boolean progressUpdateEnabled;
    boolean useOverlayFilter;
    ScreenFilter overlayFilter;
    ScreenFilter screenFilter;
    /** The desktop colour layer (pref_desktop_color_layer), over the host window. */
    private final ScreenFilter desktopLayer;
    RemoteController remoteController;
    /**
     * Null when no remote controller is registered, and -1 when the player's metadata has no
     * duration.
     */
    Long mediaDuration;
    ShowBadgeListenerService musicController;

    /**
     * When true, the next hiding of the window closes the panel. setClosePanel(false) spares one
     * hiding only.
     */
    private boolean closePanel = true;
    private Runnable onCloseListener;

    private final CompoundButton.OnCheckedChangeListener silentModeListener = new SilentModeSwitchListener(this);
    private final CompoundButton.OnCheckedChangeListener eyeProtectionListener = new EyeProtectionSwitchListener(this);
    private final CompoundButton.OnCheckedChangeListener autoBrightnessListener = new AutoBrightnessSwitchListener(this);
    private final CompoundButton.OnCheckedChangeListener eyeTimingListener = new EyeProtectionCheckListener(this);

    private final Handler progressHandler = new MediaProgressHandler(this);
    /**
     * Runs every 1000 ms while open by posting itself again; close removes it.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            progressHandler.sendEmptyMessage(0);
            postDelayed(this, 1000);
        }
    };

    private final RemoteController.OnClientUpdateListener clientUpdateListener = new RemoteController.OnClientUpdateListener() {
        @Override
        public void onClientChange(boolean clearing) {
        }

        @Override
        public void onClientPlaybackStateUpdate(int state) {
        }

        @Override
        public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
        }

        @Override
        public void onClientTransportControlUpdate(int transportControlFlags) {
        }

        @Override
        public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
            mediaDuration = metadataEditor.getLong(MediaMetadataRetriever.METADATA_KEY_DURATION, -1);
        }
    };

    public ControlCenterPanel(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.control_center_panel, this, true);
        // Black at alpha 0x66, which is 102 of 255, dims what lies behind by about 40%.
        setBackgroundColor(Color.argb(0x66, 0, 0, 0));
        // The panel stays hidden until open().
        setVisibility(GONE);
        setOnTouchListener(new PanelTouchDownListener(this));
        findViewById(R.id.control_center_content).setOnClickListener(new PanelClickListener(this));

        mainLayout = findViewById(R.id.control_center_main);
        expandedLayout = findViewById(R.id.control_center_expanded);
        collapsedLayout = findViewById(R.id.control_center_collapsed);
        musicLayout = findViewById(R.id.control_center_music);

        tiles = findViewById(R.id.control_center_tiles);
        airplaneSwitch = addTile(tiles, new AirplaneModeSwitch(this, context), R.string.control_center_airplane);
        roamingSwitch = addTile(tiles, new DataRoamingSwitch(this, context), R.string.control_center_data_roaming);
        silentModeSwitch = addTile(tiles, new BrandSpecificSwitch(this, context), R.string.control_center_silent_mode);
        eyeProtectionSwitch = addTile(tiles, new SwitchActionBase(context), R.string.control_center_eye_protection);
        widthSourceView = tiles;
        widthTargetView = findViewById(R.id.control_center_bars);

        musicControlView = findViewById(R.id.control_center_music_control);
        musicControlView.setOnControlListener(new MusicControlListener(this));

        brightnessBar = findViewById(R.id.control_center_brightness_bar);
        brightnessBar.setOnProgressChangeListener(new BrightnessBarListener(this));
        brightnessBar.setOnExpandListener(new ExpandedStateListener(this));
        brightnessBar.setOnTouchListener(new ControlCenterTouchListener(this));
        volumeBar = findViewById(R.id.control_center_volume_bar);
        volumeBar.setOnProgressChangeListener(new VolumeBarListener(this));
        colorBar = findViewById(R.id.control_center_color_bar);
        colorBar.setOnProgressChangeListener(new ColorBarListener(this));
        colorBar.setOnExpandListener(new CollapsedStateListener(this));

        expandedBrightnessBar = findViewById(R.id.control_center_expanded_brightness_bar);
        expandedBrightnessBar.setOnProgressChangeListener(new BrightnessBarSyncListener(this));
        brightnessSeekBar = findViewById(R.id.control_center_brightness_seek);
        brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
        brightnessSeekBar.setOnTouchListener(new ControlCenterTouchListenerB(this));
        autoBrightnessSwitch = findViewById(R.id.control_center_auto_brightness);
        eyeTimingCheck = findViewById(R.id.control_center_eye_timing);
        findViewById(R.id.control_center_eye_settings).setOnClickListener(new EyeProtectionClickListener(this));

        desktopColorBar = findViewById(R.id.control_center_desktop_color_bar);
        desktopColorBar.setOnProgressChangeListener(new ScrollBarUpdateListener(this));
        scrollBar = findViewById(R.id.control_center_scroll_bar);
        scrollBar.setOnProgressChangeListener(new DesktopColorBarListener(this));

        mediaSeekBar = findViewById(R.id.control_center_media_seek);
        mediaSeekBar.setOnSeekBarChangeListener(new MediaSeekListener(this));
        mediaTimeText = findViewById(R.id.control_center_media_time);

        overlayFilter = ScreenFilter.getOverlay(context);
        // Both filters are made for this panel's window. screenFilter holds the eye-protection
        // strength and desktopLayer the desktop colour layer, so each keeps its own strength.
        screenFilter = ScreenFilter.forWindowOf(this);
        desktopLayer = ScreenFilter.forWindowOf(this);
    }

    private CompoundButton addTile(ViewGroup tiles, CompoundButton tile, int labelRes) {
        int size = getResources().getDimensionPixelSize(R.dimen.control_center_tile_size);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        // The margin is an eighth of the tile, so a 64 px tile gets 8 px on each side.
        lp.setMargins(size / 8, size / 8, size / 8, size / 8);
        tile.setBackgroundResource(R.drawable.control_center_tile_bg);
        // With no button drawable, only the background and the label show.
        tile.setButtonDrawable(null);
        tile.setText(labelRes);
        tile.setTextSize(10);
        tile.setTextColor(Color.WHITE);
        tiles.addView(tile, lp);
        return tile;
    }

    /** Called with the panel when it closes; the overlay service removes its window there. */
    void setOnCloseListener(Runnable listener) {
        onCloseListener = listener;
    }

    public boolean isOpen() {
        return getVisibility() == VISIBLE;
    }

    public void open() {
        // Resets closePanel in case an earlier setClosePanel(false) was never used up by a hiding.
        closePanel = true;
        progressUpdateEnabled = true;
        // Refresh runs before the panel becomes visible, so it never shows stale state.
        refresh();
        showOnly(mainLayout);
        setVisibility(VISIBLE);
        if (SettingData.getControlCenterEnableVibration(mContext)) {
            ((Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
        }
        // Runs later on the UI thread, after the now visible panel can be laid out.
        post(new PanelWidthSyncRunnable(this));
        registerRemoteController();
        // The first progress tick comes one second after opening.
        postDelayed(progressTick, 1000);
    }

    public void close() {
        setVisibility(GONE);
        progressUpdateEnabled = false;
        removeCallbacks(progressTick);
        // A controller exists only if registration succeeded in open. The duration is dropped with
        // it.
        if (remoteController != null) {
            ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).unregisterRemoteController(remoteController);
            remoteController = null;
            mediaDuration = null;
        }
        if (onCloseListener != null) {
            // The listener runs last, after the panel has stopped its ticks and released the
            // controller.
            onCloseListener.run();
        }
    }

    private void showOnly(View page) {
        for (View v : new View[]{mainLayout, expandedLayout, collapsedLayout, musicLayout}) {
            v.setVisibility(v == page ? VISIBLE : GONE);
        }
    }

    /** Reads every control's state from the system and the stored settings. */
    private void refresh() {
        ContentResolver resolver = mContext.getContentResolver();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        airplaneSwitch.setChecked(Settings.Global.getInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 0) == 1);
        roamingSwitch.setChecked(Settings.Global.getInt(resolver, Settings.Global.DATA_ROAMING, 0) == 1);
        // Quiet setting keeps refresh from acting as if the user had toggled these.
        setCheckedQuietly(silentModeSwitch, audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT, silentModeListener);
        boolean eyeProtection = prefs.getBoolean("pref_eye_protection", false);
        setCheckedQuietly(eyeProtectionSwitch, eyeProtection, eyeProtectionListener);
        // A mode value of 1 is automatic brightness.
        setCheckedQuietly(autoBrightnessSwitch, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0) == 1, autoBrightnessListener);
        setCheckedQuietly(eyeTimingCheck, AppUtils.isProtectionTimingEnabled(mContext), eyeTimingListener);

        // The seek bar first: its listener sets the two bars from its rounded 0..255 value.
        int brightness = BrightnessUtils.getBrightness(mContext);
        // For example, 50% gives 50 * 255 / 100 = 127, since integer division drops the .5.
        brightnessSeekBar.setProgress(brightness * 255 / 100);
        brightnessBar.setProgress(brightness);
        expandedBrightnessBar.setProgress(brightness);
        // This is the music volume as a percentage, e.g. 7 of 15 steps gives 700 / 15 = 46.
        volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100
                / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

        // The strength defaults to 50 when it has never been set.
        int strength = prefs.getInt(KEY_FILTER_STRENGTH, 50);
        colorBar.setProgress(strength);
        overlayFilter.setStrength(strength);
        screenFilter.setStrength(strength);
        useOverlayFilter = ActivityUtils.requiresOverlayPermission;
        ScreenFilter filter = useOverlayFilter ? overlayFilter : screenFilter;
        // The filter is enabled only when eye protection is on, the filter is not yet on, and
        // overlays may be drawn. refresh never disables it.
        if (eyeProtection && !filter.isFilterEnabled() && ActivityUtils.canDrawOverlays(mContext)) {
            filter.enable();
        }
        // A layer of 0, the default, keeps the desktop layer disabled.
        int layer = PrefStore.getInstance(mContext).getInt(PrefStore.getPrefName(mContext), "pref_desktop_color_layer", 0);
        desktopColorBar.setProgress(layer);
        scrollBar.setProgress(layer);
        applyDesktopLayer(layer);

        // The tiles and bars the control-center settings chose, in their order.
        arrange(tiles, ControlCenterControlsSetting.getSelected(mContext, ControlCenterButtonSetting.KEY_BUTTONS,
                ControlCenterButtonSetting.BUTTONS), ControlCenterButtonSetting.BUTTONS,
                new View[]{airplaneSwitch, roamingSwitch, silentModeSwitch, eyeProtectionSwitch});
        List<String> controls = ControlCenterControlsSetting.getSelected(mContext, ControlCenterControlsSetting.KEY_CONTROLS,
                ControlCenterControlsSetting.CONTROLS);
        // The music row shows only when "music" is among the chosen controls.
        musicControlView.setVisibility(controls.contains("music") ? VISIBLE : GONE);
        arrange((ViewGroup) widthTargetView, controls, new String[]{"brightness", "volume", "color"},
                new View[]{brightnessBar, volumeBar, colorBar});

        musicController = ShowBadgeListenerService.myService;
        String player = AppUtils.getStoredString(mContext, KEY_MUSIC_PLAYER, null);
        // The state is 3 when the notification listener service is running, 2 when a player is
        // stored, and 1 otherwise. The label is null when no player is stored.
        musicControlView.setState(musicController != null ? 3 : player != null ? 2 : 1, appLabel(player));
    }

    /**
     * Views whose keys are not in shown are left out, and unknown keys are skipped. Each key may
     * appear only once, because a view can be added to the parent only once.
     */
    private static void arrange(ViewGroup parent, List<String> shown, String[] keys, View[] views) {
        parent.removeAllViews();
        for (String key : shown) {
            int index = Arrays.asList(keys).indexOf(key);
            if (index >= 0) {
                parent.addView(views[index]);
            }
        }
    }

    private static void setCheckedQuietly(CompoundButton button, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        button.setOnCheckedChangeListener(null);
        button.setChecked(checked);
        button.setOnCheckedChangeListener(listener);
    }

    /**
     * Returns null for no package, and the package name itself when that package is not installed.
     */
    private CharSequence appLabel(String packageName) {
        if (packageName == null) {
            return null;
        }
        PackageManager pm = mContext.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(info);
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /**
     * The strength is set even at 0. Only a value above 0 enables the layer.
     */
    private void applyDesktopLayer(int percent) {
        desktopLayer.setStrength(percent);
        if (percent > 0) {
            desktopLayer.enable();
        } else {
            desktopLayer.disable();
        }
    }

    /** Keeps the panel open (false) when its window is next hidden, as by a started screen. */
    void setClosePanel(boolean close) {
        closePanel = close;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Hiding the window closes an open panel unless closePanel was cleared. In that case this
        // one hiding is allowed and the flag is restored.
        if (visibility != VISIBLE && isOpen()) {
            if (closePanel) {
                close();
            } else {
                closePanel = true;
            }
        }
    }

    /** Writes a bar's 0..100 value. */
    void updateSetting(int value, Setting setting) {
        switch (setting) {
            case BRIGHTNESS:
                BrightnessUtils.setBrightness(mContext, value);
                break;
            case VOLUME:
                AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                // The percentage is mapped to volume steps, e.g. 50 with a maximum of 15 gives 750
                // / 100 = 7. Flags 0 show no system volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        value * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100, 0);
                break;
            case COLOR:
                // The strength is stored and given to both filters, but neither filter is enabled
                // or disabled here.
                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(KEY_FILTER_STRENGTH, value).apply();
                overlayFilter.setStrength(value);
                screenFilter.setStrength(value);
                break;
        }
    }

    /** A tap outside the controls: back to the main page, or close from there. */
    void handleTouchDown() {
        // The main page is the last page before closing. Any other page returns to it first.
        if (mainLayout.getVisibility() == VISIBLE) {
            close();
        } else {
            showOnly(mainLayout);
        }
    }

    /** The desktop colour bar moved: stores and shows the desktop colour layer. */
    void onScrollBarChanged(int value) {
        PrefStore.getInstance(mContext).putInt(PrefStore.getPrefName(mContext), "pref_desktop_color_layer", value);
        applyDesktopLayer(value);
    }

    String formatTime(long millis) {
        // For example, 125000 ms gives "2:05". Minutes are not wrapped into hours, so 3600000 ms
        // gives "60:00".
        return String.format(Locale.US, "%d:%02d", millis / 60000, millis / 1000 % 60);
    }

    /** Media control goes through the notification listener, so it needs that access. */
    boolean hasMediaControlPermission(Context context) {
        // This setting lists the enabled listener components; this package must appear in it.
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return listeners != null && listeners.contains(context.getPackageName());
    }

    /** Opens the player; the panel closes to show it. */
    void openMusicPlayer(String packageName) {
        Intent intent = packageName == null ? null : mContext.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.startActivity(mContext, intent);
        close();
    }

    void showToast(int resId, boolean longDuration) {
        Toast.makeText(mContext, resId, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    private void registerRemoteController() {
        // At most one controller is registered per opening, and close releases it.
        if (remoteController != null || !hasMediaControlPermission(mContext)) {
            return;
        }
        remoteController = new RemoteController(mContext, clientUpdateListener);
        try {
            ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).registerRemoteController(remoteController);
        } catch (SecurityException e) {
            // The system did not take the panel as a media controller; there is no progress.
            remoteController = null;
        }
    }

    /**
     * A bar that writes the brightness is touched: without the right to write system settings the
     * touch opens that page instead of moving the bar.
     */
    private boolean requestWriteSettings() {
        // Settings.System.canWrite exists from API 23; below that no check is made and the bar
        // moves.
        if (Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(mContext)) {
            return false;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + mContext.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.startActivity(mContext, intent);
        // The settings page hides the panel's window. Keeping the panel open lets it be there on
        // return.
        setClosePanel(false);
        return true;
    }

    private void requestMediaControl() {
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.startActivity(mContext, intent);
        // The panel stays open behind the settings page, as for write settings.
        setClosePanel(false);
    }

    private boolean inProtectionPeriod() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        int start = prefs.getInt(KEY_PROTECTION_START, DEFAULT_PROTECTION_START);
        int end = prefs.getInt(KEY_PROTECTION_END, DEFAULT_PROTECTION_END);
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // A period that passes midnight (22:00 to 7:00) wraps round.
        return start <= end ? minute >= start && minute < end : minute >= start || minute < end;
    }

    static boolean handleBarTouch(ControlCenterPanel panel) {
        return panel.requestWriteSettings();
    }

    static void requestMediaControlPermission(ControlCenterPanel panel) {
        panel.requestMediaControl();
    }

    static boolean hasFloatWindowPermission(Context context) {
        return MiuiUtil.checkFloatWindowPermission(context);
    }

    static boolean isInProtectionPeriod(ControlCenterPanel panel) {
        return panel.inProtectionPeriod();
    }

    static void disableEyeProtection(ControlCenterPanel panel) {
        // Only the filters are turned off; the stored eye-protection setting is unchanged.
        panel.overlayFilter.disable();
        panel.screenFilter.disable();
    }
}

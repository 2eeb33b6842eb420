/*
 * Runs the launcher's settings screen: it loads a preference tree from XML, sets up each section's
 * listeners the first time that section is opened, and saves choices through SettingData,
 * PrefStore or the default shared preferences, usually followed by
 * SettingData.notifyLauncherRestart. onCreate wires the top-level entries and can jump straight
 * into the section named by the extra_goto_key extra. After that, onPreferenceTreeClick matches a
 * tapped title to a section and runs that section's init method once, guarded by the isInit flags.
 * Size and grid dialogs convert between seek bar progress and percents in fixed steps, and prime
 * entries are gated by setupPrimePreferenceClick. Results from pickers, permission screens and
 * unlock screens come back through onActivityResult and onResume, which refresh summaries and
 * checked states; onDestroy stops the menu animation, unregisters receivers and drops preference
 * references.
 */
package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.preference.TwoStatePreference;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.util.AppUtils;
import com.android.colorpicker.ColorPickerPreference;
import com.bidding.ext.BiddingHelper;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.theme.ThemePickerDialog;
import com.liblauncher.launcherguide.HomeReset;
import com.tortadex.effects.ImageUtils;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.ad.billing.BillingUtils;
import com.jallevia.cleanupwidget.CleanupWidgetHelper;
import com.jallevia.launcher.data.UserFonts;
import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.locker.ChooseLockPattern;
import com.jallevia.launcher.locker.UnlockPatternActivity;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.setting.pref.BaseSettingActivity;
import com.jallevia.launcher.setting.pref.CommonSecurityAndPrivacyPrefActivity;
import com.jallevia.launcher.setting.sub.CustomPreference;
import com.jallevia.launcher.setting.sub.CustomSwitchPreference;
import com.jallevia.launcher.setting.sub.FontListPreference;
import com.jallevia.launcher.setting.sub.IconListPreference;
import com.jallevia.launcher.theme.ThemeUtil;
import com.jallevia.launcher.util.AppUtil;
import com.jallevia.launcher.util.BackupUtil;
import com.jallevia.launcher.util.FileUtil;
import com.jallevia.launcher.util.GestureActionUtil;
import com.jallevia.launcher.util.HelpActivity;
import com.jallevia.launcher.util.MiuiUtil;
import com.jallevia.launcher.util.Slog;
import com.jallevia.launcher.widget.SettingContentView;

import app.data.prefs.PrefStore;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

public class LauncherSetting extends BaseSettingActivity {

    /**
     * Logs an analytics event whose value is the key followed directly by the new value, with no
     * separator: key pref_x and value true give pref_xtrue. A null newValue or any failure in the
     * logger lands in the empty catch, so logging can never stop the change handling that follows
     * it.
     */
    public static void GAOnPreferenceChange(Preference preference, Object newValue) {
        try {
            AppUtils.logEventWithType(preference.getContext(),"KKSetting_onPreferenceChange", preference.getKey()+newValue.toString());
        }catch (Exception  e){

        }
    }

    /**
     * Logs a click event with the preference key as its value. Any exception is swallowed, so
     * callers can log first and then do their real work.
     */
    public  static void GAOnPreferenceClick (Preference preference){
        try {
            String key=preference.getKey();
            AppUtils.logEventWithType(preference.getContext(),"KKSetting_onPreferenceClick",preference.getKey());
        }catch (Exception  e){

        }
    }
    /**
     * Logs under a separate event name from GAOnPreferenceClick, so taps counted on the tree path
     * can be told apart from taps on a click listener.
     */
    public  static void GAOnPreferenceClickTree (Preference preference){
        try {
            AppUtils.logEventWithType(preference.getContext(),"KKSetting_onPreferenceClick_Tree",preference.getKey());
        }catch (Exception  e){

        }
    }
    /**
     * Builds the event value from the key alone or, when a second string is given, as
     * key___preference: for example, key pref_dock with preference x gives pref_dock___x.
     * onPreferenceTreeClick passes null here, so only the key is logged there.
     */
    public static void GAOnPrimeFeatureEnable(String key, String preference, Context context){
        try {
            String primeFeatureAction = key;
            if (preference != null){
                primeFeatureAction += "___" + preference;
            }
            AppUtils.logEventWithType(context,"PrimeFeatureEnable",primeFeatureAction);
        }catch (Exception  e){

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    /**
     * Device profile that holds the current grid and folder sizes. The summaries read it and the
     * picker dialogs write to it. onCreate sets it from the DynamicGrid and onDestroy clears it,
     * so the section init methods, which read it without a check, only work after onCreate has
     * returned normally.
     */
    DeviceProfile mProfile = null;

    /**
     * Click handler for the restore list. It remembers the tapped row, asks for confirmation, and
     * on yes restores from inFiles at that row. Row numbers match inFiles because
     * createRestoreDialog builds the name list from the same sorted array.
     */
    class OnRestoreDialogListener implements AdapterView.OnItemClickListener {
        private int clickItem;

        OnRestoreDialogListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Kept in a field because the confirm button's listener runs later and reads the row
            // from there.
            this.clickItem = i;
            final MaterialDialog dialog = new MaterialDialog(LauncherSetting.this);
            dialog.setTitle(R.string.pref_more_restore_title);
            dialog.setMessage(R.string.pref_more_restore_item_context);
            dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // On a successful restore, the analytics session is closed and the process
                        // killed one second later. Any exception skips both steps and shows an
                        // error toast instead. The dialog is dismissed in either case.
                        BackupUtil.restoreData(LauncherSetting.this, inFiles[clickItem]);
                        // The Handler is bound to the looper of the thread that runs this click,
                        // which is the main thread, so the delayed kill is posted there.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MobclickAgent.onKillProcess(LauncherSetting.this);
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        }, 1000);
                    } catch (Exception unused) {
                        Toast.makeText(LauncherSetting.this, R.string.pref_error, Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton(R.string.no, null);
            dialog.show();
        }
    }


    /**
     * Lists the backup folder newest first and shows the file names in a dialog. When listFiles
     * returns null (for example, when the folder does not exist), no dialog is shown. An empty
     * folder still shows the dialog, just with no rows.
     */
    protected void createRestoreDialog() {
        this.inFiles = new File(FileUtil.getBaseBackupPath() + "/").listFiles();
        if (this.inFiles != null) {
            // Sorts in place by modified time, newest first: each pass i moves the newest of
            // positions i-1 onward into position i-1. Example with times 1, 3, 2: i=1 swaps to 3,
            // 1, 2; i=2 compares 1 with 2 and swaps to 3, 2, 1. Files with equal times are never
            // swapped.
            for (int i = 1; i < this.inFiles.length; i++) {
                for (int j = i; j < this.inFiles.length; j++) {
                    if (this.inFiles[i - 1].lastModified() < this.inFiles[j].lastModified()) {
                        File file = this.inFiles[i - 1];
                        this.inFiles[i - 1] = this.inFiles[j];
                        this.inFiles[j] = file;
                    }
                }
            }
            // Names are taken from the array after sorting, so a row number tapped in the dialog
            // is also an index into inFiles.
            String[] strArr = new String[this.inFiles.length];
            for (int i2 = 0; i2 < this.inFiles.length; i2++) {
                strArr[i2] = this.inFiles[i2].getName();
            }
            OnRestoreDialogListener onRestoreDialogListener = new OnRestoreDialogListener();
            MaterialDialog materialDialog = new MaterialDialog(this);
            materialDialog.setItems(strArr, onRestoreDialogListener);
            materialDialog.setTitle(R.string.pref_more_restore_title);
            materialDialog.show();
        }
    }

    /**
     * Preference references are looked up by key when their section is first set up and stay null
     * until then. Code that reads them later, such as setAllGuestureSummary,
     * setDefaultLauncherSummary and onResume, checks for null first.
     */
    SwitchPreference pref_set_default_launcher = null;
    IconListPreference pref_launcher_model = null;
    /**
     * Static, so they outlive a single activity instance; onDestroy sets them back to null.
     */
    public static CheckBoxPreference mMissedCallCount;
    public static CheckBoxPreference mUnreadSMSCount;
    public static CheckBoxPreference mUnreadGmailCount;
    private CheckBoxPreference pref_more_unread_k9mail_count = null;
    private CheckBoxPreference pref_more_unread_samsung_email_count = null;
    private Preference pref_guesture_swipe_down = null;
    private Preference pref_guesture_swipe_up = null;
    private Preference pref_guesture_pinch_in = null;
    private Preference pref_guesture_pinch_out = null;
    private Preference pref_guesture_desktop_double_tap = null;
    private Preference pref_guesture_two_fingers_up = null;
    private Preference pref_guesture_two_fingers_down = null;
    private Preference pref_guesture_two_fingers_rotate_ccw = null;
    private Preference pref_guesture_two_fingers_rotate_cw = null;
    private CheckBoxPreference pref_desktop_add_new_apps = null;
    Preference pref_desktop_grid_size = null;
    Preference pref_drawer_grid_size = null;
    Preference pref_drawer_landscape_grid_size = null;
    CheckBoxPreference pref_destop_enable_infinite_scrolling;
    private Preference pref_max_folder_grid_size = null;
    Preference pref_desktop_text_size = null;
    Preference pref_drawer_text_size = null;
    Preference pref_dock_icon_size = null;
    Preference pref_folder_text_size = null;
    Preference pref_desktop_icon_scale = null;
    Preference pref_drawer_icon_scale = null;
    Preference pref_folder_icon_scale = null;
    private Preference pref_prime = null;
    private CheckBoxPreference pref_dock_show_label = null;
    private Preference pref_folder_mult_add = null;
    private Preference pref_dock_allow_dock_icon_gesture = null;
    private Preference pref_dock_bg = null;
    private CheckBoxPreference pref_dock_allow_widgets_in_dock = null;
    /**
     * Static flag set after a brand-specific permission screen was opened with plain
     * startActivity, which returns no result. The next onResume rechecks the overlay permission,
     * ticks tempPreference if it was granted, and clears this flag.
     */
    private static boolean isRequestAlertPermission = false;
    CheckBoxPreference pref_desktop_transparent_status_bar_clone = null;
    CheckBoxPreference pref_desktop_show_notification = null;
    private CheckBoxPreference pref_drawer_enable_quick_A_Z_bar = null;
    IconListPreference pref_drawer_transition_effect = null;
    private ColorPickerPreference pref_folder_background_color = null;
    IconListPreference pref_key_folder_preview_background = null;
    private IconListPreference pref_key_folder_preview_style = null;
    CheckBoxPreference pref_desktop_hide_notification_bar = null;
    CheckBoxPreference pref_desktop_status_dark_icon = null;
    FontListPreference pref_theme_select_font = null;
    private Preference pref_drawer_folders = null;
    CustomPreference pref_icon_theme = null;
    private CustomPreference pref_icon_packs = null;
    IconListPreference pref_drawer_transition_animation = null;
    public static boolean mRestartLauncher = false;
    /**
     * True when the default-launcher summary must be recomputed. It starts true so the first
     * onResume fills in the summary, and it is set again after the switch is tapped, because the
     * user's choice is only visible once they come back. setDefaultLauncherSummary clears it.
     */
    boolean isUpdataDefaultLauncherSummarry = true;
    /**
     * Set after a cropped image has been saved as the custom folder preview background. The next
     * onResume then puts that image into entry 6 of the preview background list and clears the
     * flag.
     */
    boolean isFolderPBCustomChange = false;
    CheckBoxPreference pref_drawer_show_pages_as_cards;
    ColorPickerPreference pref_drawer_icon_label_color = null;
    /**
     * Request code for the system overlay permission screen. onActivityResult checks the same
     * value, 2112, to tick tempPreference once the permission is granted.
     */
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 2112;
    /**
     * Static, so it survives the finish-and-restart done for request 1112. The new onCreate skips
     * the prime screen and the rating prompt while it is set, then clears it.
     */
    private static boolean sRestart;
    /**
     * Section key the activity was opened with through extra_goto_key, or null. While it is set,
     * leaving a section dialog with the home control, or any key press on it, finishes the whole
     * activity as well as closing the dialog.
     */
    private static String tempKey;
    SwitchPreference pref_enable_notification_toolbar = null;
    private IconListPreference pref_search_style = null;
    private Preference pref_control_center_music = null;
    CustomSwitchPreference pref_enable_control_center = null;
    CustomSwitchPreference pref_launcher_control_center = null;
    private Preference pref_control_center_button = null;
    private Preference pref_control_center_customize_controls = null;
    private CustomSwitchPreference pref_enable_touch_to_open = null;
    private CustomSwitchPreference pref_enable_vibration = null;
    /**
     * True from onCreate until the first onResume, so the cleanup widget check runs once per
     * creation rather than on every resume.
     */
    private boolean isOnCreate = false;
    /**
     * Set when the overlay permission page is opened from the notification toolbar switch. The
     * next onResume clears it and re-reads the theme summary.
     */
    boolean isWaitForResume = false;
    /**
     * Two-state preference to tick once an overlay permission grant is confirmed, either in
     * onActivityResult for request 2112 or in onResume after a brand-specific screen.
     */
    TwoStatePreference tempPreference;
    /**
     * Backup files, newest first, as shown in the restore dialog; the dialog's row numbers index
     * this array.
     */
    private File[] inFiles;
    private BroadcastReceiver mBroadcastReceiver;
    Preference pref_common_security_and_privacy = null;
    /**
     * Whether prime features are unlocked. It is read in onCreate and refreshed on every onResume.
     * Sections that are already set up keep the wrappers or layouts chosen from the value at that
     * time, while the menu icon's tap handler and onPreferenceTreeClick read the current value.
     */
    boolean isCharge = false;
    /**
     * Pulse animation for the prime icon in the action bar. It is built in onCreateOptionsMenu
     * only for locked users and cancelled in onDestroy.
     */
    private AnimatorSet animSet;

    /**
     * Message 0 carries the picked ThemeItem: it is applied and its icon is shown next to the theme
     * entry. Message 1 opens a store search for themes.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 0) {
                // The item comes from the theme picker callback in initTheme, which sends it here
                // with obtainMessage(0, item). The entry therefore gets the theme icon as its
                // widget and the label as its summary.
                ThemePickerDialog.ThemeItem themeInfo = (ThemePickerDialog.ThemeItem) message.obj;
                ImageView imageView = new ImageView(LauncherSetting.this);
                imageView.setImageDrawable(themeInfo.getIcon());
                pref_icon_theme.setWidgetLayout(imageView);
                // the picked theme is applied as a picked icon pack is
                IconPackListDialog.applyPack(LauncherSetting.this, themeInfo.getPackageName(), themeInfo.getLabel());
                pref_icon_theme.setSummary(themeInfo.getLabel());
            } else if (message.what == 1) {
                // Message 1 searches the store with a fixed keyword through the application
                // context. That works because searchGOLauncherTheme adds FLAG_ACTIVITY_NEW_TASK,
                // which a non-activity context needs to start an activity.
                searchGOLauncherTheme(LauncherApplication.getContext(), "com.gau.go.launcherex.theme");
            }
        }
    };

    /**
     * Plays the pulse and reposts itself every five seconds, so the pulse repeats until onDestroy
     * removes this runnable from mHandler. A null animSet only skips playing; the repost still
     * happens.
     */
    private Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            if (animSet != null) {
                animSet.start();
            }
            mHandler.postDelayed(this, 5000);
        }
    };
    private boolean isControlCenterSetting = false;
    /**
     * Default click listener for every top-level entry. It logs the click and returns false, so
     * the framework's normal handling, such as opening a sub-screen, still runs. Many entries get
     * their own listener later in onCreate, which replaces this one.
     */
    private Preference.OnPreferenceClickListener onPreferenceScreenClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            GAOnPreferenceClick(preference);
            try {
                String key =  preference.getKey();
            }catch (Exception e){

            }
            return false;
        }
    };
    /**
     * Keeps the notification toolbar switch in step with the stored setting when a change
     * broadcast arrives. It is registered in the More section setup only when that switch exists.
     */
    BroadcastReceiver notificationToolbarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (pref_enable_notification_toolbar != null) {
                pref_enable_notification_toolbar.setChecked(SettingData.getCommonEnableNotificationToolbar(getApplicationContext()));
            }
        }
    };
    /**
     * One flag per section, true until that section's listeners are attached. Each init method
     * runs its body only while its flag is true and clears it at the end, so listeners are
     * attached once per activity instance even if the section is opened many times.
     */
    private boolean isInitDesktop = true;
    private boolean isInitDrawer = true;
    private boolean isInitDock = true;
    private boolean isInitFolder = true;
    private boolean isInitTheme = true;
    private boolean isInitNightMode = true;
    private boolean isInitUnread = true;
    private boolean isInitGesture = true;
    private boolean isInitMore = true;
    private boolean isInitAbout = true;
    private boolean isInitCommon = true;
    private boolean isInitControlCenter = true;
    private boolean isInitNotificationCenter = true;
    int mDesktopIconSize = 0;
    int mDesktopTitleSize = 0;
    int mDockIconSize = 0;
    int mFolderTitleSize = 0;
    /**
     * Number of steps on the icon and text size seek bars. With eight steps, the bars cover 60 to
     * 140 percent in steps of 10.
     */
    int mIconPart = 8;
    int mTitlePart = 8;

    public LauncherSetting() {
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.model.x.launcher.ACTION_COLOR_THEME_SETTING")) {
                    pref_icon_theme.setSummary(getString(R.string.android_color_theme));
                    if (intent.getBooleanExtra("EXTRA_PREF_CHANGE", false)) {
                        SettingData.setThemePackageName(LauncherSetting.this, "com.model.x.launcher");
                    }
                    SettingData.setThemePackageName(LauncherSetting.this, "com.model.x.launcher.colortheme");
                    SettingData.setThemeAppName(LauncherSetting.this, getString(R.string.android_color_theme));
                }
            }
        };
    }

    /**
     * Builds the root list and wires the top-level entries. Section contents are set up later: on
     * the first tap through onPreferenceTreeClick, or here straight away for the section named by
     * extra_goto_key.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tree is chosen from the model string held by the base activity: launcher_model_ios
        // loads launcher_settings_i, and any other value loads launcher_settings.
        addPreferencesFromResource(mModel.equals("launcher_model_ios") ? R.xml.launcher_settings_i : R.xml.launcher_settings);
        DynamicGrid dynamicGrid = LauncherAppState.getInstance().getDynamicGrid();
        // Without a grid there is no device profile to read sizes from, so the activity closes at
        // once. Every later use of mProfile relies on this early return.
        if (dynamicGrid == null) {
            finish();
            return;
        }
        mProfile = dynamicGrid.getDeviceProfile();
        ListView listView = getListView();
        if (listView != null) {
            // Clears only the left and right padding, keeping the list's top and bottom padding.
            listView.setPadding(0, listView.getPaddingTop(), 0, listView.getPaddingBottom());
        }
        Preference bottomBlank = findPreference("pref_bottom_blank");
        // The bottom spacer keeps a layout only when the device has a navigation bar and this is
        // not the iOS-style build; otherwise it is removed from the root. Both XML trees must
        // contain pref_bottom_blank, because the result is used without a null check.
        if (BackupUtil.checkDeviceHasNavigationBar(this) && !Utilities.IS_IOS_LAUNCHER) {
            bottomBlank.setLayoutResource(R.layout.pre_bottom_layout);
        } else {
            getPreferenceScreen().removePreference(bottomBlank);
        }
        pref_launcher_model = (IconListPreference) findPreference("pref_launcher_model");
        if (pref_launcher_model != null) {
            // Reads the entry summaries and writes the same array back, then turns on the positive
            // button. The change itself is logged and decided by LauncherSetting$77, whose result
            // is returned.
            CharSequence[] entrySummarys = pref_launcher_model.getEntrySummarys();
            pref_launcher_model.setEntrySummarys(entrySummarys);
            pref_launcher_model.setShowPositiveButton(true);
            pref_launcher_model.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object o) {
                    GAOnPreferenceChange(preference, o);
                    return new LauncherSetting$77(LauncherSetting.this).onPreferenceChange(preference, o);
                }
            });
        }
        pref_prime = findPreference("pref_prime");
        if (pref_prime != null) {
            pref_prime.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    GAOnPreferenceClick(preference);
                    // Both pref_prime and prime_features open the same prime features screen and
                    // let the framework continue.
                    PrimeFeaturesPrefActivity.startActivity(LauncherSetting.this);
                    return false;
                }
            });
        }
        pref_set_default_launcher = (SwitchPreference) findPreference("pref_set_default_launcher");
        if (pref_set_default_launcher != null) {
            pref_set_default_launcher.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object o) {
                    GAOnPreferenceChange(preference, o);
                    // The switch never stores a value of its own, because the listener returns
                    // false. Instead it starts the home reset flow and marks the summary stale, so
                    // the next onResume reads the actual default launcher and sets the checked
                    // state from it.
                    makeDefaultLauncherPre(LauncherSetting.this);
                    isUpdataDefaultLauncherSummarry = true;
                    return false;
                }
            });
        }
        Preference hideApps = findPreference("pref_hide_apps");
        if (hideApps != null) {
            hideApps.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    GAOnPreferenceClick(preference);
                    startHideAppsActivity(LauncherSetting.this);
                    return false;
                }
            });
        }
        AppUtil.isFeatureUnlock(this);
        // Unlocked users lose the prime entry from the about group. That group must exist whenever
        // the feature is unlocked, because it is used without a null check.
        isCharge = AppUtil.isFeatureUnlock(this);
        PreferenceGroup aboutAndHelp = (PreferenceGroup) findPreference("pref_about_and_help");
        if (isCharge) {
            aboutAndHelp.removePreference(pref_prime);
        }
        // Gives every top-level entry the logging listener first. The specific listeners set below
        // replace it for their own keys, so this loop must stay before them.
        int preferenceCount = getPreferenceScreen().getPreferenceCount();
        for (int i = 0; i < preferenceCount; i++) {
            getPreferenceScreen().getPreference(i).setOnPreferenceClickListener(onPreferenceScreenClickListener);
        }
        // Resets the section flags. Control center and notification center are not listed here and
        // keep the true value from their field declarations.
        isInitDesktop = true;
        isInitDrawer = true;
        isInitDock = true;
        isInitFolder = true;
        isInitTheme = true;
        isInitNightMode = true;
        isInitUnread = true;
        isInitGesture = true;
        isInitMore = true;
        isInitAbout = true;
        isInitCommon = true;
        registerReceiver(mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        }, new IntentFilter("com.model.x.launcher.LauncherSetting.ACTION_CHANGE_BY_SIDEBAR_GOOGLENOW"));

        PreferenceScreen primeFeatures = (PreferenceScreen) findPreference("prime_features");
        if (primeFeatures != null) {
            primeFeatures.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    GAOnPreferenceClick(preference);
                    PrimeFeaturesPrefActivity.startActivity(LauncherSetting.this);
                    return false;
                }
            });
        }
        final PreferenceScreen homeScreenStyle = (PreferenceScreen) findPreference("pref_home_screen_style");
        if (homeScreenStyle != null) {
            // Below Jelly Bean the home screen style entry is removed from the root instead of
            // getting a listener.
            if (Utilities.ATLEAST_JB) {
                homeScreenStyle.setOnPreferenceClickListener(preference -> {
                    GAOnPreferenceClick(preference);
                    initDialogActionBar(homeScreenStyle);
                    return false;
                });
            } else {
                getPreferenceScreen().removePreference(homeScreenStyle);
            }
        }
        // Each call gives a sub-screen the styling listener from setScreenActionBarListener. Keys
        // that are missing from the loaded XML tree are skipped.
        setScreenActionBarListener("common");
        setScreenActionBarListener("pref_notification_center");
        setScreenActionBarListener("desktop");
        PreferenceScreen appLibrary = (PreferenceScreen) findPreference("app_library");
        if (appLibrary != null) {
            appLibrary.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    GAOnPreferenceClick(preference);
                    return new LauncherSetting$110(LauncherSetting.this).onPreferenceClick(preference);
                }
            });
        }
        PreferenceScreen drawer = (PreferenceScreen) findPreference("drawer");
        if (drawer != null) {
            drawer.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    GAOnPreferenceClick(preference);
                    return false;
                }
            });
            // When all apps is disabled app-wide, the drawer entry stays visible but cannot be
            // opened; onResume applies the same rule again.
            if (LauncherApplication.DISABLE_ALL_APPS) {
                drawer.setEnabled(false);
            }
        }
        setScreenActionBarListener("dock");
        setScreenActionBarListener("folder");
        setScreenActionBarListener("theme");
        setScreenActionBarListener("pref_control_center");
        PreferenceScreen nightMode = (PreferenceScreen) findPreference("night_mode");
        if (nightMode != null) {
            nightMode.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    GAOnPreferenceClick(preference);
                    return new LauncherSetting$116(LauncherSetting.this).onPreferenceClick(preference);
                }
            });
        }
        PreferenceScreen sidebar = (PreferenceScreen) findPreference("sidebar");
        if (sidebar != null) {
            sidebar.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    GAOnPreferenceClick(preference);
                    return new LauncherSetting$117(LauncherSetting.this).onPreferenceClick(preference);
                }
            });
        }
        pref_common_security_and_privacy = findPreference("pref_common_security_and_privacy");
        if (pref_common_security_and_privacy != null) {
            pref_common_security_and_privacy.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    GAOnPreferenceClick(preference);
                    // When an unlock pattern is stored, the security section opens only after the
                    // pattern screen returns RESULT_OK for request 1102, which onActivityResult
                    // handles. Without a pattern it opens at once. Returning true marks the click
                    // as fully handled.
                    if (!TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(LauncherSetting.this))) {
                        UnlockPatternActivity.startUnlockActivity(LauncherSetting.this, 1102, null, null);
                    } else {
                        CommonSecurityAndPrivacyPrefActivity.startPrefActivity(LauncherSetting.this);
                    }
                    return true;
                }
            });
        }
        Preference counter = findPreference("counter");
        if (counter != null) {
            counter.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    GAOnPreferenceClick(preference);
                    return false;
                }
            });
        }
        setScreenActionBarListener("gesture");
        setScreenActionBarListener("more");
        setScreenActionBarListener("about");
        isOnCreate = true;
        Launcher.checkPkg(this);
        Intent intent = getIntent();
        // The first extra names a sub-screen key to open directly. The second marks a launch from
        // the control center, which onDestroy answers with a broadcast.
        tempKey = intent.getStringExtra("extra_goto_key");
        isControlCenterSetting = intent.getBooleanExtra("extra_is_control_setting", false);
        if (tempKey != null) {
            PreferenceScreen gotoScreen = (PreferenceScreen) findPreference(tempKey);
            if (gotoScreen != null) {
                try {
                    // Calls Preference.performClick(PreferenceScreen) by reflection with a null
                    // screen. The framework then shows the sub-screen but does not call
                    // onPreferenceTreeClick, which needs a non-null screen, so the switch below
                    // runs the section's init itself. A failure is only printed, and the root list
                    // stays on screen.
                    Class.forName("android.preference.Preference").getMethod("performClick", PreferenceScreen.class)
                            .invoke(gotoScreen, new Object[]{null});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only these keys get their listeners here. Other keys, such as theme, more or about,
            // open without setup until a later tap reaches onPreferenceTreeClick.
            switch (tempKey) {
                case "desktop":
                    initDesktop();
                    break;
                case "dock":
                    initDock();
                    break;
                case "drawer":
                    initDrawer();
                    break;
                case "folder":
                    initFolder();
                    break;
                case "gesture":
                    initGesture();
                    break;
                case "pref_control_center":
                    initControlCenter();
                    break;
                case "pref_notification_center":
                    initNotificationCenter();
                    break;
                default:
                    break;
            }
        }
        // The iOS-style build in night mode gets a dark list background on the root screen.
        if (getListView() != null && Utilities.IS_IOS_LAUNCHER && SettingData.getNightModeEnable(this)) {
            getListView().setBackgroundColor(0xFF171717);
        }
        // After the self-restart for request 1112, no prompt is shown. Otherwise the prime screen
        // is shown when the interval stored under pref_setting_show_prime_times has passed; if it
        // has not, the rating dialog is offered when BillingUtils decides it is needed.
        if (!sRestart) {
            if (BillingUtils.isIntervalElapsed(this, "pref_setting_show_prime_times")) {
                PrimeActivityShow.start(this);
            } else {
                BillingUtils.showRateDialogIfNeeded(this);
            }
        }
        sRestart = false;
    }

    /**
     * The framework shows the sub-screen's dialog before it calls this listener, so getDialog is
     * already set when initDialogActionBar styles it. Returning false then lets
     * onPreferenceTreeClick set up the section's contents. A key that is missing from the tree is
     * skipped, so the same calls work for both XML files.
     */
    private void setScreenActionBarListener(String key) {
        final PreferenceScreen screen = (PreferenceScreen) findPreference(key);
        if (screen != null) {
            screen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    GAOnPreferenceClick(preference);
                    initDialogActionBar(screen);
                    return false;
                }
            });
        }
    }

    /**
     * Request codes are checked in order, and several return early. The overlay, default launcher,
     * restart and unlock checks run for any result code. Codes 2001, 3333, 3101, 3102 and any
     * non-OK result stop before the rest. The image and list results below also need a non-null
     * data Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not used here. The permission itself is rechecked, and when it is
        // granted the waiting switch is ticked.
        if (requestCode == 2112 && MiuiUtil.checkFloatWindowPermission(this)) {
            if (tempPreference != null) {
                tempPreference.setChecked(true);
            }
        }
        // A cancelled request 2101 leaves the default launcher switch off.
        if (requestCode == 2101 && resultCode == RESULT_CANCELED) {
            if (pref_set_default_launcher != null) {
                pref_set_default_launcher.setChecked(false);
            }
        }
        // Reloads the activity in place. sRestart stops the new onCreate from showing a prompt,
        // and the zero transition hides the swap.
        if (requestCode == 1112) {
            finish();
            sRestart = true;
            startActivity(getIntent());
            overridePendingTransition(0, 0);
        }
        // Request 1102 is the unlock started by the security entry; only a successful unlock opens
        // the security settings.
        if (resultCode == RESULT_OK && requestCode == 1102) {
            CommonSecurityAndPrivacyPrefActivity.startPrefActivity(this);
        }
        if (requestCode == 2001) {
            return;
        }
        if (requestCode == 3333) {
            Toast.makeText(this, R.string.pref_home_button_enable, Toast.LENGTH_SHORT).show();
            return;
        }
        // From here on, only RESULT_OK results continue.
        if (requestCode == 3101 || requestCode == 3102 || resultCode != RESULT_OK) {
            return;
        }
        // Request 1101 is the unlock started by startHideAppsActivity. After it succeeds, the
        // hidden apps screen opens just as it does when no lock is set.
        if (requestCode == 1101) {
            HideAppsShowActivity.startActivity(this, 1001);
            return;
        }
        if (data == null) {
            return;
        }
        // Request 1 carries a picked image. It is sent to a crop activity sized to the ring
        // drawable's intrinsic width and height, which writes to temp.png in the wallpaper folder,
        // and the crop comes back as request 2.
        if (requestCode == 1) {
            Uri imageUri = data.getData();
            Drawable ring = getResources().getDrawable(R.drawable.portal_ring_inner_holo_dark);
            int width = ring.getIntrinsicWidth();
            int height = ring.getIntrinsicHeight();
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(imageUri, "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("aspectX", width);
            cropIntent.putExtra("aspectY", height);
            cropIntent.putExtra("outputX", width);
            cropIntent.putExtra("outputY", height);
            cropIntent.putExtra("scale", true);
            // The output file and its folder are created up front so the crop activity has a file
            // to write into. A creation failure is only printed, and the crop is still started.
            File file = new File(ImageUtils.getWallpaperFile(), "temp.png");
            if (!file.exists()) {
                try {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            cropIntent.putExtra("output", Uri.fromFile(file));
            cropIntent.putExtra("output", Uri.fromFile(file));
            cropIntent.putExtra("return-data", false);
            Utilities.startActivityForResultSafely(this, cropIntent, 2);
        } else if (requestCode == 2) {
            Drawable ring = getResources().getDrawable(R.drawable.portal_ring_inner_holo_dark);
            int width = ring.getIntrinsicWidth();
            int height = ring.getIntrinsicHeight();
            Bitmap cropped = ImageUtils.getBitmap1(ImageUtils.getWallpaperFile() + "/temp.png", width, height);
            if (cropped == null) {
                cropped = ImageUtils.getBitmap1(ImageUtils.getOldWallpaperFile() + "/temp.png", width, height);
            }
            if (cropped != null) {
                Bitmap round = ImageUtils.toRoundBitmap(cropped);
                try {
                    ImageUtils.saveBitmapToFile(round, ImageUtils.getWallpaperFile() + "/temp.png");
                    ImageUtils.saveBitmapToFile(round, ImageUtils.getOldWallpaperFile() + "/temp.png");
                    isFolderPBCustomChange = true;
                } catch (IOException e) {
                }
                // Both bitmaps are recycled once saved, so neither may be used after this point.
                if (!cropped.isRecycled()) {
                    cropped.recycle();
                }
                if (!round.isRecycled()) {
                    round.recycle();
                }
            }
        }
        // Request 33 returns a JSON list under intent_key_apps, which is saved through
        // SettingData; a failed save is only printed.
        if (requestCode == 33) {
            String appsJson = data.getStringExtra("intent_key_apps");
            try {
                SettingData.setHideAppsJson(this, appsJson, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Request 34 forwards its list as a broadcast, reusing the result Intent with a new
        // action, but only when the list is non-empty. The drawer folder change mark is set in
        // every case.
        if (requestCode == 34) {
            if (data.getParcelableArrayListExtra("intent_key_apps").size() > 0) {
                data.setAction("com.model.x.launcher.ACTION_DRAWER_ADD_FOLDER_EVENT");
                sendBroadcast(data);
            }
            SettingData.setDrawerFolderChange(this);
        }
    }

    /**
     * Adds one always-shown action item with a custom view: a pulsing prime icon for locked users,
     * or a static one for unlocked users. Both open the prime features screen and log the tap. The
     * method also sets up up-navigation, the window's system bar flags, and the list's top margin
     * and dividers.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!isCharge) {
            MenuItem item = menu.add(getString(R.string.application_name));
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            final View primeView = LayoutInflater.from(this).inflate(R.layout.remove_ad_container, null);
            primeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isCharge is read at tap time, and onResume refreshes it, so a user who
                    // unlocked after the menu was built gets the toast instead.
                    if (isCharge) {
                        Toast.makeText(LauncherSetting.this, R.string.prime_user, Toast.LENGTH_SHORT).show();
                    } else {
                        PrimeFeaturesPrefActivity.startActivity(LauncherSetting.this);
                    }
                    AppUtils.logEventWithType(getApplicationContext(), "Prime", isCharge
                            ? "primeUser_clickSettingTopRightPrimeIcon" : "notPrimeUser_clickSettingTopRightPrimeIcon");
                }
            });
            item.setActionView(primeView);
            // animSet plays heighten and then widen. setDuration on an AnimatorSet is applied to
            // its child animations, so each half takes 200 ms and one pulse lasts about 400 ms.
            // onAnimationEnd also runs on cancel, so the icon's scale is always reset to 1.
            animSet = new AnimatorSet();
            AnimatorSet widen = new AnimatorSet();
            widen.playTogether(ObjectAnimator.ofFloat(primeView, View.SCALE_Y, 1.0F, 0.5F, 1.0F),
                    ObjectAnimator.ofFloat(primeView, View.SCALE_X, 1.0F, 1.5F, 1.0F));
            widen.setDuration(100L);
            AnimatorSet heighten = new AnimatorSet();
            heighten.playTogether(ObjectAnimator.ofFloat(primeView, View.SCALE_X, 1.0F, 0.5F, 1.0F),
                    ObjectAnimator.ofFloat(primeView, View.SCALE_Y, 1.0F, 1.5F, 1.0F));
            heighten.setDuration(100L);
            animSet.playSequentially(heighten, widen);
            animSet.setDuration(200L);
            animSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    primeView.setScaleX(1.0F);
                    primeView.setScaleY(1.0F);
                }
            });
            // The first pulse starts 400 ms after the menu is built; animRunnable then repeats it
            // every five seconds.
            mHandler.postDelayed(animRunnable, 400L);
        } else {
            MenuItem item = menu.add(getString(R.string.application_name));
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            View chargeView = LayoutInflater.from(this).inflate(R.layout.is_charge_container, null);
            item.setActionView(chargeView);
            chargeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrimeFeaturesPrefActivity.startActivity(LauncherSetting.this);
                    AppUtils.logEventWithType(getApplicationContext(), "Prime", "primeUser_clickSettingTopRightPrimeIcon");
                }
            });
        }
        ActionBar actionBar = getActionBar();
        // When the home view sits in a FrameLayout inside a LinearLayout, tapping that
        // LinearLayout row finishes the activity. Any other view structure gets no listener here.
        View homeView = findViewById(android.R.id.home);
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (homeView != null) {
            ViewParent parent = homeView.getParent();
            if (parent instanceof FrameLayout) {
                ViewParent grandParent = parent.getParent();
                if (grandParent instanceof LinearLayout) {
                    ((ViewGroup) grandParent).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                }
            }
        }
        // From API 21, the translucent navigation flag is cleared, system bar backgrounds are
        // drawn, and the list is pushed down below the status bar and action bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 9984 applies to the normal model outside night mode, and 1792 to every other case.
            int uiFlag = !isNightMode && mModel.equals("launcher_model_normal") ? 9984 : 1792;
            window.getDecorView().setSystemUiVisibility(uiFlag);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getListView().getLayoutParams();
            // The list's top margin is the status bar height plus the action bar height; for
            // example, 24 and 56 pixels give a margin of 80.
            int height = actionBar.getHeight();
            lp.topMargin = BackupUtil.getStatusBarHeight(getListView().getContext()) + height;
            getListView().setLayoutParams(lp);
        }
        // The iOS-style build gets one-pixel line dividers that match night mode; other builds get
        // no dividers.
        if (Utilities.IS_IOS_LAUNCHER) {
            int dividerId = SettingData.getNightModeEnable(this)
                    ? R.drawable.launcher_setting_list_divider_line_dark : R.drawable.launcher_setting_list_divider_line;
            getListView().setDivider(getResources().getDrawable(dividerId));
            getListView().setDividerHeight(1);
        } else {
            getListView().setDivider(null);
        }
        return true;
    }

    /**
     * Wires the desktop section once. It ends by writing the grid summary from mProfile, so it
     * needs onCreate to have set the profile and the pref_desktop_grid_size entry to exist.
     */
    private void initDesktop() {
        if (isInitDesktop) {
            pref_desktop_add_new_apps = (CheckBoxPreference) findPreference("pref_add_new_apps_icon_to_desktop");
            if (pref_desktop_add_new_apps != null) {
                pref_desktop_add_new_apps.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        return new LauncherSetting$59(LauncherSetting.this).onPreferenceClick(preference);
                    }
                });
            }
            pref_desktop_grid_size = (Preference) findPreference("pref_desktop_grid_size");
            if (pref_desktop_grid_size != null) {
                pref_desktop_grid_size.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        GAOnPreferenceClick(preference);
                        createDesktopGridNumberPickerDialog(LauncherSetting.this);
                        return false;
                    }
                });
            }
            // Margin summaries are looked up in pref_desktop_margin_entries by the stored index.
            // On change, the new string value is parsed back into an index, so the list's values
            // must be index strings such as 0, 1 and 2. mOldValue is updated before the change is
            // accepted.
            IconListPreference icon_list_pref_desktop_horizontal_margin = (IconListPreference) findPreference("pref_desktop_horizontal_margin");
            if (icon_list_pref_desktop_horizontal_margin != null) {
                icon_list_pref_desktop_horizontal_margin.setSummary(getResources().getStringArray(R.array.pref_desktop_margin_entries)[SettingData.getDesktopHorizontalMargin(LauncherSetting.this)]);
                icon_list_pref_desktop_horizontal_margin.setOnPreferenceChangeListener(
                        new Preference.OnPreferenceChangeListener() {
                            @Override
                            public boolean onPreferenceChange(Preference preference, Object obj) {
                                GAOnPreferenceChange(preference, obj);
                                ((IconListPreference) preference).mOldValue = (String) obj;
                                preference.setSummary(getResources().getStringArray(R.array.pref_desktop_margin_entries)[Integer.parseInt((String) obj)]);
                                return true;
                            }
                        });
            }
            IconListPreference icon_list_pref_desktop_vertical_margin = (IconListPreference) findPreference("pref_desktop_vertical_margin");
            if (icon_list_pref_desktop_vertical_margin != null) {
                icon_list_pref_desktop_vertical_margin.setSummary(getResources().getStringArray(R.array.pref_desktop_margin_entries)[SettingData.getDesktopVerticalMargin(LauncherSetting.this)]);
                icon_list_pref_desktop_vertical_margin.setOnPreferenceChangeListener(
                        new Preference.OnPreferenceChangeListener() {
                            @Override
                            public boolean onPreferenceChange(Preference preference, Object obj) {
                                GAOnPreferenceChange(preference, obj);
                                ((IconListPreference) preference).mOldValue = (String) obj;
                                preference.setSummary(getResources().getStringArray(R.array.pref_desktop_margin_entries)[Integer.parseInt((String) obj)]);
                                return true;
                            }
                        });
            }
            pref_search_style = (IconListPreference) findPreference("pref_search_style");
            if (pref_search_style != null) {
                pref_search_style.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object o) {
                        GAOnPreferenceChange(preference, o);
                        // The new value is an index into persistent_app_search_bar. It sets the
                        // summary, is saved as an int, and is followed by a restart notice.
                        preference.setSummary(LauncherSetting.this.getResources().getStringArray(R.array.persistent_app_search_bar)[Integer.parseInt((String) o)]);
                        SettingData.setSearchStyle(LauncherSetting.this, Integer.parseInt((String) o));
                        SettingData.notifyLauncherRestart(LauncherSetting.this);
                        return true;
                    }
                });
            }

            Preference pref_search_bar_style = (Preference) findPreference("pref_search_bar_style");
            if (pref_search_bar_style != null) {
                pref_search_bar_style.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        GAOnPreferenceClick(preference);
                        Intent intent = new Intent(LauncherSetting.this, SearchBarEditActivity.class);
                        startActivity(intent);
                        return false;
                    }
                });
            }
            Preference pref_desktop_search_page = findPreference("pref_desktop_search_page");
            if (pref_desktop_search_page != null) {
                pref_desktop_search_page.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        GAOnPreferenceClick(preference);
                        return new LauncherSetting$64(LauncherSetting.this).onPreferenceClick(preference);
                    }
                });
            }
            CheckBoxPreference pref_persistent_search_bar = (CheckBoxPreference) findPreference("pref_persistent_search_bar");
            if (pref_persistent_search_bar != null) {
                pref_persistent_search_bar.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        GAOnPreferenceClick(preference);
                        // The pattern check returns null, Allow, or another string meaning
                        // refusal. Null or Allow accepts the tap without a dialog. A refusal shows
                        // a notice whose confirm button, under tag 102, opens pattern setup with
                        // request 1107.
                        String Msg = ChooseLockPattern.doPrefAuthentication(LauncherSetting.this, ChooseLockPattern.PERSISTENT_SEARCH_BAR_ACTION, ((CheckBoxPreference) preference).isChecked());
                        if (Msg != null) {
                            if (Msg.equals("Allow")) {
                                return true;
                            } else {
                                // refused until a pattern exists: the box goes back off
                                ((CheckBoxPreference) preference).setChecked(false);
                                showNoticesPrefDialog(LauncherSetting.this, R.string.pref_desktop_preferences_security, 102);
                            }
                        }
                        return true;
                    }
                });
            }
            CheckBoxPreference pref_desktop_lock_desktop = (CheckBoxPreference) findPreference("pref_desktop_lock_desktop");
            if (pref_desktop_lock_desktop != null) {
                pref_desktop_lock_desktop.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        GAOnPreferenceClick(preference);
                        // Same pattern check and refusal path as the persistent search bar, here
                        // for locking the desktop.
                        String Msg = ChooseLockPattern.doPrefAuthentication(LauncherSetting.this, ChooseLockPattern.LOCK_DESKTOP_ACTION, ((CheckBoxPreference) preference).isChecked());
                        if (Msg != null) {
                            if (Msg.equals("Allow")) {
                                return true;
                            } else {
                                // refused until a pattern exists: the box goes back off
                                ((CheckBoxPreference) preference).setChecked(false);
                                showNoticesPrefDialog(LauncherSetting.this, R.string.pref_desktop_preferences_security, 102);
                            }
                        }
                        return true;
                    }
                });
            }
            Preference pref_desktop_how_to_add_desktop = (Preference) findPreference("pref_desktop_how_to_add_desktop");
            if (pref_desktop_how_to_add_desktop != null) {
                pref_desktop_how_to_add_desktop.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        GAOnPreferenceClick(preference);
                        LauncherSetting.helpIntent(LauncherSetting.this);
                        return false;
                    }
                });
            }
            pref_desktop_hide_notification_bar = (CheckBoxPreference) findPreference("pref_desktop_hide_notification_bar");
            if (pref_desktop_hide_notification_bar != null) {
                pref_desktop_hide_notification_bar.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // hiding asks first and turns swipe down to the notifications; the
                        // dark-icon option follows the box
                        return new LauncherSetting$68(LauncherSetting.this).onPreferenceClick(preference);
                    }
                });
            }
            pref_desktop_status_dark_icon = (CheckBoxPreference) findPreference("pref_desktop_status_dark_icon");
            if (pref_desktop_status_dark_icon != null) {
                // The light status bar flag used below needs API 23, so on older versions the
                // option is disabled with a summary that explains why.
                if (Build.VERSION.SDK_INT < 23) {
                    pref_desktop_status_dark_icon.setSummary(R.string.pref_desktop_status_dark_icon_summary_unable_version);
                    pref_desktop_status_dark_icon.setEnabled(false);
                } else {
                    pref_desktop_status_dark_icon.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            GAOnPreferenceClick(preference);
                            // Applies the change to this window at once. Checked sets the light
                            // status bar flag together with layout-stable and hide-navigation;
                            // unchecked keeps only the last two.
                            if (Build.VERSION.SDK_INT >= 23) {
                                boolean checked = ((CheckBoxPreference) preference).isChecked();
                                View decor = LauncherSetting.this.getWindow().getDecorView();
                                if (checked) {
                                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                                } else {
                                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                                }
                            }
                            SettingData.notifyLauncherRestart(LauncherSetting.this);
                            return true;
                        }
                    });
                }
                // While the notification bar is hidden, the dark icon option is disabled and
                // unticked, whatever the API level.
                if (SettingData.getDesktopHideNotificationBar(LauncherSetting.this)) {
                    pref_desktop_status_dark_icon.setEnabled(false);
                    pref_desktop_status_dark_icon.setChecked(false);
                }
            }

            pref_desktop_transparent_status_bar_clone = (CheckBoxPreference) findPreference("pref_desktop_transparent_status_bar_clone");
            if (pref_desktop_transparent_status_bar_clone != null) {
                pref_desktop_transparent_status_bar_clone.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        GAOnPreferenceClick(preference);
                        // For locked users, the box is put back to the stored value and the click
                        // is reported as unhandled. Unlocked users save the new state only on
                        // KitKat or later, and only when it differs from the stored value.
                        if (!isCharge) {
                            pref_desktop_transparent_status_bar_clone.setChecked(SettingData.getDesktopTransparentStatusBar(LauncherSetting.this));
                            return false;
                        } else {
                            if (Utilities.ATLEAST_KITKAT && SettingData.getDesktopTransparentStatusBar(LauncherSetting.this) != ((CheckBoxPreference) preference).isChecked()) {
                                SettingData.setDesktopTransparentStatusBar(LauncherSetting.this, ((CheckBoxPreference) preference).isChecked());
                            }
                        }
                        return true;
                    }
                });
            }
            pref_desktop_show_notification = (CheckBoxPreference) findPreference("pref_desktop_show_notification");
            if (pref_desktop_show_notification != null) {
                pref_desktop_show_notification.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        GAOnPreferenceClick(preference);
                        String Msg = ChooseLockPattern.doPrefAuthentication(LauncherSetting.this, ChooseLockPattern.SHOW_NOTIFICATION_ACTION, ((CheckBoxPreference) preference).isChecked());
                        if (Msg != null) {
                            if (Msg.equals("Allow")) {
                                // After the change is allowed and the box is now on, a dialog
                                // offers a path to the notification access settings.
                                if (((CheckBoxPreference) preference).isChecked()) {
                                    showNotificationDialog(LauncherSetting.this);
                                }
                                return true;
                            } else {
                                // refused until a pattern exists: the box goes back off
                                ((CheckBoxPreference) preference).setChecked(false);
                                showNoticesPrefDialog(LauncherSetting.this, R.string.pref_desktop_preferences_security, 102);
                            }
                        }
                        return true;
                    }
                });
            }
            pref_desktop_icon_scale = findPreference("pref_desktop_icon_scale");
            if (pref_desktop_icon_scale != null) {
                // The summary shows the stored scale as a truncated percent; for example, 0.95
                // gives 95%.
                pref_desktop_icon_scale.setSummary((int) (SettingData.getDesktopIconScale(this) * 100) + "%");
                pref_desktop_icon_scale.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        GAOnPreferenceClick(preference);
                        showIconScaleDialog(LauncherSetting.this, preference);
                        return false;
                    }
                });
            }
            pref_desktop_text_size = findPreference("pref_desktop_text_size");
            if (pref_desktop_text_size != null) {
                // Values above 100 up to 105 are shown as 100%, so a stored 1.04 reads 100% while
                // 1.10 reads 110%.
                int value = (int) (SettingData.getDesktopTextSize(this) * 100);
                pref_desktop_text_size.setSummary((value > 100 && value <= 105 ? 100 : value) + "%");
                pref_desktop_text_size.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        GAOnPreferenceClick(preference);
                        showDesktopTextSizeDialog(LauncherSetting.this);
                        return false;
                    }
                });
            }

            // setupPrimePreferenceClick runs after the click listener above has been set. For a
            // check box it adds a change listener that can refuse the change, and the click
            // listener stays in place.
            if (!isCharge) {
                setupPrimePreferenceClick(LauncherSetting.this, pref_desktop_transparent_status_bar_clone);
            } else {
                setupPrimePreferenceLayout(pref_desktop_transparent_status_bar_clone);
            }
            // The summary lists rows first, for example 5 x 4 for five rows and four columns.
            pref_desktop_grid_size.setSummary((int) mProfile.numRows + " x " + (int) mProfile.numColumns);
            isInitDesktop = false;
        }
    }

    /**
     * Wires the drawer section once. Most entries save their value and then call
     * SettingData.notifyLauncherRestart.
     */
    private void initDrawer() {
        if (isInitDrawer) {
            pref_drawer_grid_size = (Preference) findPreference("pref_drawer_grid_size");
            if (pref_drawer_grid_size != null) {
                pref_drawer_grid_size.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(final Preference preference) {
                        GAOnPreferenceClick(preference);
                        showDrawerGridNumberPickerDialog(LauncherSetting.this);
                        return false;
                    }
                });
            }

            pref_drawer_landscape_grid_size = findPreference("pref_drawer_landscape_grid_size");
            if (pref_drawer_landscape_grid_size != null) {
                pref_drawer_landscape_grid_size.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(final Preference preference) {
                        GAOnPreferenceClick(preference);
                        showDrawerLandscapeGridNumberPickerDialog(LauncherSetting.this);
                        return false;
                    }
                });
            }

            pref_drawer_transition_effect = (IconListPreference) findPreference("pref_drawer_transition_effect");
            pref_drawer_enable_quick_A_Z_bar = (CheckBoxPreference) findPreference("pref_drawer_enable_quick_A_Z_bar");

            pref_drawer_folders = (Preference) findPreference("pref_drawer_folders");
            if (pref_drawer_folders != null) {
                pref_drawer_folders.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        GAOnPreferenceClick(preference);
                        // Unlocked users open the drawer folder editor and the click counts as
                        // handled. Locked users are sent to the prime features flow instead.
                        if (isCharge) {
                            final Intent intent = new Intent(LauncherSetting.this, DrawerFolderEditActivity.class);
                            startActivity(intent);
                            return true;
                        }
                        BillingUtils.openPrimeFeatures(LauncherSetting.this);
                        return false;
                    }
                });
            }
            DialogPreference pref_drawer_slide_orientation = (IconListPreference) findPreference("pref_drawer_slide_orientation");
            if (pref_drawer_slide_orientation != null) {
                pref_drawer_slide_orientation.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object o) {
                        GAOnPreferenceChange(preference, o);
                        // A missing old value counts as 0. Only a real change stores the new value
                        // and sends the restart notice, so picking the current choice again does
                        // nothing.
                        String old = ((IconListPreference) preference).mOldValue;
                        if (old == null) {
                            old = "0";
                        }
                        if (!((String) o).equals(old)) {
                            ((IconListPreference) preference).mOldValue = (String) o;
                            SettingData.notifyLauncherRestart(LauncherSetting.this);
                        }
                        return true;
                    }
                });
            }
            pref_drawer_transition_animation = (IconListPreference) findPreference("pref_drawer_transition_animation");
            if (pref_drawer_transition_animation != null) {
                pref_drawer_transition_animation.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object o) {
                        GAOnPreferenceChange(preference, o);
                        ((IconListPreference) preference).mOldValue = (String) o;
                        // The summary is the entry summary at the index of the picked value. Every
                        // value except 9 sends the restart notice.
                        preference.setSummary(pref_drawer_transition_animation.
                                getEntrySummarys()[pref_drawer_transition_animation.findIndexOfValue((String) o)]);
                        if (!((String) o).equals("9")) {
                            SettingData.notifyLauncherRestart(LauncherSetting.this);
                        }
                        return true;
                    }
                });
            }
            pref_drawer_icon_label_color = (ColorPickerPreference) findPreference("pref_drawer_icon_label_color");
            pref_drawer_show_pages_as_cards = (CheckBoxPreference) findPreference("pref_drawer_show_pages_as_cards");
            if (pref_drawer_show_pages_as_cards != null) {
                pref_drawer_show_pages_as_cards.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        GAOnPreferenceClick(preference);
                        // The box keeps its own value; the listener only sends the restart notice.
                        SettingData.notifyLauncherRestart(LauncherSetting.this);
                        return true;
                    }
                });
            }

            pref_drawer_icon_scale = findPreference("pref_drawer_icon_scale");
            if (pref_drawer_icon_scale != null) {
                // The drawer scale is read directly from the default shared preferences under
                // pref_drawer_icon_scale, with the dimension resource as the fallback.
                // showIconScaleDialog writes to the same key.
                float scale = PreferenceManager.getDefaultSharedPreferences(LauncherSetting.this)
                        .getFloat("pref_drawer_icon_scale",
                                SettingData.getFloatValue(this, R.dimen.default_pref_drawer_icon_scale));
                pref_drawer_icon_scale.setSummary((int) (scale * 100) + "%");
                pref_drawer_icon_scale.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        GAOnPreferenceClick(preference);
                        showIconScaleDialog(LauncherSetting.this, preference);
                        return false;
                    }
                });
            }
            pref_drawer_text_size = findPreference("pref_drawer_text_size");
            if (pref_drawer_text_size != null) {
                pref_drawer_text_size.setSummary((int) (100 * SettingData.getDrawerTextSize(this)) + "%");
                pref_drawer_text_size.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        GAOnPreferenceClick(preference);
                        // Same flow as showDesktopTextSizeDialog, written inline. The bar starts
                        // at the step for the stored size and snaps to steps on release, and
                        // confirm stores the snapped percent divided by 100.
                        View view = getLayoutInflater().inflate(R.layout.pref_seekbar_drawericonsize, null);
                        final SeekBar seekBar = (SeekBar) view.findViewById(R.id.drawerIconSizeseekBar);
                        seekBar.setProgressDrawable(ContextCompat.getDrawable(LauncherSetting.this, R.drawable.seekbar_nine_background));
                        seekBar.setProgress(getTitleProgress(seekBar, (int) (SettingData.getDrawerTextSize(LauncherSetting.this) * 100.0F)));
                        seekBar.setOnSeekBarChangeListener(new StepSeekBarListener(mTitlePart));
                        final MaterialDialog dialog = new MaterialDialog(LauncherSetting.this);
                        dialog.setTitle(R.string.pref_drawer_text_size_title);
                        dialog.setContentView(view);
                        dialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int percent = getTitleSizePercent(seekBar);
                                SettingData.setDrawerTextSize(LauncherSetting.this, percent / 100.0F);
                                if (pref_drawer_text_size != null) {
                                    pref_drawer_text_size.setSummary(percent + "%");
                                }
                                SettingData.notifyLauncherRestart(LauncherSetting.this);
                                dialog.dismiss();
                            }
                        });
                        dialog.setNegativeButton(R.string.cancel, null);
                        dialog.show();
                        return false;
                    }
                });
            }
            // Locked users get the prime wrapper on drawer folders. Unlocked users get the prime
            // layout, and the transition effect is disabled while the drawer is set to vertical
            // orientation.
            if (!isCharge) {
                setupPrimePreferenceClick(LauncherSetting.this, pref_drawer_folders);
            } else {
                pref_drawer_transition_effect.setEnabled(!SettingData.getIsVerticalOrientation(LauncherSetting.this));
                setupPrimePreferenceLayout(pref_drawer_folders);
            }
            pref_drawer_enable_quick_A_Z_bar.setEnabled(true);
            // Portrait and landscape grid summaries come from mProfile, which the picker dialogs
            // update together with the saved values.
            pref_drawer_grid_size.setSummary(mProfile.allAppsPortraitGridNumRows + " x " + mProfile.allAppsPortraitGridNumCols);
            pref_drawer_landscape_grid_size.setSummary(mProfile.allAppsLandscapeGridNumRows + " x " + mProfile.allAppsLandscapeGridNumCols);
            pref_drawer_folders.setSummary(R.string.pref_drawer_folder_summary);
            isInitDrawer = false;
        }
    }

    /** Snaps the seek bar to the nearest of its steps when the user lets go. */
    private class StepSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        private final int parts;

        /**
         * parts is the number of equal steps the bar snaps to: mIconPart for icon bars and
         * mTitlePart for text bars, both 8.
         */
        StepSeekBarListener(int parts) {
            this.parts = parts;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * Snapping happens only when the finger lifts, so dragging is smooth and the value is
         * rounded once. The dialogs read the snapped progress when confirm is pressed.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seekBar.setProgress(getStepProgress(seekBar, parts));
        }
    }

    /**
     * Shared by the desktop, drawer and folder scale entries; the preference passed in decides
     * which value is read and written. The bar has a max of 160 and eight steps of 20, one for
     * each 10 percent from 60 to 140.
     */
    private void showIconScaleDialog(final Activity activity, final Preference preference) {
        View view = activity.getLayoutInflater().inflate(R.layout.pref_seekbar_drawericonsize, null);
        final IconScaleSeekBar seekBar = (IconScaleSeekBar) view.findViewById(R.id.drawerIconSizeseekBar);
        seekBar.setMax(160);
        seekBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.seekbar_nine_background));
        int value;
        if (preference == pref_desktop_icon_scale) {
            value = (int) (SettingData.getDesktopIconScale(activity) * 100.0F);
        } else if (preference == pref_drawer_icon_scale) {
            value = (int) (SettingData.getDrawerIconScale(activity) * 100.0F);
        } else if (preference == pref_folder_icon_scale) {
            value = (int) (SettingData.getFolderIconScale(activity) * 100.0F);
        } else {
            // Any other preference starts at 0, which getIconProgress turns into progress 0.
            value = 0;
        }
        seekBar.setProgress(getIconProgress(seekBar, value));
        int desktopGridRow = SettingData.getDesktopGridRow(getApplicationContext());
        if (desktopGridRow > 5) {
            // on tall grids only part of the bar can be reached
            int rowsOverColumns = desktopGridRow - SettingData.getDesktopGridColumn(getApplicationContext());
            // Rows minus columns decides how much of the bar can be reached. Six rows by five
            // columns gives 1 and so 100; six by six gives 0 and so 80; seven by four gives 3 and
            // so the full 160. Grids of five rows or fewer keep the full bar.
            seekBar.setProgressAvailable(rowsOverColumns < 2 ? (rowsOverColumns == 1 ? 100 : 80) : 160);
        }
        seekBar.setOnSeekBarChangeListener(new StepSeekBarListener(mIconPart));
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(R.string.pref_icon_scale_title);
        dialog.setContentView(view);
        dialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int percent = getIconSizePercent(seekBar);
                float scale = percent / 100.0F;
                // The desktop scale goes through SettingData. Drawer and folder scales are written
                // straight to the default shared preferences with commit, which writes
                // synchronously, before the restart notice below.
                if (preference == pref_desktop_icon_scale) {
                    SettingData.setDesktopIconScale(activity, scale);
                } else if (preference == pref_drawer_icon_scale) {
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putFloat("pref_drawer_icon_scale", scale).commit();
                } else if (preference == pref_folder_icon_scale) {
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putFloat("pref_folder_icon_scale", scale).commit();
                }
                preference.setSummary(percent + "%");
                SettingData.notifyLauncherRestart(activity);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    /**
     * Folder label size dialog. It uses the same eight text steps, stores the snapped percent
     * divided by 100, and updates the folder summary if that entry has been set up.
     */
    private void showFolderTextSizeDialog(final Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.pref_seekbar_drawericonsize, null);
        final SeekBar seekBar = (SeekBar) view.findViewById(R.id.drawerIconSizeseekBar);
        seekBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.seekbar_nine_background));
        seekBar.setProgress(getTitleProgress(seekBar, (int) (SettingData.getFolderTextSize(activity) * 100.0F)));
        seekBar.setOnSeekBarChangeListener(new StepSeekBarListener(mTitlePart));
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(R.string.pref_desktop_text_size_title);
        dialog.setContentView(view);
        dialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int percent = getTitleSizePercent(seekBar);
                SettingData.setFolderTextSize(activity, percent / 100.0F);
                if (pref_folder_text_size != null) {
                    pref_folder_text_size.setSummary(percent + "%");
                }
                SettingData.notifyLauncherRestart(activity);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    /**
     * Dock icon size uses the icon steps on a bar with max 160. For example, a stored 0.9 starts
     * at progress 60; a bar released at 47 snaps to 40 and saves 0.8.
     */
    private void showDockIconSizeDialog(final Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.pref_seekbar_drawericonsize, null);
        final SeekBar seekBar = (SeekBar) view.findViewById(R.id.drawerIconSizeseekBar);
        seekBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.seekbar_nine_background));
        seekBar.setMax(160);
        seekBar.setProgress(getIconProgress(seekBar, (int) (SettingData.getDockIconSize(activity) * 100.0F)));
        seekBar.setOnSeekBarChangeListener(new StepSeekBarListener(mIconPart));
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(R.string.pref_dock_icon_size_title);
        dialog.setContentView(view);
        dialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int percent = getIconSizePercent(seekBar);
                SettingData.setDockIconSize(activity, percent / 100.0F);
                if (pref_dock_icon_size != null) {
                    pref_dock_icon_size.setSummary(percent + "%");
                }
                SettingData.notifyLauncherRestart(activity);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    /**
     * Desktop label size. The bar starts at the step for the stored percent, and confirm stores
     * the snapped percent divided by 100.
     */
    private void showDesktopTextSizeDialog(final Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.pref_seekbar_drawericonsize, null);
        final SeekBar seekBar = (SeekBar) view.findViewById(R.id.drawerIconSizeseekBar);
        seekBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.seekbar_nine_background));
        seekBar.setProgress(getTitleProgress(seekBar, (int) (SettingData.getDesktopTextSize(activity) * 100.0F)));
        seekBar.setOnSeekBarChangeListener(new StepSeekBarListener(mTitlePart));
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(R.string.pref_desktop_text_size_title);
        dialog.setContentView(view);
        dialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int percent = getTitleSizePercent(seekBar);
                SettingData.setDesktopTextSize(activity, percent / 100.0F);
                if (pref_desktop_text_size != null) {
                    pref_desktop_text_size.setSummary(percent + "%");
                }
                SettingData.notifyLauncherRestart(activity);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    /**
     * Portrait drawer grid with rows 2 to 10 and columns 2 to 20, starting from the current
     * profile values. Confirm updates mProfile first, so the summary and later dialogs show the
     * new size at once.
     */
    private void showDrawerGridNumberPickerDialog(final Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.two_number_picker_preference_layout, null);
        final NumberPicker rowNumberPicker = (NumberPicker) view.findViewById(R.id.picker1);
        rowNumberPicker.setMaxValue(10);
        rowNumberPicker.setMinValue(2);
        rowNumberPicker.setValue(mProfile.allAppsPortraitGridNumRows);
        ((TextView) view.findViewById(R.id.title1)).setText(R.string.row);
        final NumberPicker colNumberPicker = (NumberPicker) view.findViewById(R.id.picker2);
        colNumberPicker.setMaxValue(20);
        colNumberPicker.setMinValue(2);
        colNumberPicker.setValue(mProfile.allAppsPortraitGridNumCols);
        ((TextView) view.findViewById(R.id.title2)).setText(R.string.column);
        final MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setTitle(R.string.pref_drawer_portrait_grid_size_title);
        materialDialog.setContentView(view);
        materialDialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int row = rowNumberPicker.getValue();
                int col = colNumberPicker.getValue();
                mProfile.allAppsPortraitGridNumRows = row;
                mProfile.allAppsPortraitGridNumCols = col;
                SettingData.setDrawerGridRow(activity, row);
                SettingData.setDrawerGridColumn(activity, col);
                pref_drawer_grid_size.setSummary(mProfile.allAppsPortraitGridNumRows + " x " + mProfile.allAppsPortraitGridNumCols);
                SettingData.notifyLauncherRestart(activity);
                materialDialog.dismiss();
            }
        });
        materialDialog.setNegativeButton(R.string.cancel, null);
        materialDialog.show();
    }

    /**
     * Same as the portrait picker, but reads and writes the landscape grid fields and settings.
     */
    private void showDrawerLandscapeGridNumberPickerDialog(final Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.two_number_picker_preference_layout, null);
        final NumberPicker rowNumberPicker = (NumberPicker) view.findViewById(R.id.picker1);
        rowNumberPicker.setMaxValue(10);
        rowNumberPicker.setMinValue(2);
        rowNumberPicker.setValue(mProfile.allAppsLandscapeGridNumRows);
        ((TextView) view.findViewById(R.id.title1)).setText(R.string.row);
        final NumberPicker colNumberPicker = (NumberPicker) view.findViewById(R.id.picker2);
        colNumberPicker.setMaxValue(20);
        colNumberPicker.setMinValue(2);
        colNumberPicker.setValue(mProfile.allAppsLandscapeGridNumCols);
        ((TextView) view.findViewById(R.id.title2)).setText(R.string.column);
        final MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setTitle(R.string.pref_drawer_landscape_grid_size_title);
        materialDialog.setContentView(view);
        materialDialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int row = rowNumberPicker.getValue();
                int col = colNumberPicker.getValue();
                mProfile.allAppsLandscapeGridNumRows = row;
                mProfile.allAppsLandscapeGridNumCols = col;
                SettingData.setDrawerLandscapeGridRow(activity, row);
                SettingData.setDrawerLandscapeGridColumn(activity, col);
                pref_drawer_landscape_grid_size.setSummary(mProfile.allAppsLandscapeGridNumRows + " x " + mProfile.allAppsLandscapeGridNumCols);
                SettingData.notifyLauncherRestart(activity);
                materialDialog.dismiss();
            }
        });
        materialDialog.setNegativeButton(R.string.cancel, null);
        materialDialog.show();
    }

    /**
     * Hidden apps require the unlock pattern only when locking is on and a pattern is stored. That
     * unlock returns as request 1101, which onActivityResult turns into opening the hidden apps
     * screen.
     */
    private void startHideAppsActivity(Context context) {
        if (SettingData.getCommonLockHiddenApp(context)
                && !TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(context))) {
            UnlockPatternActivity.startUnlockActivity(context, 1101, null, null);
        } else {
            HideAppsShowActivity.startActivity(this, 1001);
        }
        try {
            AppUtils.logEventWithType(this, "DrawerMenu", "hideApp");
        } catch (Exception e) {
        }
    }

    /** Rounds the seek bar progress to the nearest of {@code parts} equal steps. */
    private int getStepProgress(SeekBar seekBar, int parts) {
        // step is max divided by parts, so a max of 160 with 8 parts gives a step of 20 and a half
        // of 10. Progress 47 is index 2 with remainder 7 and snaps to 40; progress 55 has
        // remainder 15 and snaps to 60. Results at or below half become 0, and results above max
        // minus half become max.
        int step = seekBar.getMax() / parts;
        int progress = seekBar.getProgress();
        int index = progress / step;
        int half = step / 2;
        if (progress % step >= half) {
            index++;
        }
        int snapped = seekBar.getMax() * index / parts;
        if (snapped <= half) {
            snapped = 0;
        } else if (snapped > seekBar.getMax() - half) {
            snapped = seekBar.getMax();
        }
        return snapped;
    }

    /** Maps the seek bar progress to a text size percent between 60 and 140. */
    private int getTitleSizePercent(SeekBar seekBar) {
        // part is max divided by 8, and each percent covers the band from half a part below its
        // step to half a part above it. With a max of 160: progress 0 to 10 gives 60, 11 to 30
        // gives 70, 31 to 50 gives 80, and 151 to 160 gives 140. A progress outside every band is
        // returned unchanged.
        int part = seekBar.getMax() / 8;
        int progress = seekBar.getProgress();
        if (progress >= 0 && progress <= part / 2) {
            progress = 60;
        } else if (progress > part / 2 && progress <= part * 3 / 2) {
            progress = 70;
        } else if (progress > part * 3 / 2 && progress <= part * 5 / 2) {
            progress = 80;
        } else if (progress > part * 5 / 2 && progress <= part * 7 / 2) {
            progress = 90;
        } else if (progress > part * 7 / 2 && progress <= part * 9 / 2) {
            progress = 100;
        } else if (progress > part * 9 / 2 && progress <= part * 11 / 2) {
            progress = 110;
        } else if (progress > part * 11 / 2 && progress <= part * 13 / 2) {
            progress = 120;
        } else if (progress > part * 13 / 2 && progress <= part * 15 / 2) {
            progress = 130;
        } else if (progress > part * 15 / 2 && progress <= seekBar.getMax()) {
            progress = 140;
        }
        return progress;
    }

    /** Maps the seek bar progress to an icon size percent between 60 and 140. */
    private int getIconSizePercent(SeekBar seekBar) {
        // Rounds progress to the nearest step and adds 10 percent per step to 60. With a max of
        // 160, progress 47 is step 2 with remainder 7, giving 80; progress 55 rounds up to step 3,
        // giving 90. The result is clamped to 60 through 140.
        int part = seekBar.getMax() / 8;
        int progress = seekBar.getProgress();
        int index = progress / part;
        int percent = (progress % part >= part / 2 ? index + 1 : index) * 10 + 60;
        if (percent <= 60) {
            return 60;
        }
        return percent >= 140 ? 140 : percent;
    }

    /**
     * Reverse of getIconSizePercent: each 10 percent above 60 is one step of max divided by 8.
     * With a max of 160, 100 percent gives 40 / 10 * 20 = 80, and 140 gives 160. Integer division
     * truncates toward zero, so 55 gives 0. Results at or below half a step become 0, and results
     * above max minus half a step become max.
     */
    private int getIconProgress(SeekBar seekBar, int value) {
        int part = seekBar.getMax() / mIconPart;
        int parg = ((int) (value - 60)) / 10 * part;
        int mark = part / 2;
        if (parg <= mark) {
            parg = 0;
        } else if (parg > seekBar.getMax() - mark) {
            parg = seekBar.getMax();
        }
        return parg;
    }

    /**
     * Maps a text percent to the step for its band, where each band of 10 rounds up: 95 and 100
     * both give 4 steps, which is max * 4 / 8, or 80 with a max of 160. Values up to 60 give 0,
     * values above 130 up to 140 give max, and anything above 140 is returned as it is.
     */
    private int getTitleProgress(SeekBar seekBar, int value) {
        int dign = 0;
        int part = seekBar.getMax() / mTitlePart;
        if (value <= 60) {
            dign = 0;
        } else if (value > 60 && value <= 70) {
            dign = seekBar.getMax();
            dign /= mTitlePart;
        } else if (value > 70 && value <= 80) {
            dign = seekBar.getMax() * 2;
            dign /= mTitlePart;

        } else if (value > 80 && value <= 90) {
            dign = seekBar.getMax() * 3;
            dign /= mTitlePart;
        } else if (value > 90 && value <= 100) {
            dign = seekBar.getMax() * 4;
            dign /= mTitlePart;
        } else if (value > 100 && value <= 110) {
            dign = seekBar.getMax() * 5;
            dign /= mTitlePart;
        } else if (value > 110 && value <= 120) {
            dign = seekBar.getMax() * 6;
            dign /= mTitlePart;
        } else if (value > 120 && value <= 130) {
            dign = seekBar.getMax() * 7;
            dign /= mTitlePart;
        } else if (value > 130 && value <= 140) {
            dign = seekBar.getMax();
        } else {
            dign = value;
        }
        return dign;
    }

    /**
     * Wires the dock section once. The dock icon count list gets the profile's hotseat count as
     * its default before its listener is attached.
     */
    private void initDock() {
        if (isInitDock) {
            pref_dock_bg = (Preference) findPreference("pref_dock_bg");
            if (pref_dock_bg != null) {
                pref_dock_bg.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        GAOnPreferenceClick(preference);
                        return new LauncherSetting$47(LauncherSetting.this).onPreferenceClick(preference);
                    }
                });
            }
            pref_dock_allow_widgets_in_dock = (CheckBoxPreference) findPreference("pref_dock_allow_widgets_in_dock");

            DialogPreference pref_dock_icons = (IconListPreference) findPreference("pref_dock_icons");
            if (pref_dock_icons != null) {
                // The default is set as a string because the list stores string values.
                pref_dock_icons.setDefaultValue("" + mProfile.numHotseatIcons);
                pref_dock_icons.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object o) {
                        GAOnPreferenceChange(preference, o);
                        // Only a value that differs from mOldValue becomes the new default and
                        // sends the restart notice; choosing the same value changes nothing.
                        if (!((String) o).equals(((IconListPreference) preference).mOldValue)) {
                            preference.setDefaultValue((String) o);
                            SettingData.notifyLauncherRestart(LauncherSetting.this);
                        }
                        return true;
                    }
                });
            }
            pref_dock_icon_size = findPreference("pref_dock_icon_size");
            if (pref_dock_icon_size != null) {
                pref_dock_icon_size.setSummary((int) (SettingData.getDockIconSize(this) * 100) + "%");
                pref_dock_icon_size.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        GAOnPreferenceClick(preference);
                        showDockIconSizeDialog(LauncherSetting.this);
                        return false;
                    }
                });
            }

            pref_dock_show_label = (CheckBoxPreference) findPreference("pref_dock_show_label");
            if (pref_dock_show_label != null) {
                // In landscape the label option is disabled and unticked; in portrait the box
                // mirrors the stored setting.
                if (mProfile.isLandscape) {
                    pref_dock_show_label.setEnabled(false);
                    pref_dock_show_label.setChecked(false);
                } else {
                    if (SettingData.getShowDockAppLabel(LauncherSetting.this)) {
                        pref_dock_show_label.setChecked(true);
                    } else {
                        pref_dock_show_label.setChecked(false);
                    }
                }
                pref_dock_show_label.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object o) {
                        GAOnPreferenceChange(preference, o);
                        // The change is refused, and the box unticked, when
                        // LauncherModel.getCellCountX() is larger than the hotseat icon count.
                        if (LauncherModel.getCellCountX() > mProfile.numHotseatIcons) {
                            ((CheckBoxPreference) preference).setChecked(false);
                            return false;
                        }
                        SettingData.setShowDockAppLabel(LauncherSetting.this, ((CheckBoxPreference) preference).isChecked());
                        return true;
                    }
                });
            }

            pref_dock_allow_dock_icon_gesture = (Preference) findPreference("pref_dock_allow_dock_icon_gesture");

            // Locked users get the prime wrappers. Unlocked users get the prime layout and the
            // normal summary on the dock gesture entry.
            if (!isCharge) {
                setupPrimePreferenceClick(LauncherSetting.this, pref_dock_allow_widgets_in_dock);
                setupPrimePreferenceClick(LauncherSetting.this, pref_dock_allow_dock_icon_gesture);
            } else {
                pref_dock_allow_dock_icon_gesture.setSummary(R.string.pref_dock_allow_dock_icon_gesture_summary);
                setupPrimePreferenceLayout(pref_dock_allow_widgets_in_dock);
                setupPrimePreferenceLayout(pref_dock_allow_dock_icon_gesture);
            }
            isInitDock = false;
        }
    }

    /**
     * Wires the folder section once. It ends by writing the folder grid summary and, if a custom
     * image was saved earlier, putting that image into entry 6 of the preview background list.
     */
    private void initFolder() {
        if (isInitFolder) {
            pref_max_folder_grid_size = (Preference) findPreference("pref_max_folder_grid_size");
            if (pref_max_folder_grid_size != null) {
                pref_max_folder_grid_size.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        GAOnPreferenceClick(preference);
                        createMaxFolderGridNumberPickerDialog(LauncherSetting.this);
                        return false;
                    }
                });
            }
            pref_folder_mult_add = (Preference) findPreference("pref_folder_mult_add");

            pref_folder_background_color = (ColorPickerPreference) findPreference("pref_folder_background_color");

            pref_key_folder_preview_style = (IconListPreference) findPreference("pref_key_folder_preview_style");
            if (pref_key_folder_preview_style != null) {
                pref_key_folder_preview_style.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                    @Override
                    public boolean onPreferenceChange(Preference preference, Object o) {
                        GAOnPreferenceChange(preference, o);
                        if (pref_key_folder_preview_background != null) {
                            // Preview style 6 disables the background choice, both here when the
                            // style changes and at setup below from the stored style.
                            pref_key_folder_preview_background.setEnabled(Integer.parseInt((String) o) != 6);
                        }
                        ((IconListPreference) preference).mOldValue = (String) o;
                        SettingData.notifyLauncherRestart(LauncherSetting.this);
                        return true;
                    }
                });
            }
            pref_key_folder_preview_background = (IconListPreference) findPreference("pref_key_folder_preview_background");
            if (pref_key_folder_preview_background != null) {
                if (SettingData.getFolderPreviewStyle(LauncherSetting.this) == 6) {
                    pref_key_folder_preview_background.setEnabled(false);
                }
                pref_key_folder_preview_background.setOnPreferenceChangeListener(
                        new Preference.OnPreferenceChangeListener() {
                            @Override
                            public boolean onPreferenceChange(Preference preference, Object obj) {
                                // LauncherSetting$44 handles the change first, but its return
                                // value is not used: the new value is always accepted, stored as
                                // mOldValue and followed by the restart notice.
                                new LauncherSetting$44(LauncherSetting.this).onPreferenceChange(preference, obj);
                                ((IconListPreference) preference).mOldValue = (String) obj;
                                SettingData.notifyLauncherRestart(LauncherSetting.this);
                                return true;
                            }
                        });
            }
            pref_folder_icon_scale = findPreference("pref_folder_icon_scale");
            if (pref_folder_icon_scale != null) {
                pref_folder_icon_scale.setSummary((int) (SettingData.getFolderIconScale(this) * 100) + "%");
                pref_folder_icon_scale.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        GAOnPreferenceClick(preference);
                        showIconScaleDialog(LauncherSetting.this, preference);
                        return false;
                    }
                });
            }
            pref_folder_text_size = findPreference("pref_folder_text_size");
            if (pref_folder_text_size != null) {
                int value = (int) (100 * SettingData.getFolderTextSize(this));
                // The summary shows 100% for stored values from 100 to 104 percent, and the
                // truncated percent otherwise.
                pref_folder_text_size.setSummary((value <= 104 && value >= 100 ? 100 : value) + "%");
                pref_folder_text_size.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        GAOnPreferenceClick(preference);
                        showFolderTextSizeDialog(LauncherSetting.this);
                        return false;
                    }
                });
            }

            if (!isCharge) {
                setupPrimePreferenceClick(LauncherSetting.this, pref_folder_mult_add);
                setupPrimePreferenceClick(LauncherSetting.this, pref_folder_background_color);
            } else {
                pref_folder_mult_add.setSummary(R.string.pref_folder_mult_add_summary);
                setupPrimePreferenceLayout(pref_folder_mult_add);
                setupPrimePreferenceLayout(pref_folder_background_color);
            }

            pref_max_folder_grid_size.setSummary(mProfile.folderNumRows + " x " + mProfile.folderNumColumns);
            BitmapDrawable bitmapDrawable = ImageUtils.getSaveCustomDrawable(getResources());
            if (bitmapDrawable != null && pref_key_folder_preview_background != null) {
                pref_key_folder_preview_background.mEntryIconsChange(6, bitmapDrawable);
            }
            isInitFolder = false;
        }
    }

    /**
     * Wires the theme section once. Theme picking goes through mHandler message 0, icon packs
     * through IconPackListDialog, and font scanning refreshes the font list.
     */
    private void initTheme() {
        if (isInitTheme) {
            pref_icon_theme = (CustomPreference) findPreference("pref_icon_theme");
            if (pref_icon_theme != null) {
                // Re-reads the stored theme name each time the entry reports that it has become
                // visible.
                pref_icon_theme.setOnPreferenceVisibleListener(new CustomPreference.OntemPreferenceVisibleListener() {
                    @Override
                    public void onPreferenceVisibileChange(boolean visibility) {
                        if (visibility) {
                            pref_icon_theme.setSummary(SettingData.getThemeAppName(LauncherSetting.this));
                        }
                    }
                });

                pref_icon_theme.setSummary(SettingData.getThemeAppName(LauncherSetting.this));

                pref_icon_theme.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        GAOnPreferenceClick(preference);
                        ThemePickerDialog themePicker = new ThemePickerDialog();
                        themePicker.setMode(1);
                        // Opens the picker in mode 1; the picked item is posted to mHandler as
                        // message 0, which applies it and updates this entry.
                        themePicker.showThemePicker(LauncherSetting.this, (what, arg1, arg2, item) -> mHandler.obtainMessage(0, item).sendToTarget());
                        return false;
                    }
                });
            }

            pref_icon_packs = (CustomPreference) findPreference("pref_icon_packs");
            if (pref_icon_packs != null) {
                pref_icon_packs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        GAOnPreferenceClick(preference);
                        new IconPackListDialog(LauncherSetting.this).show();
                        return false;
                    }
                });
            }

            Preference pref_theme_store = findPreference("pref_theme_store");
            if (pref_theme_store != null) {
                pref_theme_store.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        return new LauncherSetting$39(LauncherSetting.this).onPreferenceClick(preference);
                    }
                });
            }

            CheckBoxPreference pref_drawer_display_label_as_two_lines = (CheckBoxPreference) findPreference("pref_drawer_display_label_as_two_lines");

            Preference pref_theme_scan_font = (Preference) findPreference("pref_theme_scan_font");
            if (pref_theme_scan_font != null) {
                // The scan hint's summary is filled in with the folder path /launcher_k.
                pref_theme_scan_font.setSummary(getResources().getString(R.string.pref_theme_scan_font_summary, "/launcher_k"));
                pref_theme_scan_font.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // the folder's fonts now, then the installed packages' fonts by LauncherSetting$41
                        try {
                            // Any exception while loading fonts is swallowed, so
                            // LauncherSetting$41 still runs and decides the click result.
                            UserFonts.init(LauncherSetting.this);
                            if (pref_theme_select_font != null) {
                                pref_theme_select_font.resetArrayList();
                            }
                            SettingData.notifyLauncherRestart(LauncherSetting.this);
                        } catch (Exception e) {
                        }
                        return new LauncherSetting$41(LauncherSetting.this).onPreferenceClick(preference);
                    }
                });
            }

            pref_theme_select_font = (FontListPreference) findPreference("pref_theme_select_font");
            isInitTheme = false;
        }

    }

    /**
     * Wires nine gesture entries once, each click handled by its own LauncherSetting$ class, then
     * fills in every summary from the stored actions.
     */
    private void initGesture() {
        if (isInitGesture) {
            pref_guesture_swipe_down = findPreference("pref_guesture_swipe_down");
            if (pref_guesture_swipe_down != null) {
                pref_guesture_swipe_down.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        return new LauncherSetting$17(LauncherSetting.this).onPreferenceClick(preference);
                    }
                });
            }
            pref_guesture_swipe_up = findPreference("pref_guesture_swipe_up");
            if (pref_guesture_swipe_up != null) {
                pref_guesture_swipe_up.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        return new LauncherSetting$18(LauncherSetting.this).onPreferenceClick(preference);
                    }
                });
            }
            pref_guesture_pinch_in = findPreference("pref_guesture_pinch_in");
            if (pref_guesture_pinch_in != null) {
                pref_guesture_pinch_in.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        return new LauncherSetting$19(LauncherSetting.this).onPreferenceClick(preference);
                    }
                });
            }
            pref_guesture_pinch_out = findPreference("pref_guesture_pinch_out");
            if (pref_guesture_pinch_out != null) {
                pref_guesture_pinch_out.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        return new LauncherSetting$20(LauncherSetting.this).onPreferenceClick(preference);
                    }
                });
            }
            pref_guesture_desktop_double_tap = findPreference("pref_guesture_desktop_double_tap");
            if (pref_guesture_desktop_double_tap != null) {
                pref_guesture_desktop_double_tap.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        return new LauncherSetting$21(LauncherSetting.this).onPreferenceClick(preference);
                    }
                });
            }
            pref_guesture_two_fingers_up = findPreference("pref_guesture_two_fingers_up");
            if (pref_guesture_two_fingers_up != null) {
                pref_guesture_two_fingers_up.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        return new LauncherSetting$22(LauncherSetting.this).onPreferenceClick(preference);
                    }
                });
            }
            pref_guesture_two_fingers_down = findPreference("pref_guesture_two_fingers_down");
            if (pref_guesture_two_fingers_down != null) {
                pref_guesture_two_fingers_down.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        return new LauncherSetting$23(LauncherSetting.this).onPreferenceClick(preference);
                    }
                });
            }
            pref_guesture_two_fingers_rotate_ccw = findPreference("pref_guesture_two_fingers_rotate_ccw");
            if (pref_guesture_two_fingers_rotate_ccw != null) {
                pref_guesture_two_fingers_rotate_ccw.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        return new LauncherSetting$24(LauncherSetting.this).onPreferenceClick(preference);
                    }
                });
            }
            pref_guesture_two_fingers_rotate_cw = findPreference("pref_guesture_two_fingers_rotate_cw");
            if (pref_guesture_two_fingers_rotate_cw != null) {
                pref_guesture_two_fingers_rotate_cw.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        return new LauncherSetting$25(LauncherSetting.this).onPreferenceClick(preference);
                    }
                });
            }
            // Swipe up and swipe down stay free, and the other seven gestures get the prime
            // wrapper. The wrapper must be applied after the click listeners above, because it
            // wraps whichever click listener is already set.
            if (!isCharge) {
                setupPrimePreferenceClick(this, pref_guesture_pinch_in);
                setupPrimePreferenceClick(this, pref_guesture_pinch_out);
                setupPrimePreferenceClick(this, pref_guesture_desktop_double_tap);
                setupPrimePreferenceClick(this, pref_guesture_two_fingers_up);
                setupPrimePreferenceClick(this, pref_guesture_two_fingers_down);
                setupPrimePreferenceClick(this, pref_guesture_two_fingers_rotate_ccw);
                setupPrimePreferenceClick(this, pref_guesture_two_fingers_rotate_cw);
            } else {
                setupPrimePreferenceLayout(pref_guesture_pinch_in);
                setupPrimePreferenceLayout(pref_guesture_pinch_out);
                setupPrimePreferenceLayout(pref_guesture_desktop_double_tap);
                setupPrimePreferenceLayout(pref_guesture_two_fingers_up);
                setupPrimePreferenceLayout(pref_guesture_two_fingers_down);
                setupPrimePreferenceLayout(pref_guesture_two_fingers_rotate_ccw);
                setupPrimePreferenceLayout(pref_guesture_two_fingers_rotate_cw);
            }
            // Fills in summaries now that the references exist; before this, setAllGuestureSummary
            // skipped every gesture entry.
            setAllGuestureSummary();
            isInitGesture = false;
        }
    }

    /**
     * Wires the control center section once. The main switch enables or disables the dependent
     * entries, and two switches save their state on click.
     */
    private void initControlCenter() {
        if (isInitControlCenter) {
            pref_launcher_control_center = (CustomSwitchPreference) findPreference("pref_launcher_control_center");
            if (pref_launcher_control_center != null) {
                pref_launcher_control_center.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object o) {
                        GAOnPreferenceChange(preference, o);
                        // LauncherSetting$29 can refuse the change. Only after it accepts are the
                        // three dependent entries enabled or disabled to match, the value saved
                        // and the restart notice sent.
                        if (!new LauncherSetting$29(LauncherSetting.this).onPreferenceChange(preference, o)) return false;
                        boolean isEnable = (boolean) o;
                        if (pref_enable_control_center != null) {
                            pref_enable_control_center.setEnabled(isEnable);
                        }
                        if (pref_control_center_button != null) {
                            pref_control_center_button.setEnabled(isEnable);
                        }
                        if (pref_control_center_music != null) {
                            pref_control_center_music.setEnabled(isEnable);
                        }
                        SettingData.setLauncherControlCenterEnable(LauncherSetting.this, isEnable);
                        SettingData.notifyLauncherRestart(LauncherSetting.this);
                        return true;
                    }
                });
            }

            pref_enable_control_center = (CustomSwitchPreference) findPreference("pref_enable_control_center");
            if (pref_enable_control_center != null) {
                pref_enable_control_center.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object o) {
                        GAOnPreferenceChange(preference, o);
                        if (!new LauncherSetting$30(LauncherSetting.this).onPreferenceChange(preference, o)) return false;
                        SettingData.setControlCenterEnable(LauncherSetting.this, (boolean) o);
                        SettingData.notifyLauncherRestart(LauncherSetting.this);
                        return true;
                    }
                });

                // On the first visit, a guide is shown when the switch's view is bound. The
                // first-visit flag is cleared straight away in the ControlSettingFirstGuide
                // preferences file, so later activity instances skip the guide; this instance
                // keeps the bind listener.
                if (SettingData.getIsFirstToControlSetting(LauncherSetting.this)) {
                    pref_enable_control_center.setOnBindViewListener(new CustomSwitchPreference.OnBindViewListener() {
                        @Override
                        public void OnBindView(View v) {
                            showControlCenterGuide();
                        }
                    });
                    getSharedPreferences("ControlSettingFirstGuide", Context.MODE_PRIVATE).edit()
                            .putBoolean("IsFirstToControlSetting", false).commit();
                }
            }

            pref_control_center_button = (Preference) findPreference("pref_control_center_button");
            if (pref_control_center_button != null) {
                pref_control_center_button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        GAOnPreferenceClick(preference);
                        new LauncherSetting$32(LauncherSetting.this).onPreferenceClick(preference);
                        return true;
                    }
                });
            }

            pref_control_center_music = (Preference) findPreference("pref_control_center_music");
            if (pref_control_center_music != null) {
                pref_control_center_music.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        GAOnPreferenceClick(preference);
                        new LauncherSetting$33(LauncherSetting.this).onPreferenceClick(preference);
                        return true;
                    }
                });
            }

            pref_control_center_customize_controls = (Preference) findPreference("pref_control_center_customize_controls");
            if (pref_control_center_customize_controls != null) {
                pref_control_center_customize_controls.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        GAOnPreferenceClick(preference);
                        new LauncherSetting$34(LauncherSetting.this).onPreferenceClick(preference);
                        return true;
                    }
                });
            }

            pref_enable_touch_to_open = (CustomSwitchPreference) findPreference("pref_enable_touch_to_open");
            if (pref_enable_touch_to_open != null) {
                // The click listener sets the switch to the opposite of its current state, saves
                // that state, sends the restart notice and returns false.
                pref_enable_touch_to_open.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        GAOnPreferenceClick(preference);
                        ((TwoStatePreference) preference).setChecked(!((TwoStatePreference) preference).isChecked());
                        SettingData.setControlCenterEnableTouchToOpen(LauncherSetting.this,
                                ((TwoStatePreference) preference).isChecked());
                        SettingData.notifyLauncherRestart(LauncherSetting.this);
                        return false;
                    }
                });
            }

            pref_enable_vibration = (CustomSwitchPreference) findPreference("pref_enable_vibration");
            if (pref_enable_vibration != null) {
                // Same click handling as touch to open, but for the vibration setting.
                pref_enable_vibration.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        GAOnPreferenceClick(preference);
                        ((TwoStatePreference) preference).setChecked(!((TwoStatePreference) preference).isChecked());
                        SettingData.setControlCenterEnableVibration(LauncherSetting.this,
                                ((TwoStatePreference) preference).isChecked());
                        SettingData.notifyLauncherRestart(LauncherSetting.this);
                        return false;
                    }
                });
            }

            isInitControlCenter = false;
        }
    }

    /**
     * Only the iOS-style build shows the guide. It is added on top of the control center
     * sub-screen's dialog window, pointed at the switch's check box when there is one, and removed
     * on any tap. That dialog must be showing, because its window is used without a check.
     */
    private void showControlCenterGuide() {
        if (Utilities.IS_IOS_LAUNCHER) {
            final ViewGroup decorView = (ViewGroup) ((PreferenceScreen) findPreference("pref_control_center"))
                    .getDialog().getWindow().getDecorView();
            final CenterSettingGuide guide = (CenterSettingGuide) getLayoutInflater()
                    .inflate(R.layout.control_center_setting_guide, null);
            decorView.addView(guide);
            if (pref_enable_control_center != null) {
                CheckBox checkBox = pref_enable_control_center.getCheckBox();
                if (checkBox != null) {
                    guide.anchorView = checkBox;
                    guide.invalidate();
                }
            }
            guide.setClickable(true);
            guide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    decorView.removeView(guide);
                }
            });
        }
    }

    /**
     * Wires the notification center switch once; each change is saved and followed by the restart
     * notice.
     */
    private void initNotificationCenter() {
        if (isInitNotificationCenter) {
            CustomSwitchPreference pref_enable_notification_center = (CustomSwitchPreference) findPreference("pref_enable_notification_center");
            if (pref_enable_notification_center != null) {
                pref_enable_notification_center.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object o) {
                        GAOnPreferenceChange(preference, o);
                        boolean isEnableNotificationCenter = (boolean) o;
                        SettingData.setLauncherEnableNotificationCenter(LauncherSetting.this, isEnableNotificationCenter);
                        SettingData.notifyLauncherRestart(LauncherSetting.this);
                        return true;
                    }
                });
            }

            isInitNotificationCenter = false;
        }
    }

    /**
     * Returns the label of the launcher-category activity that matches the resolved home app, or
     * null when any of the four names is missing, the query fails, or nothing matches.
     */
    static private String getDefaultLauncherTitle(Context context,
                                                  String intentPkg,
                                                  String intentCls,
                                                  String infoPkg,
                                                  String infoCls) {
        // matchMode records which name pairs are present: 1 for only the application pair, 2 for
        // only the activity pair, and 3 for both. The query below runs only when all four names
        // are set, so it is always called with mode 3.
        int matchMode = 0;
        if (intentPkg == null || intentCls == null) {
            if (infoPkg != null && infoCls != null) {
                matchMode = 2;
            }
        } else {
            if (infoPkg == null || infoCls == null) {
                matchMode = 1;
            } else {
                matchMode = 3;
            }
        }
        if (intentPkg != null && intentCls != null &&
                infoPkg != null && infoCls != null) {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            PackageManager packageManager = null;
            List<ResolveInfo> launchers = null;
            // A failing package query is treated the same as no result, which leads to null.
            try {
                packageManager = context.getPackageManager();
                launchers = packageManager.queryIntentActivities(intent, 0);
            } catch (Exception e) {
                launchers = null;
            }
            if ((packageManager != null) && (launchers != null)) {
                int size = launchers.size();
                for (int i = 0; i < size; i++) {
                    ResolveInfo resolveInfo = launchers.get(i);
                    if (resolveInfo == null) {
                        continue;
                    }
                    if (isMatch(matchMode,
                            intentPkg, intentCls,
                            infoPkg, infoCls, resolveInfo)) {
                        // The first match wins, and its label is loaded through the package
                        // manager.
                        return resolveInfo.activityInfo.loadLabel(packageManager).toString();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Mode 1 compares the application class and package with the launcher's application info, mode
     * 2 compares the activity name and package, and mode 3 accepts either pair. Any other mode
     * never matches.
     */
    static private boolean isMatch(int matchMode,
                                   String intentPkg,
                                   String intentCls,
                                   String infoPkg,
                                   String infoCls,
                                   ResolveInfo launcher) {
        boolean matched = false;
        switch (matchMode) {
            case 1:
                if (intentCls.equals(launcher.activityInfo.applicationInfo.className) &&
                        intentPkg.equals(launcher.activityInfo.applicationInfo.packageName)) {
                    matched = true;
                }
                break;
            case 2:
                if (infoCls.equals(launcher.activityInfo.name) &&
                        infoPkg.equals(launcher.activityInfo.packageName)) {
                    matched = true;
                }
                break;
            case 3:
                // && binds tighter than ||, so this reads as: the application pair matches, or the
                // activity pair matches.
                if (intentCls.equals(launcher.activityInfo.applicationInfo.className) &&
                        intentPkg.equals(launcher.activityInfo.applicationInfo.packageName) ||
                        infoCls.equals(launcher.activityInfo.name) &&
                                infoPkg.equals(launcher.activityInfo.packageName)) {
                    matched = true;
                }
                break;
        }
        return matched;
    }

    /**
     * True when the label of the resolved home app equals this app's name string. A null package
     * manager gives false.
     */
    public static boolean isDefaultLauncher(Context context) {

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
        String defaultLauncherTitle;
        // When no single home app is chosen, the platform resolves to its own android package;
        // that case is shown as the no-default text.
        if (resolveInfo.activityInfo.packageName.equals("android")) {
            defaultLauncherTitle = context.getResources()
                    .getString(R.string.more_no_default_selected);
        } else {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            ApplicationInfo applicationInfo = activityInfo.applicationInfo;
            String intentPkg = applicationInfo.packageName;
            String intentCls = applicationInfo.className;
            String infoPkg = activityInfo.packageName;
            String infoCls = activityInfo.name;
            defaultLauncherTitle = getDefaultLauncherTitle(context, intentPkg, intentCls, infoPkg, infoCls);
        }

        if (context.getResources().getString(R.string.application_name).equals(defaultLauncherTitle)) {
            return true;
        } else {
            return false;
        }
    }

    public static void makeDefaultLauncherPre(Context context) {
        HomeReset.reset(context);
    }

    /**
     * Opens this app's store page, records key_already_rate in PrefStore, and tries to create a
     * .rate marker under the base path; a failed create is only printed.
     */
    public static void rate(Context context) {

        String marketPackage = context.getPackageName();
        AppUtil.gotoGooglePlay(context, marketPackage);
        PrefStore.getInstance(context).putBoolean(PrefStore.getPrefName(context), "key_already_rate", true);
        File file = new File(FileUtil.getBasePath() + "/.rate/");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void helpIntent(Context context) {
        Intent intent = new Intent(context, HelpActivity.class);
        intent.putExtra("show_or_hide_title", 101);
        intent.putExtra("switch_webview_select", 201);
        context.startActivity(intent);
    }

    /**
     * Opens a store search limited to the Play Store app. If that app is missing, a toast is shown
     * and true is still returned; only other failures return false.
     */
    public static boolean searchGOLauncherTheme(Context context, String keyword) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + keyword));
        intent.setPackage("com.android.vending");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(LauncherApplication.getContext(), R.string.no_google_play_toast, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * On the brand named in the check, an explicit settings component is tried first, and the
     * generic all-apps settings action is used when nothing resolves it. Other brands use the
     * generic action directly. Failures to start are ignored.
     */
    public static void startApplicationManagerActivity(Context context) {
        Intent intent;
        if (TextUtils.equals("Xiaomi", Build.BRAND)) {
            intent = new Intent();
            intent.setComponent(new ComponentName("com.android.settings",
                    "com.android.settings.applications.ManageApplicationsActivity"));
            if (context.getPackageManager().queryIntentActivities(intent, 0).size() <= 0) {
                intent = new Intent("android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS");
            }
        } else {
            intent = new Intent("android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS");
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * On the brand named in the check, from API 24, a vendor traffic screen is opened; everywhere
     * else the system data usage screen is used. Failures to start are ignored.
     */
    public static void startDataUsageActivity(Context context) {
        Intent intent = new Intent();
        intent.setComponent(Build.BRAND.equals("Xiaomi") && Build.VERSION.SDK_INT >= 24
                ? new ComponentName("com.miui.securitycenter",
                "com.miui.networkassistant.ui.activity.TrafficSortedActivity")
                : new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * When started from an activity, the caller is prepared and the settings transition applied
     * first. The key overloads add extra_goto_key, and the last one also adds
     * extra_is_control_setting; onCreate reads both.
     */
    public static void startLauncherSetting(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            AppUtil.prepareStartSetting(activity);
            Utilities.applySettingTransition(activity);
        }
        context.startActivity(new Intent(context, LauncherSetting.class));
    }

    public static void startLauncherSetting(Context context, String key) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            AppUtil.prepareStartSetting(activity);
            Utilities.applySettingTransition(activity);
        }
        Intent intent = new Intent(context, LauncherSetting.class);
        intent.putExtra("extra_goto_key", key);
        context.startActivity(intent);
    }

    public static void startLauncherSetting(Context context, String key, Boolean isControlSetting) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            AppUtil.prepareStartSetting(activity);
            Utilities.applySettingTransition(activity);
        }
        Intent intent = new Intent(context, LauncherSetting.class);
        intent.putExtra("extra_goto_key", key);
        intent.putExtra("extra_is_control_setting", isControlSetting);
        context.startActivity(intent);
    }

    public static void updateSideBarEverywhere() {
    }

    /**
     * Shows a notice with confirm and cancel. Confirm under tag 101 opens pattern setup with
     * request 1108 on the iOS-style build and 1102 otherwise; tag 102 opens it with 1107; any
     * other tag only closes the dialog.
     */
    public static void showNoticesPrefDialog(final Context context, int messageId, final int switchTag) {
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle(R.string.notice);
        dialog.setMessage(messageId);
        dialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (switchTag == 101) {
                    ChooseLockPattern.startChooseLockActivity(context, Utilities.IS_IOS_LAUNCHER ? 1108 : 1102);
                } else if (switchTag == 102) {
                    ChooseLockPattern.startChooseLockActivity(context, 1107);
                }
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    /**
     * Returns true when a dialog was shown because the overlay permission is missing, and false
     * when the permission is already granted. Two brands get their own messages. The second
     * brand's screen is opened with plain startActivity, so isRequestAlertPermission is set for
     * onResume to recheck; the other paths use request 2112 and onActivityResult.
     */
    public static boolean showDrawOverPermissionDialogTips(final Activity activity) {
        if ("Xiaomi".equals(Build.BRAND) && !MiuiUtil.checkFloatWindowPermission(activity)) {
            Dialog alertDialog = new MaterialAlertDialogBuilder(activity, R.style.LibTheme_MD_Dialog)
                    .setTitle(R.string.notice)
                    .setMessage(Utilities.ATLEAST_OREO ? R.string.set_popup_window_perm_on_xiaomi_text_over_o : R.string.set_popup_window_perm_on_xiaomi_text)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Opens the system overlay permission page for this package. If it
                                // cannot be opened, a toast explains this, and the dialog closes
                                // either way.
                                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())),
                                        ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
                            } catch (Exception e) {
                                Toast.makeText(activity, R.string.go_to_overlay_permission_fail, Toast.LENGTH_LONG).show();
                            }
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .create();

            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            return true;
        } else if ("Meizu".equals(Build.BRAND) && !MiuiUtil.checkFloatWindowPermission(activity)) {
            Dialog alertDialog = new MaterialAlertDialogBuilder(activity, R.style.LibTheme_MD_Dialog)
                    .setTitle(R.string.notice)
                    .setMessage(Utilities.ATLEAST_OREO ? R.string.set_popup_window_perm_on_meizu_text_over_o : R.string.set_popup_window_perm_on_meizu_text)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Tries the brand's own permission screen for this package; if
                                // that throws, it falls back to the app details settings. Either
                                // way, onResume is told to recheck.
                                Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                                intent.setClassName("com.meizu.safe", "com.meizu.safe.newpermission.ui.AdaptLegacyActivity");
                                intent.putExtra("packageName", activity.getPackageName());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                                isRequestAlertPermission = true;
                            } catch (Exception e) {
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                intent.setData(uri);
                                activity.startActivity(intent);
                                isRequestAlertPermission = true;
                            }
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            return true;
        } else if (!MiuiUtil.checkFloatWindowPermission(activity)) {
            new MaterialAlertDialogBuilder(activity, R.style.LibTheme_MD_Dialog)
                    .setTitle(R.string.notice)
                    .setMessage(Utilities.ATLEAST_OREO ? R.string.request_draw_over_app_over_o : R.string.request_draw_over_app)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())),
                                        ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
                            } catch (Exception e) {
                                Toast.makeText(activity, R.string.go_to_overlay_permission_fail, Toast.LENGTH_LONG).show();
                            }
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .show();
            return true;
        }
        return false;
    }

    /**
     * Tells the control center how to reopen when this screen was launched for it, stops the icon
     * pulse and its repeat, releases fonts, drops preference references and unregisters receivers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Sends the service action when the control center is enabled and the plain open action
        // otherwise; both action names start with the package name.
        if (isControlCenterSetting) {
            if (SettingData.getControlCenterEnable(LauncherSetting.this)) {
                Intent intent = new Intent(getPackageName() + ".service_open_control_center");
                sendBroadcast(intent);
            } else {
                Intent intent = new Intent(getPackageName() + ".open_control_center");
                sendBroadcast(intent);
            }
        }

        if (animSet != null) {
            animSet.cancel();
            animSet = null;
        }
        // Removing animRunnable ends its five-second repost loop, which would otherwise keep
        // running on mHandler after the activity is gone.
        if (mHandler != null) {
            mHandler.removeCallbacks(animRunnable);
        }
        UserFonts.destroy();

        inFiles = null;
        mProfile = null;

        pref_set_default_launcher = null;
        mMissedCallCount = null;
        mUnreadSMSCount = null;
        mUnreadGmailCount = null;
        pref_more_unread_k9mail_count = null;
        pref_more_unread_samsung_email_count = null;
        pref_guesture_swipe_down = null;
        pref_guesture_swipe_up = null;
        pref_guesture_pinch_in = null;
        pref_guesture_pinch_out = null;
        pref_guesture_desktop_double_tap = null;
        pref_guesture_two_fingers_up = null;
        pref_guesture_two_fingers_down = null;
        pref_guesture_two_fingers_rotate_ccw = null;
        pref_guesture_two_fingers_rotate_cw = null;

        pref_desktop_grid_size = null;
        pref_drawer_grid_size = null;
        pref_drawer_landscape_grid_size = null;
        pref_max_folder_grid_size = null;

        pref_desktop_text_size = null;
        pref_drawer_text_size = null;
        pref_dock_icon_size = null;
        pref_folder_text_size = null;

        pref_desktop_icon_scale = null;
        pref_drawer_icon_scale = null;
        pref_folder_icon_scale = null;
        pref_prime = null;
        pref_folder_mult_add = null;
        pref_dock_allow_dock_icon_gesture = null;
        pref_dock_allow_widgets_in_dock = null;
        pref_desktop_transparent_status_bar_clone = null;
        pref_desktop_show_notification = null;
        pref_drawer_transition_effect = null;
        pref_folder_background_color = null;
        pref_key_folder_preview_background = null;
        pref_desktop_hide_notification_bar = null;
        pref_desktop_status_dark_icon = null;
        pref_theme_select_font = null;
        pref_drawer_folders = null;

        pref_icon_theme = null;
        pref_destop_enable_infinite_scrolling = null;
        pref_drawer_transition_animation = null;

        pref_drawer_show_pages_as_cards = null;
        pref_drawer_icon_label_color = null;

        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        // notificationToolbarReceiver was registered only when the toolbar switch was found during
        // More section setup, so the same field decides whether to unregister it.
        if (pref_enable_notification_toolbar != null) {
            unregisterReceiver(notificationToolbarReceiver);
            pref_enable_notification_toolbar = null;
        }
        pref_common_security_and_privacy = null;

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    /**
     * Reports every menu item as handled without acting on it. The prime item responds through its
     * own action view listener instead.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    /**
     * Value 6 shows the third field parsed from the app data stored under key. Value 7 shows the
     * shortcut_extra_name extra from the stored shortcut intent, falling back to the entry text.
     * Any other value shows the entry text at that index. Values past the end of the entries leave
     * the summary unchanged.
     */
    public static void setGuestureSummary(Context context, int value, String key, Preference preference, String[] entryValues) {
        if (value == 6) {
            // A null or too-short data array leaves the summary unchanged, because the index error
            // is swallowed.
            String[] data = GestureActionUtil.initStringData(SettingData.getNotificationAppsPkg(context, key));
            if (data != null) {
                try {
                    preference.setSummary(data[2]);
                } catch (Exception e) {

                }
            }
        } else if (value == 7) {
            // The shortcut is looked up by the preference's own key. A URI that does not parse
            // falls back to the plain entry text.
            String intentUri = SettingData.getShortcutIntent(context, preference.getKey());
            try {
                String shortcut_extra_name = Intent.parseUri(intentUri, 0)
                        .getStringExtra("shortcut_extra_name");

                if (shortcut_extra_name == null) {
                    shortcut_extra_name = entryValues[value];
                }

                preference.setSummary(shortcut_extra_name);
            } catch (URISyntaxException e) {
                preference.setSummary(entryValues[value]);
            }
        } else {
            if (value >= entryValues.length) {
                return;
            }
            preference.setSummary(entryValues[value]);
        }
    }

    /**
     * From JB MR2, yes opens the notification listener settings and no just closes. On older
     * versions the message is replaced by an unavailable notice and only an OK button remains.
     */
    protected void showNotificationDialog(final LauncherSetting launcherSetting) {
        final MaterialDialog dialog = new MaterialDialog(launcherSetting);
        dialog.setTitle(R.string.pref_desktop_show_notification_title);
        dialog.setMessage(R.string.pref_desktop_show_notification_content);
        if (Utilities.ATLEAST_JB_MR2) {
            dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        intent.setAction("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    } else {
                        intent.setAction("android.settings.ACTION_ACCESSIBILITY_SETTINGS");
                    }
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
        } else {
            dialog.setMessage(R.string.notify_unavailable);
        }

        int text = Utilities.ATLEAST_JB_MR2 ? R.string.no : R.string.ok;
        dialog.setNegativeButton(text, null);
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        BiddingHelper.onPause(this);
    }

    /**
     * Refreshes state that other screens may have changed: unlock state, theme name, folder image,
     * default launcher summary, gesture summaries and the overlay permission tick. Then it
     * disables the drawer entry again if needed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (isOnCreate) {
            CleanupWidgetHelper.check(this);
            isOnCreate = false;
        }

        // isCharge is refreshed here, but sections already set up keep the wrappers or layouts
        // chosen earlier.
        isCharge = AppUtil.isFeatureUnlock(this);
        if (isWaitForResume) {
            isWaitForResume = false;
            if (pref_icon_theme != null) {
                pref_icon_theme.setSummary(SettingData.getThemeAppName(LauncherSetting.this));
            }
        }
        if (isFolderPBCustomChange) {
            BitmapDrawable bitmapDrawable = ImageUtils.getSaveCustomDrawable(getResources());
            if (bitmapDrawable != null && pref_key_folder_preview_background != null) {
                pref_key_folder_preview_background.mEntryIconsChange(6, bitmapDrawable);
            }
            isFolderPBCustomChange = false;
        }

        if (isUpdataDefaultLauncherSummarry) {
            setDefaultLauncherSummary();
        }

        // Gesture summaries are recomputed on every resume, so actions picked in other screens
        // appear when the user comes back. Entries that are not set up yet are skipped by the null
        // checks.
        setAllGuestureSummary();
        // Only a grant seen now ticks the waiting preference. The flag is cleared either way, so
        // each request is checked once.
        if (isRequestAlertPermission) {
            if (MiuiUtil.checkFloatWindowPermission(LauncherSetting.this)) {
                if (tempPreference != null) {
                    tempPreference.setChecked(true);
                }
                tempPreference = null;
            }
            isRequestAlertPermission = false;
        }

        MobclickAgent.onResume(this);
        BillingUtils.reportRatingClick(this);
        // Looked up again here because the drawer entry may be re-enabled by the framework; the
        // same rule as onCreate applies.
        PreferenceScreen screen = (PreferenceScreen) findPreference("drawer");
        if (screen != null && LauncherApplication.DISABLE_ALL_APPS) {
            screen.setEnabled(false);
        }

        BiddingHelper.onResume(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Colors a sub-screen dialog's status bar. API 21 and later pass the color to BackupUtil. API
     * 19 and 20 make the status bar translucent, use the color as the window background, and wrap
     * the content in a white SettingContentView. Older versions are left unchanged.
     */
    public static void setDialogStatusBarColor(PreferenceScreen screen, int colorId) {
        Window window = screen.getDialog().getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            BackupUtil.trySetNotificationBarColor(window, colorId);
        } else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            window.setBackgroundDrawable(new ColorDrawable(colorId));
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            ViewGroup content = (ViewGroup) screen.getDialog().findViewById(android.R.id.content);
            content.setBackgroundColor(0xFFFFFFFF);

            try {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
                FrameLayout contentContainer = new SettingContentView(screen.getContext());
                contentContainer.setLayoutParams(lp);
                contentContainer.setId(android.R.id.content);
                // Moves children from last to first, inserting each at index 0, so their order is
                // kept: A, B, C become C, then B C, then A B C. The wrapper takes over the old
                // content's id, layout params and place at index 0 of the parent. Any failure is
                // swallowed.
                for (int i = content.getChildCount() - 1; i >= 0; i--) {
                    View child = content.getChildAt(i);
                    content.removeView(child);
                    contentContainer.addView(child, 0);
                }
                ViewGroup parent = (ViewGroup) content.getParent();
                parent.removeView(content);
                parent.addView(contentContainer, 0, lp);
                contentContainer.setBackgroundColor(0xFFFFFFFF);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Styles a sub-screen dialog after the framework has shown it. It sets up-navigation in the
     * action bar, action bar and status bar colors by model and night mode, light status icons for
     * the normal model by day, and list dividers and background. It also finishes the activity on
     * exit when the activity was opened for one section.
     */
    public void initDialogActionBar(PreferenceScreen screen) {
        AppUtils.logEventWithType(LauncherSetting.this,"os14_setting_click_first_page_item_p",screen.getKey());
        ActionBar actionBar = screen.getDialog().getActionBar();
        Context context = screen.getDialog().getContext();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        // Night mode uses the theme's primary color. By day the action bar color is chosen per
        // model, and models not listed keep their existing background.
        int colorResId = ThemeUtil.getColorPrimary(this);

        if (actionBar != null) {
            if (!isNightMode) {
                colorResId = 0xFFF8F8F8;
            }
            if (!isNightMode) {
                switch (mModel) {
                    case "launcher_model_normal":
                        actionBar.setBackgroundDrawable(new ColorDrawable(0xFFF8F8F8));
                        break;
                    case "launcher_model_ios":
                        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_primary_i)));
                        break;
                    case "launcher_model_s10":
                        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_primary_s)));
                        break;
                }
            } else {
                actionBar.setBackgroundDrawable(new ColorDrawable(colorResId));
            }
        }

        // The status bar color follows the same rule as the action bar, starting again from the
        // theme color. An unlisted model gets no status bar color.
        if (Build.VERSION.SDK_INT >= 21) {
            colorResId = ThemeUtil.getColorPrimary(this);

            switch (mModel) {
                case "launcher_model_normal":
                    if (!isNightMode) {
                        colorResId = 0xFFF8F8F8;
                    }
                    setDialogStatusBarColor(screen, colorResId);
                    break;
                case "launcher_model_ios":
                    if (!isNightMode) {
                        colorResId = getResources().getColor(R.color.color_primary_i);
                    }
                    setDialogStatusBarColor(screen, colorResId);
                    break;
                case "launcher_model_s10":
                    if (!isNightMode) {
                        colorResId = getResources().getColor(R.color.color_primary_s);
                    }
                    setDialogStatusBarColor(screen, colorResId);
                    break;
            }
        }

        if (!isNightMode) {
            // Only the normal model by day gets dark status icons, added to the flags the window
            // already has.
            if (Build.VERSION.SDK_INT >= 21 && mModel.equals("launcher_model_normal")) {
                Window window = screen.getDialog().getWindow();
                int uiFlag = window.getDecorView().getWindowSystemUiVisibility();
                uiFlag |= 0x00002000; // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                window.getDecorView().setSystemUiVisibility(uiFlag);
            }
        }
        final Dialog dialog = screen.getDialog();
        // Padding is cleared on the dialog's own list, because each sub-screen has a separate list
        // from the root.
        final ListView list = (ListView) dialog.findViewById(android.R.id.list);
        if (list != null) {
            list.setPadding(0, list.getPaddingTop(), 0, list.getPaddingBottom());
            // In the iOS-style build, the gesture screen uses the full-width divider and the other
            // screens the inner one, dark or light to match night mode, each one pixel high. Other
            // builds only change the list in night mode.
            if (Utilities.IS_IOS_LAUNCHER) {
                if (SettingData.getNightModeEnable(LauncherSetting.this)) {
                    if (screen.getKey().equals("gesture")) {
                        list.setDivider(getResources().getDrawable(R.drawable.launcher_setting_list_divider_line_dark));
                    } else {
                        list.setDivider(getResources().getDrawable(R.drawable.launcher_setting_inner_list_divider_line_dark));
                    }
                    list.setBackgroundColor(0xFF222222);
                } else {
                    if (screen.getKey().equals("gesture")) {
                        list.setDivider(getResources().getDrawable(R.drawable.launcher_setting_list_divider_line));
                    } else {
                        list.setDivider(getResources().getDrawable(R.drawable.launcher_setting_inner_list_divider_line));
                    }
                    list.setBackgroundColor(0xFFFFFFFF);
                }
                list.setDividerHeight(1);
            } else if (SettingData.getNightModeEnable(context)) {
                list.setDivider(new ColorDrawable(ContextCompat.getColor(context, R.color.setting_line_color)));
                list.setDividerHeight(1);
                list.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.setting_item_color)));
            }
        }

        final View homeView = dialog.findViewById(android.R.id.home);
        if (homeView != null) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // When the activity was opened for a single section, going up closes the whole
                    // activity rather than returning to the root list.
                    if (tempKey != null) {
                        finish();
                    }
                    dialog.dismiss();
                }
            };
            ViewParent parent = homeView.getParent();
            if (parent instanceof FrameLayout) {
                ViewParent grandParent = parent.getParent();
                if (grandParent instanceof LinearLayout) {
                    ((ViewGroup) grandParent).setOnClickListener(onClickListener);
                } else {
                    ((FrameLayout) parent).setOnClickListener(onClickListener);
                }
            } else {
                homeView.setOnClickListener(onClickListener);
            }
        }
        // While tempKey is set, any key event, including key up, finishes the activity. Returning
        // false lets the dialog handle the key as usual.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (tempKey != null) {
                    finish();
                }
                return false;
            }
        });
    }

    /**
     * Sections are recognized by title text, not by key: the tapped preference's title or the
     * screen's title is compared with the section title strings, and the first match sets up that
     * section once. The tap is then logged, prime features used by unlocked users are logged too,
     * and the tap is handed on to the framework.
     */
    @Override
    @Deprecated
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, final Preference preference) {
        String key = (String) preference.getTitle();
        String screenKey = (String) preferenceScreen.getTitle();

        if (key == null && screenKey == null) {
            return false;
        }

        if (key.equals(getString(R.string.pref_desktop_title))
                || getString(R.string.pref_desktop_title).equals(screenKey)) {
            initDesktop();
        } else if (key.equals(getString(R.string.pref_drawer_title))
                || getString(R.string.pref_drawer_title).equals(screenKey)) {
            initDrawer();
        } else if (key.equals(getString(R.string.pref_dock_title))
                || getString(R.string.pref_dock_title).equals(screenKey)) {
            initDock();
        } else if ((key.equals(getString(R.string.pref_folder_title)))
                || getString(R.string.pref_folder_title).equals(screenKey)) {
            initFolder();
        } else if (key.equals(getString(R.string.pref_theme_title))
                || getString(R.string.pref_theme_title).equals(screenKey)) {
            initTheme();
        } else if (key.equals(getString(R.string.pref_control_center_title))) {
            initControlCenter();
        } else if (key.equals(getString(R.string.notification_counter))
                || getString(R.string.notification_counter).equals(screenKey)) {
            // Notification counter section. On tap, the call, SMS and mail count boxes each check
            // their permission; without it, the box is unticked and the permission request flow
            // starts.
            if (isInitUnread) {
                mMissedCallCount = (CheckBoxPreference) findPreference("pref_more_missed_call_count");
                if (mMissedCallCount != null) {
                    mMissedCallCount.setOnPreferenceClickListener(
                            new Preference.OnPreferenceClickListener() {
                                @Override
                                public boolean onPreferenceClick(Preference preference) {
                                    GAOnPreferenceClick(preference);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                        if (!MissedCallManager.hasCallLogPermission(LauncherSetting.this)) {
                                            mMissedCallCount.setChecked(false);
                                            MissedCallManager.requestCallLogPermission(LauncherSetting.this, ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.empty, null));
                                            return false;
                                        }
                                    }
                                    return true;
                                }
                            });
                }

                mUnreadSMSCount = (CheckBoxPreference) findPreference("pref_more_unread_sms_count");
                if (mUnreadSMSCount != null) {
                    mUnreadSMSCount.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            GAOnPreferenceClick(preference);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                if (!IMissedMsgObserver.hasJBPermission(LauncherSetting.this)) {
                                    ((CheckBoxPreference) preference).setChecked(false);
                                    IMissedMsgObserver.showRequestPermissionDiaolog(LauncherSetting.this, ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.empty, null));
                                    return false;
                                }
                            }
                            return true;
                        }
                    });
                }

                mUnreadGmailCount = (CheckBoxPreference) findPreference("pref_more_unread_gmail_count");
                if (mUnreadGmailCount != null) {
                    mUnreadGmailCount.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            GAOnPreferenceClick(preference);
                            if (Build.VERSION.SDK_INT >= 19) {
                                if (!MissedCallManager.hasGmailReadPermission(LauncherSetting.this)) {
                                    mUnreadGmailCount.setChecked(false);
                                    MissedCallManager.requestGmailPermission(LauncherSetting.this, ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.empty, null));
                                    return false;
                                }
                            }
                            return true;
                        }
                    });
                }

                pref_more_unread_k9mail_count = (CheckBoxPreference) findPreference("pref_more_unread_k9mail_count");
                pref_more_unread_samsung_email_count = (CheckBoxPreference) findPreference("pref_more_unread_samsung_email_count");
                Preference defaultBadgeApps = findPreference("pref_default_badge_apps");
                if (defaultBadgeApps != null) {
                    defaultBadgeApps.setOnPreferenceClickListener(new LauncherSetting$119(this));
                }

                isInitUnread = false;
            }
        } else if ((key.equals(getString(R.string.setting_guesture_and_buttons)))
                || getString(R.string.setting_guesture_and_buttons).equals(screenKey)) {
            initGesture();
        } else if (key.equals(getString(R.string.setting_more)) || getString(R.string.setting_more).equals(screenKey)) {
            if (isInitMore) {
                pref_enable_notification_toolbar = (SwitchPreference) findPreference("pref_enable_notification_toolbar");

                if (pref_enable_notification_toolbar != null) {
                    pref_enable_notification_toolbar.setChecked(SettingData.getCommonEnableNotificationToolbar(getApplicationContext()));
                    registerReceiver(notificationToolbarReceiver, new IntentFilter("com.model.x.launcher.ACTION_NOTIFICATION_TOOLBAR_ENABLE_CHANGE"));
                    pref_enable_notification_toolbar.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(final Preference preference, Object o) {
                            // Turning the toolbar on from API 26 needs the overlay permission.
                            // Without it, a notice can open the permission page, the change is
                            // refused, and isWaitForResume is set. With it, both the common and
                            // drawer toolbar settings are saved; below API 26 only the common one
                            // is saved. Turning it off saves only the common setting. Then the
                            // restart notice is sent and LauncherSetting$11 decides the return
                            // value.
                            boolean enableNotificationToolbar = (boolean) o;
                            GAOnPreferenceChange(preference, o);
                            if (enableNotificationToolbar) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    if (!Settings.canDrawOverlays(LauncherSetting.this)) {
                                        new MaterialAlertDialogBuilder(LauncherSetting.this,R.style.LibTheme_MD_Dialog)
                                                .setTitle(R.string.notice)
                                                .setMessage(R.string.notification_toolbar_over_o_hint)
                                                .setNegativeButton(R.string.cancel, null)
                                                .setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                                                Uri.parse("package:" + getPackageName()));
                                                        startActivity(intent);
                                                        isWaitForResume = true;
                                                    }
                                                })
                                                .show();
                                        return false;
                                    } else {
                                        SettingData.setCommonEnableNotificationToolbar(getApplicationContext(), enableNotificationToolbar);
                                        SettingData.setDrawerEnableNotificationToolbar(getApplicationContext(), enableNotificationToolbar);
                                    }
                                } else {
                                    SettingData.setCommonEnableNotificationToolbar(getApplicationContext(), enableNotificationToolbar);
                                }
                            } else {
                                SettingData.setCommonEnableNotificationToolbar(getApplicationContext(), enableNotificationToolbar);
                            }

                            Slog.logdebug("enable notification toolbar", "rebuild_notification_center");
                            SettingData.notifyLauncherRestart(getApplicationContext());
                            return new LauncherSetting$11(LauncherSetting.this).onPreferenceChange(preference, o);
                        }
                    });
                }

                Preference restoreDefault = (Preference) findPreference("restore_default");
                if (restoreDefault != null) {
                    restoreDefault.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            return new LauncherSetting$12(LauncherSetting.this).onPreferenceClick(preference);
                        }
                    });
                }

                Preference restartKKLauncher = (Preference) findPreference("pref_more_restart_kk_launcher");
                if (restartKKLauncher != null) {
                    restartKKLauncher.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            GAOnPreferenceClick(preference);
                            final MaterialDialog dialog = new MaterialDialog(LauncherSetting.this);
                            dialog.setTitle(R.string.restart_kk_launcher);
                            dialog.setMessage(R.string.restart_kk_launcher_desc);
                            dialog.setPositiveButton(R.string.restore, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    RestartLauncherDialog.startLauncher(LauncherSetting.this);
                                    dialog.dismiss();
                                }
                            });
                            dialog.setNegativeButton(R.string.cancel, null);
                            dialog.show();
                            return false;
                        }
                    });
                }

                Preference backup = (Preference) findPreference("pref_more_backup");
                if (backup != null) {
                    // The summary includes the backup folder path, the same folder that
                    // createRestoreDialog lists.
                    backup.setSummary(String.format(getResources().getString(R.string.pref_more_backup_summary),
                            FileUtil.getBaseBackupPath()));
                    backup.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            return new LauncherSetting$14(LauncherSetting.this).onPreferenceClick(preference);
                        }
                    });
                }

                Preference restore = (Preference) findPreference("pref_more_restore");
                if (restore != null) {
                    restore.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            GAOnPreferenceClick(preference);
                            // The restore dialog lists backups newest first, and picking one asks
                            // for confirmation before restoring.
                            createRestoreDialog();
                            return false;
                        }
                    });
                }

                Preference exitLauncher = (Preference) findPreference("pref_more_exit_launcher");
                if (exitLauncher != null) {
                    exitLauncher.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            return new LauncherSetting$16(LauncherSetting.this).onPreferenceClick(preference);
                        }
                    });
                }

                if (isUpdataDefaultLauncherSummarry) {
                    setDefaultLauncherSummary();
                }
                isInitMore = false;
            }
        } else if (key.equals(getString(R.string.setting_about_title))
                || getString(R.string.setting_about_title).equals(screenKey)) {
            if (isInitAbout) {
                Preference versionPre = findPreference("pref_version");
                if (versionPre != null) {
                    versionPre.setTitle(
                            getString(R.string.pref_version_title, "7.9"));
                    versionPre.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            GAOnPreferenceClick(preference);
                            return false;
                        }
                    });
                }

                Preference help = findPreference("pref_help");
                if (help != null) {
                    help.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            GAOnPreferenceClick(preference);
                            helpIntent(LauncherSetting.this);
                            return false;
                        }
                    });
                }

                Preference termsOfService = (Preference) findPreference("pref_terms_of_service");
                if (termsOfService != null) {
                    termsOfService.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            return new LauncherSetting$6(LauncherSetting.this).onPreferenceClick(preference);
                        }
                    });
                }

                Preference privacyPolicy = findPreference("pref_privacy_policy");
                if (privacyPolicy != null) {
                    privacyPolicy.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            return new LauncherSetting$5(LauncherSetting.this).onPreferenceClick(preference);
                        }
                    });
                }

                Preference userGuide = (Preference) findPreference("pref_user_guide");
                if (userGuide != null) {
                    userGuide.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            GAOnPreferenceClick(preference);
                            helpIntent(LauncherSetting.this);
                            return false;
                        }
                    });
                }

                Preference rate = findPreference("pref_rate");
                if (rate != null) {
                    rate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            final MaterialDialog dialog = new MaterialDialog(LauncherSetting.this);
                            dialog.setTitle(R.string.rating_title);
                            dialog.setMessage(Utilities.ATLEAST_KITKAT ? R.string.rating_content_kk : R.string.rating_content_icecream);
                            dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    rate(LauncherSetting.this);
                                }
                            });
                            dialog.setNegativeButton(R.string.no, null);
                            dialog.show();
                            return false;
                        }
                    });
                }

                Preference share = (Preference) findPreference("pref_share");
                if (share != null) {
                    share.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            GAOnPreferenceClick(preference);
                            // Shares a text line followed by the store address, through a chooser
                            // titled with this activity's title.
                            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            CharSequence shareContent = getResources().getText(R.string.share_str)+" https://play.google.com/store/apps/details?id=com.model.x.launcher";
                            intent.putExtra(android.content.Intent.EXTRA_TEXT, shareContent);
                            startActivity(Intent.createChooser(intent, getTitle()));
                            return false;
                        }
                    });
                }

                Preference feedback = (Preference) findPreference("pref_feedback");
                if (feedback != null) {
                    feedback.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            GAOnPreferenceClick(preference);
                            FeedbackManager.showMenu(LauncherSetting.this);
                            return false;
                        }
                    });
                }

                isInitAbout = false;
            }
        } else if (key.equals(getString(R.string.pref_common_title))
                || getString(R.string.pref_common_title).equals(screenKey)) {
            // The common section only refreshes the default launcher summary, and only when it is
            // stale.
            if (isInitCommon) {
                if (isUpdataDefaultLauncherSummarry) {
                    setDefaultLauncherSummary();
                }
                isInitCommon = false;
            }
        } else if (key.equals(getString(R.string.pref_notification_center_lock))
                || getString(R.string.pref_notification_center_lock).equals(screenKey)) {
            initNotificationCenter();
        } else if (key.equals(getString(R.string.night_mode))
                || getString(R.string.night_mode).equals(screenKey)) {
            if (isInitNightMode) {
                isInitNightMode = false;
            }
        }

        try {
            AppUtils.logEventWithType(preference.getContext(),"KKSetting_onPreferenceClick_Tree", preference.getKey());
        } catch (Exception e) {
        }
        // When an unlocked user taps one of these prime entries, a prime feature use is logged
        // before the tap goes to the framework.
        if (isCharge && (preference == pref_desktop_transparent_status_bar_clone ||
                preference == pref_drawer_folders ||
                preference == pref_dock_allow_widgets_in_dock ||
                preference == pref_folder_mult_add ||
                preference == pref_folder_background_color ||
                preference == mUnreadGmailCount ||
                preference == pref_more_unread_k9mail_count ||
                preference == pref_more_unread_samsung_email_count ||
                preference == pref_guesture_pinch_in || preference == pref_guesture_pinch_out ||
                preference == pref_guesture_desktop_double_tap ||
                preference == pref_guesture_two_fingers_up || preference == pref_guesture_two_fingers_down ||
                preference == pref_guesture_two_fingers_rotate_ccw || preference == pref_guesture_two_fingers_rotate_cw)) {
            GAOnPrimeFeatureEnable(preference.getKey(), null, preference.getContext());
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * Desktop grid picker. The iOS-style build limits rows and columns to 4 through 8, other
     * builds to 2 through 10, and night mode gets white picker text. Confirm updates mProfile and
     * the saved grid, rewrites the summary and sends the restart notice.
     */
    void createDesktopGridNumberPickerDialog(final Activity context) {
        View view = context.getLayoutInflater().inflate(R.layout.two_number_picker_preference_layout, null);
        final NumberPicker rowNumberPicker = (NumberPicker) view.findViewById(R.id.picker1);
        if (isNightMode) {
            Utilities.setNumberPickerTextColor(rowNumberPicker, 0xFFFFFFFF);
        }
        if (Utilities.IS_IOS_LAUNCHER) {
            rowNumberPicker.setMaxValue(8);
            rowNumberPicker.setMinValue(4);
        } else {
            rowNumberPicker.setMaxValue(10);
            rowNumberPicker.setMinValue(2);
        }
        rowNumberPicker.setValue((int) mProfile.numRows);
        ((TextView) view.findViewById(R.id.title1)).setText(R.string.row);

        final NumberPicker colNumberPicker = (NumberPicker) view.findViewById(R.id.picker2);
        if (isNightMode) {
            Utilities.setNumberPickerTextColor(colNumberPicker, 0xFFFFFFFF);
        }
        if (Utilities.IS_IOS_LAUNCHER) {
            colNumberPicker.setMaxValue(8);
            colNumberPicker.setMinValue(4);
        } else {
            colNumberPicker.setMaxValue(10);
            colNumberPicker.setMinValue(2);
        }
        colNumberPicker.setValue((int) mProfile.numColumns);
        ((TextView) view.findViewById(R.id.title2)).setText(R.string.column);

        final MaterialDialog materialDialog = new MaterialDialog(context);
        materialDialog.setTitle(R.string.pref_desktop_grid_size_title);
        materialDialog.setContentView(view);
        materialDialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int row = rowNumberPicker.getValue();
                int col = colNumberPicker.getValue();
                mProfile.numRows = row;
                mProfile.numColumns = col;
                SettingData.setDesktopGridRow(context, row);
                SettingData.setDesktopGridColumn(context, col);
                pref_desktop_grid_size.setSummary(row + " x " + col);
                SettingData.notifyLauncherRestart(context);
                materialDialog.dismiss();
            }
        });
        materialDialog.setNegativeButton(R.string.cancel, null);
        materialDialog.show();
    }

    /**
     * Sets the maximum folder grid size; both branches save rows through SettingData and columns
     * directly into PrefStore under pref_max_folder_grid_column_size, update mProfile and the
     * summary, and send no restart notice.
     */
    final void createMaxFolderGridNumberPickerDialog(final Activity context) {
        if (Utilities.IS_IOS_LAUNCHER) {
            int oldFolderRow = SettingData.getMaxFolderGridRow(context);
            int oldFolderCol = SettingData.getMaxFolderGridColumn(context);
            String[] items = getResources().getStringArray(R.array.pref_folder_ios_row_col);
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context,
                    isNightMode ? R.style.Theme_MaterialComponents_Dialog_Alert : R.style.LibTheme_MD_Dialog);
            final String oldValue = getResources().getString(R.string.pref_folder_row_and_col, oldFolderRow, oldFolderCol);
            int posi = 0;
            for (; posi < items.length && !TextUtils.equals(oldValue, items[posi]); posi++) {
            }
            builder
                    .setTitle(R.string.pref_max_folder_grid_size_title)
                    .setItems(R.array.pref_folder_ios_row_col, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int rows;
                            // The iOS-style list always uses three columns: item 1 means 4 rows,
                            // item 2 means 5 rows, and any other item means 3 rows.
                            if (which == 1) {
                                rows = 4;
                            } else if (which == 2) {
                                rows = 5;
                            } else {
                                rows = 3;
                            }
                            mProfile.folderNumRows = rows;
                            mProfile.folderNumColumns = 3;
                            SettingData.setMaxFolderGridRow(context, rows);
                            // The column count is written directly to PrefStore under the same key
                            // the picker branch below uses.
                            PrefStore.getInstance(context).putInt(PrefStore.getPrefName(context), "pref_max_folder_grid_column_size", 3);
                            pref_max_folder_grid_size.setSummary(mProfile.folderNumRows + " x " + mProfile.folderNumColumns);
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            View view = context.getLayoutInflater().inflate(R.layout.two_number_picker_preference_layout, null);
            final NumberPicker rowNumberPicker = (NumberPicker) view.findViewById(R.id.picker1);
            if (isNightMode) {
                Utilities.setNumberPickerTextColor(rowNumberPicker, 0xFFFFFFFF);
            }
            rowNumberPicker.setMaxValue(10);
            rowNumberPicker.setMinValue(2);
            rowNumberPicker.setValue(mProfile.folderNumRows);
            ((TextView) view.findViewById(R.id.title1)).setText(R.string.row);

            final NumberPicker colNumberPicker = (NumberPicker) view.findViewById(R.id.picker2);
            if (isNightMode) {
                Utilities.setNumberPickerTextColor(colNumberPicker, 0xFFFFFFFF);
            }
            colNumberPicker.setMaxValue(5);
            colNumberPicker.setMinValue(1);
            colNumberPicker.setValue(mProfile.folderNumColumns);
            ((TextView) view.findViewById(R.id.title2)).setText(R.string.column);

            final MaterialDialog materialDialog = new MaterialDialog(this);
            materialDialog.setTitle(R.string.pref_max_folder_grid_size_title);
            materialDialog.setContentView(view);
            materialDialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rowNumberPicker.getValue();
                    colNumberPicker.getValue();

                    // mProfile is updated first so the summary shows the picked size; the saved
                    // values use the same picker readings.
                    mProfile.folderNumRows = rowNumberPicker.getValue();
                    mProfile.folderNumColumns = colNumberPicker.getValue();

                    SettingData.setMaxFolderGridRow(LauncherSetting.this, rowNumberPicker.getValue());
                    PrefStore.getInstance(LauncherSetting.this).putInt(PrefStore.getPrefName(LauncherSetting.this),
                            "pref_max_folder_grid_column_size", colNumberPicker.getValue());

                    pref_max_folder_grid_size.setSummary(mProfile.folderNumRows + " x " + mProfile.folderNumColumns);
                    materialDialog.dismiss();
                }
            });
            materialDialog.setNegativeButton(R.string.cancel, null);
            materialDialog.show();
        }
    }

    /**
     * Resolves the home app, turns it into a label with getDefaultLauncherTitle, and sets the
     * switch's summary and checked state; the switch is on only when that label equals this app's
     * name. It does nothing until the switch exists, and clears the stale flag when done.
     */
    final void setDefaultLauncherSummary() {
        if (pref_set_default_launcher == null) return;
        Slog.logdebug("default_launcher", "default_launcher2_3_1");

        String defaultLauncherTitle;
        String summary;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent, 0);
        // The platform's own android package means no single home app is set, so the no-default
        // text is used as both the summary and the title.
        if (resolveInfo.activityInfo.packageName.equals("android")) {
            summary = getString(R.string.more_no_default_selected);
            defaultLauncherTitle = summary;
        } else {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            ApplicationInfo applicationInfo = activityInfo.applicationInfo;
            String intentPkg = applicationInfo.packageName;
            String intentCls = applicationInfo.className;
            String infoPkg = activityInfo.packageName;
            String infoCls = activityInfo.name;
            defaultLauncherTitle = getDefaultLauncherTitle(this, intentPkg, intentCls, infoPkg, infoCls);

            // When no label matched, the brand named in the check gets a fixed launcher name in
            // the summary, and other brands get the no-default text.
            if (TextUtils.isEmpty(defaultLauncherTitle)) {
                if ("HONOR".equals(Build.BRAND)) {
                    summary = getResources().getString(R.string.current_default_launcher,
                            "Huawei Launcher");
                } else {
                    summary = getString(R.string.more_no_default_selected);
                }
            } else {
                summary = getResources().getString(R.string.current_default_launcher,
                        defaultLauncherTitle);
            }
        }

        pref_set_default_launcher.setSummary(summary);

        // The checked state is decided by comparing the label, not the package, so the switch is
        // on only when the matched label equals this app's name string.
        if (getResources().getString(R.string.application_name).equals(defaultLauncherTitle)) {
            pref_set_default_launcher.setChecked(true);
        } else {
            pref_set_default_launcher.setChecked(false);
        }

        isUpdataDefaultLauncherSummarry = false;
    }


    /**
     * Reads each gesture's stored action index and sets its summary through setGuestureSummary.
     * The keys ending in _string hold the app data used for value 6.
     */
    private void setAllGuestureSummary() {
        String[] guestureActionValues = getResources().getStringArray(R.array.pref_guesture_action_entries);

        if (pref_guesture_swipe_down != null) {
            setGuestureSummary(this, SettingData.getGuestureSwipeDown(this), "pref_guesture_swipe_down_string", pref_guesture_swipe_down, guestureActionValues);
        }

        if (pref_guesture_swipe_up != null) {
            setGuestureSummary(this, SettingData.getGuestureSwipeUp(this), "pref_guesture_swipe_up_string", pref_guesture_swipe_up, guestureActionValues);
        }

        if (pref_guesture_pinch_in != null) {
            setGuestureSummary(this, SettingData.getGuesturePinchIn(this), "pref_guesture_pinch_in_string", pref_guesture_pinch_in, guestureActionValues);
        }

        if (pref_guesture_pinch_out != null) {
            setGuestureSummary(this, SettingData.getGuesturePinchOut(this), "pref_guesture_pinch_out_string", pref_guesture_pinch_out, guestureActionValues);
        }

        if (pref_guesture_desktop_double_tap != null) {
            setGuestureSummary(this, SettingData.getGuestureDesktopDoubleTap(this), "pref_guesture_desktop_double_tap_string", pref_guesture_desktop_double_tap, guestureActionValues);
        }

        if (pref_guesture_two_fingers_up != null) {
            setGuestureSummary(this, SettingData.getGuestureTwoFingersUp(this), "pref_guesture_two_fingers_up_string", pref_guesture_two_fingers_up, guestureActionValues);
        }

        if (pref_guesture_two_fingers_down != null) {
            setGuestureSummary(this, SettingData.getGuestureTwoFingersDown(this), "pref_guesture_two_fingers_down_string", pref_guesture_two_fingers_down, guestureActionValues);
        }

        if (pref_guesture_two_fingers_rotate_ccw != null) {
            setGuestureSummary(this, SettingData.getGuestureTwoFingersRotateCCW(this), "pref_guesture_two_fingers_rotate_ccw_string", pref_guesture_two_fingers_rotate_ccw, guestureActionValues);
        }

        if (pref_guesture_two_fingers_rotate_cw != null) {
            setGuestureSummary(this, SettingData.getGuestureTwoFingersRotateCW(this), "pref_guesture_two_fingers_rotate_cw_string", pref_guesture_two_fingers_rotate_cw, guestureActionValues);
        }
    }

    /**
     * Marks a preference as prime and gates it. Check boxes and dialog preferences get the premium
     * summary and a change listener that replaces any earlier one. Other preferences keep their
     * existing click listener inside a wrapper. The unlock state is checked at tap time, and
     * context must be an Activity because it is cast to one.
     */
    public static void setupPrimePreferenceClick(final Context context, final Preference preference) {
        if (preference == null) return;
        preference.getKey();
        preference.setLayoutResource(R.layout.pref_layout_pro);
        if (preference instanceof CheckBoxPreference || preference instanceof DialogPreference) {
            preference.setSummary(R.string.pref_premium_summary);
            preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object o) {
                    GAOnPreferenceClick(preference);
                    // For a locked user, the change is refused only when openPrimeFeatures reports
                    // that it opened; if it returns false, the change goes through.
                    if (!AppUtil.isFeatureUnlock(context)) {
                        if (BillingUtils.openPrimeFeatures((Activity) context)) return false;
                    }
                    return true;
                }
            });
        } else {
            // The current click listener is captured now, so it must be set before this call. A
            // listener set afterwards replaces the wrapper. Unlocked users always reach the old
            // listener; locked users reach it only when openPrimeFeatures returns false.
            final Preference.OnPreferenceClickListener oldListener = preference.getOnPreferenceClickListener();
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    GAOnPreferenceClick(preference);
                    if (AppUtil.isFeatureUnlock(context)) {
                        if (oldListener != null) {
                            oldListener.onPreferenceClick(preference);
                        }
                    } else {
                        if (BillingUtils.openPrimeFeatures((Activity) context)) return false;
                        if (oldListener != null) {
                            oldListener.onPreferenceClick(preference);
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Unlocked users get only the prime row layout, with no gating.
     */
    public static void setupPrimePreferenceLayout(Preference preference) {
        if (preference != null) {
            preference.setLayoutResource(R.layout.pref_layout_pro);
        }
    }

    /**
     * From API 26, opens the notification settings for the fixed package name and ignores a
     * failure to start. The dialog is dismissed on every version.
     */
    public void openAppNotificationSettings(DialogInterface dialogInterface, int i) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            final Intent mNotifIntent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            mNotifIntent.putExtra(Settings.EXTRA_APP_PACKAGE,
                    "com.model.x.launcher");
            try {
                startActivity(mNotifIntent);
            } catch (Exception e) {
            }
        }
        dialogInterface.dismiss();
    }
}

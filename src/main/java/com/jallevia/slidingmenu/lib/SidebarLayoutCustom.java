/*
 * Builds a launcher side page that fills a scrolling list with widgets, in the order given by a
 * semicolon-separated preference string, below a search bar. Content is inflated at most once:
 * either eight seconds after construction or when openSidePage runs, whichever comes first. The
 * initialized flag makes the later call a no-op. Paddings are derived from the screen's shorter
 * side and the icon size, so widget headers and the search bar line up with the icon grid. A
 * short, mostly vertical downward swipe opens search. A static flag makes the list rebuild from
 * preferences the next time window visibility changes.
 */
package com.jallevia.slidingmenu.lib;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.search.SearchActivity;
import com.example.search.view.RippleView;
import com.tortadex.request.TaskExecutor;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.weather.widget.WidgetWeatherActivity;
import com.weather.widget.WeatherInfo;
import com.weather.widget.WeatherUtils;
import com.jallevia.launcher.DragLayer;
import com.jallevia.launcher.Insettable;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherSetting;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.blur.BlurDrawable;
import com.jallevia.launcher.databinding.SidebarSuggestionsThemeWallpaperBinding;
import com.jallevia.launcher.graphics.IconNormalizer;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.BackupUtil;
import com.jallevia.launcher.views.ObservableNestedScrollView;
import com.jallevia.slidingmenu.custom.SidebarClockWidget;
import com.jallevia.slidingmenu.custom.SidebarEditActivity;
import com.jallevia.slidingmenu.custom.SidebarEditWidget;
import com.jallevia.slidingmenu.custom.SidebarWeatherWidget;
import com.jallevia.slidingmenu.custom.DefaultLauncherBanner;
import com.jallevia.slidingmenu.custom.WeatherIosWidget;
import com.jallevia.slidingmenu.custom.OsColor4x2Widget;
import com.jallevia.slidingmenu.custom.SuggestWidget;
import com.jallevia.slidingmenu.custom.SuggestThemeWidget;
import com.jallevia.slidingmenu.custom.WallpaperSuggestionWidget;
import com.jallevia.slidingmenu.custom.CalendarWidget;

import gen.app.dimen.util.SpacingMath;
import app.data.prefs.PrefStore;
import app.util.AppUtils;

import java.util.HashSet;

public class SidebarLayoutCustom extends FrameLayout implements Insettable, BlurDrawable.OnColorModeChange {
    private ConstraintLayout rootLayout;
    private ViewGroup listContainer;
    private BlurConstraintLayout searchBar;
    private AppCompatTextView searchIcon;
    private ObservableNestedScrollView scrollView;

    private SidebarClockWidget clockWidget;
    private SidebarWeatherWidget weatherWidget;
    private WeatherIosWidget weatherOs14Widget;
    private SuggestWidget suggestWidget;
    private CalendarWidget calendarWidget;
    private OsColor4x2Widget osColor4x2Widget;
    private DefaultLauncherBanner defaultLauncherBanner;
    private SuggestThemeWidget suggestThemeWidget;
    private WallpaperSuggestionWidget suggestWallpaperWidget;
    /**
     * Holds only the widgets that slide with setContentTranslationX. The clock, text clock,
     * calendar, edit row and spacer are never put in it. It is cleared together with the list on a
     * rebuild so it never points at detached views.
     */
    private HashSet<View> addedWidgets = new HashSet<>();

    private View searchBgContainer;
    private Context context;
    /**
     * The touch-down position is shared by onInterceptTouchEvent and onTouchEvent, so both measure
     * a swipe from the same origin.
     */
    private float downX = 0, downY = 0;

    private View spacerView = null;

    /**
     * Guards inflateContent so the layout is inflated and widgets are added once, even though both
     * the delayed runnable and openSidePage call it.
     */
    boolean initialized = false;

    private int touchSlop;

    public SidebarLayoutCustom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SidebarLayoutCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The scaled touch slop is the threshold in pixels used by both touch handlers to tell a
        // deliberate downward swipe from jitter.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundDrawable(null);
        // Inflation is deferred by 8000 ms, so every view field stays null until it runs unless
        // openSidePage triggers it earlier. Code touching those fields must null-check them.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                inflateContent();
            }
        }, 8000);
    }

    /**
     * Static, so setting it affects every instance. It is cleared after the first visibility
     * change that sees it set, even when the list was not yet inflated.
     */
    public static boolean rebuildOnVisible;

    private void inflateContent() {
        if (initialized) return;
        initialized = true;
        Context context = getContext();
        SettingData.getNightModeEnable(context);
        LayoutInflater.from(context).inflate(R.layout.layout_custom_content, this, true);
        rootLayout = findViewById(R.id.root);
        listContainer = findViewById(R.id.list_widget);
        searchBar = findViewById(R.id.search_bar);
        searchIcon = findViewById(R.id.ic_search);
        scrollView = findViewById(R.id.scroll_view);

        // The horizontal padding is 5.8% of the shorter screen side. For a 1080x2400 screen this
        // gives 62 px. The top padding is at least the status bar height, for example max(62, 72)
        // = 72, and the bottom is (int)(62 * 0.45) = 27.
        int screenMinSize = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        int iconPadding = (int) (0.058f * screenMinSize);
        int top = Math.max(iconPadding, BackupUtil.getStatusBarHeight(context));
        int bottom = (int) (iconPadding * 0.45f);
        searchBgContainer = findViewById(R.id.search_bg_container);
        searchBgContainer.setPadding(iconPadding, top, iconPadding, bottom);

        // Only the left and right padding are replaced; the scroll view keeps the vertical padding
        // from the layout.
        scrollView.setPadding(iconPadding, scrollView.getPaddingTop(), iconPadding, scrollView.getPaddingBottom());

        View divider = findViewById(R.id.search_divider);
        // The divider starts invisible and appears only once content has scrolled under the search
        // bar.
        divider.setAlpha(0);
        // scroll distance over which the divider fades in
        final float fadeDistance = Utilities.pxFromDp(20, getResources().getDisplayMetrics());
        scrollView.setScrollViewListener(new ObservableNestedScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableNestedScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The scroll offset maps linearly to alpha and is clamped to 0..1. At density 3
                // the fade distance is 60 px, so y = 30 gives alpha 0.5 and any y of 60 or more
                // gives 1.
                float alpha = Math.max(0, Math.min(1, ((float) y) / fadeDistance));
                divider.setAlpha(alpha);
            }
        });

        addWidgets(context);
    }

    /**
     * Builds the widget list from preferences, then always appends the optional default-launcher
     * banner, the edit row and a bottom spacer. It is called once from inflateContent and again on
     * each rebuild, after the container has been emptied.
     */
    private void addWidgets(Context context) {
        int measuredWidth = getResources().getDisplayMetrics().widthPixels;
        int screenMinSize = Math.min(measuredWidth, getResources().getDisplayMetrics().heightPixels);
        // This pass uses 7% of the shorter side. On a 1080 px side that is 75 px, giving a
        // vertical widget margin of (int)(75 * 0.45) = 33 px above and below each widget.
        int iconPadding = (int) (0.07f * screenMinSize);
        Math.max(iconPadding, BackupUtil.getStatusBarHeight(context));
        int margin = (int) (iconPadding * 0.45f);
        // One params object is shared by every widget added below, until the weather_os14 case
        // swaps in a new one. Widgets added after that case, along with the banner and edit row,
        // share the new object.
        LinearLayout.LayoutParams marginLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginLayoutParams.bottomMargin = margin;
        marginLayoutParams.topMargin = margin;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = Utilities.getIconSize(context, 1);
        float leftMargin = Utilities.pxFromDp(8, dm);
        // The gap starts at 8 dp and is recomputed by SpacingMath from the usable row width (88.4%
        // of the screen width minus 16 dp), four icon widths and 8. The result replaces the
        // default.
        leftMargin = SpacingMath.computeGap(measuredWidth * 0.884f - Utilities.pxFromDp(16, dm), w * 4, 8f, leftMargin);
        // Half of the icon width that the normalized icon does not fill is added to the gap. This
        // makes the header text start where the icon artwork starts, not at its bounding box.
        float icExtraEndPadding = (1 - IconNormalizer.S_ICON_RATIO) / 2 * w;
        int padding = (int) (icExtraEndPadding + leftMargin);
        String sidebarListCfg = PrefStore.getInstance(context).getString("sidebar_pref_name", "sidebar_list_cfg", R.string.sidebar_list_cfg);
        // Each token picks one widget, and tokens are processed in order. Unknown tokens are
        // ignored by the switch. A repeated token adds a second widget and overwrites the field,
        // so only the last instance is reachable through it.
        String[] split = sidebarListCfg.split(";");
        // The search bar is inset 8 dp less than the widget headers.
        searchBar.setPadding(padding - Utilities.pxFromDp(8, dm), 0, 0, 0);
        for (int i = 0; i < split.length; i++) {
            switch (split[i]) {
                case "weather": {
                    weatherWidget = new SidebarWeatherWidget(context);
                    View view = weatherWidget.findViewById(R.id.header_widget_layout);
                    if (view != null) {
                        view.setPadding(padding, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
                    }
                    // Shares its view id with the weather_os14 widget, so a config holding both
                    // yields two views with the same id.
                    weatherWidget.setId(R.id.weather_content);
                    weatherWidget.setLayoutParams(marginLayoutParams);
                    listContainer.addView(weatherWidget, marginLayoutParams);
                    weatherWidget.reload();
                    addedWidgets.add(weatherWidget);
                    break;
                }
                case "recent": {
                    suggestWidget = new SuggestWidget(context);
                    suggestWidget.setId(R.id.suggest_content);
                    suggestWidget.setLayoutParams(marginLayoutParams);
                    listContainer.addView(suggestWidget, marginLayoutParams);
                    suggestWidget.reload();
                    addedWidgets.add(suggestWidget);
                    View view = suggestWidget.findViewById(R.id.header_widget_layout);
                    if (view != null) {
                        view.setPadding(padding, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
                    }
                    break;
                }
                case "clock": {
                    osColor4x2Widget = new OsColor4x2Widget(context);
                    osColor4x2Widget.setId(R.id.os_color_4x2_content);
                    osColor4x2Widget.setLayoutParams(marginLayoutParams);
                    listContainer.addView(osColor4x2Widget, marginLayoutParams);
                    break;

                }
                case "text_clock": {
                    clockWidget = new SidebarClockWidget(context, null);
                    clockWidget.setLayoutParams(marginLayoutParams);
                    listContainer.addView(clockWidget, marginLayoutParams);
                    clockWidget.updateTime();
                    break;
                }
                case "calendar": {
                    calendarWidget = new CalendarWidget(context);
                    calendarWidget.setId(R.id.calendar_content);
                    calendarWidget.setLayoutParams(marginLayoutParams);
                    listContainer.addView(calendarWidget, marginLayoutParams);
                    calendarWidget.updateCalendar();
                    break;
                }
                case "wallpaper": {
                    suggestWallpaperWidget = new WallpaperSuggestionWidget(context);
                    suggestWallpaperWidget.setId(R.id.suggest_wallpaper_content);
                    suggestWallpaperWidget.setLayoutParams(marginLayoutParams);
                    listContainer.addView(suggestWallpaperWidget, marginLayoutParams);
                    suggestWallpaperWidget.loadSuggestions();
                    addedWidgets.add(suggestWallpaperWidget);
                    View view = suggestWallpaperWidget.findViewById(R.id.header_widget_layout);
                    if (view != null) {
                        view.setPadding(padding, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
                    }
                    if (suggestWallpaperWidget.binding != null) {
                        // The expandable content is inset 4 dp less than the header on both sides.
                        suggestWallpaperWidget.binding.expandableLayout.setPadding(padding - Utilities.pxFromDp(4, dm),
                                suggestWallpaperWidget.binding.expandableLayout.getPaddingTop(),
                                padding - Utilities.pxFromDp(4, dm),
                                suggestWallpaperWidget.binding.expandableLayout.getPaddingBottom());
                    }
                    break;
                }
                case "theme": {
                    suggestThemeWidget = new SuggestThemeWidget(context);
                    suggestThemeWidget.setId(R.id.suggest_theme_content);
                    suggestThemeWidget.setLayoutParams(marginLayoutParams);
                    listContainer.addView(suggestThemeWidget, marginLayoutParams);
                    suggestThemeWidget.loadThemes();
                    addedWidgets.add(suggestThemeWidget);
                    View view = suggestThemeWidget.findViewById(R.id.header_widget_layout);
                    if (view != null) {
                        view.setPadding(padding, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
                    }
                    if (suggestThemeWidget.binding != null) {
                        suggestThemeWidget.binding.expandableLayout.setPadding(padding - Utilities.pxFromDp(4, dm),
                                suggestThemeWidget.binding.expandableLayout.getPaddingTop(),
                                padding - Utilities.pxFromDp(4, dm),
                                suggestThemeWidget.binding.expandableLayout.getPaddingBottom());
                    }
                    break;
                }
                case "weather_os14": {
                    weatherOs14Widget = new WeatherIosWidget(context);
                    // A fresh params object with the same margins is created here. Every later
                    // widget in the loop, and the banner and edit row after it, use this object
                    // instead of the earlier one.
                    marginLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    marginLayoutParams.bottomMargin = margin;
                    marginLayoutParams.topMargin = margin;
                    weatherOs14Widget.setId(R.id.weather_content);
                    weatherOs14Widget.setLayoutParams(marginLayoutParams);
                    listContainer.addView(weatherOs14Widget, marginLayoutParams);
                    WeatherUtils.Location unit = WidgetWeatherActivity.loadLocation(WidgetWeatherActivity.getWeatherPrefs(getContext()), null);
                    if (unit != null) {
                        // The city and weather are fetched off the main thread. Results are posted
                        // back to the view, and any exception raised while updating the widget is
                        // discarded. When there is no city or no weather info, the widget is left
                        // as it was.
                        TaskExecutor.execute(() -> {
                            String city = WidgetWeatherActivity.getCity(WidgetWeatherActivity.getWeatherPrefs(getContext()), null);
                            if (!TextUtils.isEmpty(city)) {
                                WeatherInfo weatherInfo = WeatherUtils.getWeatherInfo(city, unit);
                                if (weatherInfo != null) {
                                    post(() -> {
                                        try {
                                            weatherOs14Widget.updateWeather(weatherInfo, unit);
                                        } catch (Exception ignored) {
                                        }
                                    });
                                }
                            }
                        }, null);
                    } else {
                        // Without a saved location, the widget is updated with nulls straight
                        // away.
                        weatherOs14Widget.updateWeather(null, null);
                    }
                    View view = weatherOs14Widget.findViewById(R.id.header_widget_layout);
                    if (view != null) {
                        view.setPadding(padding, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
                    }
                    break;
                }
            }
        }
        if (!LauncherSetting.isDefaultLauncher(context)) {
            defaultLauncherBanner = new DefaultLauncherBanner(context);
            defaultLauncherBanner.setLayoutParams(marginLayoutParams);
            // The banner is inserted after at most the first two widgets. With three widgets it
            // goes at index 2; with one widget it goes at index 1, which is the end of the list.
            int count = Math.min(2, listContainer.getChildCount());
            // The horizontal padding is applied to the banner's message view, but the vertical
            // padding is read from the banner itself.
            defaultLauncherBanner.binding.setDefaultLauncherMsg.setPadding(padding, defaultLauncherBanner.getPaddingTop(), padding, defaultLauncherBanner.getPaddingBottom());
            listContainer.addView(defaultLauncherBanner, count, marginLayoutParams);
            addedWidgets.add(defaultLauncherBanner);
        }

        searchBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Launcher) {
                    ((Launcher) context).setRecentAppsToSearchPage();
                }
                SearchActivity.startSearch(context, true, false);
                //add click log
                AppUtils.logEventWithType(context, "202006_side_bar_click", "search");
                AppUtils.logEventWithType(context, "sidebar_click_items_p", "search");
            }
        });

        SidebarEditWidget sidebarEdit = new SidebarEditWidget(context, null);
        listContainer.addView(sidebarEdit, marginLayoutParams);
        RippleView rpSidebarEdit = sidebarEdit.findViewById(R.id.sidebar_edit);
        rpSidebarEdit.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView view) {
                SidebarEditActivity.start(context, false);
            }
        });

        spacerView = new View(context);
        // The spacer's params are created with wrap-content height. The delayed runnable below
        // writes the drag layer's bottom inset into this same object after the spacer is attached.
        final LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Launcher) {
                    DragLayer dragLayer = ((Launcher) context).getDragLayer();
                    if (dragLayer != null) {
                        if (dragLayer.getInsets() == null) {
                            // If the drag layer has no insets yet, the spacer keeps its original
                            // height.
                            return;
                        }
                        bottomParams.height = dragLayer.getInsets().bottom;
                    }
                }
            }
        }, 2000);

        //add spacer space
        listContainer.addView(spacerView, bottomParams);
    }

    @Override
    public void setInsets(Rect insets) {

    }

    @Override
    public void refresh(boolean darkMode) {

    }

    /**
     * The value is passed directly to setTranslationX in pixels, shifting the tracked widgets and
     * the search bar together.
     */
    public void setContentTranslationX(float percent) {
        for (View view : addedWidgets) {
            view.setTranslationX(percent);
        }
        if (searchBar != null) {
            searchBar.setTranslationX(percent);
        }
    }

    /**
     * Logs the open event and refreshes recent suggestions when that widget exists. It then
     * inflates the content if the delayed inflation has not run yet, so the first open does not
     * wait eight seconds.
     */
    public void openSidePage() {
        MobclickAgent.onEvent(context, "open_side_page");

        if (suggestWidget != null)
            suggestWidget.reload();

        inflateContent();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean ret = super.onInterceptTouchEvent(event);
        // Interception only happens in this launcher mode; otherwise the default decision from
        // super is returned unchanged.
        if (Utilities.IS_IOS_LAUNCHER) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = event.getX();
                    downY = event.getY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float dx = Math.abs(downX - event.getX());
                    // Intercepts a downward drag that barely moves sideways. With a slop of 24,
                    // moving from (100,200) to (110,230) gives dx = 10 ≤ 24 and dy = 30 > 24. The
                    // drag is only taken when the scroll view is already at its top, so normal
                    // scrolling is not stolen.
                    if (dx <= touchSlop && event.getY() - downY > touchSlop) {
                        if (scrollView != null && !scrollView.canScrollVertically(-1)) {
                            ret = true;
                        }
                    }
                    break;
                }
            }
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                ret = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Claiming every move keeps the gesture with this view, so the matching ACTION_UP
                // reaches the check below.
                ret = true;
                break;
            }
            case MotionEvent.ACTION_UP: {
                float dx = Math.abs(downX - event.getX());
                // The same slop test as in onInterceptTouchEvent, but measured at release. Only a
                // short, mostly vertical downward swipe opens search.
                if (dx <= touchSlop && event.getY() - downY > touchSlop) {
                    if (context instanceof Launcher) {
                        ((Launcher) context).setRecentAppsToSearchPage();
                    }
                    SearchActivity.startSearch(context, true, false);
                }
                break;
            }
        }
        // Events this method did not claim, including ACTION_DOWN and ACTION_UP, fall through to
        // the FrameLayout handling.
        if (!ret) {
            ret = super.onTouchEvent(event);
        }
        return ret;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The rebuild re-reads the preference string, so edits to the sidebar configuration take
        // effect here. The tracked-widget set is cleared together with the views.
        if (rebuildOnVisible) {
            if (listContainer != null) {
                listContainer.removeAllViews();
                addedWidgets.clear();
                addWidgets(getContext());
            }
            rebuildOnVisible = false;
        }
    }
}

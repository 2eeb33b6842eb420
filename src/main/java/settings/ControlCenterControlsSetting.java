package settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * "Customize controls": which controls the control center shows, in which order. The shown ones
 * are listed first (the minus takes one out), the others below (the plus adds one at the end).
 * Each change is saved at once as a ';'-joined list, e.g. "music;brightness;volume;color;".
 */
public class ControlCenterControlsSetting extends Activity {

    public static final String KEY_CONTROLS = "control_center_controls";
    /**
     * The default order when nothing is stored; stored lists keep only these names.
     */
    public static final String[] CONTROLS = {"music", "brightness", "volume", "color"};

    private ViewGroup selectedList;
    private ViewGroup moreList;
    private final ArrayList<String> selected = new ArrayList<>();

    /**
     * Subclasses override these five hooks to run the same screen over another list.
     */
    protected String getKey() {
        return KEY_CONTROLS;
    }

    protected String[] getItems() {
        return CONTROLS;
    }

    protected int getTitleRes() {
        return R.string.pref_control_center_customize_controls_title;
    }

    protected int getItemTitle(String item) {
        switch (item) {
            case "music":
                return R.string.control_center_music;
            case "brightness":
                return R.string.control_center_brightness;
            case "volume":
                return R.string.control_center_volume;
            default:
                return R.string.control_center_color;
        }
    }

    protected int getItemIcon(String item) {
        switch (item) {
            case "music":
                return android.R.drawable.ic_media_play;
            case "brightness":
                return android.R.drawable.ic_menu_day;
            case "volume":
                return android.R.drawable.ic_lock_silent_mode_off;
            default:
                return android.R.drawable.ic_menu_view;
        }
    }

    /** The items a stored list names, in its order; all of them when nothing is stored. */
    public static ArrayList<String> getSelected(Context context, String key, String[] items) {
        // The default is every item in array order, e.g. "music;brightness;volume;color;".
        String stored = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(key, TextUtils.join(";", items) + ";");
        ArrayList<String> list = new ArrayList<>();
        // split drops the empty piece after the trailing ';'. Names not in items are skipped, so
        // the list holds only known entries.
        for (String item : stored.split(";")) {
            if (Arrays.asList(items).contains(item)) {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isDark = getIntent().getBooleanExtra("isDark", false);
        setTheme(isDark ? R.style.controlCenterSettingThemeNight : R.style.controlCenterSettingTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(isDark ? Color.parseColor("#ff222222") : Color.parseColor("#ff42a5f5"));
        }
        setContentView(R.layout.control_center_controls_setting);
        TextView title = findViewById(R.id.control_center_setting_title);
        title.setText(getTitleRes());
        title.setBackgroundColor(isDark ? Color.parseColor("#ff222222") : Color.parseColor("#ff42a5f5"));
        selectedList = findViewById(R.id.control_center_selected);
        moreList = findViewById(R.id.control_center_more);
        // Filled once per activity instance; later changes only edit this list.
        selected.addAll(getSelected(this, getKey(), getItems()));
        fillLists();
    }

    /**
     * Both lists are rebuilt from scratch after each change; the lower list follows getItems
     * order.
     */
    private void fillLists() {
        selectedList.removeAllViews();
        moreList.removeAllViews();
        for (String item : selected) {
            addRow(selectedList, R.layout.controls_select_item, item);
        }
        for (String item : getItems()) {
            if (!selected.contains(item)) {
                addRow(moreList, R.layout.controls_more_item, item);
            }
        }
    }

    private void addRow(ViewGroup list, int layout, final String item) {
        View row = LayoutInflater.from(this).inflate(layout, list, false);
        ((TextView) row.findViewById(R.id.controls_title)).setText(getItemTitle(item));
        ((ImageView) row.findViewById(R.id.controls_picture)).setImageResource(getItemIcon(item));
        // The drag handle is hidden, so the order changes only by removing an item and adding it
        // back at the end.
        View drag = row.findViewById(R.id.controls_drag);
        if (drag != null) {
            drag.setVisibility(View.GONE);
        }
        row.findViewById(R.id.controls_operation).setOnClickListener(v -> {
            // remove is false for an item not shown, so one button toggles: minus for the shown
            // list, plus for the others. An added item goes to the end.
            if (!selected.remove(item)) {
                selected.add(item);
            }
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString(getKey(), selected.isEmpty() ? "" : TextUtils.join(";", selected) + ";").apply();
            fillLists();
        });
        list.addView(row);
    }
}

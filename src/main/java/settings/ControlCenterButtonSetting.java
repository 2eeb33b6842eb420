package settings;

import com.model.x.launcher.R;

/**
 * "Buttons": which toggle tiles the control center shows, in which order, saved like the
 * controls, e.g. "airplane;data_roaming;silent_mode;eye_protection;".
 */
public class ControlCenterButtonSetting extends ControlCenterControlsSetting {

    public static final String KEY_BUTTONS = "control_center_buttons";
    /**
     * Stored lists are filtered against these names, so a renamed entry drops out of every saved
     * list.
     */
    public static final String[] BUTTONS = {"airplane", "data_roaming", "silent_mode", "eye_protection"};

    /**
     * These overrides run the parent screen over the buttons key, items, title and icons.
     */
    @Override
    protected String getKey() {
        return KEY_BUTTONS;
    }

    @Override
    protected String[] getItems() {
        return BUTTONS;
    }

    @Override
    protected int getTitleRes() {
        return R.string.pref_control_center_button_title;
    }

    @Override
    protected int getItemTitle(String item) {
        // Any name not matched gets the eye-protection title, so a new entry in BUTTONS also needs
        // its own case here and in getItemIcon.
        switch (item) {
            case "airplane":
                return R.string.control_center_airplane;
            case "data_roaming":
                return R.string.control_center_data_roaming;
            case "silent_mode":
                return R.string.control_center_silent_mode;
            default:
                return R.string.control_center_eye_protection;
        }
    }

    @Override
    protected int getItemIcon(String item) {
        switch (item) {
            case "airplane":
                return android.R.drawable.ic_menu_send;
            case "data_roaming":
                return android.R.drawable.ic_menu_mapmode;
            case "silent_mode":
                return android.R.drawable.ic_lock_silent_mode;
            default:
                return android.R.drawable.ic_menu_view;
        }
    }
}

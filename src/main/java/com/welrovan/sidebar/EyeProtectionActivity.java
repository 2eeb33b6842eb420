package com.welrovan.sidebar;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.welrovan.controlcenter.ControlCenterPanel;

import java.util.Locale;

import Utils.AppUtils;
import Utils.ToggleUtils;

/**
 * Eye-protection schedule: whether it is on, and the period (from, to) in which the control
 * center's eye-protection switch counts as timed.
 */
public class EyeProtectionActivity extends Activity {

    private SharedPreferences prefs;
    private TextView fromText;
    private TextView toText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with it.
        setTheme(R.style.controlCenterSettingTheme);
        setContentView(R.layout.eye_protection_activity);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        CompoundButton timing = findViewById(R.id.eye_protection_timing);
        timing.setChecked(AppUtils.isProtectionTimingEnabled(this));
        // The timing switch is read through AppUtils and written through ToggleUtils, not through
        // prefs here.
        timing.setOnCheckedChangeListener((button, isChecked) -> ToggleUtils.setOptionEnabled(this, isChecked));

        fromText = findViewById(R.id.eye_protection_from);
        toText = findViewById(R.id.eye_protection_to);
        fromText.setOnClickListener(v -> pickTime(ControlCenterPanel.KEY_PROTECTION_START, ControlCenterPanel.DEFAULT_PROTECTION_START));
        toText.setOnClickListener(v -> pickTime(ControlCenterPanel.KEY_PROTECTION_END, ControlCenterPanel.DEFAULT_PROTECTION_END));
        showTimes();
    }

    private void pickTime(String key, int defMinutes) {
        // Times are stored as minutes from midnight; 22:30 is stored as 1350 and split back into
        // 22 and 30.
        int minutes = prefs.getInt(key, defMinutes);
        new TimePickerDialog(this, (picker, hour, minute) -> {
            // 24-hour picker; 7:05 is saved as 7 * 60 + 5 = 425.
            prefs.edit().putInt(key, hour * 60 + minute).apply();
            showTimes();
        }, minutes / 60, minutes % 60, true).show();
    }

    private void showTimes() {
        int from = prefs.getInt(ControlCenterPanel.KEY_PROTECTION_START, ControlCenterPanel.DEFAULT_PROTECTION_START);
        int to = prefs.getInt(ControlCenterPanel.KEY_PROTECTION_END, ControlCenterPanel.DEFAULT_PROTECTION_END);
        // Locale.US keeps ASCII digits whatever the device locale is; 425 shows as "07:05".
        fromText.setText(getString(R.string.eye_protection_from, String.format(Locale.US, "%02d:%02d", from / 60, from % 60)));
        toText.setText(getString(R.string.eye_protection_to, String.format(Locale.US, "%02d:%02d", to / 60, to % 60)));
    }
}

package Utils;

import android.content.Context;
import android.media.AudioManager;
import android.preference.PreferenceManager;

public class ToggleUtils {

    /**
     * AppUtils.isProtectionTimingEnabled reads the same key from the same default preferences, so
     * renaming it here changes both.
     */
    public static final String KEY_EYE_PROTECTION_TIMING = "pref_eye_protection_timing";

    /** Turns the eye-protection schedule on or off; AppUtils.isProtectionTimingEnabled reads it. */
    public static void setOptionEnabled(Context context, boolean enabled) {
        // apply makes the value readable at once and writes it to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_EYE_PROTECTION_TIMING, enabled).apply();
    }

    /**
     * Silent puts the ringer on vibrate, so the phone no longer rings; the control center then
     * saves the volume and mutes fully. Off brings the normal ringer back.
     */
    public static void setSilentMode(Context context, boolean silent) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setRingerMode(silent ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_NORMAL);
    }
}

package Utils;

import android.content.Context;
import android.provider.Settings;

public class BrightnessUtils {

    /** Writes the system brightness from a 0..100 percentage (0..255 in the setting). */
    public static void setBrightness(Context context, int percent) {
        // Integer division truncates: 50 percent writes 127, and 127 reads back as 49.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, percent * 255 / 100);
    }

    /** The system brightness as a 0..100 percentage. */
    public static int getBrightness(Context context) {
        // An unset setting reads as 128, which gives 50.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) * 100 / 255;
    }
}

/*
 * Static helpers that format byte counts as text, send Umeng analytics events and check whether
 * the process named com.model.x.launcher runs in the foreground.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class AppUtils {

    /**
     * KB and MB values are truncated by the shift before formatting: 1536 → 1 → "1.00KB", and
     * 5,500,000 → 5 → "5MB". Only sizes above 1024³ reach GB, so exactly 1 GiB prints "1024MB" and
     * 1.5 GiB prints "1.50GB".
     */
    public static String formatSize(long length) {
        if (length < 1024) {
            return length + "byte";
        }

        if (length < 1024L * 1024) {
            DecimalFormat df = new DecimalFormat("####.00");
            return df.format((float) (length >> 10)) + "KB";
        }

        if (length > 1024L * 1024 * 1024) {
            DecimalFormat df = new DecimalFormat("####.00");
            return df.format((length / 1024d / 1024 / 1024)) + "GB";
        }

        DecimalFormat df = new DecimalFormat("####");
        return df.format((float) (length >> 20)) + "MB";
    }

    /**
     * Whole megabytes rounded down to a multiple of 50: 130 MB → 130/50*50 = 100 → "100MB". Under
     * 1 MB gives "1MB", while 1–49 MB gives "0MB".
     */
    public static String formatSizeRoundedTo50(long length) {
        if (length < 1024L * 1024) {
            return "1MB";
        }
        DecimalFormat df = new DecimalFormat("####");
        return df.format((int) (length >> 20) / 50 * 50) + "MB";
    }

    /**
     * Same scheme with steps of 100, e.g. 250 MB → "200MB".
     */
    public static String formatSizeRoundedTo100(long length) {
        if (length < 1024L * 1024) {
            return "1MB";
        }
        DecimalFormat df = new DecimalFormat("####");
        return df.format((int) (length >> 20) / 100 * 100) + "MB";
    }

    static public void logEvent(Context context, String label) {
        MobclickAgent.onEvent(context, label);
    }

    /**
     * Sends the event with a single attribute under the key "type".
     */
    static public void logEventWithType(Context context, String label, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        MobclickAgent.onEvent(context, label, map);
    }

    public static boolean isSelfFrontProcess(final Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ActivityManager.RunningAppProcessInfo appProcess = list.get(i);
                    if ("com.model.x.launcher".equals(appProcess.processName)) {
                        // Returns true at the first entry with that process name whose importance
                        // is foreground or foreground service; a null manager or process list
                        // gives false.
                        if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                || appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}

package com.jallevia.launcher.locker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Sets the unlock pattern: the user draws it, then draws it again to confirm. Only a hash of the
 * pattern is stored, through SettingData; the screen then finishes with RESULT_OK.
 */
public class ChooseLockPattern extends Activity {

    /**
     * The actions doPrefAuthentication hands back when a pattern is needed before an option can be
     * turned on.
     */
    public static final String PERSISTENT_SEARCH_BAR_ACTION = "persistent_search_bar_action";
    public static final String LOCK_DESKTOP_ACTION = "lock_desktop_action";
    public static final String SHOW_NOTIFICATION_ACTION = "show_notification_action";
    /** The reply of doPrefAuthentication that lets a protected option change. */
    private static final String ALLOW = "Allow";
    /**
     * Only the first drawing is checked for length, and the confirmation must equal it anyway.
     */
    private static final int MIN_PATTERN_CELLS = 4;

    private TextView mHeader;
    private LockPatternView mPatternView;
    /** The first drawing, waiting to be confirmed; null while the first one is awaited. */
    private List<Integer> mFirstPattern;

    /** Opens the screen; from an activity, the result comes back under requestCode. */
    public static void startChooseLockActivity(Context context, int requestCode) {
        Intent intent = new Intent(context, ChooseLockPattern.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // A context that is not an activity gets no result back and needs NEW_TASK to start an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Whether an option protected by the unlock pattern may be turned on. Turning one on needs a
     * pattern to exist; without one the reply is the action, and the caller offers to set a
     * pattern. Turning one off is always allowed.
     */
    public static String doPrefAuthentication(Context context, String action, boolean checked) {
        if (checked && TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(context))) {
            // The action comes back unchanged, so the caller tells the cases apart by comparing
            // the reply with "Allow".
            return action;
        }
        return ALLOW;
    }

    /** The stored form of a pattern: the SHA-256 of its cell numbers, in hex. */
    static String patternToHash(List<Integer> pattern) {
        // Cell numbers are joined with no separator; cells 1, 2, 3 give "123".
        StringBuilder cells = new StringBuilder();
        for (int cell : pattern) {
            cells.append(cell);
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(cells.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two hex digits per byte, so the stored hash is always 64 characters long.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_pattern_activity);
        mHeader = (TextView) findViewById(R.id.lock_pattern_header);
        mPatternView = (LockPatternView) findViewById(R.id.lock_pattern_view);
        mHeader.setText(R.string.lock_pattern_draw_new);
        mPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<Integer> pattern) {
                // Cleared after every drawing, accepted or not, so the next one starts blank.
                mPatternView.clearPattern();
                if (mFirstPattern == null) {
                    if (pattern.size() < MIN_PATTERN_CELLS) {
                        mHeader.setText(R.string.lock_pattern_too_short);
                    } else {
                        mFirstPattern = pattern;
                        mHeader.setText(R.string.lock_pattern_confirm);
                    }
                } else if (mFirstPattern.equals(pattern)) {
                    // Only the hash is stored; the drawing itself lives only in memory until
                    // finish.
                    SettingData.setCommonChangeUnlockPattern(ChooseLockPattern.this, patternToHash(pattern));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // A confirmation that differs starts over from the first drawing.
                    mFirstPattern = null;
                    // The user is told why, and the next drawing is taken as a new first one.
                    mHeader.setText(R.string.lock_pattern_mismatch);
                }
            }
        });
    }
}

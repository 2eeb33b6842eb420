package com.jallevia.launcher.locker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

import java.util.List;

/**
 * Asks for the saved unlock pattern. The right pattern finishes the screen with RESULT_OK; a
 * wrong one says so and waits for another try. Back leaves with RESULT_CANCELED.
 */
public class UnlockPatternActivity extends Activity {

    private TextView mHeader;
    private LockPatternView mPatternView;

    /**
     * Opens the screen; from an activity, the result comes back under requestCode. Every caller
     * passes null for the last two arguments, which are not used.
     */
    public static void startUnlockActivity(Context context, int requestCode, String title, Intent next) {
        Intent intent = new Intent(context, UnlockPatternActivity.class);
        // Only an activity can get the result back. From any other context the screen just opens.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // A context that is not an activity must start the screen in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_pattern_activity);
        mHeader = (TextView) findViewById(R.id.lock_pattern_header);
        mPatternView = (LockPatternView) findViewById(R.id.lock_pattern_view);
        mHeader.setText(R.string.lock_pattern_draw_unlock);
        mPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<Integer> pattern) {
                // The view is cleared before the check, so a wrong try leaves nothing drawn for
                // the next one.
                mPatternView.clearPattern();
                // The drawn pattern is hashed by ChooseLockPattern, as the saved one was, and the
                // two strings are compared.
                if (ChooseLockPattern.patternToHash(pattern)
                        .equals(SettingData.getCommonChangeUnlockPattern(UnlockPatternActivity.this))) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // The screen stays open for another try. Nothing here limits the number of
                    // tries.
                    mHeader.setText(R.string.lock_pattern_wrong);
                }
            }
        });
    }
}

package com.jallevia.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes its activity when the settings screen sends the exit-launcher broadcast.
 */
public class ExitReceiver extends BroadcastReceiver {

    private final BaseActivity activity;

    public ExitReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any intent delivered finishes the activity. The filter used at registration decides
        // which intents arrive.
        activity.finish();
    }
}

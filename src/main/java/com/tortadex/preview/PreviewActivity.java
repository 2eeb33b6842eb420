/*
 * Shows one wallpaper's name, image and love count from the extras that startPreview puts in the
 * launch intent. It keeps the love mark in step with the local broadcasts that notifyLoveChanged
 * sends. onCreate reads the extras, sets the mark from LoveStateHelper, loads the image through
 * Picasso and registers the receiver, and onDestroy unregisters it. A broadcast and an open
 * preview are matched by the item's name alone.
 */
package com.tortadex.preview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.model.x.launcher.R;
import com.tortadex.settings.LoveStateHelper;
import com.welrovan.theme.store.progress.ProgressImageLoader;
import com.tortadex.wallpaper.WallpaperItem;

/**
 * Full-screen preview of one live wallpaper of the store: its image, name and love count. A love
 * given or taken elsewhere (notifyLoveChanged) shows here while the preview is open.
 */
public class PreviewActivity extends Activity {
    private static final String EXTRA_NAME = "preview_name";
    private static final String EXTRA_IMAGE_URL = "preview_image_url";
    private static final String EXTRA_LOVE_COUNT = "preview_love_count";
    private static final String EXTRA_LOVED = "preview_loved";
    /**
     * Only a suffix: the sender and the receiver both prefix it with the package name, so the
     * action string is different for each app package.
     */
    private static final String ACTION_LOVE_CHANGED = ".action_live_wallpaper_love_changed";

    private String name;
    /**
     * Taken from the launch intent and never changed afterwards; showLove adds one to it only for
     * display.
     */
    private int loveCount;
    private ImageView loveIcon;
    private TextView loveCountView;

    private final BroadcastReceiver loveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // TextUtils.equals treats two nulls as equal, so a broadcast without a name matches a
            // preview that was opened without one.
            if (TextUtils.equals(name, intent.getStringExtra(EXTRA_NAME))) {
                showLove(intent.getBooleanExtra(EXTRA_LOVED, false));
            }
        }
    };

    /** Opens the preview of the item; the flag is not read by the preview. */
    public static void startPreview(Context context, WallpaperItem item, boolean fromMine) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra(EXTRA_NAME, item.getName());
        intent.putExtra(EXTRA_IMAGE_URL, item.getImageUrl());
        intent.putExtra(EXTRA_LOVE_COUNT, item.getLoveCount());
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or the start fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Tells an open preview of the item that its love was given (loved) or taken back. */
    public static void notifyLoveChanged(Context context, WallpaperItem item, boolean loved) {
        Intent intent = new Intent(context.getPackageName() + ACTION_LOVE_CHANGED);
        intent.putExtra(EXTRA_NAME, item.getName());
        intent.putExtra(EXTRA_LOVED, loved);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_wallpaper_preview_activity);
        name = getIntent().getStringExtra(EXTRA_NAME);
        loveCount = getIntent().getIntExtra(EXTRA_LOVE_COUNT, 0);
        ((TextView) findViewById(R.id.live_preview_name)).setText(name);
        loveIcon = findViewById(R.id.live_preview_love_icon);
        loveCountView = findViewById(R.id.live_preview_love_count);
        // Both views must be found before this call, since it writes to each of them.
        showLove(LoveStateHelper.isLoved(this, name));
        String imageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);
        if (imageUrl != null) {
            ProgressImageLoader.getPicasso(this).load(imageUrl).into((ImageView) findViewById(R.id.live_preview_image));
        }
        // Registered only after the views are set, because showLove needs them; onDestroy removes
        // it, since the manager holds the receiver, and the activity through it, until then.
        LocalBroadcastManager.getInstance(this).registerReceiver(loveReceiver,
                new IntentFilter(getPackageName() + ACTION_LOVE_CHANGED));
    }

    private void showLove(boolean loved) {
        loveIcon.setImageResource(loved ? R.drawable.ic_love_selected : R.drawable.ic_love);
        // With 5 from the intent, a loved item shows 6 and an unloved one shows 5 again, because
        // loveCount itself stays 5.
        loveCountView.setText(String.valueOf(loved ? loveCount + 1 : loveCount));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loveReceiver);
    }
}

/*
 * Applies one progress reading to a bar on the main thread, skipping it if the bar is now tagged
 * with another URL. It compares the reading with the value stored when the runnable was posted: a
 * finished load only re-shows 99 or hides the bar. Otherwise the bar shows the reading and the
 * reading is stored.
 */
package com.welrovan.theme.store.progress;

import android.view.View;
import android.widget.ProgressBar;

import com.model.x.launcher.R;

class ProgressUpdater implements Runnable {
    final int targetProgress;
    final ProgressBar bar;
    final String key;
    final int value;

    ProgressUpdater(ProgressDownloader.ProgressListener defaultUIGlideModule, int progress, String url, ProgressBar progressBar, int currentValue) {
        targetProgress = progress;
        bar = progressBar;
        key = url;
        value = currentValue;
    }

    @Override
    public void run() {
        Object tag = bar.getTag(R.id.progressBar1);
        if (!key.equals(tag)) return;

        // Example: stored 101 with a reading of 40 hides the bar; stored 100 with 40 shows 99.
        if (value > targetProgress) {
            if (value == 100) {
                if (bar.getVisibility() == View.GONE) {
                    bar.setVisibility(View.VISIBLE);
                }
                bar.setProgress(99);
            } else if (value == 101) {
                bar.setVisibility(View.GONE);
            }
            return;
        }

        if (bar.getVisibility() == View.GONE) {
            bar.setVisibility(View.VISIBLE);
        }
        ProgressImageLoader.progressValues.put(key, targetProgress);
        // At 100 the bar parks at 99 and hides; reaching the maximum and the 101 mark are left to
        // onBitmapLoaded.
        if (targetProgress == 100) {
            ProgressImageLoader.progressValues.put(key, 100);
            bar.setProgress(99);
            bar.setVisibility(View.GONE);
        } else {
            bar.setProgress(targetProgress);
        }
    }
}

package com.tortadex.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Download button of the wallpaper preview bar and the theme detail screen. Its callers only set a
 * click listener and hand the button on to the download listener.
 */
public class DownloadProgressButton extends AppCompatButton {

    /**
     * Only the inflation constructor; the button adds nothing to AppCompatButton.
     */
    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

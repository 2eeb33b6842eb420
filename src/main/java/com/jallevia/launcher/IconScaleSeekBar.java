package com.jallevia.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The icon scale bar. {@link #setProgressAvailable(int)} caps how far it can be moved: progress
 * past the cap, by drag or by code, is set back to the cap before the listener hears of it.
 */
public class IconScaleSeekBar extends SeekBar {

    /** The highest reachable progress, or -1 when the whole bar can be reached. */
    private int mProgressAvailable = -1;
    private OnSeekBarChangeListener mListener;

    private final OnSeekBarChangeListener mCapListener = new OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (mProgressAvailable >= 0 && progress > mProgressAvailable) {
                // setProgress reports the capped value through this listener again.
                setProgress(mProgressAvailable);
                return;
            }
            if (mListener != null) {
                mListener.onProgressChanged(seekBar, progress, fromUser);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (mListener != null) {
                mListener.onStartTrackingTouch(seekBar);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mListener != null) {
                mListener.onStopTrackingTouch(seekBar);
            }
        }
    };

    public IconScaleSeekBar(Context context) {
        this(context, null);
    }

    public IconScaleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public IconScaleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnSeekBarChangeListener(mCapListener);
    }

    /** Caps the reachable progress; a current progress above the cap drops to it. */
    public void setProgressAvailable(int progressAvailable) {
        mProgressAvailable = progressAvailable;
        if (progressAvailable >= 0 && getProgress() > progressAvailable) {
            setProgress(progressAvailable);
        }
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
    }
}

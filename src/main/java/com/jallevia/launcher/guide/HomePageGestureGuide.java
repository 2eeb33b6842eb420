package com.jallevia.launcher.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.model.x.launcher.R;

/** The first-run card over the home screen that tells the gestures; its button closes it. */
public class HomePageGestureGuide extends FrameLayout {

    public interface OnCloseListener {
        void onClose();
    }

    private OnCloseListener mOnCloseListener;

    public HomePageGestureGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The guide never removes itself; closing is up to the listener, and with none set a tap
        // does nothing.
        findViewById(R.id.gesture_guide_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCloseListener != null) {
                    mOnCloseListener.onClose();
                }
            }
        });
    }

    public void setOnCloseListener(OnCloseListener listener) {
        // A later call replaces the earlier listener, and null stops the reports.
        mOnCloseListener = listener;
    }
}

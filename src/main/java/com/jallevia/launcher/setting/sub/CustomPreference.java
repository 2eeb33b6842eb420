package com.jallevia.launcher.setting.sub;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A preference that can show any view in its widget area, and tells a listener each time its
 * row is shown.
 */
public class CustomPreference extends Preference {

    /** Told each time the preference's row is bound, that is, shown in the list. */
    public interface OntemPreferenceVisibleListener {
        void onPreferenceVisibileChange(boolean visibility);
    }

    /** Asked each time the preference becomes visible; the answer reports it as visible. */
    public interface OnPreferenceVisibleListener {
        boolean onPreferenceVisible(Preference preference);
    }

    private View mWidgetView;
    private OntemPreferenceVisibleListener mVisibleListener;
    private OnPreferenceVisibleListener mVisibleAskListener;
    /**
     * True only while onBindView runs the listeners; setWidgetLayout reads it to skip
     * notifyChanged.
     */
    private boolean mBinding;

    public CustomPreference(Context context) {
        super(context);
    }

    public CustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the view in the widget area at the end of the row, in place of an earlier one. */
    public void setWidgetLayout(View view) {
        mWidgetView = view;
        // A listener that sets the view while the row binds is placed by that bind; asking for
        // another bind from there would bind again without end.
        if (!mBinding) {
            notifyChanged();
        }
    }

    public void setOnPreferenceVisibleListener(OntemPreferenceVisibleListener listener) {
        mVisibleListener = listener;
    }

    public void setOnPreferenceVisibleListener(OnPreferenceVisibleListener listener) {
        mVisibleAskListener = listener;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // A view that a listener sets here is still added to the frame below in this same bind,
        // because the frame is filled after the listeners run.
        mBinding = true;
        if (mVisibleListener != null) {
            mVisibleListener.onPreferenceVisibileChange(true);
        }
        if (mVisibleAskListener != null) {
            mVisibleAskListener.onPreferenceVisible(this);
        }
        mBinding = false;
        ViewGroup widgetFrame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
        if (mWidgetView != null && widgetFrame != null) {
            // A view can have only one parent. Adding it while it is still in the frame of an
            // earlier row view would throw.
            if (mWidgetView.getParent() != null) {
                ((ViewGroup) mWidgetView.getParent()).removeView(mWidgetView);
            }
            // Clears whatever the layout or an earlier bind put in the frame, so only mWidgetView
            // shows.
            widgetFrame.removeAllViews();
            widgetFrame.addView(mWidgetView);
            widgetFrame.setVisibility(View.VISIBLE);
        }
    }
}

package com.jallevia.launcher.setting.sub;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

/**
 * A check box preference whose row and box act apart. A tap on the row does not toggle it: the
 * row's click listener decides (the settings screen toggles some itself). A tap on the box
 * toggles it through the change listener, which may refuse the new state.
 */
public class CustomSwitchPreference extends CheckBoxPreference {

    /** Told each time the preference's row view is bound. */
    public interface OnBindViewListener {
        void OnBindView(View view);
    }

    private OnBindViewListener mOnBindViewListener;
    /**
     * Replaced on each bind, since the list may give the preference a new row view.
     */
    private CheckBox mCheckBox;

    public CustomSwitchPreference(Context context) {
        super(context);
    }

    public CustomSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnBindViewListener(OnBindViewListener listener) {
        mOnBindViewListener = listener;
    }

    /** The check box of the row last bound, or null before the row is shown. */
    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    @Override
    protected void onClick() {
        // The row does not toggle; see the class comment.
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View checkable = view.findViewById(android.R.id.checkbox);
        mCheckBox = checkable instanceof CheckBox ? (CheckBox) checkable : null;
        if (mCheckBox != null) {
            // Made clickable so the box takes its own taps instead of passing them to the row.
            mCheckBox.setClickable(true);
            mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The box has already toggled itself; a refused change puts it back.
                    boolean newValue = ((CheckBox) v).isChecked();
                    if (callChangeListener(newValue)) {
                        // setChecked stores the value and redraws, so the saved state follows the
                        // box.
                        setChecked(newValue);
                    } else {
                        ((CheckBox) v).setChecked(!newValue);
                    }
                }
            });
        }
        // Runs after the box is wired, so the listener sees the finished row.
        if (mOnBindViewListener != null) {
            mOnBindViewListener.OnBindView(view);
        }
    }
}

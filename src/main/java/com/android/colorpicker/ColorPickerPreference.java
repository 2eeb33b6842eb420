package com.android.colorpicker;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.model.x.launcher.R;
import com.tortadex.ui.ColorPickerDialog;

/**
 * A colour preference: it stores an ARGB int under its key, shows the colour as a swatch at the
 * end of its row, and on a tap offers the colours of color_picker_default_colors in a grid.
 */
public class ColorPickerPreference extends Preference {

    private int mColor;
    private ImageView mSwatch;

    public ColorPickerPreference(Context context) {
        this(context, null);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getColor() {
        return mColor;
    }

    /** Sets and stores the colour. */
    public void setColor(int color) {
        mColor = color;
        // persistInt stores the colour only when the preference is persistent and has a key. The
        // swatch and row below are updated either way.
        persistInt(color);
        // The swatch exists only once a row has been bound. Before that, only the stored value
        // changes.
        if (mSwatch != null) {
            mSwatch.setImageDrawable(swatch(color));
        }
        notifyChanged();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // "#AARRGGBB" or a colour resource, as an int
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // On restore the stored colour is read, with the current mColor as fallback. Otherwise the
        // XML default is taken and then stored.
        mColor = restorePersistedValue ? getPersistedInt(mColor) : (Integer) defaultValue;
        if (!restorePersistedValue) {
            persistInt(mColor);
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ViewGroup widgetFrame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
        if (widgetFrame != null) {
            // 32dp in pixels: a density of 2.0 gives 64.
            int size = Math.round(32 * getContext().getResources().getDisplayMetrics().density);
            // A new swatch is made on every bind. The field follows the last bound row, which is
            // the one setColor updates.
            mSwatch = new ImageView(getContext());
            mSwatch.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            mSwatch.setImageDrawable(swatch(mColor));
            // This clears whatever the frame held, including a swatch from an earlier bind of a
            // recycled row.
            widgetFrame.removeAllViews();
            widgetFrame.addView(mSwatch);
            widgetFrame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onClick() {
        TypedArray array = getContext().getResources().obtainTypedArray(R.array.color_picker_default_colors);
        final int[] colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = array.getColor(i, 0);
        }
        // The colours are copied out first, because the array must not be read after recycle.
        array.recycle();

        ColorPickerDialog dialog = new ColorPickerDialog();
        Bundle args = new Bundle();
        args.putInt("title_id", getTitleRes());
        dialog.setArguments(args);
        dialog.setColors(colors, mColor);
        dialog.setOnColorSelectedListener(new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                // The change listener can veto. Only an accepted colour is stored and shown.
                if (callChangeListener(color)) {
                    setColor(color);
                }
            }
        });
        // The context must be an Activity, or the cast throws. The preference key doubles as the
        // fragment tag.
        dialog.show(((Activity) getContext()).getFragmentManager(), getKey());
    }

    private static GradientDrawable swatch(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        // A 1px stroke at 0x33 alpha (20% black) outlines the swatch, so white or pale colours
        // stay visible.
        drawable.setStroke(1, 0x33000000);
        return drawable;
    }
}

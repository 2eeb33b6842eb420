package com.tortadex.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * A grid of colour swatches to pick one from. Arguments: "title_id" (string resource of the
 * title) and "columns" (swatches per row); the colours come from setColors.
 */
public class ColorPickerDialog extends DialogFragment {

    /** The colours offered when the caller has no others. */
    public static final int[] COLORS = {
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3,
            0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39,
            0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFF795548, 0xFF9E9E9E, 0xFF000000
    };

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    /**
     * Falls back to COLORS until setColors is called.
     */
    private int[] colors = COLORS;
    /**
     * Stays 0 until setColors, and 0 equals none of COLORS (each has alpha FF), so no swatch is
     * ringed.
     */
    private int selectedColor;
    private OnColorSelectedListener listener;

    /** The swatches to offer and the one shown as chosen. */
    public void setColors(int[] colors, int selectedColor) {
        this.colors = colors;
        this.selectedColor = selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // 48 dp in pixels; at density 2.0 a swatch is 96 px square.
        final int side = (int) (48 * getResources().getDisplayMetrics().density);
        GridView grid = new GridView(getActivity());
        // Four columns when there are no arguments or no "columns" entry.
        grid.setNumColumns(args == null ? 4 : args.getInt("columns", 4));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return colors.length;
            }

            @Override
            public Object getItem(int position) {
                return colors[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Only an ImageView is reused; the grid holds nothing else.
                ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                // Set on every bind, so a new view and a reused one get the same size.
                view.setLayoutParams(new AbsListView.LayoutParams(side, side));
                GradientDrawable swatch = new GradientDrawable();
                swatch.setShape(GradientDrawable.OVAL);
                swatch.setColor(colors[position]);
                // Exact int match, alpha included: 0x00F44336 does not ring the 0xFFF44336 swatch.
                if (colors[position] == selectedColor) {
                    // The ring is a twelfth of the side: 8 px on a 96 px swatch.
                    swatch.setStroke(side / 12, Color.DKGRAY);
                }
                view.setImageDrawable(swatch);
                return view;
            }
        });
        // The listener is optional; the dialog closes on any tap either way.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onColorSelected(colors[position]);
            }
            dismiss();
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getTheme()).setView(grid);
        // getInt gives 0 for a missing key, so there is no title without a title_id.
        if (args != null && args.getInt("title_id") != 0) {
            builder.setTitle(args.getInt("title_id"));
        }
        return builder.create();
    }
}

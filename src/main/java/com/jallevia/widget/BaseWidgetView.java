package com.jallevia.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.model.x.launcher.R;

/**
 * Base of the gradient cards: a rounded content view filled with a gradient that the subclass
 * colours and fills, and a small header naming the data source. The constructor calls setupViews,
 * so a subclass builds its views there, after calling super.setupViews().
 */
public abstract class BaseWidgetView extends FrameLayout {

    protected Context context;
    protected GradientLayout contentView;
    protected TextView headerView;

    public BaseWidgetView(Context context) {
        super(context);
        this.context = context;
        // setupViews runs from this constructor, before a subclass's own field initializers have
        // run.
        setupViews();
    }

    protected void setupViews() {
        contentView = new GradientLayout(context);
        addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView = new TextView(context);
        // getSourceName is called during construction.
        headerView.setText(getSourceName());
        headerView.setTextSize(10);
        // White at about 60% opacity (0x99 of 0xFF).
        headerView.setTextColor(0x99FFFFFF);
        // 8 dp in px, truncated: at density 2.75 this is 22.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        headerView.setPadding(padding, padding, padding, padding);
        // Added after the content view, so it draws on top, in the top-right corner.
        addView(headerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** The name of the data source, shown in the header. */
    public abstract String getSourceName();

    /** Frame with rounded corners filled by a gradient from the top-left start colour to the end colour. */
    public static class GradientLayout extends FrameLayout {
        /**
         * Both colours start at 0, fully transparent, until set.
         */
        private final int[] colors = new int[2];
        private final GradientDrawable gradient;

        public GradientLayout(Context context) {
            super(context);
            gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
            gradient.setCornerRadius(getResources().getDimension(R.dimen.card_round_corner));
            setBackground(gradient);
        }

        public void setStartColor(int color) {
            colors[0] = color;
            // The array is set again after each change so the new colour takes effect; the other
            // colour is kept.
            gradient.setColors(colors);
        }

        public void setEndColor(int color) {
            colors[1] = color;
            gradient.setColors(colors);
        }
    }
}

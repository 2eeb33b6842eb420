package com.jallevia.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jallevia.launcher.LauncherKKWidgetHostView;

/**
 * Base of the desktop weather widgets: a gradient content view filling the widget's cells, that
 * the subclass colours and fills. The constructor calls init, so a subclass builds its views there,
 * after calling super.init(). While measuring, the content view's layout height is the widget's
 * height in pixels, which the subclasses size their text from.
 */
public abstract class BaseWeatherWidget extends LauncherKKWidgetHostView {

    protected Context context;
    protected BaseWidgetView.GradientLayout contentView;

    public BaseWeatherWidget(Context context) {
        super(context, null);
        this.context = context;
        // init runs from this constructor, before a subclass's own field initializers have run, so
        // those fields are not yet assigned there.
        init();
    }

    protected void init() {
        contentView = new BaseWidgetView.GradientLayout(context);
        addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // getTitle is called during construction.
        setContentDescription(getTitle());
    }

    /** The widget's name. */
    public abstract String getTitle();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed before measuring. Example: spec size 400 with padding 10 and 10
        // gives 380 px.
        contentView.getLayoutParams().height = MeasureSpec.getSize(heightMeasureSpec)
                - getPaddingTop() - getPaddingBottom();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

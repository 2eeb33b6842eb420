package com.welrovan.theme.store.progress;

/**
 * The look of a progress ring that CircleProgressBar sets from its attributes: the colour of the
 * full circle, the colour of the progress arc, and the stroke width.
 */
public interface ProgressStyle {

    /**
     * Colour of the full circle; setArcColor sets the colour of the progress arc.
     */
    void setBackgroundColor(int color);

    void setArcColor(int color);

    void setStrokeWidth(float strokeWidth);
}

/*
 * A button that draws its own centered label and background for one of three states: ready to
 * download with a file size, downloading with a width-proportional progress fill, or complete.
 * Callers set the state, progress and file size; setState and setProgress post a redraw, and
 * onDraw picks the label and background from the current state. When a listener is set, clicks
 * pass the view and the current state to its onDownloadClick.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.model.x.launcher.R;

public class DownLoadButton extends androidx.appcompat.widget.AppCompatButton {

    private int textColor;

    private Drawable normalBackground;
    private Drawable downloadedBackground;
    private Drawable completeBackground;


    /**
     * Holds one of the STATE_ constants; the constructor sets STATE_NORMAL and onDraw switches on
     * it.
     */
    private int state = 0;
    /**
     * A percentage from 0 to 100, used only in the downloading state to size the fill.
     */
    private int progress = 0;
    /**
     * Size shown with an M suffix in the normal-state label; setFileSize does not redraw, so a new
     * value appears only on the next draw.
     */
    private double fileSize = 0;

    private Paint paint;
    private OnDownloadClickListener listener;

    public DownLoadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownLoadButton(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs,
                com.welrovan.theme.R.styleable.ShapeAttrs, defStyleAttr, 0);

        // Drawables from resources are defaults; the attribute loop below replaces each one that
        // the XML sets.
        normalBackground = getResources().getDrawable(R.drawable.rect_normal_bg);
        downloadedBackground = getResources().getDrawable(R.drawable.rect_downloaded_bg);
        completeBackground = getResources().getDrawable(R.drawable.rect_complete_bg);

        // Only attributes present in the XML are visited, so textColor keeps 0 unless txtColor is
        // given, and the paint then uses that value.
        int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = a.getIndex(i);
            if (attr == com.welrovan.theme.R.styleable.ShapeAttrs_downloadingBg) {
                normalBackground = a.getDrawable(attr);
            }


            if (attr == com.welrovan.theme.R.styleable.ShapeAttrs_downloadedBg) {
                downloadedBackground = a.getDrawable(attr);
            }

            if (attr == com.welrovan.theme.R.styleable.ShapeAttrs_completeBg) {
                completeBackground = a.getDrawable(attr);
            }

            if (attr == com.welrovan.theme.R.styleable.ShapeAttrs_txtColor) {
                textColor = a.getColor(attr, getResources().getColor(R.color.color_white));
            }
        }

        // the button's own text is hidden; onDraw paints the label itself
        setTextColor(getResources().getColor(R.color.color_transparent));

        paint = new Paint();
        paint.setAntiAlias(true);
        // Copies the button's text size so that the painted label matches the configured size.
        paint.setTextSize(getTextSize());
        paint.setColor(textColor);


        state = STATE_NORMAL;

        this.setGravity(Gravity.CENTER);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    ((ThemeDownloadActivity) listener).onDownloadClick(v, state);
                }
            }
        });

    }


    public int getState() {
        return state;
    }


    /**
     * Expects a percentage; the redraw is posted, so this can be called off the UI thread.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setOnDownloadClickListener(OnDownloadClickListener listener) {
        this.listener = listener;
    }

    public void setState(int state) {
        this.state = state;
        postInvalidate();
    }

    public void setFileSize(double fileSize) {
        this.fileSize = fileSize;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        String textContent;
        switch (state) {
            case STATE_NORMAL:
                try {
                    textContent = getResources().getString(R.string.download) + " (" + fileSize + "M)";
                } catch (Exception e) {
                    textContent = getResources().getString(R.string.download);
                }
                // Entering the normal state drops any earlier progress, so a restart begins with
                // an empty fill.
                progress = 0;
                setBackgroundDrawable(normalBackground);
                break;

            case STATE_DOWNLOADING:
                // The fill width is progress/100 of the measured width; for example, 40 on a 300
                // px view gives a 120 px rect from the left edge, drawn over the current
                // background.
                double r = (double) progress / (double) 100 * (double) (getMeasuredWidth());
                Rect rRect = new Rect(0, 0, (int) r, getMeasuredHeight());
                downloadedBackground.setBounds(rRect);
                downloadedBackground.draw(canvas);
                textContent = "Downloading...";
                break;
            case STATE_COMPLETE:

                textContent = getResources().getString(R.string.download_complete);
                Drawable drawable = completeBackground;
                setBackgroundDrawable(drawable);
                break;
            // Any state outside the three constants draws an empty label.
            default:
                textContent = "";
                break;
        }
        Rect r = new Rect();
        paint.getTextBounds(textContent, 0, textContent.length(), r);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Vertically centers the text box: with height 100, top -30 and bottom 8, (100 - 8 - 30) /
        // 2 - (-30) gives a baseline of 61.
        int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2
                - fontMetrics.top;
        // The horizontal start is half the leftover width, which centers the measured text bounds.
        canvas.drawText(textContent, (getMeasuredWidth() - r.width()) / 2, baseline,
                paint);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // EXACTLY keeps the size given; any other mode uses the text bounds plus the padding.
        int width;
        int height;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);


        Rect r = new Rect();
        String textContent = getResources().getString(R.string.download_complete);
        paint.getTextBounds("Apply", 0, textContent.length(), r);
        if (widthMode == MeasureSpec.EXACTLY) {

            width = widthSize;
        } else {

            width = r.width();
            width += getPaddingLeft();
            width += getPaddingRight();
        }

        if (heightMode == MeasureSpec.EXACTLY) {

            height = heightSize;
        } else {

            height = r.height();
            height += getPaddingTop();
            height += getPaddingBottom();
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Declares no methods; it only marks the object passed to setOnDownloadClickListener.
     */
    public interface OnDownloadClickListener {
    }

    /**
     * States compared in onDraw: 0 shows the download label with the size, 1 the progress fill,
     * and 2 the complete label and background.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_COMPLETE = 2;

}

package com.jallevia.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.model.x.launcher.R;

/**
 * The one-time guide over the control-center settings page: the page is dimmed except for a ring
 * round {@link #anchorView} (the control-center switch), with a hint under it. Without an anchor
 * only the dim and the hint show.
 */
public class CenterSettingGuide extends View {

    public View anchorView;

    private final Paint mDimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final int[] mLocation = new int[2];
    private final int[] mAnchorLocation = new int[2];
    private final String mHint;

    public CenterSettingGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mDimPaint.setColor(0xB3000000);
        mRingPaint.setColor(0xFFFFFFFF);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(2 * density);
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mHint = context.getString(R.string.control_center_setting_guide_hint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float hintY = getHeight() / 2f;
        mPath.reset();
        // EVEN_ODD turns the circle added inside the full rectangle into a hole: the area covered
        // twice is left unfilled, so the anchor shows through the dim.
        mPath.setFillType(Path.FillType.EVEN_ODD);
        mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        float cx = 0, cy = 0, radius = 0;
        if (anchorView != null) {
            // Both positions are taken in window coordinates, so their difference puts the anchor
            // in this view's coordinates. For example, an anchor 48px wide at window x 100 gives
            // cx = 100 + 24 = 124 when this view starts at x 0.
            getLocationInWindow(mLocation);
            anchorView.getLocationInWindow(mAnchorLocation);
            cx = mAnchorLocation[0] - mLocation[0] + anchorView.getWidth() / 2f;
            cy = mAnchorLocation[1] - mLocation[1] + anchorView.getHeight() / 2f;
            // The radius is half the larger side plus 8dp. For a 48x40 anchor at density 2, that
            // is 24 + 16 = 40px.
            radius = Math.max(anchorView.getWidth(), anchorView.getHeight()) / 2f + 8 * density;
            mPath.addCircle(cx, cy, radius, Path.Direction.CW);
            // The hint goes 32dp below the ring. Without an anchor it stays at the vertical
            // middle.
            hintY = cy + radius + 32 * density;
        }
        canvas.drawPath(mPath, mDimPaint);
        if (anchorView != null) {
            canvas.drawCircle(cx, cy, radius, mRingPaint);
        }
        canvas.drawText(mHint, getWidth() / 2f, hintY, mTextPaint);
    }
}

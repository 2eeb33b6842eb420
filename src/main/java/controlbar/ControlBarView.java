package controlbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A rounded 0..100 slider of the control center. It fills from the bottom, or from the left when
 * it is wider than high, up to the finger. Only a drag reports a change; setProgress is silent,
 * so bars that mirror each other do not call back and forth. Holding the bar without moving
 * reports onExpand.
 */
public class ControlBarView extends View {

    public interface OnProgressChangeListener {
        void onProgressChanged(int previous, int value);
    }

    public interface OnExpandListener {
        void onExpand();
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Movement within this many px from the down point still counts as holding, which keeps the
     * expand timer running.
     */
    private final int touchSlop;
    private int progress;
    private float downX;
    private float downY;
    private boolean touching;
    private boolean dragging;
    private OnProgressChangeListener progressListener;
    private OnExpandListener expandListener;

    private final Runnable expandRunnable = new Runnable() {
        @Override
        public void run() {
            if (expandListener != null) {
                expandListener.onExpand();
            }
        }
    };

    public ControlBarView(Context context) {
        this(context, null);
    }

    public ControlBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        fillPaint.setColor(Color.WHITE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        progressListener = listener;
    }

    public void setOnExpandListener(OnExpandListener listener) {
        expandListener = listener;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Clamped to 0..100, and no listener is called, so mirroring another bar cannot echo back.
     */
    public void setProgress(int value) {
        progress = Math.max(0, Math.min(100, value));
        invalidate();
    }

    private boolean isHorizontal() {
        return getWidth() > getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A quarter of the shorter side, e.g. a 200 by 80 bar gets 20 px corners.
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        canvas.save();
        if (isHorizontal()) {
            // The fill is the full rounded rect cut by this clip, so its outer end keeps the
            // track's corners. E.g. progress 30 on a vertical bar 300 high shows y 210 to 300.
            canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
        } else {
            canvas.clipRect(0, getHeight() - getHeight() * progress / 100f, getWidth(), getHeight());
        }
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                touching = true;
                dragging = false;
                // Expand fires after the long-press timeout unless a drag past the slop, an up or
                // a cancel removes it first.
                postDelayed(expandRunnable, ViewConfiguration.getLongPressTimeout());
                // Keeps parent views from taking over the gesture while the bar is held or
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Returning true on the down is what makes the moves of this gesture arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A touch listener may have taken the down; the rest of that gesture is ignored.
                if (!touching) {
                    return true;
                }
                // Once set, dragging stays on until the next down, so a drag never turns back into
                // a hold.
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    removeCallbacks(expandRunnable);
                }
                if (dragging) {
                    // Horizontal bars count from the left and vertical ones up from the bottom.
                    // E.g. x 50 on a bar 200 wide gives 25; a finger outside the bar is clamped
                    // below.
                    int value = isHorizontal()
                            ? Math.round(event.getX() * 100 / getWidth())
                            : Math.round((getHeight() - event.getY()) * 100 / getHeight());
                    value = Math.max(0, Math.min(100, value));
                    // previous is captured before setProgress overwrites it, and nothing is
                    // reported when the value is unchanged.
                    if (value != progress) {
                        int previous = progress;
                        setProgress(value);
                        if (progressListener != null) {
                            progressListener.onProgressChanged(previous, value);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                removeCallbacks(expandRunnable);
                return true;
            default:
                return true;
        }
    }
}

/*
 * Watches touches for the wallpaper detail pager. Any touch hides the bottom sheet if it is
 * showing. A drag with some vertical offset, while the recycler view can scroll horizontally
 * toward the drag, schedules message 1000 on the main handler 100 ms later. It returns false every
 * time, so the touch still reaches the view's own handling.
 */
package com.welrovan.theme.store;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

public final class SwipeTouchListener implements View.OnTouchListener {
    private float downX, downY;
    final WallpaperDetailPagerActivity activity;

    SwipeTouchListener(WallpaperDetailPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!activity.getBinding().bottomSheet.isHidden()) {
            activity.getBinding().bottomSheet.hide();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                downX = 0f;
                downY = 0f;
                break;
            case MotionEvent.ACTION_MOVE: {
                float moveX = event.getX() - downX;
                float moveY = event.getY() - downY;
                double diff = Math.sqrt(moveX * moveX + moveY * moveY);
                if (!(diff >= 0)) break;
                // True only when the pointer is exactly level with the down point; such moves are
                // skipped.
                boolean isVertical = moveY == 0f;
                boolean recyclerReachTop = !activity.getBinding().recyclerView.canScrollHorizontally(-1);
                boolean recyclerReachBottom = !activity.getBinding().recyclerView.canScrollHorizontally(1);
                // This is true when the list can scroll in at least one direction.
                boolean isHorizontal = !(recyclerReachTop && recyclerReachBottom);
                if (isVertical || !isHorizontal) break;
                // The horizontal offset's sign picks the direction checked, negative for left and
                // positive for right. The int cast truncates, so an offset between -1 and 1
                // becomes 0.
                boolean canScroll = activity.getBinding().recyclerView.canScrollHorizontally((int) moveX);
                if (canScroll) {
                    Message message = Message.obtain(activity.getMainHandler());
                    message.what = 1000;
                    message.obj = 1;
                    // Removing pending 1000 messages first keeps at most one queued and restarts
                    // the 100 ms delay on every qualifying move.
                    activity.getMainHandler().removeMessages(1000);
                    activity.getMainHandler().sendMessageDelayed(message, 100);
                }
                break;
            }
            default:
        }
        return false;
    }
}

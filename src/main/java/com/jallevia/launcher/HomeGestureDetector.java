package com.jallevia.launcher;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.example.search.SearchActivity;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.GestureActionUtil;

/**
 * The home screen's gestures, fed every touch of the workspace: a one-finger swipe down or up and a
 * double tap; with two fingers a pinch, a rotation or a swipe. Each runs the action the gesture
 * settings store for it, an index into R.array.pref_guesture_action_entries.
 */
class HomeGestureDetector extends GestureDetector.SimpleOnGestureListener {
    private static final float MIN_DISTANCE_DP = 50f;
    private static final float MIN_ROTATION_DEGREES = 30f;

    private final Launcher mLauncher;
    private final GestureDetector mDetector;
    private final float mMinDistance;
    private boolean mMultiTouch;
    private float mStartSpan;
    private float mStartAngle;
    private float mStartFocusY;

    HomeGestureDetector(Launcher launcher) {
        mLauncher = launcher;
        mDetector = new GestureDetector(launcher, this);
        // 50 dp in pixels: 150 px at a density of 3.
        mMinDistance = MIN_DISTANCE_DP * launcher.getResources().getDisplayMetrics().density;
    }

    void onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts as a one-finger gesture.
                mMultiTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The start values are taken only when the second finger lands; a third finger
                // does not reset them.
                if (ev.getPointerCount() == 2) {
                    mMultiTouch = true;
                    mStartSpan = span(ev);
                    mStartAngle = angle(ev);
                    mStartFocusY = focusY(ev);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The gesture is judged when one of exactly two fingers lifts; the lifting finger
                // still counts. mMultiTouch stays set until the next touch, so no fling follows.
                if (mMultiTouch && ev.getPointerCount() == 2) {
                    onTwoFingerGesture(ev);
                }
                break;
        }
        // Every event still reaches the GestureDetector, which reports the double tap and the
        // fling.
        mDetector.onTouchEvent(ev);
    }

    /** A turn of the line between the fingers, else a change of their distance, else a move of both. */
    private void onTwoFingerGesture(MotionEvent ev) {
        float rotation = angle(ev) - mStartAngle;
        // Brought into -180 to 180: a turn from 170 to -170 degrees is +20, not -340.
        if (rotation > 180f) {
            rotation -= 360f;
        } else if (rotation < -180f) {
            rotation += 360f;
        }
        float spanChange = span(ev) - mStartSpan;
        float dy = focusY(ev) - mStartFocusY;
        // Rotation wins over a pinch and a pinch over a move of both fingers; one gesture runs at
        // most one action, and under 30 degrees and the minimum distance it runs none.
        if (rotation >= MIN_ROTATION_DEGREES) {
            run("pref_guesture_two_fingers_rotate_cw", SettingData.getGuestureTwoFingersRotateCW(mLauncher));
        } else if (rotation <= -MIN_ROTATION_DEGREES) {
            run("pref_guesture_two_fingers_rotate_ccw", SettingData.getGuestureTwoFingersRotateCCW(mLauncher));
        } else if (spanChange >= mMinDistance) {
            run("pref_guesture_pinch_out", SettingData.getGuesturePinchOut(mLauncher));
        } else if (spanChange <= -mMinDistance) {
            run("pref_guesture_pinch_in", SettingData.getGuesturePinchIn(mLauncher));
        } else if (dy >= mMinDistance) {
            run("pref_guesture_two_fingers_down", SettingData.getGuestureTwoFingersDown(mLauncher));
        } else if (dy <= -mMinDistance) {
            run("pref_guesture_two_fingers_up", SettingData.getGuestureTwoFingersUp(mLauncher));
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        run("pref_guesture_desktop_double_tap", SettingData.getGuestureDesktopDoubleTap(mLauncher));
        return true;
    }

    /** A mostly vertical one-finger fling is a swipe down or up. */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // No swipe once two fingers touched, without a start event, or while swipes are switched
        // off.
        if (mMultiTouch || e1 == null || !Workspace.mSwipeGestureOn) {
            return false;
        }
        float dy = e2.getY() - e1.getY();
        // The move must be at least the minimum distance and twice the sideways one: 120 px down
        // and 70 px across is no swipe.
        if (Math.abs(dy) < mMinDistance || Math.abs(dy) < 2 * Math.abs(e2.getX() - e1.getX())) {
            return false;
        }
        if (dy > 0) {
            run("pref_guesture_swipe_down", SettingData.getGuestureSwipeDown(mLauncher));
        } else {
            run("pref_guesture_swipe_up", SettingData.getGuestureSwipeUp(mLauncher));
        }
        return true;
    }

    /** 0 none, 1 notifications, 2 the drawer, 3 search, 4 desktop editing, 5 settings, 6 an app, 7 a shortcut. */
    private void run(String key, int action) {
        // 0 and any other value do nothing.
        switch (action) {
            case 1:
                mLauncher.openNotificationCenter();
                break;
            case 2:
                mLauncher.showAllApps(true);
                break;
            case 3:
                SearchActivity.startSearch(mLauncher, false, false);
                break;
            case 4:
                mLauncher.overviewModeWithAddEdit();
                break;
            case 5:
                mLauncher.startSettings();
                break;
            case 6:
            case 7:
                // The app or shortcut stored under the gesture's key; none stored, nothing starts.
                Intent intent = GestureActionUtil.getGestureIntent(mLauncher, key, action);
                if (intent != null) {
                    mLauncher.startAppFromLauncher(intent);
                }
                break;
        }
    }

    private static float span(MotionEvent ev) {
        return (float) Math.hypot(ev.getX(1) - ev.getX(0), ev.getY(1) - ev.getY(0));
    }

    /** The direction from the first finger to the second, in degrees; it grows clockwise on screen. */
    private static float angle(MotionEvent ev) {
        // Screen y grows downwards, so the angle grows clockwise.
        return (float) Math.toDegrees(Math.atan2(ev.getY(1) - ev.getY(0), ev.getX(1) - ev.getX(0)));
    }

    private static float focusY(MotionEvent ev) {
        return (ev.getY(0) + ev.getY(1)) / 2;
    }
}

/*
 * Shows a sidebar as a floating overlay window beside whatever is on screen and slides it in and
 * out. open() builds the views on first use, resets them, and adds the container to the
 * WindowManager. Then, directly or once the slide-in animation ends, it marks the window open,
 * takes focus and tells the callback's window listener it is shown. close() clears the open flag
 * first and lifts the dim. It then removes the window, directly or once the slide-out ends, and
 * reports it hidden. The SidebarCallback from setCallback is used by both paths and by the touch
 * and back-key listeners, so it must be set before open().
 */
package com.jallevia.sidebar.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.sidebar.SampleListView;
import com.jallevia.sidebar.SidebarCallback;
import com.jallevia.sidebar.SidebarMessenger;
import com.jallevia.sidebar.SidebarSettings;
import app.util.AppUtils;

public class SidebarWindow {

    private WindowManager windowManager;
    private Context context;

    private LayoutInflater inflater;
    private SidebarCallback callback;

    private View sidebarView;

    private FrameLayout container;
    /**
     * True only from onOpened until the start of close(); during the slide-in it is still false,
     * so taps and the back key do not close the window until the animation has ended.
     */
    private boolean isOpen;

    private SidebarSettings settings;
    private Handler handler = new Handler();
    /**
     * If set when the window is removed, and settings.skipMessage is off, removeWindow sends a
     * message through SidebarMessenger; resetView clears it on every open.
     */
    private boolean needsReset;

    private SampleListView contentList;

    /**
     * Both are rebuilt on each animate call and the set carries fillAfter, so the view keeps the
     * end position of the last slide.
     */
    private TranslateAnimation slideAnimation;
    private AnimationSet   animationSet;

    public SidebarWindow(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        settings = SidebarSettings.get(this.context);

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the list and the sidebar to full size, unscaled and visible, because the same views
     * are reused for every opening once createView has built them.
     */
    private synchronized void resetView() {
        contentList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentList.setScaleX(1.0f);
        contentList.setVisibility(View.VISIBLE);
        sidebarView.setScaleX(1.0f);
        needsReset = false;
    }

    private synchronized void createView() {
        // Inflated with no parent; the FrameLayout container below becomes its parent, and the
        // container is what gets added to the window.
        sidebarView = inflater.inflate(R.layout.new_view, null, false);

        int cl;
        cl = SettingData.getSideBarBackgroundColor(context);

        sidebarView.setBackgroundColor(cl);
        contentList = (SampleListView)sidebarView.findViewById(R.id.new_samplelistfragment);
        // Returns false, so this listener consumes no touches on the sidebar itself.
        sidebarView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        container = new FrameLayout(context);
        container.addView(sidebarView);

        // A press that reaches the container while open asks the callback to close and consumes
        // the gesture; while closed the event is left unhandled.
        container.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                final int action = motionEvent.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        if (isOpen) {
                            callback.requestClose();
                            return true;
                        }
                        break;
                    }
                }
                return false;
            }
        });

        // The container gets key events only while it holds focus, which onOpened requests, so
        // together with the isOpen check the back key only closes a window that has finished
        // opening.
        container.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // handle back button
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    switch (event.getAction()) {
                        case KeyEvent.ACTION_DOWN: {
                            // ignore repeats
                            if (event.getRepeatCount() == 0) {
                                if (isOpen) {
                                    callback.requestClose();
                                    return true;
                                }
                            }
                            break;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Sizes the window to the configured sidebar width at full height, using the overlay type on
     * Android O and later and TYPE_PHONE before it. Dimming is switched on only when
     * settings.dimBehind is set, and then uses the amount passed in. open and updateLayout pass
     * settings.dimAmount, while close passes 0 to undim before sliding out.
     */
    private WindowManager.LayoutParams createLayoutParams(float dimAmount) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                settings.getWidth(context),
                WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                settings.dimBehind ? WindowManager.LayoutParams.FLAG_DIM_BEHIND : 0,
                PixelFormat.TRANSLUCENT);

        if (settings.dimBehind)
            params.dimAmount = dimAmount;

        // side 0 docks the sidebar on the right edge
        params.gravity = Gravity.TOP | (settings.side == 0 ? Gravity.RIGHT : Gravity.LEFT);
        return params;
    }

    private synchronized void removeWindow() {
        long start = System.currentTimeMillis();
        try {
            // removeView throws if the container is not attached; the exception is ignored, so the
            // hidden notification below still goes out.
            windowManager.removeView(container);
        } catch (Exception ex) {}

        callback.getWindowListener().onWindowHidden();

        if (needsReset && !settings.skipMessage)
            SidebarMessenger.send(handler, 4);
    }

    private synchronized void onOpened() {
        long start = System.currentTimeMillis();
        // Focus lets the container's key listener receive the back key.
        container.setFocusableInTouchMode(true);
        container.requestFocus();
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (contentList != null && contentList == null) {
                    throw null;
                }
            }
        }, 500);
        // Set before the listener is notified, so a listener that calls isOpen() already sees
        // true.
        isOpen = true;
        // notify content views that sidebar has been opened
        callback.getWindowListener().onWindowShown();
    }

    /**
     * Slides sidebarView sideways by the window width over 200 ms. Docked right (side 0), opening
     * moves from +width to 0 and closing from 0 to +width; docked left the signs flip, so a
     * 300-pixel window opens from -300 to 0.
     */
    private void animate(final boolean opening) {
        int windowWidth = settings.getWidth(context);
        animationSet = new AnimationSet(true);

        boolean useRight = settings.side == 0;

        slideAnimation = opening
                ? (useRight
                ? new TranslateAnimation(windowWidth, 0, 0, 0)
                : new TranslateAnimation(-windowWidth, 0, 0, 0))
                :
                (useRight
                        ? new TranslateAnimation(0, windowWidth, 0, 0)
                        : new TranslateAnimation(0, -windowWidth, 0, 0));

        slideAnimation.setDuration(200);
        animationSet.setFillAfter(true);
        slideAnimation.setAnimationListener(
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}
                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (!opening) {
                            // Removal is posted, so it runs on a later pass of the UI thread
                            // rather than inside the animation callback.
                            container.post(new Runnable() {
                                               @Override
                                               public void run() {
                                                   removeWindow();
                                               }
                                           }
                            );
                        }
                        else onOpened();
                    }
                }
        );
        animationSet.addAnimation(slideAnimation);

        sidebarView.startAnimation(animationSet);
    }

    /**
     * Clearing isOpen first makes a second call return at once and stops the touch and back
     * listeners from requesting closes while the slide-out runs.
     */
    public synchronized void close() {
        if (!isOpen) return;
        isOpen = false;
        try {
            // Updating the layout with a dim of 0 lifts the dimming before the slide-out;
            // failures, for example on a container that is not attached, are ignored.
            if (settings.dimBehind) {
                windowManager.updateViewLayout(
                        container,
                        createLayoutParams(0));
            }
        } catch (Exception ex) {}
        if (settings.useAnimation) animate(false);
        else removeWindow();

        AppUtils.logEventWithType(context, "Sidebar_everywhere", "close");
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setCallback(SidebarCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns at once if already open; the views are built only on the first call but are reset on
     * every call.
     */
    public synchronized void open() {
        if (isOpen) return;
        if (container == null) createView();
        resetView();

        long start = System.currentTimeMillis();

        try {
            // addView throws if the container is still attached, for example when open() runs
            // again before the slide-in has set isOpen; the catch detaches it and adds it again
            // with fresh params.
            windowManager.addView(container, createLayoutParams(settings.dimAmount));
        } catch (Exception ex) {
            windowManager.removeView(container);
            windowManager.addView(container, createLayoutParams(settings.dimAmount));
        }

        if (settings.useAnimation) animate(true);
        else onOpened();
        AppUtils.logEventWithType(context, "Sidebar_everywhere", "open");
    }

    /**
     * Reapplies width, side and dim from the current settings, but only while open; a closed
     * window picks them up on the next open() through createLayoutParams.
     */
    public void updateLayout() {
        try {
            if (isOpen) windowManager.updateViewLayout(container, createLayoutParams(settings.dimAmount));
        } catch (Exception ex) {}
    }
}

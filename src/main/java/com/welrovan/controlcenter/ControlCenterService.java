package com.welrovan.controlcenter;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.jallevia.launcher.setting.data.SettingData;

import Utils.ActivityUtils;

/**
 * The control center over every app ("Swipe to open"): a thin handle along the bottom edge opens
 * the panel, in an overlay window, when swiped up, or when tapped with "Touch to open" on.
 * Started with "<pkg>.service_open_control_center" it also opens the panel at once. Without the
 * overlay permission, or with "Swipe to open" off, it stops.
 */
public class ControlCenterService extends Service {

    private WindowManager windowManager;
    private View handle;
    private ControlCenterPanel panel;

    public static String getAction(Context context) {
        return context.getPackageName() + ".service_open_control_center";
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Checked on every start, so losing the overlay permission or turning the switch off stops
        // the service; START_NOT_STICKY keeps the system from bringing it back.
        if (!ActivityUtils.canDrawOverlays(this) || !SettingData.getControlCenterEnable(this)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        showHandle();
        // The intent is null when the system restarts a sticky service, and then only the handle
        // returns.
        if (intent != null && getAction(this).equals(intent.getAction())) {
            showPanel();
        }
        return START_STICKY;
    }

    private static WindowManager.LayoutParams overlayParams(int height, int flags) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, height,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                flags, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.BOTTOM;
        return lp;
    }

    private void showHandle() {
        // Starts can repeat; the handle window is added only once.
        if (handle != null) {
            return;
        }
        handle = new View(this);
        final int slop = ViewConfiguration.get(this).getScaledTouchSlop();
        handle.setOnTouchListener(new View.OnTouchListener() {
            private float downY;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getRawY();
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Raw Y shrinks going up, so downY - rawY is the upward distance. The
                        // panel opens once per gesture, after passing the touch slop.
                        if (!moved && downY - event.getRawY() > slop) {
                            moved = true;
                            showPanel();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A tap is a down and up that never passed the slop upward.
                        if (!moved && SettingData.getControlCenterEnableTouchToOpen(ControlCenterService.this)) {
                            showPanel();
                        }
                        break;
                }
                // Consuming every event keeps the rest of the gesture coming to the handle.
                return true;
            }
        });
        // 12 dp in pixels; with density 2.75 that is 33 px.
        int height = (int) (12 * getResources().getDisplayMetrics().density);
        // Not focusable, so keys and input still go to the app underneath.
        windowManager.addView(handle, overlayParams(height, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE));
    }

    void showPanel() {
        if (panel == null) {
            panel = new ControlCenterPanel(this);
            // Closing removes only the window; the panel object is kept for the next open.
            panel.setOnCloseListener(() -> windowManager.removeView(panel));
        }
        // Adding a view that is already in the WindowManager throws, so an open panel is left as
        // it is.
        if (panel.isOpen()) {
            return;
        }
        // Flags 0, unlike the handle, so the full-screen panel takes focus and touches.
        windowManager.addView(panel, overlayParams(WindowManager.LayoutParams.MATCH_PARENT, 0));
        panel.open();
    }

    @Override
    public void onDestroy() {
        // close() runs the close listener, which removes the panel window.
        if (panel != null && panel.isOpen()) {
            panel.close();
        }
        if (handle != null) {
            windowManager.removeView(handle);
            handle = null;
        }
        super.onDestroy();
    }
}

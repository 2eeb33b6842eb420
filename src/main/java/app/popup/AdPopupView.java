/*
 * Full-screen popup that inflates an ad layout into itself, sets it up in one of two modes and
 * removes itself from its parent when tapped or closed. The constructor wires both the inflated
 * root and the close button to listeners that call dismiss(). When the popup is attached, it
 * passes the stored progress to the clear circle, darkens its own background and scales the root
 * layout in. dismiss() clears the Launcher's reference to the popup and removes the view half a
 * second later.
 */
package app.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.Insettable;
import com.jallevia.launcher.Launcher;
import com.jallevia.widget.ClearAdCircle;

public class AdPopupView extends LinearLayout implements Insettable {
    Activity activity;
    private View closeButton;
    private ClearAdCircle clearCircle;
    private View loadingView;
    private View guideView;
    private ViewGroup rootLayout;
    private ViewGroup container;
    private TextView messageView;
    private String message;
    /**
     * Set from the isCharging argument; true hides the guide view, zeroes the container's top
     * margin and skips the message and circle setup.
     */
    private boolean compact;
    /**
     * Passed to the clear circle on attach; a value of 0 keeps the animation from starting there.
     */
    private float progress;

    public AdPopupView(Activity activity, boolean isCharging, boolean fillWidth, float progress, String message) {
        super(activity);

        this.activity = activity;
        this.compact = isCharging;
        this.progress = progress;
        this.message = message;

        setGravity(Gravity.CENTER);
        setId(R.id.popup_ad_view);

        View root = LayoutInflater.from(getContext()).inflate(R.layout.enter_launcher_popup_ad, this, false);
        addView(root);
        root.setOnClickListener(new DismissClickListener(this));

        rootLayout = (ViewGroup) findViewById(R.id.root_layout);
        container = (ViewGroup) rootLayout.findViewById(R.id.container);
        loadingView = findViewById(R.id.chaye_ad_loading);
        guideView = findViewById(R.id.ad_guide);

        // Views looked up here may be missing from the layout, so each one except the container is
        // null-checked before use.
        if (compact) {
            if (guideView != null) {
                guideView.setVisibility(GONE);
            }

            ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin = 0;
        } else {
            messageView = (TextView) findViewById(R.id.clean_circle_message);
            if (messageView != null) {
                // A null or empty message falls back to the charging_boosting string resource.
                messageView.setText(TextUtils.isEmpty(this.message) ? getContext().getResources().getString(R.string.charging_boosting) : message);
            }

            clearCircle = (ClearAdCircle) findViewById(R.id.clear_circle_icon);
            if (clearCircle != null) {
                clearCircle.setCircleColor(getContext().getResources().getColor(R.color.text_gary_color));
            }
        }

        System.currentTimeMillis();

        closeButton = findViewById(R.id.close);
        if (closeButton != null) {
            closeButton.setOnClickListener(new CloseClickListener(this));
        }
    }

    @Override
    public void setInsets(Rect rect) {
    }

    public void dismiss() {

        // Drops the Launcher's reference so it stops holding this popup once it is removed.
        if (getContext() instanceof Launcher) {
            ((Launcher)getContext()).mPopupBoostView = null;
        }
        final ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            final AdPopupView dialog = this;
            // Removal is posted on the parent with a 500 ms delay, so the view stays on screen
            // briefly after a tap; without a parent nothing is removed.
            parent.postDelayed(new Runnable() {
                public void run() {
                    parent.removeView(dialog);
                }
            }, 500L);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (clearCircle != null) {
            clearCircle.setProgress(progress);
        }
        container.setBackgroundColor(Color.TRANSPARENT);
        // Here the animation starts only for a nonzero progress, while onWindowVisibilityChanged
        // starts it on every visibility change whenever the circle exists.
        if (clearCircle != null && progress != 0) {
            clearCircle.startAnim();
        }
        // Translucent black backdrop (alpha 0xde) drawn behind the popup content.
        setBackgroundColor(0xde000000);
        rootLayout.animate().scaleX(1f).scaleY(1f).setDuration(450).start();
        super.onAttachedToWindow();
    }

    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (clearCircle != null)
            clearCircle.startAnim();
    }
}

/*
 * Shows a reward prompt whose action fires by itself when a countdown ends, unless the user acts
 * first. A one-second fade-in on the count label runs four times after a one-second delay, and the
 * label steps from 4s down to 1s. When it ends, it calls the action listener with a null view if
 * the listener is still set, then dismisses the dialog. Tapping later dismisses the dialog and
 * clears the listener, so the countdown end does nothing. Tapping go clears the listener and runs
 * the action once. The countdown starts in the constructor, so the listener must be set before it
 * ends for the automatic action to fire.
 */
package com.welrovan.theme.store;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.da.config.util.AppState;
import com.welrovan.theme.store.util.RoundRectImageView;
import com.model.x.launcher.R;

public class RewardPendingDialog extends Dialog {
    private TextView titleView;
    private TextView summaryView;
    private TextView laterView;
    private View gotoView;
    private TextView gotoCountView;
    ObjectAnimator countdownAnimator;

    /**
     * Decremented at the start and at each repeat, so the label reads 4s, 3s, 2s and 1s and the
     * field ends at 0.
     */
    private int countdown = 4;
    private View.OnClickListener onActionClickListener;

    public RewardPendingDialog(Context context) {
        super(context, R.style.HoloLightAlert);
        setContentView(R.layout.reward_pending_dialog);
        RoundRectImageView imageView = findViewById(R.id.reward_top);
        // Converts 12 dp to pixels for the screen density; for example, a density of 3 gives 36
        // px.
        int radius = (int) AppState.dpToPx(12, context.getResources().getDisplayMetrics());
        imageView.setCornerRadii(radius, radius, 0, 0);
        imageView.updateClip();

        titleView = findViewById(R.id.title);
        summaryView = findViewById(R.id.summary);
        laterView = findViewById(R.id.reward_later);
        gotoView = findViewById(R.id.reward_goto);

        laterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardPendingDialog.this.dismiss();
                // With the listener cleared, a countdown still running ends without firing the
                // action.
                onActionClickListener = null;
            }
        });
        gotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionClickListener != null) {
                    View.OnClickListener l = onActionClickListener;
                    // Clearing the listener stops the countdown end from firing the action again.
                    onActionClickListener = null;
                    l.onClick(v);
                }
            }
        });

        gotoCountView = findViewById(R.id.reward_goto_2);
        countdownAnimator = ObjectAnimator.ofFloat(gotoCountView, View.ALPHA, 0f, 1f);
        countdownAnimator.setDuration(1000).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (onActionClickListener != null) {
                    // The action listener receives a null view here, so it must not depend on its
                    // view argument.
                    onActionClickListener.onClick(null);
                }
                // The dialog may already be closed by the later button or by other code, hence the
                // check before dismissing.
                if (RewardPendingDialog.this.isShowing()) {
                    RewardPendingDialog.this.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                gotoCountView.setText(countdown + "s");
                countdown--;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                gotoCountView.setText(countdown + "s");
                countdown--;
            }
        });
        // Three repeats make four runs in all, one for each shown second from 4s down to 1s.
        countdownAnimator.setRepeatCount(3);
        countdownAnimator.setStartDelay(1000);
        countdownAnimator.setInterpolator(new AccelerateInterpolator());
        countdownAnimator.start();
    }

    public void setTitleAndSummary(String title, String summary) {
        titleView.setText(title);
        summaryView.setText(summary);
    }

    public void setOnActionClickListener(View.OnClickListener l) {
        onActionClickListener = l;
    }
}

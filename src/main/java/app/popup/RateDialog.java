/*
 * Rating dialog built from a caller-supplied layout with the HoloLightAlert style. The layout must
 * contain the rate and latter TextViews, because their click handlers are set without null checks.
 * Callers register listeners through the setters, and the handlers read the fields at click time,
 * so listeners can be set after construction.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.x.launcher.R;

public class RateDialog extends Dialog {

    private TextView laterButton;
    private TextView rateButton;
    private TextView titleView;
    private TextView messageView;
    private LinearLayout backgroundLayout;

    private View.OnClickListener laterListener;
    private View.OnClickListener rateListener;

    public RateDialog(Context context, int layoutResID) {
        super(context, R.style.HoloLightAlert);
        setContentView(layoutResID);

        backgroundLayout = (LinearLayout) findViewById(R.id.rate_background);
        rateButton = (TextView) findViewById(R.id.rate);
        laterButton = (TextView) findViewById(R.id.latter);

        titleView = (TextView) findViewById(R.id.rate_title);

        messageView = (TextView) findViewById(R.id.rate_msg);


        TextView laterButton = (TextView) findViewById(R.id.latter);

        rateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != rateListener)
                    rateListener.onClick(v);
            }
        });

        // Tapping later runs the optional listener and then dismisses in every case; tapping rate
        // only runs its listener, so closing the dialog after rate is left to that listener.
        laterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != laterListener) {
                    laterListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    public void setLaterListener(View.OnClickListener onClickListener) {
        laterListener = onClickListener;
    }

    public void setRateListener(View.OnClickListener onClickListener) {
        rateListener = onClickListener;
    }

    public void setMessage(String msg) {
        if (null != messageView)
            messageView.setText(msg);

    }

    /**
     * Takes a String, so it overloads Dialog.setTitle(CharSequence) and writes to the layout's
     * title view instead; a layout without rate_title ignores it.
     */
    public void setTitle(String title) {
        if (null != titleView)
            titleView.setText(title);
    }

}

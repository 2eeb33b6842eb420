package switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

/**
 * A round toggle tile of the control center. A tap calls onPress, which toggles the tile (and
 * so its OnCheckedChangeListener); a long press calls onLongPress, which does nothing here.
 * Tiles with their own action override the two.
 */
public class SwitchActionBase extends CompoundButton {

    public SwitchActionBase(Context context) {
        this(context, null);
    }

    public SwitchActionBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Returning true consumes the long press, so no click and therefore no toggle follows it.
        setOnLongClickListener(v -> {
            onLongPress();
            return true;
        });
    }

    /** CompoundButton toggles on every click; the click goes to onPress instead. */
    @Override
    public void toggle() {
        onPress();
    }

    public void onPress() {
        // Only this call flips the checked state; an override that skips it leaves the tile and
        // its listener untouched.
        super.toggle();
    }

    public void onLongPress() {
    }

    public Context getAppContext() {
        return getContext().getApplicationContext();
    }
}

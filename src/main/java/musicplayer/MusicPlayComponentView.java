package musicplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jallevia.launcher.notificationbadge.ShowBadgeListenerService;

/**
 * The full music view of the control center: the played time and the position bar.
 */
public class MusicPlayComponentView extends LinearLayout {

    public MusicPlayComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sends a media key to the playing app through the notification listener. */
    public static void sendMediaKey(int keyCode) {
        // When the service's static instance is null, the key is dropped without notice.
        if (ShowBadgeListenerService.myService != null) {
            ShowBadgeListenerService.myService.sendMusicKeyEvent(keyCode);
        }
    }
}

package musicplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.x.launcher.R;

/**
 * The music row of the control center: the player's name, previous, play/pause, next and a
 * button that opens the full music view. Every tap goes to the OnControlListener with the state:
 * 1 no player chosen, 2 a player chosen but no media control, 3 media control live.
 */
public class MusicControlView extends LinearLayout {

    public interface OnControlListener {
        void onAppSelectClick(int state);

        void onPlayerClick(int state);

        void onExpandClick();

        void onNextClick(int state);

        void onPlayClick(int state);

        void onPreviousClick(int state);
    }

    public View playButton;
    private final TextView playerName;
    private final View appSelectButton;
    private OnControlListener listener;
    /**
     * Taps before the first setState report 1, no player chosen.
     */
    private int state = 1;

    public MusicControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.control_center_music_control, this, true);
        playerName = findViewById(R.id.control_center_music_player_name);
        appSelectButton = findViewById(R.id.control_center_music_app_select);
        playButton = findViewById(R.id.control_center_music_play);
        // The handlers read state when tapped, so they always report the value last set.
        appSelectButton.setOnClickListener(v -> {
            if (listener != null) listener.onAppSelectClick(state);
        });
        playerName.setOnClickListener(v -> {
            if (listener != null) listener.onPlayerClick(state);
        });
        playButton.setOnClickListener(v -> {
            if (listener != null) listener.onPlayClick(state);
        });
        findViewById(R.id.control_center_music_previous).setOnClickListener(v -> {
            if (listener != null) listener.onPreviousClick(state);
        });
        findViewById(R.id.control_center_music_next).setOnClickListener(v -> {
            if (listener != null) listener.onNextClick(state);
        });
        findViewById(R.id.control_center_music_expand).setOnClickListener(v -> {
            // Expand is the only tap sent without the state.
            if (listener != null) listener.onExpandClick();
        });
    }

    public void setOnControlListener(OnControlListener listener) {
        this.listener = listener;
    }

    /** The state (1, 2 or 3) and the chosen player's name, null when there is none. */
    public void setState(int state, CharSequence player) {
        this.state = state;
        // A null player shows the choose-player prompt in the name's place.
        playerName.setText(player != null ? player : getContext().getString(R.string.control_center_choose_player));
        // The app-select button is shown only in state 1.
        appSelectButton.setVisibility(state == 1 ? VISIBLE : GONE);
    }
}

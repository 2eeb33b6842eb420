package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherOverviewTest;
import com.jallevia.widget.ShortcutStyleWidgetView;
import com.model.x.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {

    private static Launcher start() {
        return LauncherOverviewTest.start();
    }

    private static void settle(Launcher launcher) {
        LauncherOverviewTest.settle(launcher);
    }

    private static View find(View view, String text) {
        // Only a ShortcutStyleWidgetView whose text equals the label exactly matches.
        if (view instanceof ShortcutStyleWidgetView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // The search is depth-first in child order, so the first match wins; null when nothing
        // matches.
        return null;
    }

    /** The ad config offers no apps here, so there is nothing to recommend. */
    @Test
    public void noAppsAreRecommendedWhenTheConfigOffersNone() {
        assertTrue(RecommendHelper.getRecommendedApps(start()).isEmpty());
    }

    /**
     * The boost widget, added from the overview's widget list, opens the boost popup over the home
     * screen when tapped; its close button takes it away.
     */
    @Test
    public void theBoostWidgetOpensTheBoostPopupAndCloseTakesItAway() {
        Launcher launcher = start();
        ((ViewGroup) launcher.findViewById(R.id.workspace)).getChildAt(0).performLongClick();
        settle(launcher);
        launcher.findViewById(R.id.overview_widgets_button).performClick();
        settle(launcher);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.md_list);
        String boost = launcher.getString(R.string.kk_widget_boost);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are compared to the label as strings; every matching row is clicked.
            if (boost.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
            }
        }
        settle(launcher);

        find(launcher.getDragLayer(), boost).performClick();
        AdPopupView popup = launcher.getDragLayer().findViewById(R.id.popup_ad_view);
        assertNotNull(popup);
        assertSame(popup, launcher.mPopupBoostView);
        // The boosting message shows as soon as the widget is tapped.
        assertEquals(launcher.getString(R.string.charging_boosting),
                ((TextView) popup.findViewById(R.id.clean_circle_message)).getText().toString());

        popup.findViewById(R.id.close).performClick();
        // The launcher drops its reference at once, while the view is still in the drag layer.
        assertNull(launcher.mPopupBoostView);
        // 500 ms lets the closing run before the view leaves its parent.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(popup.getParent());
    }
}

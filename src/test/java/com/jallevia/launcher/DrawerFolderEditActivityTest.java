package com.jallevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.jallevia.launcher.setting.data.SettingData;
import com.model.x.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class DrawerFolderEditActivityTest {

    /**
     * Two folders: Games holding one app, Tools empty.
     */
    private static final String FOLDERS = "[{\"title\":\"Games\",\"apps\":[{\"packageName\":\"com.example.chess\",\"className\":\"com.example.chess.Main\"}]},"
            + "{\"title\":\"Tools\",\"apps\":[]}]";

    /** A folder renamed through the dialog and another removed are stored, and the drawer is told. */
    @Test
    public void renamingAndRemovingFoldersIsStored() {
        SettingData.setDrawerFoldersJson(RuntimeEnvironment.getApplication(), FOLDERS);
        DrawerFolderEditActivity activity = Robolectric.buildActivity(DrawerFolderEditActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.drawer_folder_edit_list);
        // A ListView has no child rows until it is measured and laid out.
        layout(list);
        // A count of one reads in the singular.
        assertEquals("1 app", ((TextView) list.getChildAt(0).findViewById(R.id.drawer_folder_edit_count)).getText().toString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        findEditText(dialog).setText("Play");
        dialog.findViewById(R.id.md_positive).performClick();
        // Laid out again so the rows show the renamed data; row 1 is Tools.
        layout(list);
        list.getChildAt(1).findViewById(R.id.drawer_folder_edit_remove).performClick();

        // The whole stored JSON is compared: Tools is gone, Games is now Play with its app kept,
        // and the key order is fixed.
        assertEquals("[{\"title\":\"Play\",\"apps\":[{\"packageName\":\"com.example.chess\",\"className\":\"com.example.chess.Main\"}]}]",
                SettingData.getDrawerFoldersJson(activity));
        // This flag is how the drawer is told its folders changed.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_drawer_folder_change", false));
    }

    private static EditText findEditText(Dialog dialog) {
        // The dialog's input field is the first child of its content area.
        return (EditText) ((ViewGroup) dialog.findViewById(R.id.md_content)).getChildAt(0);
    }

    private static void layout(ListView list) {
        // Idled first so posted adapter changes land before measuring.
        ShadowLooper.idleMainLooper();
        list.measure(ListView.MeasureSpec.makeMeasureSpec(1080, ListView.MeasureSpec.EXACTLY),
                ListView.MeasureSpec.makeMeasureSpec(1920, ListView.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}

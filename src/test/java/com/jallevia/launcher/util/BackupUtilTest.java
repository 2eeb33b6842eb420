package com.jallevia.launcher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.jallevia.launcher.setting.data.SettingData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BackupUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * LauncherSetting$81 makes a named backup; the restore list of LauncherSetting lists the
     * backup folder and restores the picked entry.
     */
    @Test
    public void aNamedBackupIsListedAndItsRestoreBringsBackTheSettingsOfThatTime() throws Exception {
        // 6 is the row count the restore must bring back. Changing the rows to 8 and the model
        // afterwards gives the restore something to undo.
        SettingData.setDesktopGridRow(context, 6);
        BackupUtil.backupData(context, "before-change");
        SettingData.setDesktopGridRow(context, 8);
        SettingData.switchLauncherModel(context, "launcher_model_ios");

        // The backup folder must hold exactly one entry, named after the label passed to
        // backupData.
        File[] backups = new File(FileUtil.getBaseBackupPath() + "/").listFiles();
        assertEquals(1, backups.length);
        assertEquals("before-change", backups[0].getName());
        BackupUtil.restoreData(context, backups[0]);

        assertEquals(6, SettingData.getDesktopGridRow(context));
        // The model was launcher_model_normal when the backup was taken, so the restore must put
        // it back along with the rows.
        assertEquals("launcher_model_normal", SettingData.getLauncherModel(context));
    }

    /** Backups lie on shared storage where anyone can edit them: a restore must not unlock prime. */
    @Test
    public void aBackupThatClaimsAPurchaseDoesNotUnlockPrime() throws Exception {
        // The backup is written by hand: a folder holding a serialized HashMap in settings.prefs,
        // with the purchase flags set to true.
        File dir = new File(FileUtil.getBaseBackupPath(), "edited");
        dir.mkdirs();
        HashMap<String, Object> settings = new HashMap<String, Object>();
        settings.put("is_purchased", true);
        settings.put("is_subscribed", true);
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "settings.prefs")));
        out.writeObject(settings);
        out.close();

        BackupUtil.restoreData(context, dir);

        assertFalse(AppUtil.isFeatureUnlock(context));
        // Keeping the feature locked is not enough: the purchase key must not be copied into the
        // default preferences either.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).contains("is_purchased"));
    }
}

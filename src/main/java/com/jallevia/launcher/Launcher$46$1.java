/*
 * Delayed wallpaper action from edit mode, chosen by the stored desktop wallpaper style. Style 0
 * opens the in-app wallpaper picker for a result under request code 10 when storage permission is
 * held, and otherwise requests that permission with code 6. Style 1 shows the system chooser for
 * the set-wallpaper action. Any other value only logs the events.
 */
package com.jallevia.launcher;

import android.content.ComponentName;
import android.content.Intent;

import com.tortadex.effects.ImageUtils;
import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

import app.util.AppUtils;

class Launcher$46$1 implements Runnable {
	final Launcher$46 parent;

	Launcher$46$1(Launcher$46 parent)

		{
			this.parent = parent;
		}

	@Override
	public void run()
	{
		AppUtils.logEventWithType(this.parent.launcher, "202006_edit_mode_click", "wallpaper");
		AppUtils.logEventWithType(this.parent.launcher, "edit_mode_click_item_p", "wallpaper");
		Launcher launcher = this.parent.launcher;
		int wallpaperStyle = SettingData.getDesktopStyleWallpaper(launcher);
		if (wallpaperStyle == 0) {
			if (ImageUtils.hasExternalStoragePermission1(launcher)) {
				Intent intent = new Intent("android.intent.action.SET_WALLPAPER");
				intent.setComponent(new ComponentName(launcher.getPackageName(),
						WallpaperPickerActivity.class.getName()));
				launcher.startActivityForResult(intent, 10);
			} else {
				ImageUtils.requestExternalStoragePermission1(launcher, 6);
			}
		} else if (wallpaperStyle == 1) {
			launcher.startActivity(Intent.createChooser(new Intent("android.intent.action.SET_WALLPAPER"),
					launcher.getString(R.string.select_wallpaper)));
		}
		AppUtils.logEventWithType(launcher.getApplicationContext(), "editMode", "wallpaper");
		return;
	}
}

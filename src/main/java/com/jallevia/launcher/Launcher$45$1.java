/*
 * Delayed edit-mode action for the widgets button. After logging the click, it opens the widgets
 * view on API level 16 and above. On older levels it shows a two-item dialog whose choices,
 * shortcuts at position 0 and widgets at position 1, are handled by Launcher$60. A further event
 * is logged in both cases.
 */
package com.jallevia.launcher;

import android.os.Build;

import com.model.x.launcher.R;
import com.jallevia.launcher.dialog.MaterialDialog;

import app.util.AppUtils;

class Launcher$45$1 implements Runnable {
	final Launcher$45 parent;

	Launcher$45$1(Launcher$45 parent)

		{
			this.parent = parent;
		}

	@Override
	public void run()
	{
		AppUtils.logEventWithType(this.parent.launcher, "202006_edit_mode_click", "widget");
		AppUtils.logEventWithType(this.parent.launcher, "edit_mode_click_item_p", "widget");
		Launcher launcher = this.parent.launcher;
		if (Build.VERSION.SDK_INT >= 16) {
			launcher.showWidgetsView(true, true);
		} else {
			// older systems choose between shortcuts and widgets first
			MaterialDialog dialog = new MaterialDialog(launcher);
			dialog.setItems(new String[]{launcher.getString(R.string.shortcuts), launcher.getString(R.string.widgets)},
					new Launcher$60(launcher));
			dialog.show();
		}
		AppUtils.logEventWithType(launcher.getApplicationContext(), "editMode", "widget");
		return;
	}
}

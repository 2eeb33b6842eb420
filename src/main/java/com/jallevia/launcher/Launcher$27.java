/*
 * Handles a pick in the app chooser dialog. It can rebind the anchor shortcut to the picked app,
 * then it launches that app and removes the dialog from the drag layer. The picked app is read
 * from subList by the clicked position, so the list must follow the adapter's order. The anchor
 * must be a BubbleTextView whose tag is a ShortcutInfo.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jallevia.launcher.compat.UserHandleCompat;
import com.jallevia.launcher.dialog.ChooseAppsLayout;

import java.util.ArrayList;

class Launcher$27 implements AdapterView.OnItemClickListener {
	final Launcher launcher;
	final ArrayList subList;
	final ChooseAppsLayout dialog;
	final View anchor;

	Launcher$27(Launcher launcher, ArrayList subList, ChooseAppsLayout dialog, View anchor)

		{
			this.launcher = launcher;
			this.subList = subList;
			this.dialog = dialog;
			this.anchor = anchor;
		}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		AppInfo app = (AppInfo) this.subList.get(position);
		if (this.dialog.isSetDefault()) {
			// replace the clicked shortcut with the chosen app, keeping its place
			ItemInfo tag = (ShortcutInfo) this.anchor.getTag();
			ShortcutInfo shortcut = new ShortcutInfo(app);
			shortcut.cellX = tag.cellX;
			shortcut.cellY = tag.cellY;
			shortcut.screenId = tag.screenId;
			// The old id, container and cell are kept so the new info stands for the same stored
			// item.
			shortcut.id = tag.id;
			shortcut.container = tag.container;
			BubbleTextView icon = (BubbleTextView) this.anchor;
			android.content.ComponentName component = shortcut.intent.getComponent();
			// Drops any cached icon for the chosen component before the icon view is rebound to
			// it.
			this.launcher.mIconCache.remove(component, UserHandleCompat.myUserHandle());
			icon.applyFromShortcutInfo(shortcut, this.launcher.mIconCache);
			LauncherModel.updateItemInDatabase(this.launcher, shortcut);
		}

		Context context = LauncherApplication.getContext();
		String packageName = app.componentName.getPackageName();
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// An app without a launch intent is not started, but the dialog is still removed below.
		if (launchIntent != null) {
			launchIntent.addCategory("android.intent.category.LAUNCHER");
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			context.startActivity(launchIntent);
		}

		this.launcher.mDragLayer.removeView(this.dialog);
		return;
	}
}

/*
 * Create-folder button handler for edit mode. It logs two click events and asks the workspace to
 * build a folder from the dragged views. It acts only when the create-folder tip is visible and a
 * drag controller exists that allows folder creation.
 */
package com.jallevia.launcher;

import android.view.View;

import app.util.AppUtils;

class Launcher$44 implements View.OnClickListener {
	final Launcher launcher;

	Launcher$44(Launcher launcher)

		{
			this.launcher = launcher;
		}

	@Override
	public void onClick(View view)
	{
		if ((this.launcher.mOverviewCreateFolderTip.getVisibility() == View.VISIBLE) && ((this.launcher.mDragController != null) && (this.launcher.mDragController.isEnableCreateFolder(-1, true)))) {
			AppUtils.logEventWithType(this.launcher, "202006_edit_mode_click", "create_folder");
			AppUtils.logEventWithType(this.launcher, "edit_mode_click_item_p", "create_folder");
			this.launcher.mWorkspace.createFolderWithDragviews();
		}
		return;
	}
}

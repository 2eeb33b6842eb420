/*
 * Handles the choice in the older-system add dialog: position 0 calls pickActionInLowSdk, position
 * 1 calls pickWidgetInLowSdk, and any other position does nothing.
 */
package com.jallevia.launcher;

import android.view.View;
import android.widget.AdapterView;

class Launcher$60 implements AdapterView.OnItemClickListener {
	final Launcher launcher;

	Launcher$60(Launcher launcher)

		{
			this.launcher = launcher;
		}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (position == 0) {
			this.launcher.pickActionInLowSdk();
		} else if (position == 1) {
			this.launcher.pickWidgetInLowSdk();
		}
		return;
	}
}

/*
 * Align-icons button handler for edit mode, which acts only while the drag-page tip is visible.
 * Clicks alternate through the shared leftUp flag. One click tidies the workspace toward the
 * top-left. The next packs the current page's icons, folders and shortcut-style widgets into its
 * last free cells and saves their locations.
 */
package com.jallevia.launcher;

import android.view.View;
import android.widget.Toast;

import com.model.x.launcher.R;
import com.jallevia.widget.ShortcutStyleWidgetView;

import app.util.AppUtils;

import java.util.ArrayList;

class Launcher$42 implements View.OnClickListener {
	final Launcher launcher;

	Launcher$42(Launcher launcher)

		{
			this.launcher = launcher;
		}

	@Override
	public void onClick(View view)
	{
		// Acts only while the drag-page tip is visible.
		if (this.launcher.mOverviewDragPageTip.getVisibility() == View.VISIBLE) {
			AppUtils.logEventWithType(this.launcher, "202006_edit_mode_click", "align_icon");
			AppUtils.logEventWithType(this.launcher, "edit_mode_click_item_p", "align_icon");
			// leftUp[0] is cleared here and set again at the end of the other branch, so the two
			// alignments take turns.
			if (this.launcher.leftUp[0]) {
				this.launcher.mWorkspace.tidyByShakeLeftUp();
				this.launcher.leftUp[0] = false;
			} else {
				Workspace workspace = this.launcher.mWorkspace;
				CellLayout layout = ((CellLayout) workspace.getChildAt(workspace.mCurrentPage));
				if ((layout != null) && ((layout.getChildAt(0) instanceof ShortcutAndWidgetContainer))) {
					// Packing needs at least one free 1x1 cell on the page; with none, an
					// out-of-space toast is shown instead.
					if (layout.findCellForSpan(null, 1, 1)) {
						int delay = 0;
						float delayStep = 30f;
						int[] target = new int[2];
						ArrayList<View> children = layout.getAllChildInReadingOrder();
						// Visiting children backward in reading order lets the latest items take
						// the bottom-right cells first.
						int index = (children.size() - 1);
						while (index >= 0) {
							View child = children.get(index);
							if (((child instanceof BubbleTextView)) || ((child instanceof FolderIcon)) || ((child instanceof ShortcutStyleWidgetView))) {
								CellLayout.LayoutParams lp = ((CellLayout.LayoutParams) child.getLayoutParams());
								boolean[][] occupied = layout.mOccupied;
								// The child's own cells are freed during the scan so its current
								// spot can count as vacant, then they are marked again.
								layout.markCellsAsUnoccupiedForView(child, occupied);
								boolean found = false;
								// last vacant cell, scanning from the bottom-right corner
								for (int y = layout.mCountY - 1; y >= 0 && !found; y--) {
									for (int x = layout.mCountX - 1; x >= 0; x--) {
										if (!occupied[x][y]) {
											target[0] = x;
											target[1] = y;
											found = true;
											break;
										}
									}
								}
								layout.markCellsAsOccupiedForView(child, occupied);
								// Positions are row-major indexes: with 4 columns, cell (3,2) is
								// 4*2+3=11. A child moves only to a larger index, so items never
								// move up or left.
								int targetPosition = (layout.mCountX * target[1] + target[0]);
								int currentPosition = (lp.cellY * layout.mCountX + lp.cellX);
								if (targetPosition > currentPosition) {
									layout.animateChildToPosition(child, target[0], target[1], 150, delay, true, true);
									// Start delays go 0, 30, 57, 81 ms as the step shrinks by a
									// tenth after each move (30, 27, 24.3).
									delay = ((int) (delay + delayStep));
									double previousStep = delayStep;
									((ItemInfo) child.getTag()).requiresDbUpdate = true;
									delayStep = ((float) (previousStep * 0.9));
								}
							}
							index--;
						}
						workspace.updateItemLocationsInDatabase(layout);
					} else {
						Toast.makeText(workspace.mLauncher, R.string.out_of_space, Toast.LENGTH_SHORT).show();
					}
				}
				this.launcher.leftUp[0] = true;
			}
		}
		return;
	}
}

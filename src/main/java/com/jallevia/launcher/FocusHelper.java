package com.jallevia.launcher;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;

/** Moves the focus between the icons of a drawer page with the arrow keys. */
public class FocusHelper {

    /** Handles an arrow key on an icon of a page: the focus goes to the icon in that direction. */
    static boolean handleAppsCustomizeKeyEvent(View v, int keyCode, KeyEvent e) {
        // Only a view laid out in a cell of a CellLayout has a cell position to step from;
        // anything else is left to the default key handling.
        ViewParent parent = v.getParent();
        if (!(parent instanceof ShortcutAndWidgetContainer) || !(v.getLayoutParams() instanceof CellLayout.LayoutParams)) {
            return false;
        }
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
        int x = lp.cellX;
        int y = lp.cellY;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                x--;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                x++;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                y--;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                y++;
                break;
            default:
                return false;
        }
        // Only the key down moves the focus, but the key up of an arrow is still consumed by
        // returning true.
        if (e.getAction() == KeyEvent.ACTION_DOWN) {
            View next = ((ShortcutAndWidgetContainer) parent).getChildAt(x, y);
            // Past the grid's edge or on an empty cell there is no child, and the focus stays
            // where it is.
            if (next != null) {
                next.requestFocus();
            }
        }
        return true;
    }
}

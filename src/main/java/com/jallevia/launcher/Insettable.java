package com.jallevia.launcher;

import android.graphics.Rect;

/** A view that keeps its content clear of the system bars by the insets it is given. */
public interface Insettable {
    void setInsets(Rect insets);
}

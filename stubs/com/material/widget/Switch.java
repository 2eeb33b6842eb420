/*
 * Stand-in for the Switch of an old material widget library (not served by the registry here):
 * the project only places it in a layout and casts to it.
 */
package com.material.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class Switch extends SwitchCompat {

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

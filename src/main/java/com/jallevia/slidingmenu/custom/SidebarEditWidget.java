package com.jallevia.slidingmenu.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.model.x.launcher.R;

/**
 * The "edit" entry below the side page's cards: a ripple (R.id.sidebar_edit) whose listener the
 * side page sets to open the card editor.
 */
public class SidebarEditWidget extends FrameLayout {

    public SidebarEditWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching the layout to this frame lets the side page find R.id.sidebar_edit through
        // this view.
        LayoutInflater.from(context).inflate(R.layout.sidebar_edit_widget, this, true);
    }
}

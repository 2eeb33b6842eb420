package com.jallevia.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.model.x.launcher.R;

/**
 * The overview's edit-mode drawer: the pages of tools and apps to put on the home screen
 * (EditModePagedView), their page dots and a settings button.
 */
public class EditModeTabHost extends FrameLayout {
    /** Rows of the drawer's pages; EditModePagedView drops it to 3 on screens shorter than 16:9. */
    static int APPS_ROW_NUMS = 4;

    private EditModePagedView mContent;

    public EditModeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // mContent is null until inflation ends, so setup must run after it.
        mContent = findViewById(R.id.edit_mode_content);
    }

    void setup(Launcher launcher, DragController dragController) {
        mContent.setup(launcher, dragController);
        findViewById(R.id.edit_mode_settings_button).setOnClickListener(new Launcher$50(launcher));
    }

    EditModePagedView getContent() {
        return mContent;
    }
}

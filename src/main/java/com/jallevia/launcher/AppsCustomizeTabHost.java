package com.jallevia.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The apps drawer: it hosts the paged apps and follows the launcher's transitions to and from it. */
public class AppsCustomizeTabHost extends FrameLayout implements LauncherTransitionable {
    private AppsCustomizePagedView mAppsCustomizePane;

    public AppsCustomizeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Found after inflation, so getContent() returns null before that.
        mAppsCustomizePane = findViewById(com.model.x.launcher.R.id.apps_customize_pane_content);
    }

    AppsCustomizePagedView getContent() {
        return mAppsCustomizePane;
    }

    @Override
    public void onLauncherTransitionStart(Launcher l, boolean animated, boolean toWorkspace) {
        if (!toWorkspace) {
            // The pane is shown before the fade-in so it is drawn as alpha rises.
            mAppsCustomizePane.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onLauncherTransitionStep(Launcher l, float t) {
        // The alpha follows the transition progress t directly.
        setAlpha(t);
    }

    @Override
    public void onLauncherTransitionEnd(Launcher l, boolean animated, boolean toWorkspace) {
        // At the end the alpha is snapped to 0 or 1, so no part-faded drawer is left behind.
        setAlpha(toWorkspace ? 0f : 1f);
    }
}

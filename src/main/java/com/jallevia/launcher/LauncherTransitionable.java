package com.jallevia.launcher;

/** A view that takes part in the launcher's state changes (home screen to drawer and back). */
interface LauncherTransitionable {
    void onLauncherTransitionStart(Launcher l, boolean animated, boolean toWorkspace);

    void onLauncherTransitionStep(Launcher l, float t);

    void onLauncherTransitionEnd(Launcher l, boolean animated, boolean toWorkspace);
}

package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A page of the store's tab screens. The host screen passes its lifecycle on to the page through
 * these hooks; each does nothing unless the page overrides it.
 */
public abstract class TabView extends FrameLayout {

    /**
     * The only constructor, so every page passes through it. MineIconPackView passes null attrs
     * and style 0.
     */
    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    /**
     * MineTabActivity calls refresh on resume, not this hook.
     */
    public void onResume() {
    }

    protected void onPause() {
    }

    public void onStop() {
    }

    /** Reloads the page's data after something changed while it was away. */
    public void refresh() {
    }

    /** Reloads the page's data when told that it changed. */
    public void update() {
    }

    public void onDestroy() {
    }

    /** The page is dropped for good. */
    public void onDetach() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The package name of the theme now applied. */
    public void setThemeName(String themeName) {
    }
}

package com.jallevia.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.jallevia.slidingmenu.lib.SlidingMenu;

/**
 * FragmentActivity whose content is the above view of a SlidingMenu. The menu shown behind it is
 * set with setBehindContentView.
 */
public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingMenu mSlidingMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the subclass's onCreate body runs, so its setContentView lands in the
        // above view.
        mSlidingMenu = new SlidingMenu(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attaches the menu even when the subclass never set content.
        attachSlidingMenu();
    }

    private void attachSlidingMenu() {
        // The menu becomes the window content only once; later setContentView calls only replace
        // its above view.
        if (mSlidingMenu.getParent() == null) {
            // super skips this class's override, which would put the menu inside itself.
            super.setContentView(mSlidingMenu);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no root, so the layout's own root params are dropped and match-parent is
        // used.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mSlidingMenu.setContent(view, params);
        attachSlidingMenu();
    }

    public void setBehindContentView(View view) {
        mSlidingMenu.setMenu(view);
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    public void showMenu() {
        mSlidingMenu.showMenu();
    }

    public void showContent() {
        mSlidingMenu.showContent();
    }

    public void toggle() {
        mSlidingMenu.toggle();
    }

    /** Back closes an open menu before anything else. */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handled on key up, so the down still reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && mSlidingMenu.isMenuShowing()) {
            showContent();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}

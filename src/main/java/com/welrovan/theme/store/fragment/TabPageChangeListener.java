package com.welrovan.theme.store.fragment;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps ThemeTabFragment's tab strip on the page its pager moved to.
 */
final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final ThemeTabFragment fragment;

    TabPageChangeListener(ThemeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only the selection matters here; a swipe keeps the strip on the same page, and the
        // scroll callbacks stay empty.
        fragment.getBinding().tabLayout.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

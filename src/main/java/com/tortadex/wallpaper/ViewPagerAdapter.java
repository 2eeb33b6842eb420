package com.tortadex.wallpaper;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Pages of prebuilt views, in the order they were added; each page's object is its view.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private final ArrayList<View> views = new ArrayList<>();

    public void addView(View view) {
        views.add(view);
        // Without this the pager keeps the old count and never shows the new page.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // Each view has one page. destroyItem takes it out again, so it can be added back when the
        // page returns.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, so identity is the test.
        return view == object;
    }
}

/*
 * Pages a fixed list of prebuilt views. instantiateItem adds the view at a position to the pager
 * and returns that same view as the page key, and destroyItem removes it again, so each view
 * serves as the key of its own page.
 */
package com.welrovan.theme.store;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
  List<View> views = new ArrayList<View>();

  public ViewListPagerAdapter(ArrayList<View> views) {
    this.views = views;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    ((ViewPager)container).removeView(views.get(position));
  }

  @Override
  public int getCount() {
    return  views.size();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    ((ViewPager)container).addView(views.get(position));
    return views.get(position);
  }

  @Override
  public boolean isViewFromObject(View arg0, Object arg1) {
    // A plain identity check is enough because instantiateItem returns the view itself as the key.
    return (arg0 == arg1);
  }

  @Override
  public void restoreState(Parcelable pc, ClassLoader arg1) {
  }

  @Override
  public Parcelable saveState() {
    return null;
  }

  @Override
  public void startUpdate(View view) {
  }
}

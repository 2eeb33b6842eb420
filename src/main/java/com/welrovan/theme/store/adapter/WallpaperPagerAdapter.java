/*
 * Feeds a ViewPager2 with one WallpaperDetailChildFragment per argument bundle. The caller's list
 * is copied at construction, so later changes to it are not seen. Each created fragment is also
 * stored in fragmentRefs under its position through a weak reference, which does not keep the
 * fragment alive.
 */
package com.welrovan.theme.store.adapter;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.welrovan.theme.store.fragment.WallpaperDetailChildFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class WallpaperPagerAdapter extends FragmentStateAdapter {
	
	private final ArrayList<Bundle> bundles;
	
	private final SparseArray fragmentRefs;
	
	public WallpaperPagerAdapter(FragmentActivity activity, ArrayList<Bundle> list) {
		super(activity);
		bundles = new ArrayList<>();
		fragmentRefs = new SparseArray();
		if (!list.isEmpty())bundles.addAll(list);
	}
	
	@Override
	public final Fragment createFragment(int position) {
		Object object = bundles.get(position);
		Bundle bundle = (Bundle)object;
		object = new WallpaperDetailChildFragment();
		((Fragment)object).setArguments(bundle);
		fragmentRefs.put(position, new WeakReference(object));
		return (Fragment)object;
	}
	
	@Override
	public final int getItemCount() {
		return bundles.size();
	}
	
}

/*
 * Supplies a ViewPager with one page per drawable in the list, inflating item_image_view and
 * showing the drawable with fixed padding. The image view of each live page is kept in pageViews
 * under its position. It is added when the page is built and removed when the pager destroys that
 * page, so other code can reach the image shown at a position.
 */
package com.welrovan.theme.store.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.welrovan.theme.store.util.BitmapUtils;
import com.model.x.launcher.R;

import java.util.HashMap;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
	private List<Drawable> drawables;
	private Context context;
	public HashMap<Integer, ImageView> pageViews = new HashMap<Integer, ImageView>();
	
	public ImagePagerAdapter(Context context, List<Drawable> images) {
		super();
		this.context = context;
		this.drawables = images;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		pageViews.remove(position);
	}
	@Override
	public int getCount() {
		return drawables.size();
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = View.inflate(context, R.layout.item_image_view, null);
		ImageView image = (ImageView) view.findViewById(R.id.detail_icon_iv);
		image.setPadding(BitmapUtils.dip2px(context, 7f), BitmapUtils.dip2px(context, 41f),BitmapUtils.dip2px(context, 7f), BitmapUtils.dip2px(context, 0f));
		image.setImageDrawable(drawables.get(position));
		
		pageViews.put(position, image);
		container.addView(view);
		return view;
	}
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
		// all pages are destroyed and rebuilt.
		return POSITION_NONE;
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

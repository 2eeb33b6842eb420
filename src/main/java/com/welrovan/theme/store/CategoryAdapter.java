/*
 * Feeds a grid of fixed theme categories. Each row pairs the drawable at one index of
 * categoryIcons with the name at the same index, read from a string-array resource. The row count
 * comes from the icon array alone. Each row's view is tagged with its category name, so a click
 * handler can read which category was picked without going back to the adapter.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.theme.store.config.ScreenConfig;
import com.model.x.launcher.R;

public class CategoryAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    private Context context;
    //分类图标
    public int[] categoryIcons = new int[]{
            R.drawable.theme_categories_cool,
            R.drawable.theme_categories_cartoon,
            R.drawable.theme_categories_simple,
            R.drawable.theme_categories_fresh_and_natural,
            R.drawable.theme_categories_realism,
            R.drawable.theme_categories_more};

    //分类名称
    public String[] categoryNames = new String[categoryIcons.length];

    private int columnCount;
    private int itemWidth;

    public CategoryAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 本地界面显示的列数
        columnCount = this.context.getResources().getInteger(R.integer.theme_grid_columns_latest);
        // Example: a 1080-pixel screen with density 3 and 3 columns has four 14dp gaps taking 4 *
        // 14 * 3 = 168 pixels, leaving (1080 - 168) / 3 = 304 pixels per item.
        itemWidth = (int) ((ScreenConfig.screenWidth - (columnCount + 1) * 14 * ScreenConfig.density) / columnCount);
        // Replaces the array that was sized to the icons. getView indexes both arrays by the same
        // position, so the resource array needs at least as many entries as categoryIcons.
        categoryNames = context.getResources().getStringArray(R.array.theme_categories_name);
    }

    @Override
    public int getCount() {
        return categoryIcons != null ? categoryIcons.length : 0;
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the drawable resource id, not the category name.
        return categoryIcons[arg0];
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // A recycled view is reused as it is; only its image, text and tag are rewritten below.
        if (v == null) {
            v = inflater.inflate(R.layout.theme_category_view_item,
                    parent, false);
        }
        ImageView categoryImage = (ImageView) v.findViewById(R.id.theme_category_pic);
        TextView categoryNameText = (TextView) v.findViewById(R.id.theme_category_name);

        categoryImage.setImageResource(categoryIcons[position]);
        categoryNameText.setText(categoryNames[position]);
        v.setTag(categoryNames[position]);
        return v;
    }
}

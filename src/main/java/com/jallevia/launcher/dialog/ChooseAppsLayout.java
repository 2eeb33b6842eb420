package com.jallevia.launcher.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.jallevia.launcher.AppInfo;
import com.model.x.launcher.R;

import java.util.ArrayList;

/**
 * The app chooser laid over the home screen: the apps that can open a shortcut, and a box to make
 * the chosen one the shortcut's app for good. A tap outside the card closes it.
 */
public class ChooseAppsLayout extends FrameLayout {
    private GridView mGrid;
    private CheckBox mSetDefault;

    public ChooseAppsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mGrid = findViewById(R.id.choose_apps_grid);
        mSetDefault = findViewById(R.id.choose_apps_set_default);
        // A click that reaches this layout rather than the card removes the chooser from its
        // parent.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(ChooseAppsLayout.this);
            }
        });
    }

    /** Shows the apps; the listener gets the tapped app's position in the list. */
    public void setApps(final ArrayList<AppInfo> apps, AdapterView.OnItemClickListener listener) {
        // The adapter reads the list that was passed in, so positions match the caller's list.
        mGrid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return apps.size();
            }

            @Override
            public Object getItem(int position) {
                return apps.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The position doubles as the id.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused as they are, so convertView must be the TextView from
                // choose_apps_item.
                TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(getContext())
                        .inflate(R.layout.choose_apps_item, parent, false));
                AppInfo app = apps.get(position);
                // Every icon is drawn as an app_icon_size square, whatever the size of its bitmap.
                int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
                Drawable icon = new BitmapDrawable(getResources(), app.iconBitmap);
                // setCompoundDrawables draws a drawable only within bounds set on it; without this
                // the icon would not show.
                icon.setBounds(0, 0, size, size);
                // The icon goes above the title.
                view.setCompoundDrawables(null, icon, null, null);
                view.setText(app.title);
                return view;
            }
        });
        // The listener gets a position in apps, which the caller maps back to its app.
        mGrid.setOnItemClickListener(listener);
    }

    /** Whether the chosen app is to replace the shortcut's. */
    public boolean isSetDefault() {
        return mSetDefault.isChecked();
    }
}

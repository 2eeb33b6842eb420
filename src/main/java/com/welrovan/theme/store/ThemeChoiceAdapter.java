package com.welrovan.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.model.x.launcher.R;

import java.util.List;

/**
 * Rows of a theme's menu (apply, share, rate, uninstall). Each row carries its text as its tag,
 * which the menu listeners compare with the labels.
 */
public class ThemeChoiceAdapter extends BaseAdapter {
    /**
     * Nothing is copied: the adapter reads the caller's list, so changes to it appear only after a
     * notifyDataSetChanged.
     */
    private final Context context;
    private final List<String> choices;

    public ThemeChoiceAdapter(Context context, List<String> choices) {
        this.context = context;
        this.choices = choices;
    }

    @Override
    public int getCount() {
        return choices.size();
    }

    @Override
    public Object getItem(int position) {
        return choices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // getView casts the row to TextView, so theme_choice_item's root must be a TextView.
            convertView = LayoutInflater.from(context).inflate(R.layout.theme_choice_item, parent, false);
        }
        ((TextView) convertView).setText(choices.get(position));
        // The tag is set on every bind because rows are recycled. A reused row would otherwise
        // keep the previous label as its tag.
        convertView.setTag(choices.get(position));
        return convertView;
    }
}

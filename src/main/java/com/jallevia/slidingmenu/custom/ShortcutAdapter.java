package com.jallevia.slidingmenu.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;

import java.util.ArrayList;

/**
 * Grid of the recent apps card: icon and name of each entry; a tap starts the entry's intent.
 * The card hands over its lists through entries, then notifies.
 */
public class ShortcutAdapter extends RecyclerView.Adapter<ShortcutAdapter.ShortcutHolder> {
    /**
     * Refilled by the card, which then notifies; getItemCount reads this list directly, so it must
     * not be swapped without a notify.
     */
    final Context context;
    boolean darkMode;
    ArrayList<SuggestWidget.ShortcutEntry> entries = new ArrayList<>();

    public ShortcutAdapter(Context context, boolean darkMode) {
        this.context = context;
        this.darkMode = darkMode;
    }

    /** Names follow the card's text colour, black on the dark-mode background and white otherwise. */
    public void refreshTheme(boolean darkMode) {
        this.darkMode = darkMode;
        // Rebinds every row, since the name colour is applied only in onBindViewHolder.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ShortcutHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches rows itself.
        return new ShortcutHolder(LayoutInflater.from(context).inflate(R.layout.sidebar_shortcut_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ShortcutHolder holder, int position) {
        final SuggestWidget.ShortcutEntry entry = entries.get(position);
        holder.icon.setImageDrawable(entry.icon);
        holder.title.setText(entry.title);
        holder.title.setTextColor(darkMode ? Color.BLACK : Color.WHITE);
        // The listener is replaced on every bind, so a tap starts the intent of the entry bound to
        // the row last.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(entry.shortcutInfo.intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    static class ShortcutHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        ShortcutHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.shortcut_icon);
            title = view.findViewById(R.id.shortcut_title);
        }
    }
}

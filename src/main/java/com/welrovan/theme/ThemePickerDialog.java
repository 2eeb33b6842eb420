/*
 * Builds and shows a list dialog from which the user picks either an installed theme package or an
 * icon shape, and reports the pick through ThemeSelectListener. setMode chooses the source and
 * must be called before showThemePicker. showThemePicker stores the context and the inflater that
 * the inner adapter later uses to draw rows, collects ThemeItem entries, and attaches a click
 * handler that dismisses the dialog and passes the chosen item on.
 */
package com.welrovan.theme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class ThemePickerDialog {

    /**
     * Set by each showThemePicker call; adapter rows use the inflater stored next to it, so rows
     * can only be drawn after showThemePicker has run.
     */
    private Context context;

    private LayoutInflater inflater;
    /**
     * 1 lists installed theme apps and 2 lists fixed shapes; any other value, including the
     * default 0, gives an empty list under the icon-theme title.
     */
    private int mode = 0;

    /**
     * Scans the list linearly, comparing package names with TextUtils.equals, which also counts
     * two null names as equal; used to skip packages an earlier query already found.
     */
    private boolean containsTheme(ArrayList<ThemeItem> themes, ThemeItem themeItem) {
        for (ThemeItem theme : themes) {
            if(TextUtils.equals(theme.packageName, themeItem.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Read only when showThemePicker builds its list, so a change affects only later calls.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void showThemePicker(Context context, final ThemeSelectListener listener) {

        this.context = context;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PackageManager pm = this.context.getPackageManager();

        ArrayList<ThemeItem> items = new ArrayList<ThemeItem>(5);
        Resources res = context.getResources();
        if (mode == 1) {
            int i;
            // Results of this first query are added without the duplicate check. Each later query
            // skips a package already present, so the first source that lists a package decides
            // its label and icon.
            List<ResolveInfo> availableThemes = pm.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0);
            for (i = 0; i < availableThemes.size(); i++) {
                ResolveInfo ri = availableThemes.get(i);
                items.add(new ThemeItem(
                        ri.loadIcon(pm),
                        ri.loadLabel(pm).toString(),
                        ri.activityInfo.packageName));
            }

            availableThemes = pm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0);
            for (i = 0; i < availableThemes.size(); i++) {
                ResolveInfo ri = availableThemes.get(i);
                ThemeItem item = new ThemeItem(
                        ri.loadIcon(pm),
                        ri.loadLabel(pm).toString(),
                        ri.activityInfo.packageName);
                if(!containsTheme(items, item)) {
                    items.add(item);
                }
            }

            availableThemes = pm.queryIntentActivities(new Intent("com.oplus.launcher.themes"), 0);
            for (i = 0; i < availableThemes.size(); i++) {
                ResolveInfo ri = availableThemes.get(i);
                ThemeItem item = new ThemeItem(
                        ri.loadIcon(pm),
                        ri.loadLabel(pm).toString(),
                        ri.activityInfo.packageName);
                if(!containsTheme(items, item)) {
                    items.add(item);
                }
            }

            // The last two sources are found by the MAIN action plus a category rather than by a
            // custom action.
            Intent intentPicker = new Intent("android.intent.action.MAIN");
            intentPicker.addCategory("com.fede.launcher.THEME_ICONPACK");
            availableThemes = pm.queryIntentActivities(intentPicker, 0);
            for (i = 0; i < availableThemes.size(); i++) {
                ResolveInfo ri = availableThemes.get(i);
                ThemeItem item = new ThemeItem(
                        ri.loadIcon(pm),
                        ri.loadLabel(pm).toString(),
                        ri.activityInfo.packageName);
                if(!containsTheme(items, item)) {
                    items.add(item);
                }
            }
            intentPicker = new Intent("android.intent.action.MAIN");
            intentPicker.addCategory("com.anddoes.launcher.THEME");
            availableThemes = pm.queryIntentActivities(intentPicker, 0);
            for (i = 0; i < availableThemes.size(); i++) {
                ResolveInfo ri = availableThemes.get(i);
                ThemeItem item = new ThemeItem(
                        ri.loadIcon(pm),
                        ri.loadLabel(pm).toString(),
                        ri.activityInfo.packageName);
                if(!containsTheme(items, item)) {
                    items.add(item);
                }
            }
        } else if (mode == 2) {
            // In shape mode the packageName field carries a shape key such as "circle" rather than
            // a package, so a listener has to read it according to the mode that was set.
            items.add(new ThemeItem(res.getDrawable(R.drawable.ic_theme_adaptive_shape_circle),
                    res.getString(R.string.mine_icon_pack_circle), "circle"));
            items.add(new ThemeItem(res.getDrawable(R.drawable.ic_theme_adaptive_shape_round_square),
                    res.getString(R.string.mine_icon_pack_round_square), "round square"));
            items.add(new ThemeItem(res.getDrawable(R.drawable.ic_theme_adaptive_shape_square),
                    res.getString(R.string.mine_icon_pack_square), "square"));
            items.add(new ThemeItem(res.getDrawable(R.drawable.ic_theme_adaptive_shape_square_round),
                    res.getString(R.string.mine_icon_pack_square_round), "square round"));
            items.add(new ThemeItem(res.getDrawable(R.drawable.ic_theme_adaptive_shape_teardrop),
                    res.getString(R.string.mine_icon_pack_teardrop), "teardrop"));
        }
        ThemeItemAdapter adapter = new ThemeItemAdapter(this.context, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog);
        builder.setTitle(mode == 2 ? R.string.pref_icon_shape_title : R.string.pref_icon_theme_title);
        // The adapter is set without a click listener; clicks go to the ListView listener attached
        // after create(), which has to dismiss the dialog itself.
        builder.setAdapter(adapter, null);
        AlertDialog dialog = builder.create();
        ListView listView = dialog.getListView();
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dialog.dismiss();
                    // position indexes the same list the adapter was built from, so it selects the
                    // clicked row; the three integer arguments are the same for every pick.
                    listener.event(196609, -1, -1, items.get(position));
                }

            });
        }
        dialog.show();
    }

    private class ThemeItemAdapter extends ArrayAdapter<ThemeItem> {

        private int layoutResId;

        public ThemeItemAdapter(Context context, List<ThemeItem> items) {
            super(context, R.layout.icon_text_item, items);
            layoutResId = R.layout.icon_text_item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Reuses a recycled row when the list offers one; otherwise inflates a new row without
            // attaching it to a parent.
            if(convertView != null) {
                view = convertView;
            }else {
                view = inflater.inflate(layoutResId, null, false);
            }

            ThemeItem item = getItem(position);
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(item.getLabel());
            ImageView imageView = (ImageView) view.findViewById(R.id.icon);
            // Clears any icon left from an earlier use of a recycled row, so if setting the new
            // icon throws, the row shows no icon rather than a stale one.
            imageView.setImageDrawable(null);
            try{
                imageView.setImageDrawable(item.getIcon());
            }catch(Exception e){
            }
            return view;
        }

    }

    /**
     * An inner, non-static class, so instances can only be created through a ThemePickerDialog
     * instance; its three values are fixed at construction.
     */
    public class ThemeItem {
        private Drawable icon;
        private String label;
        private String packageName;

        public ThemeItem(Drawable icon, String label, String packageName) {
            this.icon = icon;
            this.label = label;
            this.packageName = packageName;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getLabel() {
            return label;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    /**
     * Receives the pick: obj is the chosen ThemeItem, and the three ints carry the fixed values
     * passed by the click handler.
     */
    public interface ThemeSelectListener {
        void event(int first, int second, int third, Object obj);
    }

}

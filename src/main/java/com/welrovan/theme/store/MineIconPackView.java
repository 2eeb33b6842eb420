package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.model.x.launcher.R;
import com.welrovan.theme.ThemeUtils;
import com.welrovan.theme.store.x2.ThemeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The icon packs page of the MINE tab: this launcher's own icons first, then every installed icon
 * pack. A tap offers apply and, for a pack, uninstall.
 */
public class MineIconPackView extends TabView implements AdapterView.OnItemClickListener {
    Context context;
    String appliedPackage;
    private GridView gridView;
    private final List<ThemeInfo> iconPacks = new ArrayList<>();
    private ThemeListAdapter adapter;

    public MineIconPackView(Context context) {
        this(context, null, 0);
    }

    public MineIconPackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineIconPackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.theme_list_view, this, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        gridView = findViewById(R.id.grid_view);
        // Runs before the adapter exists. The host calls setThemeName first, so isApply is already
        // right on this first load.
        loadIconPacks();
        adapter = new ThemeListAdapter(context, iconPacks);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void refresh() {
        loadIconPacks();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setThemeName(String packageName) {
        // Null means no pack is saved. It is treated as this launcher's own icons, so entry 0 then
        // shows as applied.
        appliedPackage = packageName == null ? context.getPackageName() : packageName;
        for (ThemeInfo pack : iconPacks) {
            pack.isApply = TextUtils.equals(pack.packageName, appliedPackage);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadIconPacks() {
        // Refilled in place rather than replaced, so refresh only has to notify the adapter.
        iconPacks.clear();
        ThemeInfo own = new ThemeInfo();
        own.name = context.getString(R.string.android_default_theme);
        own.packageName = context.getPackageName();
        own.isApply = TextUtils.equals(own.packageName, appliedPackage);
        // The own entry is always index 0. onItemClick and applyIconPack rely on that.
        iconPacks.add(own);

        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> found = new ArrayList<>();
        // Four launcher conventions are queried. A pack that answers several of them, or this
        // launcher itself, is listed only once because of the check below.
        found.addAll(manager.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0));
        found.addAll(manager.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0));
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory("com.fede.launcher.THEME_ICONPACK");
        found.addAll(manager.queryIntentActivities(intent, 0));
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory("com.anddoes.launcher.THEME");
        found.addAll(manager.queryIntentActivities(intent, 0));
        for (ResolveInfo info : found) {
            String packageName = info.activityInfo.packageName;
            boolean listed = false;
            for (ThemeInfo pack : iconPacks) {
                listed |= TextUtils.equals(pack.packageName, packageName);
            }
            if (!listed) {
                ThemeInfo pack = new ThemeInfo();
                pack.name = info.loadLabel(manager).toString();
                pack.packageName = packageName;
                pack.isApply = TextUtils.equals(packageName, appliedPackage);
                iconPacks.add(pack);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String packageName = iconPacks.get(position).packageName;
        CustomAlertDialog dialog = new CustomAlertDialog(context);
        ListView listView = new ListView(context);
        ArrayList<String> choices = new ArrayList<>();
        choices.add(context.getString(R.string.theme_apply));
        // Index 0 is this launcher's own icons, which cannot be uninstalled, so it offers apply
        // alone.
        if (position > 0) {
            choices.add(context.getString(R.string.theme_uninstall));
        }
        listView.setAdapter(new ThemeChoiceAdapter(context, choices));
        dialog.setCustomContent(listView);
        // A new ListView has no layout params until it has a parent, so this must stay after
        // setCustomContent.
        listView.getLayoutParams().width = (int) getResources().getDimension(R.dimen.theme_install_choose_list_wigth);
        listView.setOnItemClickListener(new IconPackItemClickListener(this, position, packageName, dialog));
        dialog.show();
    }

    /** Asks the launcher to draw its icons from the pack at index; index 0 is its own icons. */
    void applyIconPack(int index) {
        ThemeInfo pack = iconPacks.get(index);
        Intent intent = new Intent(context.getPackageName() + ".ACTION_APPLY_THEME");
        intent.putExtra("EXTRA_THEME_PKG", pack.packageName);
        intent.putExtra("EXTRA_THEME_NAME", pack.name);
        // The action carries this package's name, and setPackage limits delivery to this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        // The choice is saved before the list marks it, so a later load shows the same pack as
        // applied.
        ThemeUtils.setThemePackageName(context, pack.packageName);
        setThemeName(pack.packageName);
    }
}

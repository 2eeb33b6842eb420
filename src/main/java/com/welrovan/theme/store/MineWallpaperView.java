/*
 * Shows a two-column grid of wallpapers saved on the device, led by two fixed entries for picking
 * from the photo album or from another source. It also collects installed launcher theme packages
 * and copies their wallpapers into a cache folder. onCreate loads the saved paths into items,
 * builds the adapter and starts a background refresh task. A one-shot broadcast receiver reloads
 * the list when a theme install update arrives. Picked images come back through onActivityResult
 * and are passed to WallpaperSetActivity. cacheWallpapers reads the themePackages list that
 * loadThemePackages fills, so the two must run in that order.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.databinding.RecyclerBaseBinding;
import com.welrovan.theme.databinding.WallpaperItemBinding;
import com.welrovan.theme.store.x2.ThemeInfo;
import com.welrovan.theme.store.progress.ProgressImageLoader;
import com.welrovan.theme.store.util.ImageFileUtils;
import com.model.x.launcher.R;
import com.squareup.picasso.RequestCreator;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MineWallpaperView extends TabView {
    /**
     * On the first "action_theme_install_update" broadcast this reloads the saved paths and
     * refreshes the grid. It then unregisters itself and nulls the field, so onDestroy does not
     * unregister it a second time.
     */
    private BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            wallpaperPaths = ImageFileUtils.getSavedWallpaperPaths();
            items = buildItems(wallpaperPaths);
            adapter.notifyDataSetChanged();
            activity.unregisterReceiver(installReceiver);
            installReceiver = null;
        }
    };
    Activity activity;
    WallpaperAdapter adapter;
    private RecyclerBaseBinding binding;
    /**
     * Starts empty and is replaced whole by buildItems rather than changed in place; its size is
     * the adapter's item count.
     */
    ArrayList<WallpaperItem2> items = new ArrayList();
    private ColorDrawable placeholderDrawable;
    private List<ThemeInfo> themePackages;
    List<String> wallpaperPaths;

    /**
     * Positions 0 and 1 are the album and other-source entries, and each position p from 2 up
     * shows items[p - 2].
     */
    class WallpaperAdapter extends RecyclerView.Adapter {
        final MineWallpaperView wallpaperView = MineWallpaperView.this;
        RecyclerView.ItemDecoration itemDecoration;
        int itemPadding;
        RecyclerView.LayoutManager layoutManager;
        int spanCount = 2;

        // Position 0 is the photo album entry, position 1 the other-source entry.
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 1;
            }
            // Every later position falls through to the base view type 0, which onCreateViewHolder
            // treats as a wallpaper cell.
            return position == 1 ? 2 : super.getItemViewType(position);
        }

        WallpaperAdapter(Context context) {
            this.itemPadding = (int) context.getResources().getDimension(R.dimen.theme_item_list_padding_start_end);
            this.layoutManager = new GridLayoutManager(context, this.spanCount);
            // Even positions get full padding on the outer left and half toward the centre, and
            // odd positions get the mirror; only rows after the first get top padding. With
            // itemPadding 16, position 0 gets (16, 0, 8, 8) and position 3 gets (8, 8, 16, 8).
            this.itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int pos = parent.getChildAdapterPosition(view);
                    int paddingHalf = WallpaperAdapter.this.itemPadding / 2;
                    int topPadding = pos >= WallpaperAdapter.this.spanCount ? paddingHalf : 0;
                    // Parity picks the column, which holds only while spanCount stays 2.
                    if (pos % 2 == 0) {
                        outRect.set(WallpaperAdapter.this.itemPadding, topPadding, paddingHalf, paddingHalf);
                    } else {
                        outRect.set(paddingHalf, topPadding, WallpaperAdapter.this.itemPadding, paddingHalf);
                    }
                }
            };
        }

        @Override
        public int getItemCount() {
            return MineWallpaperView.this.items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Types 1 and 2 share the plain layout and differ only in the label text set in
            // onBindViewHolder.
            if (viewType == 0) {
                WallpaperItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(MineWallpaperView.this.activity), R.layout.wallpaper_feed_item_view, parent, false);
                return new WallpaperViewHolder(binding);
            }
            View contentView = LayoutInflater.from(MineWallpaperView.this.activity).inflate(R.layout.mine_wallpaper_view_item_position0, parent, false);
            return new WallpaperViewHolder(contentView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            WallpaperViewHolder wallpaperHolder = (WallpaperViewHolder) holder;
            int pos = wallpaperHolder.getAdapterPosition();
            int type = wallpaperHolder.getItemViewType();
            if (type == 1) {
                wallpaperHolder.localLabel.setText(R.string.play_photo_album);
            } else if (type == 2) {
                wallpaperHolder.localLabel.setText(R.string.play_photo_other);
            } else {
                // Skips the two fixed entries, so position 2 reads the first saved path. Because
                // items holds the wallpapers first, its two trailing marker entries are counted
                // but never read here.
                int actual = pos - 2;
                wallpaperHolder.binding.container.setVisibility(View.GONE);
                String url = MineWallpaperView.this.items.get(actual).path;
                // No image request is made for a null or empty path.
                if (!TextUtils.isEmpty(url)) {
                    RequestCreator creator = ProgressImageLoader.getPicasso(MineWallpaperView.this.activity).load(new File(url));
                    creator.placeholder(MineWallpaperView.this.placeholderDrawable);
                    creator.into(new WallpaperBitmapCallback(WallpaperAdapter.this, wallpaperHolder));
                }
            }
            // Both listeners receive the view type and the adapter position captured at bind time.
            wallpaperHolder.itemView.setOnClickListener(new WallpaperClickListener(WallpaperAdapter.this, type, pos));
            wallpaperHolder.itemView.setOnLongClickListener(new WallpaperLongClickListener(WallpaperAdapter.this, type, pos));
        }
    }

    /**
     * Wraps either a plain view with its label or a data binding for a wallpaper cell. Only the
     * field for the constructor used is set, and the other stays null.
     */
    static class WallpaperViewHolder extends RecyclerView.ViewHolder {
        TextView localLabel;
        WallpaperItemBinding binding;

        public WallpaperViewHolder(View view) {
            super(view);
            this.localLabel = (TextView) view.findViewById(R.id.mine_wallpaper_local_tv);
        }

        public WallpaperViewHolder(WallpaperItemBinding b) {
            super(b.getRoot());
            this.binding = b;
        }
    }

    public class WallpaperItem2 {
        public String path;
        public String type;
        public String title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Unregistered either in the receiver's own onReceive or in onDestroy, whichever comes
        // first.
        this.activity.registerReceiver(this.installReceiver, new IntentFilter("action_theme_install_update"));
        // Runs on a plain thread started before the list loads below, so it proceeds alongside the
        // rest of onCreate.
        new Thread(new MineWallpaperRefreshTask(this)).start();
        this.wallpaperPaths = ImageFileUtils.getSavedWallpaperPaths();
        this.items = buildItems(this.wallpaperPaths);
        this.placeholderDrawable = new ColorDrawable(Color.parseColor("#55666666"));
        this.adapter = new WallpaperAdapter(this.activity);
        // The adapter reads items and placeholderDrawable, so both are set before this point.
        this.binding.recyclerView.setAdapter(this.adapter);
        this.binding.recyclerView.setLayoutManager(this.adapter.layoutManager);
        this.binding.recyclerView.addItemDecoration(this.adapter.itemDecoration);
    }

    /**
     * Appends two marker entries after the wallpapers, so the list size is the wallpaper count
     * plus the adapter's two fixed leading positions.
     */
    final ArrayList<WallpaperItem2> buildItems(List<String> list) {
        ArrayList<WallpaperItem2> items = new ArrayList();
        for (String path : list) {
            WallpaperItem2 wallpaperItem = new WallpaperItem2();
            wallpaperItem.path = path;
            // Removes every ".png" in the file name, so "sea.png" becomes "sea".
            wallpaperItem.title = new File(path).getName().replace(".png", "");
            wallpaperItem.type = "normal";
            items.add(wallpaperItem);
        }
        WallpaperItem2 local = new WallpaperItem2();
        local.type = "Local";
        WallpaperItem2 other = new WallpaperItem2();
        other.type = "Other";
        items.add(local);
        items.add(other);
        return items;
    }

    public MineWallpaperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineWallpaperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        this.activity = (Activity) context;
        this.binding = (RecyclerBaseBinding) DataBindingUtil.inflate(LayoutInflater.from(this.activity), R.layout.theme_feed_view, this, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1 is the request code pickImages uses, and -1 is Activity.RESULT_OK; a cancelled or
        // empty result is ignored.
        if (requestCode == 1 && resultCode == -1 && data != null) {
            Intent intent;
            // A single pick arrives through getData. A multi-pick, allowed by ALLOW_MULTIPLE, may
            // arrive only as ClipData, and just its first image is forwarded.
            if (data.getData() != null) {
                intent = new Intent(this.activity, WallpaperSetActivity.class);
                intent.setData(data.getData());
                this.activity.startActivityForResult(intent, 1);
            } else if (data.getData() == null && data.getClipData() != null) {
                // Use the URI of the first clip item.
                Uri uri = data.getClipData().getItemAt(0).getUri();
                intent = new Intent(this.activity, WallpaperSetActivity.class);
                intent.setData(uri);
                this.activity.startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    public void onDestroy() {
        // This check prevents a second unregister after the receiver has already fired and removed
        // itself.
        if (this.installReceiver != null) {
            this.activity.unregisterReceiver(this.installReceiver);
            this.installReceiver = null;
        }
    }

    static void launchSetWallpaper(MineWallpaperView view) {
        // Any failure to start the chooser, such as no app handling the action, is swallowed, so
        // the tap does nothing.
        Intent intent = Intent.createChooser(new Intent("android.intent.action.SET_WALLPAPER"), view.getResources().getString(R.string.set_to_wallpaper));
        try {
            view.activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    static void pickImages(MineWallpaperView view) {
        Intent intent;
        // On API 19 and up the document picker is used, except on devices whose brand is exactly
        // "Xiaomi", which get GET_CONTENT.
        if (Build.VERSION.SDK_INT >= 19 && !TextUtils.equals("Xiaomi", Build.BRAND)) {
            intent = new Intent("android.intent.action.OPEN_DOCUMENT");
            intent.addCategory("android.intent.category.OPENABLE");
        } else {
            intent = new Intent("android.intent.action.GET_CONTENT");
        }
        intent.setType("image/*");
        // With multiple selection allowed, results may come back as ClipData instead of a single
        // data URI.
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
        view.activity.startActivityForResult(intent, 1);
    }

    static void loadThemePackages(MineWallpaperView view) {
        // Reuses the existing list, so each call rebuilds its contents from scratch.
        if (view.themePackages != null) {
            view.themePackages.clear();
        } else {
            view.themePackages = new ArrayList();
        }
        // Any exception or OutOfMemoryError stops the remaining queries and keeps whatever was
        // already added.
        try {
            PackageManager manager = view.activity.getPackageManager();
            // Queries run in this order and addThemePackages skips package names already present.
            // A package that matches several queries is therefore recorded once, with its label
            // from the first match.
            view.addThemePackages(manager, manager.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0));
            view.addThemePackages(manager, manager.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0));
            view.addThemePackages(manager, manager.queryIntentActivities(new Intent("com.oplus.launcher.themes"), 0));
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("com.fede.launcher.THEME_ICONPACK");
            view.addThemePackages(manager, manager.queryIntentActivities(intent, 0));
            intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("com.anddoes.launcher.THEME");
            view.addThemePackages(manager, manager.queryIntentActivities(intent, 0));
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    // Copies each theme package's wallpaper drawable into its cache file.
    static void cacheWallpapers(MineWallpaperView view) {
        // Needs themePackages set by loadThemePackages; while that field is null, this line throws
        // NullPointerException.
        Iterator it = view.themePackages.iterator();
        while (it.hasNext()) {
            ThemeInfo themeInfo = (ThemeInfo) it.next();
            InputStream inputStream = null;
            OutputStream outputStream = null;
            OutputStream fileOutputStream = null;
            try {
                // Entries whose wallpaperPath does not resolve inside the Cache folder are skipped
                // without writing anything.
                if (!isInsideCacheFolder(themeInfo.wallpaperPath)) {
                    continue;
                }
                // Flag 2 is Context.CONTEXT_IGNORE_SECURITY, which lets this open the other
                // package's resources.
                Context themeContext = view.activity.createPackageContext(themeInfo.packageName, 2);
                Resources resources = themeContext.getResources();
                // The lookup takes two steps. The theme's string resource "theme_wallpaper" holds
                // a drawable name, and that name is then resolved to a drawable id; a zero id at
                // either step skips the theme.
                int identifier = resources.getIdentifier("theme_wallpaper", "string", themeInfo.packageName);
                if (identifier <= 0) {
                    continue;
                }
                identifier = resources.getIdentifier(resources.getString(identifier), "drawable", themeInfo.packageName);
                if (identifier <= 0) {
                    continue;
                }
                inputStream = resources.openRawResource(identifier);
                fileOutputStream = new FileOutputStream(new File(themeInfo.wallpaperPath));
                outputStream = new BufferedOutputStream(fileOutputStream);
                // Both loops copy one byte per call. The first runs while at least 1024 bytes are
                // reported available, the second drains to end of stream, and the buffered stream
                // groups the single-byte writes into larger file writes.
                while (inputStream.available() >= 1024) {
                    outputStream.write(inputStream.read());
                }
                int read;
                while ((read = inputStream.read()) != -1) {
                    outputStream.write(read);
                }
            } catch (Exception e) {
                // A failure is printed and the loop moves on to the next theme.
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
                // Closing the buffered stream flushes it into fileOutputStream and closes that
                // stream too, so the later close repeats on an already closed file.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Canonical forms resolve ".." and symbolic links before the comparison. The added separator
     * keeps a sibling such as ".../CacheOld/a.jpg" from matching the base ".../Cache". An
     * IOException here reaches the catch in cacheWallpapers.
     */
    private static boolean isInsideCacheFolder(String path) throws IOException {
        File base = new File(ImageFileUtils.rootPath + "Cache/").getCanonicalFile();
        File target = new File(path).getCanonicalFile();
        return target.getPath().startsWith(base.getPath() + File.separator);
    }

    /**
     * Adds one ThemeInfo per package name not yet in themePackages, using a linear scan for each
     * result. New entries join the list at once, so duplicates within a single result list are
     * also dropped.
     */
    private void addThemePackages(PackageManager packageManager, List<ResolveInfo> resolveInfos) {
        int i = 0;
        while (i < resolveInfos.size()) {
            ResolveInfo resolveInfo = (ResolveInfo) resolveInfos.get(i);
            boolean bool = false;
            for (ThemeInfo themeInfo : this.themePackages) {
                if (TextUtils.equals(themeInfo.packageName, resolveInfo.activityInfo.packageName)) {
                    bool = true;
                    break;
                }
            }
            if (!bool) {
                ThemeInfo themeInfo2 = new ThemeInfo();
                themeInfo2.name = resolveInfo.activityInfo.loadLabel(packageManager).toString();
                themeInfo2.packageName = resolveInfo.activityInfo.packageName;
                // The path is built from the display label. Two themes with the same label share
                // one cache file, and a label containing path characters can point outside Cache,
                // which isInsideCacheFolder later filters out.
                themeInfo2.wallpaperPath = ImageFileUtils.rootPath + "Cache/" + themeInfo2.name + ".jpg";
                this.themePackages.add(themeInfo2);
            }
            i++;
        }
    }
}

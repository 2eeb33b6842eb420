/*
 * Shows installed and built-in themes in a grid, taking each cell's preview from several sources
 * in turn. A non-built-in theme first tries a preview drawable inside its own package, then the
 * package's launcher icon on one of four background colours, then a placeholder; a downloaded
 * image file, when present, then replaces that image. Otherwise a remote URL or a fixed built-in
 * drawable is loaded through Picasso. previewCache holds one bitmap per package name and is filled
 * by both the package path and the file path. getView records the applied theme's position, which
 * updateTheme later uses to clear that theme's applied flag.
 */
package com.welrovan.theme.store;

import Utils.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovan.theme.store.x2.ThemeInfo;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.progress.ProgressImageLoader;
import com.welrovan.theme.store.util.FileUtils;
import com.tortadex.preview.ThemePreviewDrawable;
import com.model.x.launcher.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Mine theme adapter, used in local theme list
 * 本地主题适配器
 */
public class MineThemeAdapter extends BaseAdapter {

    /**
     * Drawable names tried in this order when the theme package has no string resource naming its
     * preview; the first one that resolves wins.
     */
    public final static String[] previewNames = new String[]{
            "theme_preview1", "theme_preview", "preview", "preview1", "themepreview"
    };

    /**
     * Icon backgrounds; getView picks one at random per package and keeps it in colorMap so the
     * colour stays the same across rebinds and is passed on to ThemeApplyActivity.
     */
    private final Integer[] bgColors = new Integer[]{0xFF74CDFF, 0xFFEAF48D, 0xFFFEC44B, 0xFFEAA3FF};

    private Context context;
    /**
     * Keyed by package name. Each value is a one-slot array, so an entry can exist before its
     * bitmap is decoded.
     */
    private HashMap<String, Bitmap[]> previewCache;
    /**
     * Launcher icons, used only when a theme package yields no preview bitmap.
     */
    private HashMap<String, Bitmap> iconCache;
    private List<ThemeInfo> themes;
    private int columns;
    protected LayoutInflater inflater;
    private int itemWidth;
    private int itemHeight;
    /**
     * Nothing in the shown code changes this, so remote previews load at high priority.
     */
    private boolean lowPriority = false;
    private PackageManager packageManager;
    private ThemeInfo selectedTheme;
    /**
     * -1 until getView binds a theme whose isApply is set; updateTheme reads it together with
     * selectedTheme.
     */
    private int selectedPosition = -1;

    /**
     * color map
     */
    private HashMap<String, Integer> colorMap;

    public MineThemeAdapter(Context context, List<ThemeInfo> themes) {
        this.context = context;
        this.previewCache = new HashMap<>();
        this.iconCache = new HashMap<>();
        this.colorMap = new HashMap<>();
        this.packageManager = context.getPackageManager();
        this.themes = themes;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 本地界面显示的列数
        columns = this.context.getResources().getInteger(R.integer.theme_grid_columns_latest);
        // 屏幕宽度减去每列14dp的间隔后按列数平分，高度为宽度的1.78倍
        itemWidth = (int) ((ScreenConfig.screenWidth - (columns + 1) * 14 * ScreenConfig.density) / columns);
        // Example: a 304-pixel width gives (int) (304 * 1.78) = 541 pixels of height.
        itemHeight = (int) (itemWidth * 1.78f);
    }

    /**
     * Load bitmap
     * 加载图片
     */
    private Bitmap loadPreviewBitmap(final String packageName) {
        // Returns a decoded preview from the theme's own package, cached per package name; it is
        // null when themes is null or no bitmap could be made.
        Bitmap bitmaps[] = previewCache.get(packageName);

        Context themeContext = null;
        if (bitmaps == null) {
            if (themes == null) {
                return null;
            }
            try {
                // Reads the theme package's resources. If the package isn't installed, it falls
                // back to this app's own context, so the lookup below searches this app's
                // resources instead.
                themeContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException nameEx) {
                themeContext = context;
            }
            if (themeContext == null) {
                return null;
            }
            // 主题图片
            bitmaps = new Bitmap[1];
            // The array is cached before decoding. On later calls the entry already exists and
            // themeContext stays null, so the check below skips decoding and a slot left null is
            // not retried.
            previewCache.put(packageName, bitmaps);
        }
        if (bitmaps[0] == null && themeContext != null) {
            Resources res = themeContext.getResources();
            Resources themeRes = themeContext.getResources();
            int previewId = 0;

            // A theme may declare a string resource named theme_preview1 whose value is the name
            // of its preview drawable; this takes precedence over the fixed names.
            int strId = themeRes.getIdentifier("theme_preview1", "string", themeContext.getPackageName());
            if (strId > 0) {
                String strName = themeRes.getString(strId);
                previewId = themeRes.getIdentifier(strName, "drawable", themeContext.getPackageName());
            }
            if (previewId == 0) {
                for (int i = 0; i < previewNames.length; i++) {
                    previewId = themeRes.getIdentifier(previewNames[i], "drawable", themeContext.getPackageName());
                    if (previewId > 0) {
                        break;
                    }
                }
            }
            // Decodes scaled toward the cell size, so a large preview does not load at full
            // resolution.
            bitmaps[0] = AppUtils.decodeSampledResource(res, previewId, itemWidth, itemHeight);
        }
        return bitmaps[0];
    }

    @Override
    public int getCount() {
        return themes != null ? themes.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return themes.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        if (v == null) {
            v = inflater.inflate(R.layout.mine_theme_view_item,
                    parent, false);
        }

        final ThemeInfo theme = themes.get(position);
        Bitmap bitmap = null;
        ImageView themeImage = (ImageView) v.findViewById(R.id.mine_theme_pic);

        ViewGroup.LayoutParams p = themeImage.getLayoutParams();
        p.width = itemWidth;
        p.height = itemHeight;
        themeImage.setLayoutParams(p);

        TextView themeNameTx = (TextView) v.findViewById(R.id.mine_theme_name);
        RelativeLayout apply = (RelativeLayout) v.findViewById(R.id.ic_mine_apply);

        ViewGroup.LayoutParams params = apply.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        apply.setLayoutParams(params);
        try {
            boolean hasPreview = false;
            // Clears a coloured background that a recycled view may still carry from showing an
            // icon.
            themeImage.setBackgroundDrawable(null);
            if (!theme.isBuiltIn) {
                bitmap = loadPreviewBitmap(theme.packageName);
                //检查使用pica
                ProgressImageLoader.getPicasso(context).cancelRequest(themeImage);
                if (bitmap != null) {
                    themeImage.setScaleType(ScaleType.FIT_XY);
                    themeImage.setImageBitmap(bitmap);
                } else {
                    // Icon fallback: uses the cached icon, else loads the package's application
                    // icon.
                    bitmap = iconCache.get(theme.packageName);
                    if (bitmap == null && packageManager != null) {
                        try {
                            PackageInfo pkgInfo = packageManager.getPackageInfo(theme.packageName, 0);
                            ApplicationInfo info = pkgInfo.applicationInfo;
                            if (info != null) {
                                Drawable icon = info.loadIcon(packageManager);
                                if (icon != null) {
                                    // A non-bitmap icon makes this cast throw; the empty catch
                                    // then leaves bitmap null, so the placeholder below is shown.
                                    bitmap = ((BitmapDrawable) icon).getBitmap();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    if (bitmap != null) {
                        Integer bgColor = colorMap.get(theme.packageName);
                        if (bgColor == null) {
                            // Math.random() lies in [0, 1), so the index runs from 0 to 3,
                            // matching the four colours; for example 0.6 gives index 2.
                            int index = (int) (Math.random() * 4);
                            bgColor = bgColors[index];
                            colorMap.put(theme.packageName, bgColor);
                        }
                        themeImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rect_color_bg));
                        ((GradientDrawable) themeImage.getBackground()).setColor(bgColor);
                        themeImage.setImageBitmap(bitmap);
                        themeImage.setScaleType(ScaleType.CENTER);
                        iconCache.put(theme.packageName, bitmap);
                    } else {
                        themeImage.setImageDrawable(new ThemePreviewDrawable(context));
                    }
                }
            }
            // A downloaded preview file overrides the package preview or icon set above. Built-in
            // themes never take this path.
            if (FileUtils.fileExists(theme.imgFilePath) && !theme.isBuiltIn) {
                ProgressImageLoader.getPicasso(context).cancelRequest(themeImage);
                themeImage.setScaleType(ScaleType.FIT_CENTER);
                setLocalPreview(themeImage, theme, position);
            } else {
                // A remote URL is used first. Without one, fixed built-in package names map to
                // preview drawables in this app; a name not listed leaves hasPreview false and
                // keeps the image set earlier.
                String previewUrl = theme.imgUrl;
                RequestCreator creator = null;
                if (previewUrl != null) {
                    themeImage.setScaleType(ScaleType.FIT_CENTER);
                    creator = ProgressImageLoader.getPicasso(context).load(previewUrl);
                    creator.placeholder(new ThemePreviewDrawable(context));
                    // Applied to remote loads only; the built-in drawable loads below get no
                    // priority.
                    creator.priority(!lowPriority ? Picasso.Priority.HIGH : Picasso.Priority.LOW);
                    hasPreview = true;
                } else {
                    //检查使用pica
                    ProgressImageLoader.getPicasso(context).cancelRequest(themeImage);

                    //系统自带主题，这里使用本地图片
                    if ("com.oro.launcher.Native".equals(theme.packageName) ||
                            (context.getPackageName() + ".Native").equals(theme.packageName)) {
                        //主动设置FIT_CENTER方式放大显示
                        themeImage.setScaleType(ScaleType.FIT_CENTER);
                        int resId = context.getResources().getIdentifier("theme_preview_native",
                                "drawable", context.getPackageName());
                        creator = ProgressImageLoader.getPicasso(context).load(resId);
                        creator.placeholder(new ThemePreviewDrawable(context));
                        hasPreview = true;
                    } else if ("com.oro.launcher.o".equals(theme.packageName)) {
                        themeImage.setScaleType(ScaleType.FIT_CENTER);
                        int resId = context.getResources().getIdentifier("theme_preview_android_o",
                                "drawable", context.getPackageName());
                        creator = ProgressImageLoader.getPicasso(context).load(resId);
                        creator.placeholder(new ThemePreviewDrawable(context));
                        hasPreview = true;
                    } else if ("com.oro.launcher.o.round".equals(theme.packageName)) {
                        themeImage.setScaleType(ScaleType.FIT_CENTER);
                        int resId = context.getResources().getIdentifier("theme_preview_android_o_round",
                                "drawable", context.getPackageName());
                        creator = ProgressImageLoader.getPicasso(context).load(resId);
                        creator.placeholder(new ThemePreviewDrawable(context));
                        hasPreview = true;
                    } else if ("com.oro.launcher.o.teardrop".equals(theme.packageName)) {
                        themeImage.setScaleType(ScaleType.FIT_CENTER);
                        int resId = context.getResources().getIdentifier("theme_preview_android_o_teardrop",
                                "drawable", context.getPackageName());
                        creator = ProgressImageLoader.getPicasso(context).load(resId);
                        creator.placeholder(new ThemePreviewDrawable(context));
                        hasPreview = true;
                    } else if ("com.oro.launcher.o.square".equals(theme.packageName)) {
                        themeImage.setScaleType(ScaleType.FIT_CENTER);
                        int resId = context.getResources().getIdentifier("theme_preview_android_o_teardrop",
                                "drawable", context.getPackageName());
                        creator = ProgressImageLoader.getPicasso(context).load(resId);
                        creator.placeholder(new ThemePreviewDrawable(context));
                        hasPreview = true;
                    } else if ("com.oro.launcher.o.s8".equals(theme.packageName)) {
                        themeImage.setScaleType(ScaleType.FIT_CENTER);
                        int resId = context.getResources().getIdentifier("theme_preview_android_s8",
                                "drawable", context.getPackageName());
                        creator = ProgressImageLoader.getPicasso(context).load(resId);
                        creator.placeholder(new ThemePreviewDrawable(context));
                        hasPreview = true;
                    } else if ("com.oro.launcher.o.s8_no_unity".equals(theme.packageName)) {
                        themeImage.setScaleType(ScaleType.FIT_CENTER);
                        int resId = context.getResources().getIdentifier("theme_preview_android_s8_no_unity",
                                "drawable", context.getPackageName());
                        creator = ProgressImageLoader.getPicasso(context).load(resId);
                        creator.placeholder(new ThemePreviewDrawable(context));
                        hasPreview = true;
                    }else if ("com.oro.launcher.o.ios".equals(theme.packageName)) {
                        themeImage.setScaleType(ScaleType.FIT_CENTER);
                        int resId = context.getResources().getIdentifier("theme_preview_android_ios",
                                "drawable", context.getPackageName());
                        creator = ProgressImageLoader.getPicasso(context).load(resId);
                        creator.placeholder(new ThemePreviewDrawable(context));
                        hasPreview = true;
                    }else if ("launcher.novel.launcher.app.v2.PhoneNative".equals(theme.packageName)) {
                        int resId = context.getResources().getIdentifier("theme_preview_phone_native",
                                "drawable", context.getPackageName());
                        creator = ProgressImageLoader.getPicasso(context).load(resId);
                        creator.placeholder(new ThemePreviewDrawable(context));
                        hasPreview = true;
                    }
                }

                // creator is non-null whenever hasPreview is true, because every branch sets both
                // together.
                if (hasPreview) {
                    creator.into(themeImage, null);
                }
            }
        } catch (OutOfMemoryError e) {
            // On memory exhaustion it asks for a collection and shows the placeholder instead of
            // letting the list crash.
            System.gc();
            themeImage.setImageDrawable(new ThemePreviewDrawable(context));
        } catch (Exception e) {
            themeImage.setImageDrawable(new ThemePreviewDrawable(context));
        }

        // The listener is re-created on each bind so it captures this row's theme and position.
        themeImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, ThemeApplyActivity.class);
                intent.putExtra("theme_data", theme);
                intent.putExtra("position", position);
                // Null when this theme never showed an icon background in this adapter.
                intent.putExtra("theme_icon_bg_color", colorMap.get(theme.packageName));
                context.startActivity(intent);
            }
        });
        themeNameTx.setText(theme.name);
        v.setTag(theme.packageName);
        // The overlay is sized to the image above. Binding an applied theme also records it as the
        // current selection for updateTheme.
        if (theme.isApply) {
            apply.setVisibility(View.VISIBLE);
            selectedPosition = position;
            selectedTheme = theme;
        } else {
            apply.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Load bitmap from the file path
     *
     * @param path     the path of the file
     */
    private Bitmap loadThumbnail(int position, String path) {
        // The cache is shared with loadPreviewBitmap under the same package-name key. If a package
        // preview is already cached, it is returned instead of decoding the file.
        final String key = themes.get(position).packageName;

        Bitmap bitmaps[] = previewCache.get(key);
        if (bitmaps == null) {
            bitmaps = new Bitmap[1];
            previewCache.put(key, bitmaps);
        }
        if (bitmaps[0] == null) {
            // Decodes scaled toward the cell size. A file that fails to decode is deleted, so
            // fileExists fails on later binds and getView moves on to the remote URL.
            bitmaps[0] = AppUtils.decodeSampledFile(path, itemWidth, itemHeight);
            if (bitmaps[0] == null) {
                try {
                    new File(path).delete();
                } catch (Exception e) {
                }
            }
        }
        return bitmaps[0];
    }

    /**
     * Set local preview
     */
    private void setLocalPreview(final ImageView themeImage, final ThemeInfo theme, final int position) {
        try {
            Bitmap bitmap = loadThumbnail(position, theme.imgFilePath);
            if (bitmap == null) {
                themeImage.setImageDrawable(new ThemePreviewDrawable(context));
                // Placeholder plus a second delete through FileUtils, covering the case where the
                // cache slot was empty.
                FileUtils.deleteFile(theme.imgFilePath);
            } else {
                themeImage.setImageDrawable(new BitmapDrawable(bitmap));
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            themeImage.setImageDrawable(new ThemePreviewDrawable(context));
        }
    }

    /**
     * Drops the context and inflater and releases every theme before clearing the list; getCount
     * then returns 0.
     */
    public void release() {
        this.context = null;
        this.inflater = null;
        for (ThemeInfo t : themes) {
            t.release();
        }
        themes.clear();
        themes = null;
    }

    /**
     * Example: theme 2 was applied and theme 5 is applied now. Slot 5 takes the new info, the old
     * theme has isApply cleared and is written back to slot 2, and the list rebinds. When the same
     * position is updated, the write-back is skipped so the new info stays.
     */
    public void updateTheme(int position, ThemeInfo themeInfo) {
        if (themeInfo != null) {
            if (position < themes.size()) {
                //如果更新成itemInfo
                themes.set(position, themeInfo);
            }
        }
        if (selectedPosition != -1) {
            // selectedTheme is always set in the same getView step as selectedPosition, so it is
            // non-null here.
            selectedTheme.isApply = false;
            if (themeInfo == null || selectedPosition != position) {
                themes.set(selectedPosition, selectedTheme);
            }
        }
        notifyDataSetChanged();
    }
}

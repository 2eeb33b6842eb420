package com.welrovan.theme.store;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.tortadex.preview.ThemePreviewDrawable;
import com.welrovan.theme.store.progress.ProgressImageLoader;
import com.welrovan.theme.store.fragment.ThemePreviewConfigFragment;
import com.welrovan.theme.store.util.BitmapUtils;
import com.welrovan.theme.store.util.IconThemeLoader;
import com.welrovan.theme.store.x2.ThemeInfo;
import com.welrovan.theme.store.x2.ThemeItem;

import java.util.ArrayList;

/**
 * Preview of a downloaded theme from the MINE tab (layout theme_preview_layout): its preview
 * images, the icon settings page (ThemePreviewConfigFragment, over the theme's icons) and an apply
 * button. beanList holds this launcher's apps for the icon settings page.
 */
public class ThemePreviewActivity extends AppCompatActivity {

    /**
     * Kotlin-style static entry point, reached as ThemePreviewActivity.Companion.start.
     */
    public static final Companion Companion = new Companion();
    /**
     * Static and shared. Every onCreate clears and refills it, so a newer preview screen replaces
     * the list an older one sees.
     */
    public static final ArrayList<ThemeItem> beanList = new ArrayList<>();

    private ThemeInfo themeInfo;
    private RecyclerView.Adapter<?> adapter;

    public static final class Companion {
        public void start(Context context, ThemeInfo info) {
            ThemeDetailActivity.startWithTheme(context, ThemePreviewActivity.class, info);
        }
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a missing theme, readTheme has already called finish(); returning stops any further
        // setup.
        themeInfo = ThemeDetailActivity.readTheme(this);
        if (themeInfo == null) {
            return;
        }
        setContentView(R.layout.theme_preview_layout);
        // The first child of the content frame is theme_preview_layout's root. That root must be a
        // ViewGroup to receive theme_preview_content.
        ViewGroup root = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        LayoutInflater.from(this).inflate(R.layout.theme_preview_content, root, true);
        ((TextView) findViewById(R.id.theme_preview_title)).setText(themeInfo.name);

        RecyclerView list = findViewById(R.id.theme_preview_list);
        // Previews are laid out in two columns.
        list.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new PreviewAdapter();
        list.setAdapter(adapter);
        findViewById(R.id.theme_preview_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeDownloadActivity.applyDownloadedTheme(ThemePreviewActivity.this, themeInfo);
                finish();
            }
        });
        findViewById(R.id.theme_preview_icons).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The theme's icons as the launcher loads them (IconCache).
                IconThemeLoader loader = new IconThemeLoader(ThemePreviewActivity.this, true);
                // The icons are read from the "<name>/icons" folder of the theme.
                loader.setTheme(ThemePreviewActivity.this, themeInfo.name + "/icons");
                // The fragment is added over the content and put on the back stack, so Back
                // removes it and returns to the preview.
                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, new ThemePreviewConfigFragment(themeInfo, loader))
                        .addToBackStack(null).commit();
            }
        });
        loadApps();
    }

    /**
     * Adds one entry per launcher activity of every installed app: label, component and icon
     * bitmap, in PackageManager's order. This runs inside onCreate.
     */
    private void loadApps() {
        beanList.clear();
        PackageManager manager = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : manager.queryIntentActivities(launcher, 0)) {
            ThemeItem item = new ThemeItem();
            item.setLabel(info.loadLabel(manager).toString());
            item.setComponentName(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            item.setIcon(BitmapUtils.drawableToBitmap(info.loadIcon(manager), this));
            beanList.add(item);
        }
    }

    /** The theme's preview images, from its catalogue entry. */
    class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_view, parent, false);
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView image = holder.itemView.findViewById(R.id.detail_icon_iv);
            ProgressImageLoader.getPicasso(ThemePreviewActivity.this).load(themeInfo.themePreviews.get(position))
                    .placeholder(new ThemePreviewDrawable(ThemePreviewActivity.this)).into(image);
        }

        @Override
        public int getItemCount() {
            return themeInfo.themePreviews.size();
        }
    }
}

package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.tortadex.preview.ThemePreviewDrawable;
import com.welrovan.theme.ThemeUtils;
import com.welrovan.theme.databinding.AbstractThemeSearchBinding;
import com.welrovan.theme.databinding.ThemeItemBaseBinding;
import com.welrovan.theme.databinding.WallpaperItemBinding;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.progress.ProgressImageLoader;
import com.welrovan.theme.store.util.ImageFileUtils;
import com.welrovan.theme.store.x2.ThemeInfo;
import com.welrovan.theme.store.x2.ThemeWallpaper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches the store's catalogue (layout theme_lib_search_layout): kind "theme" matches theme
 * names, tags and categories and opens a theme's detail; kind "wallpaper" matches wallpaper names
 * and categories and opens the wallpaper.
 */
public class ThemeSearchMainActivity extends AppCompatActivity {
    private static final String EXTRA_KIND = "search_kind";

    private AbstractThemeSearchBinding binding;
    private boolean wallpaperSearch;
    private final List<ThemeInfo> themeResults = new ArrayList<>();
    private final List<ThemeWallpaper> wallpaperResults = new ArrayList<>();

    public static void start(Activity activity, String kind) {
        Intent intent = new Intent(activity, ThemeSearchMainActivity.class);
        intent.putExtra(EXTRA_KIND, kind);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any kind other than "wallpaper", including a missing one, searches themes.
        wallpaperSearch = TextUtils.equals("wallpaper", getIntent().getStringExtra(EXTRA_KIND));
        binding = DataBindingUtil.setContentView(this, R.layout.theme_lib_search_layout);
        binding.themeTagLayout.setVisibility(View.GONE);
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty query, which empties the
                // results.
                binding.editText.setText("");
            }
        });
        binding.recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter is chosen once, so the kind is fixed for the life of the screen.
        final RecyclerView.Adapter<?> adapter = wallpaperSearch ? new WallpaperAdapter() : new ThemeAdapter();
        binding.recyclerview.setAdapter(adapter);
        binding.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-runs the search over the whole catalogue on the main thread. For
                // wallpapers, that means reading and parsing the wallpaper JSON each time. The
                // whole grid is then redrawn.
                search(s.toString());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * query must already be lower-cased. Texts are lower-cased with Locale.ROOT, so matching does
     * not depend on the device locale. Null texts are skipped, and no texts gives false. For
     * example, "neon" matches "Neon Blue".
     */
    private static boolean matches(String query, String... texts) {
        for (String text : texts) {
            if (text != null && text.toLowerCase(Locale.ROOT).contains(query)) {
                return true;
            }
        }
        return false;
    }

    /** Fills the results with the catalogue entries that contain the query; none for an empty one. */
    void search(String text) {
        // For example, "  Neon " becomes "neon". A blank query ends up empty.
        String query = text.trim().toLowerCase(Locale.ROOT);
        // The lists are cleared before the empty check, so an emptied box leaves no stale results.
        themeResults.clear();
        wallpaperResults.clear();
        if (query.isEmpty()) {
            return;
        }
        if (wallpaperSearch) {
            for (ThemeWallpaper wallpaper : ImageFileUtils.parseWallpapers(ImageFileUtils.getWallpaperJson(this))) {
                // Wallpaper category tags also match. categoryTags must not be null, since toArray
                // is called on it.
                if (matches(query, wallpaper.wallpaperName, wallpaper.wallpaperCategory)
                        || matches(query, wallpaper.categoryTags.toArray(new String[0]))) {
                    wallpaperResults.add(wallpaper);
                }
            }
        } else {
            for (ThemeInfo theme : ThemeConfigService.getThemeInfoList()) {
                // themeTags and categoryNames must not be null. A theme is added at most once, in
                // catalogue order, however many fields match.
                if (matches(query, theme.name) || matches(query, theme.themeTags.toArray(new String[0]))
                        || matches(query, theme.categoryNames.toArray(new String[0]))) {
                    themeResults.add(theme);
                }
            }
        }
    }

    static class BindingHolder extends RecyclerView.ViewHolder {
        /**
         * Stored untyped. Each adapter casts it to its own binding type, so a holder must be bound
         * only by the adapter that created it.
         */
        final Object binding;

        BindingHolder(View root, Object binding) {
            super(root);
            this.binding = binding;
        }
    }

    /** Theme results in theme_latest_view_item cells. */
    class ThemeAdapter extends RecyclerView.Adapter<BindingHolder> {
        @NonNull
        @Override
        public BindingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ThemeItemBaseBinding item = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.theme_latest_view_item, parent, false);
            return new BindingHolder(item.getRoot(), item);
        }

        @Override
        public void onBindViewHolder(@NonNull BindingHolder holder, int position) {
            final ThemeInfo theme = themeResults.get(position);
            ThemeItemBaseBinding item = (ThemeItemBaseBinding) holder.binding;
            item.themeName.setText(theme.name);
            item.likeCount.setText(String.valueOf(ThemeUtils.getLikeNum(ThemeSearchMainActivity.this, theme.name, theme.themeLike)));
            // newTag marks prime themes.
            item.newTag.setVisibility(theme.isPrime ? View.VISIBLE : View.GONE);
            if (theme.imgUrl != null) {
                ProgressImageLoader.getPicasso(ThemeSearchMainActivity.this).load(theme.imgUrl)
                        .placeholder(new ThemePreviewDrawable(ThemeSearchMainActivity.this)).into(item.previewImage);
            }
            item.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ThemeDetailActivity.start(ThemeSearchMainActivity.this, theme);
                }
            });
        }

        @Override
        public int getItemCount() {
            return themeResults.size();
        }
    }

    /** Wallpaper results in wallpaper_feed_item_view cells. */
    class WallpaperAdapter extends RecyclerView.Adapter<BindingHolder> {
        ThemeSearchMainActivity getActivity() {
            return ThemeSearchMainActivity.this;
        }

        @NonNull
        @Override
        public BindingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            WallpaperItemBinding item = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.wallpaper_feed_item_view, parent, false);
            return new BindingHolder(item.getRoot(), item);
        }

        @Override
        public void onBindViewHolder(@NonNull BindingHolder holder, int position) {
            final ThemeWallpaper wallpaper = wallpaperResults.get(position);
            WallpaperItemBinding item = (WallpaperItemBinding) holder.binding;
            // The title cell shows the wallpaper's like count.
            item.titleView.setText(String.valueOf(wallpaper.likeNum));
            item.firstImage.setVisibility(wallpaper.isPrime ? View.VISIBLE : View.GONE);
            // DividerShadowCallback gets this adapter, the cell's binding and the activity.
            ProgressImageLoader.getPicasso(ThemeSearchMainActivity.this).load(wallpaper.thumbUri)
                    .into(item.secondImage, new DividerShadowCallback(this, item, ThemeSearchMainActivity.this));
            item.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WallpaperSetActivity.start(ThemeSearchMainActivity.this, wallpaper);
                }
            });
        }

        @Override
        public int getItemCount() {
            return wallpaperResults.size();
        }
    }
}

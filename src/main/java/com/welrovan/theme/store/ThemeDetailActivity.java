package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.tortadex.preview.ThemePreviewDrawable;
import com.welrovan.theme.ThemeUtils;
import com.welrovan.theme.databinding.AbstractPreviewBinding;
import com.welrovan.theme.databinding.ThemeDetailBaseBinding;
import com.welrovan.theme.store.progress.ProgressImageLoader;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.x2.ThemeInfo;

/**
 * Detail of one store theme (layout theme_detail_layout): its previews, name, size, likes and a
 * button that opens the download screen, or applies the theme once it is downloaded.
 */
public class ThemeDetailActivity extends AppCompatActivity {

    private ThemeDetailBaseBinding binding;
    private ThemeInfo themeInfo;

    public static void start(Context context, ThemeInfo info) {
        startWithTheme(context, ThemeDetailActivity.class, info);
    }

    /** Opens that theme screen on the theme (extra theme_data), in a new task from outside an activity. */
    static void startWithTheme(Context context, Class<? extends Activity> screen, ThemeInfo info) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("theme_data", info);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The theme screen's theme (extra theme_data); without one the screen finishes and null comes back. */
    static ThemeInfo readTheme(Activity screen) {
        ThemeInfo info = (ThemeInfo) screen.getIntent().getSerializableExtra("theme_data");
        // finish() does not stop the caller, so every caller must return when this gives null.
        if (info == null) {
            screen.finish();
        }
        return info;
    }

    public ThemeDetailBaseBinding getBinding() {
        return binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeInfo = readTheme(this);
        if (themeInfo == null) {
            return;
        }
        // isDownloaded reads themeDir. While it is null, a downloaded theme looks not downloaded.
        if (FileUtils.themeDir == null) {
            KKStoreTabHostActivity.initStoragePaths(this);
        }
        binding = DataBindingUtil.setContentView(this, R.layout.theme_detail_layout);
        binding.titleBar.binding.detailTitle.setText(themeInfo.name);
        binding.themeName.setText(themeInfo.name);
        binding.themeSize.setText(themeInfo.zipSize + "M");

        binding.headerRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.headerRecyclerView.setAdapter(new PreviewAdapter());

        // Likes count under the theme name, as in the store's theme grid.
        int likeCount = ThemeUtils.getLikeNum(this, themeInfo.name, themeInfo.themeLike);
        // The liked flag comes from the stored state, not from the catalogue entry.
        themeInfo.isLike = ThemeUtils.isLiked(this, themeInfo.name);
        binding.likeTv.setText(String.valueOf(likeCount));
        binding.likeIv.setImageResource(themeInfo.isLike ? R.drawable.ic_love_selected : R.drawable.ic_love);
        binding.likeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike();
            }
        });

        binding.progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on each tap, because the download screen may have fetched the theme
                // since this screen opened.
                if (ThemeDownloadActivity.isDownloaded(themeInfo)) {
                    ThemeDownloadActivity.applyDownloadedTheme(ThemeDetailActivity.this, themeInfo);
                    // Once the apply broadcast is sent, this screen is closed.
                    finish();
                } else {
                    ThemeDownloadActivity.start(ThemeDetailActivity.this, themeInfo);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Reached only after onCreate found a theme. Finishing inside onCreate skips onResume, so
        // binding is set here.
        super.onResume();
        // The download screen may have fetched the theme meanwhile.
        binding.progress.setText(ThemeDownloadActivity.isDownloaded(themeInfo)
                ? getString(R.string.download_complete)
                : getString(R.string.download) + " (" + themeInfo.zipSize + "M)");
    }

    /**
     * The stored count and flag are re-read rather than taken from themeInfo. For example, stored
     * 12 and not liked becomes 13 and liked. A second tap goes back to 12 and not liked.
     */
    private void toggleLike() {
        int likeCount = ThemeUtils.getLikeNum(this, themeInfo.name, themeInfo.themeLike);
        boolean liked = ThemeUtils.isLiked(this, themeInfo.name);
        if (!liked) {
            ThemeUtils.upvote(this, themeInfo);
            likeCount++;
            binding.likeIv.setImageResource(R.drawable.ic_love_selected);
        } else {
            ThemeUtils.downvote(this, themeInfo);
            likeCount--;
            binding.likeIv.setImageResource(R.drawable.ic_love);
        }
        binding.likeTv.setText(String.valueOf(likeCount));
        // The count and the flag are stored together so the next read stays consistent. themeInfo
        // is then updated to match.
        ThemeUtils.setLikeNum(this, themeInfo.name, likeCount);
        ThemeUtils.setLiked(this, themeInfo.name, !liked);
        themeInfo.themeLike = likeCount;
        themeInfo.isLike = !liked;
        // The animation plays on both like and unlike.
        binding.likeIv.startAnimation(AnimationUtils.loadAnimation(this, R.anim.like_icon_anim));
    }

    static class PreviewHolder extends RecyclerView.ViewHolder {
        final AbstractPreviewBinding item;

        PreviewHolder(AbstractPreviewBinding item) {
            super(item.getRoot());
            this.item = item;
        }
    }

    /** The theme's preview images, one theme_pre_item each. */
    class PreviewAdapter extends RecyclerView.Adapter<PreviewHolder> {
        @NonNull
        @Override
        public PreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            AbstractPreviewBinding item = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.theme_pre_item, parent, false);
            return new PreviewHolder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull PreviewHolder holder, int position) {
            // position indexes themePreviews. The placeholder shows until Picasso delivers the
            // image.
            ProgressImageLoader.getPicasso(ThemeDetailActivity.this).load(themeInfo.themePreviews.get(position))
                    .placeholder(new ThemePreviewDrawable(ThemeDetailActivity.this)).into(holder.item.preview);
        }

        @Override
        public int getItemCount() {
            // One cell per preview URL. An empty list gives an empty strip.
            return themeInfo.themePreviews.size();
        }
    }
}

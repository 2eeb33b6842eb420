/*
 * Lays out a horizontal strip of wallpaper previews, followed by one spacer footer after the last
 * wallpaper while showFooter is true. Sizes come from dimension resources read once in the
 * constructor and are exposed through the getters. Wallpaper rows are WallpaperPreviewItemView
 * instances bound with their position and bean. The footer is a plain FrameLayout sized from
 * centerOffset and extendGap. Taps on previews come back to onClick and reach an optional
 * OnPreviewClickListener with the position stored in the tapped view.
 */
package com.welrovan.theme.store.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.x2.ThemeWallpaper;
import com.welrovan.theme.store.view.WallpaperPreviewItemView;
import com.model.x.launcher.R;

import java.util.ArrayList;

public final class WallpaperPreviewAdapter
  extends RecyclerView.Adapter
  implements View.OnClickListener
{
  private final float centerOffset;
  private final Context context;
  private final int extendGap;
  private final int marginLeft;
  private final int previewHeight;
  private final int previewWidth;
  private boolean showFooter;
  private final ArrayList<ThemeWallpaper> wallpaperBeans;
  private OnPreviewClickListener listener;
  
  public WallpaperPreviewAdapter(Context context, ArrayList<ThemeWallpaper> wallpaperBeans)
  {
    this.context = context;
    this.wallpaperBeans = wallpaperBeans;
    previewWidth = ((int)context.getResources().getDimension(R.dimen.wp_detail_preview_item_width));
    previewHeight = ((int)context.getResources().getDimension(R.dimen.wp_detail_preview_item_height));
    marginLeft = ((int)context.getResources().getDimension(R.dimen.wp_detail_preview_margin_left));
    extendGap = ((int)context.getResources().getDimension(R.dimen.wp_detail_preview_item_extend_normal_gap));
    // This is half the screen width left after one preview: a 1080-pixel screen with a 600-pixel
    // preview gives (1080 - 600) / 2 = 240.
    centerOffset = (context.getResources().getDisplayMetrics().widthPixels - previewWidth) / 2.0F;
    showFooter = true;
  }
  
  public final int getExtendGap()
  {
    return extendGap;
  }
  
  public final int getPreviewHeight()
  {
    return previewHeight;
  }
  
  public final int getPreviewWidth()
  {
    return previewWidth;
  }
  
  public final int getMarginLeft()
  {
    return marginLeft;
  }
  
  public final float getCenterOffset()
  {
    return centerOffset;
  }
  
  public final int getItemCount()
  {
    int footerCount;
    if (showFooter) {
      footerCount = 1;
    } else {
      footerCount = 0;
    }
    // Example: 5 wallpapers with the footer on give 6 items, with positions 0 to 4 for wallpapers
    // and 5 for the footer.
    return wallpaperBeans.size() + footerCount;
  }
  
  public final int getItemViewType(int position)
  {
    // the position after the last wallpaper is the footer
    if (position == wallpaperBeans.size()) {
      return -1;
    }
    // Every other position gets the default type 0 from super, which onCreateViewHolder turns into
    // a preview view.
    return super.getItemViewType(position);
  }
  
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
  {
    PreviewViewHolder holder = (PreviewViewHolder)viewHolder;
    ViewGroup.LayoutParams layoutParams;
    if (getItemViewType(position) == -1)
    {
      layoutParams = holder.itemView.getLayoutParams();
      // Example: with centerOffset 240 and extendGap 20 the footer is 220 pixels wide and as tall
      // as a preview.
      int footerWidth = (int)(centerOffset - extendGap);
      // A newly created FrameLayout may have no params yet, so new RecyclerView params are made in
      // that case.
      if (layoutParams != null)
      {
        layoutParams.width = footerWidth;
        layoutParams.height = previewHeight;
      }
      else
      {
        layoutParams = new RecyclerView.LayoutParams(footerWidth, previewHeight);
      }
      holder.itemView.setLayoutParams(layoutParams);
    }
    WallpaperPreviewItemView previewView = holder.getPreviewView();
    // The footer's holder has no preview view, so it skips this block and keeps the footer size
    // set above.
    if (previewView != null)
    {
      ViewGroup.LayoutParams itemLayoutParams = holder.itemView.getLayoutParams();
      if (itemLayoutParams != null)
      {
        itemLayoutParams.width = previewWidth;
        itemLayoutParams.height = previewHeight;
      }
      else
      {
        itemLayoutParams = new RecyclerView.LayoutParams(previewWidth, previewHeight);
      }
      holder.itemView.setLayoutParams(itemLayoutParams);
      if (getItemViewType(position) != -1)
      {
        previewView.bind(position, wallpaperBeans.get(position));
        previewView.setPivotX(previewHeight);
        previewView.setPivotY(previewWidth / 2.0F);
        // Every preview but the first starts at 94.25 percent scale; the first keeps whatever
        // scale its view already has.
        if (position != 0)
        {
          previewView.setScaleX(0.9425F);
          previewView.setScaleY(0.9425F);
        }
        // One listener, the adapter itself, serves every preview view.
        previewView.setOnClickListener(this);
      }
    }
  }
  
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    new BitmapFactory.Options();
    FrameLayout layout;
    // Type 0 covers every wallpaper position; the footer's -1 gets a plain FrameLayout.
    if (viewType == 0) {
      layout = new WallpaperPreviewItemView(context, null);
    } else {
      layout = new FrameLayout(context);
    }
    return new PreviewViewHolder(layout);
  }
  
  public final void onViewRecycled(RecyclerView.ViewHolder viewHolder)
  {
    super.onViewRecycled(viewHolder);
  }
  
  public final void onClick(View view)
  {
    // The position comes from the view as set by bind, not from the holder's current adapter
    // position.
    if ((view instanceof WallpaperPreviewItemView))
    {
      OnPreviewClickListener clickListener = listener;
      if (clickListener != null)
      {
        WallpaperPreviewItemView previewView = (WallpaperPreviewItemView)view;
        Integer previewPosition = previewView.getPosition();
        clickListener.onPreviewClick(previewPosition.intValue(), previewView);
      }
    }
  }
  
  public final void setListener(OnPreviewClickListener listener)
  {
    this.listener = listener;
  }
  
  public static final class PreviewViewHolder
    extends RecyclerView.ViewHolder
  {
    private WallpaperPreviewItemView previewView;
    
    public PreviewViewHolder(View view)
    {
    super(view);
    if ((view instanceof WallpaperPreviewItemView)) {
      previewView = ((WallpaperPreviewItemView)view);
    }
    }
    
    public final WallpaperPreviewItemView getPreviewView()
    {
      return previewView;
    }
  }
  
  public static abstract interface OnPreviewClickListener
  {
    public abstract void onPreviewClick(int position, WallpaperPreviewItemView previewView);
  }
}

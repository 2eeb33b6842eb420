/*
 * Shows one download-button row per wallpaper bean, built from a data-binding layout. A tap on a
 * row's button goes through a static helper to an optional OnDownloadClickListener set with
 * setListener. The listener gets the bound position and that row's DownloadProgressButton, so it
 * can drive the button's progress. Binding only wires the click and writes no wallpaper data into
 * the row.
 */
package com.welrovan.theme.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.databinding.ProgressButtonBaseBinding;
import com.welrovan.theme.store.x2.ThemeWallpaper;
import com.tortadex.views.DownloadProgressButton;
import com.model.x.launcher.R;

import java.util.ArrayList;

public final class PreviewBottomBarAdapter
  extends RecyclerView.Adapter
{
  private ArrayList<ThemeWallpaper> beans;
  private final Context context;
  private OnDownloadClickListener listener;
  
  public PreviewBottomBarAdapter(ArrayList<ThemeWallpaper> beans, Context context)
  {
    super();
    this.beans = beans;
    this.context = context;
  }
  
  /**
   * The listener is read when the click happens, so one set after binding still gets clicks; with
   * no listener the tap is ignored.
   */
  private static final void onDownloadButtonClick(PreviewBottomBarAdapter adapter, int position, BottomBarViewHolder holder, View view)
  {
    OnDownloadClickListener clickListener = adapter.listener;
    if (clickListener != null)
    {
      DownloadProgressButton progress = holder.getBinding().downloadButton;
      clickListener.onDownloadClick(position, progress);
    }
  }
  
  public final int getItemCount()
  {
    return beans.size();
  }
  
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
  {
    final BottomBarViewHolder holder = (BottomBarViewHolder)viewHolder;
    // The lambda captures the position given at this bind, so the reported position is the one
    // from the holder's latest bind.
    holder.getBinding().downloadButton.setOnClickListener(view -> onDownloadButtonClick(this, position, holder, view));
  }
  
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    ProgressButtonBaseBinding binding = (ProgressButtonBaseBinding)DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.wallpaper_preview_bottom_bar_layout, parent, false);
    return new BottomBarViewHolder(binding);
  }
  
  public final void setListener(OnDownloadClickListener listener)
  {
    this.listener = listener;
  }
  
  /**
   * Holds the generated binding so the button can be reached without findViewById.
   */
  public static final class BottomBarViewHolder
    extends RecyclerView.ViewHolder
  {
    private ProgressButtonBaseBinding binding;
    
    public BottomBarViewHolder(ProgressButtonBaseBinding binding)
    {
      super(binding.getRoot());
      this.binding = binding;
    }
    
    public final ProgressButtonBaseBinding getBinding()
    {
      return binding;
    }
  }
  
  public static abstract interface OnDownloadClickListener
  {
    public abstract void onDownloadClick(int position, DownloadProgressButton progressButton);
  }
}

/*
 * Abstract data-binding base that exposes a LinearLayout container and a DownloadProgressButton as
 * final public fields, set once by the constructor for concrete bindings of the progress-button
 * layout.
 */
package com.welrovan.theme.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.tortadex.views.DownloadProgressButton;

public abstract class ProgressButtonBaseBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final DownloadProgressButton downloadButton;

  protected ProgressButtonBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, DownloadProgressButton downloadButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.downloadButton = downloadButton;
  }
}

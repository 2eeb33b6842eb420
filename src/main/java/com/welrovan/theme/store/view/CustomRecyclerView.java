/*
 * RecyclerView that keeps the listener most recently passed to setOnScrollListener so callers can
 * read it back through getScrollListener.
 */
package com.welrovan.theme.store.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public final class CustomRecyclerView extends RecyclerView {
   private RecyclerView.OnScrollListener scrollListener;

   public CustomRecyclerView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   public final RecyclerView.OnScrollListener getScrollListener() {
      return this.scrollListener;
   }

   @Override
   public void removeOnScrollListener(RecyclerView.OnScrollListener listener) {
      super.removeOnScrollListener(listener);
   }

   @Override
   public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
      // Only this setter records the listener; addOnScrollListener does not update the field.
      super.setOnScrollListener(listener);
      this.scrollListener = listener;
   }
}

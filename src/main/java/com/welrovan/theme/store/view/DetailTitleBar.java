/*
 * Title bar view that inflates its own data-bound layout and makes the back arrow close the
 * hosting screen.
 */
package com.welrovan.theme.store.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrovan.theme.databinding.AbstractDetailTitleBinding;
import com.model.x.launcher.R;

public final class DetailTitleBar extends RelativeLayout {
   public AbstractDetailTitleBinding binding;

   public DetailTitleBar(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public DetailTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      LayoutInflater inflater = LayoutInflater.from(context);
      // Attaching to this layout places the inflated views inside the bar; the binding is kept
      // public so screens can set the other title views.
      ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.detail_title_bar_layout, this, true);
      AbstractDetailTitleBinding titleBinding = (AbstractDetailTitleBinding)inflated;
      this.binding = titleBinding;
      // The click handler captures the constructor's context, so the cast to Activity happens only
      // when the arrow is tapped and fails then if the bar sits in a non-Activity context.
      titleBinding.backArrow.setOnClickListener(view -> finishActivity(context, view));
   }

   private static final void finishActivity(Context context, View view) {
      ((Activity)context).finish();
   }
}

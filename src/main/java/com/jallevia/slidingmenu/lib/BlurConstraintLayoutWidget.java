/*
 * Abstract base for sidebar cards drawn over a blurred wallpaper with rounded corners, plus a
 * helper that animates a child open or closed. The constructor requires a Launcher context and
 * builds the BlurDrawable from the launcher's provider. It registers itself as the drawable's
 * color-mode listener so that refresh can update darkMode. Subclasses style their views with
 * getTextColor, getTitleAlpha and getSecondaryAlpha. Attach and detach start and stop the
 * drawable, while layout and translation pass the on-screen position to it.
 */
package com.jallevia.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.model.x.launcher.R;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.blur.BlurDrawable;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.BackupUtil;
import androidx.core.view.animation.PathInterpolatorCompat;

public abstract class BlurConstraintLayoutWidget extends ConstraintLayout implements BlurDrawable.OnColorModeChange {

	private String logTag;
	private int blurMode;
	private float cornerRadius;
	private BlurDrawable blurDrawable;
	private int lastPositionX;
	private int lastPositionY;
	protected boolean darkMode;
	private int[] location;
	private Launcher launcher;
	private ValueAnimator sizeAnimator;
	private int expandState;
	private Path clipPath;
	private RectF bounds;

	public BlurConstraintLayoutWidget(Context context, AttributeSet a1) {
		super(context, a1);
		logTag = "BlurConstraintLayoutWidget";
		TypedArray obtainStyledAttributes = context.obtainStyledAttributes(a1, com.jallevia.launcher.R.styleable.BlurConstraintLayoutWidget);
		// Index 1 is the blur mode, default 5; index 0 is the corner radius, default
		// card_round_corner.
		blurMode = obtainStyledAttributes.getInt(1, 5);
		cornerRadius = (float) obtainStyledAttributes.getDimension(0, (float) getResources().getDimensionPixelSize(R.dimen.card_round_corner));
		obtainStyledAttributes.recycle();
		// Initial value comes from settings and is then replaced by the drawable's own mode a few
		// lines below.
		darkMode = SettingData.getNightModeEnable(context);
		logTag = "BlurConstraintLayoutWidget";
		location = new int[2];
		lastPositionX = -1;
		lastPositionY = -1;
		clipPath = new Path();
		bounds = new RectF();
		// Throws ClassCastException for any context that is not a Launcher.
		launcher = (Launcher) context;
		blurDrawable = new BlurDrawable(launcher.mBlurWallpaperProvider, cornerRadius, blurMode);
		blurDrawable.onColorModeChange = this;
		darkMode = blurDrawable.isDarkMode();
		setBackgroundDrawable(blurDrawable);
	}

	// Animates the view's height (and alpha) between 0 and its measured height
	public final void animateExpand(final View view, boolean expand)
	{
		// Measures first because the target height is the view's natural height, read before any
		// animation starts.
		view.measure(-1, -2);
		final int measuredHeight = view.getMeasuredHeight();
		int startValue;
		int endValue;
		if (expand)
		{
			view.setVisibility(View.VISIBLE);
			// The end listener reads expandState again, so a later call made before this animation
			// ends decides the final visibility.
			expandState = 1;
			endValue = measuredHeight;
			startValue = 0;
		}else{
			expandState = 0;
			startValue = measuredHeight;
			endValue = 0;
		}
		ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue);
		sizeAnimator = animator;
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public final void onAnimationUpdate(ValueAnimator arg1)
			{
				int j1 = ((Integer) arg1.getAnimatedValue()).intValue();
				view.getLayoutParams().height = j1;
				// Alpha follows height: for a 400 px target, an animated value of 200 gives alpha
				// 0.5.
				view.setAlpha((float) j1 / measuredHeight);
				view.requestLayout();
			}
		});
		sizeAnimator.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public final void onAnimationEnd(Animator arg1)
			{
				super.onAnimationEnd(arg1);

				// A collapsed view ends GONE so it takes no layout space; an expanded view ends
				// fully opaque.
				if (BlurConstraintLayoutWidget.this.expandState == 0)
				{
					view.setVisibility(View.GONE);
					view.setAlpha(0.0F);
					return;
				}
				view.setAlpha(1.0F);
			}
		});
		// Duration scales with height in dp: 300 px at density 3 is 100 dp, which gives 260 ms.
		sizeAnimator.setDuration((long)(measuredHeight * 2.6F / getResources().getDisplayMetrics().density));
		// Both branches build the same cubic curve; the compat version serves devices older than
		// Lollipop.
		Object interpolator = Utilities.ATLEAST_LOLLIPOP ? new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F) : PathInterpolatorCompat.create(0.25F, 0.1F, 0.25F, 1.0F);
		sizeAnimator.setInterpolator((TimeInterpolator)interpolator);
		sizeAnimator.start();
	}

	@Override
	public void draw(Canvas canvas) {
		this.bounds.set(0, 0, getWidth(), getHeight());
		// Rebuilt on each draw from the current size; clipping before super.draw cuts both the
		// blur background and the children to the rounded shape.
		BackupUtil.setRoundPath(this.clipPath, this.bounds, null, this.cornerRadius);
		if (Utilities.ATLEAST_KITKAT) {
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			canvas.clipPath(this.clipPath);
		}
		super.draw(canvas);
	}

	public int getTextColor() {
		// Dark mode gets black text, otherwise white.
		if (darkMode) {
			return Color.BLACK;
		}
		return Color.WHITE;
	}

    public float getSecondaryAlpha()
	{
		TypedValue typedValue = new TypedValue();
		// Reads a float stored as a dimension resource; resolveRefs true follows references to the
		// final value.
		getResources().getValue(R.dimen.side_bar_secondary_alpha_value, typedValue, true);
		return typedValue.getFloat();
	}
	public float getTitleAlpha() {
		TypedValue typedValue = new TypedValue();
		getResources().getValue(R.dimen.side_bar_title_alpha_value, typedValue, true);
		return typedValue.getFloat();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (blurDrawable != null) {
			blurDrawable.startListening();
		}
		// Tints a more_icon child, if one exists, only when the launcher's dark_mode preference is
		// set.
		if (launcher.getSharedPrefs().getBoolean("dark_mode", false)) {
			View view = findViewById(R.id.more_icon);
			if (view != null && view instanceof ImageView) {
				((ImageView) view).setColorFilter(-2130706433);
			}
		}
	}

    @Override
 	protected void onDetachedFromWindow()
	 {
	   super.onDetachedFromWindow();
	   // Balances startListening from onAttachedToWindow.
	   if (blurDrawable != null)
	     blurDrawable.stopListening();
	 }

   @Override
 	public void onLayout(boolean changed, int left, int top, int right, int bottom)
	 {
	   super.onLayout(changed, left, top, right, bottom);
	   if (changed)
	   {
	     try
	     {
	       // Acts only on a changed layout; any Throwable is swallowed so layout is not
	       // interrupted.
	       if ((blurDrawable != null) && (location != null) && (location.length != 0))
	       {
	         getLocationOnScreen(location);
	         // Skips the drawable update when the screen Y is unchanged.
	         if (lastPositionY == location[1])
	           return;
	         if (launcher.getDeviceProfile().availableWidthPx < location[1])
	           return;
	         lastPositionY = location[1];
	         blurDrawable.setPositionY(lastPositionY);
	       }
	     }
	     catch (Throwable e)
	     {
	     }
	   }
	 }

	@Override
	public void refresh(boolean night)
	 {
	   // darkMode changes only when a drawable exists, but the more_icon tint switches between
	   // black and white either way.
	   if (blurDrawable != null)
	     darkMode = night;
		View view = findViewById(R.id.more_icon);
	   if ((view instanceof ImageView))
	     ((ImageView)view).setColorFilter(night ? Color.BLACK : Color.WHITE);
	 }

   	@Override
 	public void setTranslationX(float translationX)
	 {
	   if (blurDrawable != null)
	   {
	     getLocationOnScreen(location);
	     // Only a changed screen X is forwarded to the drawable; setTranslationY applies the same
	     // rule to Y.
	     if (location[0] != lastPositionX)
		 {
	       lastPositionX = location[0];
	       blurDrawable.setPositionX(lastPositionX);
		 }
	   }
	 }

	@Override
 	public void setTranslationY(float translationY)
	 {
	   if (blurDrawable != null)
	   {
	     getLocationOnScreen(location);
	     if (location[1] != lastPositionY)
	     {
	       lastPositionY = location[1];
	       blurDrawable.setPositionY(lastPositionY);
	     }
	   }
	 }

}

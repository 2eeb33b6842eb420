/*
 * Constraint layout whose background is a blurred-wallpaper drawable and whose drawing is clipped
 * to a rounded rectangle. The drawable is built once in the constructor and is started and stopped
 * with window attach and detach. It also receives the view's horizontal screen position whenever
 * translation X is set. Inside the launcher it uses the launcher's wallpaper provider with the
 * styled mode and radius; otherwise it uses the provider from BlurWallpaperProvider.getInstance
 * with square corners.
 */
package com.jallevia.slidingmenu.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.model.x.launcher.R;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.blur.BlurDrawable;
import com.jallevia.launcher.blur.BlurWallpaperProvider;
import com.jallevia.launcher.util.BackupUtil;

public class BlurConstraintLayout extends ConstraintLayout {

	private int blurMode;
	private float cornerRadius;
	BlurDrawable blurDrawable;
	private final Rect clipRect;
	int[] location;
	private int lastPositionX;
	int lastPositionY;
	private Path clipPath;
	private RectF bounds;

	public BlurConstraintLayout(Context context, AttributeSet a1) {
		super(context, a1);
		TypedArray obtainStyledAttributes = context.obtainStyledAttributes(a1, com.jallevia.launcher.R.styleable.BlurConstraintLayout);
		// Index 1 is the blur mode, default 4; index 0 is the corner radius, which defaults to the
		// card_round_corner dimension in pixels.
		blurMode = obtainStyledAttributes.getInt(1, 4);
		cornerRadius = obtainStyledAttributes.getDimension(0, getResources().getDimensionPixelSize(R.dimen.card_round_corner));
		obtainStyledAttributes.recycle();
		this.clipRect = new Rect();
		this.location = new int[2];
		// -1 marks that no position has been recorded yet, so the first real screen X differs and
		// is forwarded.
		this.lastPositionX = -1;
		this.lastPositionY = -1;
		this.clipPath = new Path();
		this.bounds = new RectF();
		if (context instanceof Launcher) {
			Launcher launcher = (Launcher) context;
			BlurWallpaperProvider lblurWallpaperProvider = launcher.mBlurWallpaperProvider;
			this.blurDrawable = new BlurDrawable(lblurWallpaperProvider, this.cornerRadius, this.blurMode);
			setBackgroundDrawable(this.blurDrawable);
		} else {
			// Outside the launcher: no rounded corners and a standalone wallpaper provider
			this.cornerRadius = 0;
			BlurWallpaperProvider cur = BlurWallpaperProvider.getInstance(context);
			// Requests a wallpaper update before the drawable is built with the fixed mode 3.
			cur.updateAsync();
			this.blurDrawable = new BlurDrawable(cur, this.cornerRadius, 3);
			this.blurDrawable.setContext(context);
			setBackgroundDrawable(this.blurDrawable);
		}
		getViewTreeObserver().addOnScrollChangedListener(new ScrollListener(this));
	}

	@Override
	public void draw(Canvas canvas) {
		// The path is rebuilt on every draw from the current size, so resizes need no extra
		// bookkeeping.
		this.bounds.set(0, 0, getWidth(), getHeight());
		BackupUtil.setRoundPath(this.clipPath, this.bounds, null, this.cornerRadius);
		if (Utilities.ATLEAST_KITKAT) {
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			canvas.clipPath(this.clipPath);
		}
		// Clipping is applied before super.draw, so the blur background and the children are both
		// cut to the rounded shape.
		super.draw(canvas);
	}


	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (this.blurDrawable != null) {
			this.blurDrawable.startListening();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (this.blurDrawable != null) {
			this.blurDrawable.stopListening();
		}
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Acts only on a size or position change; errors from setClipBounds are swallowed so
		// layout continues.
		if (changed) {
			try {
				if (this.blurDrawable != null) {
					int width = getWidth();
					int height = getHeight();
					if (Utilities.ATLEAST_KITKAT) {
						this.clipRect.set(0, 0, width, height);
						setClipBounds(this.clipRect);
					}
				}
			} catch (Throwable avoid) {
			}
		}
	}

	@Override
	public void setTranslationX(float x) {
		if (this.blurDrawable != null) {
			getLocationOnScreen(this.location);
			// Only a changed screen X is forwarded, which avoids redundant drawable updates.
			if (this.location[0] != this.lastPositionX) {
				this.lastPositionX = this.location[0];
				this.blurDrawable.setPositionX(this.lastPositionX);
			}
		}
	}
}

/*
 * Shows a blurred wallpaper region as a view background, clipped to a rounded rectangle. The
 * BlurDrawable comes from the Launcher's blur wallpaper provider at construction, or later through
 * createBlurDrawable, and the other hooks skip it while it is null. Translation calls are turned
 * into blur offsets for the drawable, and attaching and detaching start and stop its listening.
 */
package com.jallevia.launcher.blur;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver.OnScrollChangedListener;

import com.model.x.launcher.R;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.util.BackupUtil;

public class BlurView extends View {
	private final Rect mRect = new Rect();
	private int mCircleRadius;
	BlurDrawable mBlurDrawable;
	int[] mLocation = new int[2];
	private int translationX = -1;
	float translationY = -1;
	private Path mPath = new Path();
	private RectF mRectF = new RectF();
	private OnScrollChangedListener mScrollChangedListener;
	public BlurView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCircleRadius = getResources().getDimensionPixelSize(
				R.dimen.widget_background_corner);
		// Only a Launcher context supplies the provider; anywhere else the drawable stays null, so
		// the background is cleared until createBlurDrawable runs.
		if (context instanceof Launcher) {
			BlurWallpaperProvider wallpaperProvider = ((Launcher) context).mBlurWallpaperProvider;
			mBlurDrawable = new BlurDrawable(wallpaperProvider, mCircleRadius, 3);
		}
		setBackgroundDrawable(mBlurDrawable);
		mScrollChangedListener = new OnScrollChangedListener() {
			
			@Override
			public void onScrollChanged() {

			}
		};
	}
	/**
	 * Has no effect once a drawable exists, so a second call cannot change the radius.
	 */
	public void createBlurDrawable(BlurWallpaperProvider wallpaperProvider, int circleRadius){
		if (mBlurDrawable==null) {
			mCircleRadius = circleRadius;
			mBlurDrawable = new BlurDrawable(wallpaperProvider, mCircleRadius, 3);
			setBackgroundDrawable(mBlurDrawable);
		}
	}
	/**
	 * Skips super, so the view itself is not moved; the argument is ignored, and the drawable is
	 * updated only when the on-screen x has changed since the last update.
	 */
	@Override
	public void setTranslationX(float translationX) {
		if (mBlurDrawable!=null) {
			getLocationOnScreen(mLocation);
			if (mLocation[0] != this.translationX) {
				this.translationX = mLocation[0];
				// the on-screen position drives the blur offset, not the requested translation
				mBlurDrawable.setPositionX(this.translationX);
			}
		}
	}
	@Override
	public void setTranslationY(float translationY) {
		// Unlike X, the requested value itself is forwarded, again without calling super.
		if (mBlurDrawable!=null&&translationY!=this.translationY) {
			this.translationY = translationY;
			mBlurDrawable.setPositionY(translationY);
		}
	}
	@Override
	public void draw(Canvas canvas) {
		// The rounded path is rebuilt from the current size on each draw, using the same radius as
		// the drawable.
		mRectF.set(0, 0, getWidth(), getHeight());
        BackupUtil.setRoundPath(mPath,mRectF,null,mCircleRadius);

        if (Utilities.ATLEAST_KITKAT) {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.clipPath(mPath);
        }
        
		// Draws the blurred background inside the clip, when one was set.
		super.draw(canvas);
	}
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
		if (mBlurDrawable!=null) {
			mBlurDrawable.startListening();
		}
	}
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
		if (mBlurDrawable!=null) {
			mBlurDrawable.stopListening();
		}
	}
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Clip bounds match the view size, so they are reset only when the layout changed; any
		// exception thrown here is ignored.
		if (changed) {
			try {
				if (mBlurDrawable!=null) {
					int width = getWidth();
					int height = getHeight();
					if (Utilities.ATLEAST_KITKAT) {
						mRect.set(0, 0, width, height);
						setClipBounds(mRect);
					}
				}
			} catch (Throwable t) {
			}
		}
	}
}

/*
 * A horizontal slider drawn from two bitmaps: a fixed background and a thumb that moves along x
 * between 0 and maxOffset. The constructor loads both and scales them to fixed dp sizes, which
 * also fixes the view's measured size and the thumb's centred start. Dragging moves the thumb by
 * the finger's x delta and clamps it. When a listener is set, the thumb position and background
 * width are reported to it. setProgress moves the thumb from code.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.model.x.launcher.R;

/**
 *横向拖动壁纸布局
 */
public class SlideButton extends View {

	private Bitmap backgroundBitmap;
	private Bitmap thumbBitmap;
	private int backgroundWidth;
	private int thumbWidth;
	public int maxOffset;
	private int centerOffset;
	
	private OnSlideListener listener;
	
	/** x坐标 */
	private int thumbX = 0;

	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.e("SlideButton", "构造方法--AttributeSet");
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		float density = displayMetrics.density;
		
		// Sizes are in dp times density; at density 2 the background is 240x130 px and the thumb
		// 112x128 px.
		backgroundBitmap = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.icon_bg)).getBitmap();
		backgroundBitmap = scaleBitmap(backgroundBitmap, (int)(120*density), (int)(65*density));
		
		thumbBitmap = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.icon_slide)).getBitmap();
		thumbBitmap = scaleBitmap(thumbBitmap,(int)(56*density),(int)(64*density));
		backgroundWidth = backgroundBitmap.getWidth();
		thumbWidth = thumbBitmap.getWidth();
		// With those sizes maxOffset is 240-112=128 and centerOffset is 120-56=64, so the thumb
		// starts at x=64.
		maxOffset = backgroundWidth - thumbWidth;
		centerOffset = backgroundWidth / 2 - thumbWidth /2;
		/** 假设设置滑动点初始值置中的 **/
		thumbX = centerOffset;
	}
	
	
	public Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
		int height = origin.getHeight();
		int width = origin.getWidth();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);// 添加缩放信息进matrix

		Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
		return newBM;
	}
	
	public void setOnSlideListener(OnSlideListener listener) {
		this.listener = listener;
	}
	
	public void setProgress(float progress) {
		// A progress of 0 puts the thumb at the left edge and 1 at maxOffset; the value is not
		// clamped here.
		thumbX = (int) (maxOffset * progress);
		invalidate();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}
	
	/**
	 * 
	 * <br>类描述:滑动事件接口
	 */
	public interface OnSlideListener {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.e("SlideButton", "onDraw");
		// 背景
		canvas.drawBitmap(backgroundBitmap, 0, 0, null);
		// 滑块
		canvas.drawBitmap(thumbBitmap, thumbX, 0, null);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		Log.e("SlideButton", "onLayout");

	}
	
	float lastTouchX = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		
			case MotionEvent.ACTION_DOWN:
				Log.e("SlideButton", "ACTION_DOWN");
				lastTouchX = event.getX();
				break;
				
			case MotionEvent.ACTION_MOVE:
				Log.e("SlideButton", "ACTION_MOVE");
				float currentX = event.getX();
				// Only the change since the last event is applied, so the thumb moves relative to
				// its position instead of jumping under the finger; e.g. thumbX 64 plus dx 80
				// gives 144, which is clamped to 128.
				float dx = currentX - lastTouchX;
				lastTouchX = currentX;
				//更新坐标
				thumbX += dx;
				if(thumbX < 0){
					thumbX = 0;
				}else if(thumbX > maxOffset){
					thumbX = maxOffset;
				}
				// The listener is cast to WallpaperSetActivity and receives thumbX and the
				// background width.
				if(listener != null){
					((WallpaperSetActivity)listener).onImageScaled(thumbX,backgroundWidth); 
				}
				break;

			case MotionEvent.ACTION_UP:
				Log.e("SlideButton", "ACTION_UP");
				break;
		}

		// 提醒重新绘制view
		invalidate();
		// Returning true for every action keeps the MOVE and UP events of the gesture coming to
		// this view.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.e("SlideButton", "onMeasure");
		// Ignores the parent's measure specs and always takes the background bitmap's size.
		int width = backgroundBitmap.getWidth();
		int height = backgroundBitmap.getHeight();
		// 必须保存测量的宽度和测量的高度
		setMeasuredDimension(width, height);
	}


}

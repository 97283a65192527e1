/*
 * Draws the image as usual into an offscreen layer. It then erases everything outside a circle
 * centred in the view, whose diameter is the shorter side, and composites the layer back. The
 * erasing relies on DST_OUT, which clears destination pixels wherever the mask paint draws.
 */
package com.rc.mobile.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：只显示图片在控件中心内切圆里的部分
 */
public class CircularImage extends ImageView {

	private Paint maskPaint;
	private Path circlePath = new Path();

	public CircularImage(Context context) {
		super(context);
		init();
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// DST_OUT removes destination pixels under whatever is drawn. The paint's default opaque
		// colour makes that removal complete.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// The separate layer limits the erase to the image's own pixels; drawing directly on the
		// canvas would also punch through whatever lies behind the view.
		int layer = canvas.saveLayer(0, 0, width, height, null);
		super.onDraw(canvas);
		// 擦掉圆外的部分
		circlePath.reset();
		// For a 200×100 view, the centre is (100, 50) and the radius is 50.
		circlePath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
		// The inverse fill makes the path cover everything outside the circle, and that area is
		// what gets erased.
		circlePath.setFillType(Path.FillType.INVERSE_WINDING);
		canvas.drawPath(circlePath, maskPaint);
		canvas.restoreToCount(layer);
	}
}

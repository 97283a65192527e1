/*
 * Keeps the two thumbs as normalized positions from 0 to 1 and converts them to values and to x
 * coordinates when needed. A touch down picks the thumb under the finger. Each move updates that
 * thumb, clamped so min never passes max and max never drops below min, then redraws and notifies
 * the listener with both values. The track is inset by the thumb radius at each end, so the thumbs
 * stay inside the view. The runtime type of the minimum chooses the result type: Integer gives
 * rounded Integers, and anything else gives Doubles.
 */
package com.rc.mobile.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 有两个滑块的范围选择条，取值在构造时给出的[absoluteMinValue, absoluteMaxValue]之间
 * 拖动任一滑块时，把当前的最小值、最大值通知给OnRangeSeekBarChangeListener。
 */
public class RangeSeekBar<T extends Number> extends View {

	public interface OnRangeSeekBarChangeListener<T> {
		public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}

	private static final int THUMB_NONE = 0, THUMB_MIN = 1, THUMB_MAX = 2;

	/**
	 * Kept only so that its runtime type can choose the type normalizedToValue returns.
	 */
	private final T absoluteMinValue;
	private final double absoluteMin, absoluteMax;
	/** 两个滑块的位置，0到1 */
	private double normalizedMin = 0d, normalizedMax = 1d;
	/**
	 * Records which thumb owns the current gesture, or THUMB_NONE between gestures.
	 */
	private int pressedThumb = THUMB_NONE;
	private OnRangeSeekBarChangeListener<T> listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float thumbRadius;
	private final float lineHeight;

	public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
		super(context);
		this.absoluteMinValue = absoluteMinValue;
		absoluteMin = absoluteMinValue.doubleValue();
		absoluteMax = absoluteMaxValue.doubleValue();
		float density = context.getResources().getDisplayMetrics().density;
		// At density 2 the radius is 24 px and the line is 6 px, and onMeasure then asks for a
		// height of 52 px.
		thumbRadius = 12 * density;
		lineHeight = 3 * density;
		setFocusable(true);
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	public T getSelectedMinValue() {
		return normalizedToValue(normalizedMin);
	}

	public T getSelectedMaxValue() {
		return normalizedToValue(normalizedMax);
	}

	@SuppressWarnings("unchecked")
	private T normalizedToValue(double normalized) {
		// Linear mapping: for a range of 10 to 50, a position of 0.25 gives 10 + 0.25 × 40 = 20.
		double v = absoluteMin + normalized * (absoluteMax - absoluteMin);
		if (absoluteMinValue instanceof Integer) {
			// Rounds half up: with a range of 0 to 5, a position of 0.3 gives 1.5, which becomes
			// 2.
			return (T) Integer.valueOf((int) Math.round(v));
		}
		return (T) Double.valueOf(v);
	}

	private float normalizedToScreen(double normalized) {
		// With a width of 248 and a radius of 24, the usable span is 200, so 0.5 maps to 24 + 100
		// = 124.
		return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
	}

	private double screenToNormalized(float x) {
		float width = getWidth() - 2 * thumbRadius;
		// Before layout the width is 0, and every touch maps to 0 instead of dividing by a
		// non-positive span.
		if (width <= 0) {
			return 0d;
		}
		// Clamping pins the thumb to the end of the track when the finger goes past it.
		return Math.min(1d, Math.max(0d, (x - thumbRadius) / width));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is 200 px only when unconstrained; otherwise the full offered width is taken,
		// even under AT_MOST.
		int width = 200;
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		}
		int height = (int) (thumbRadius * 2 + 4);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			// The desired height is used, shrunk if the parent offers less.
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		float minX = normalizedToScreen(normalizedMin);
		float maxX = normalizedToScreen(normalizedMax);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.GRAY);
		canvas.drawRect(thumbRadius, centerY - lineHeight / 2, getWidth() - thumbRadius, centerY + lineHeight / 2, paint);
		paint.setColor(0xFF33B5E5);
		canvas.drawRect(minX, centerY - lineHeight / 2, maxX, centerY + lineHeight / 2, paint);
		drawThumb(canvas, minX, centerY, pressedThumb == THUMB_MIN);
		drawThumb(canvas, maxX, centerY, pressedThumb == THUMB_MAX);
	}

	private void drawThumb(Canvas canvas, float x, float y, boolean pressed) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(pressed ? 0xFFB3E5FC : Color.WHITE);
		canvas.drawCircle(x, y, thumbRadius - 1, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);
		canvas.drawCircle(x, y, thumbRadius - 1, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressedThumb = evalPressedThumb(event.getX());
			if (pressedThumb == THUMB_NONE) {
				// A down event away from both thumbs goes to the default View handling, and later
				// moves are ignored because no thumb is pressed.
				return super.onTouchEvent(event);
			}
			setPressed(true);
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the gesture while a thumb is being
				// dragged.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// Tracking on down makes the thumb jump to the finger and notifies the listener right
			// away.
			trackTouchEvent(event);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pressedThumb != THUMB_NONE) {
				trackTouchEvent(event);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pressedThumb != THUMB_NONE) {
				trackTouchEvent(event);
				pressedThumb = THUMB_NONE;
				setPressed(false);
				invalidate();
			}
			return true;
		}
		return true;
	}

	/** 手指在哪个滑块上；两个滑块重叠时，靠右一半取最大值滑块 */
	private int evalPressedThumb(float x) {
		float minX = normalizedToScreen(normalizedMin);
		float maxX = normalizedToScreen(normalizedMax);
		boolean onMin = Math.abs(x - minX) <= thumbRadius;
		boolean onMax = Math.abs(x - maxX) <= thumbRadius;
		if (onMin && onMax) {
			// When the thumbs overlap, for example both at x = 100, a touch at 105 picks max and a
			// touch at 95 or exactly 100 picks min, so the user can pull them apart in either
			// direction.
			return x > minX ? THUMB_MAX : THUMB_MIN;
		} else if (onMin) {
			return THUMB_MIN;
		} else if (onMax) {
			return THUMB_MAX;
		}
		return THUMB_NONE;
	}

	private void trackTouchEvent(MotionEvent event) {
		double normalized = screenToNormalized(event.getX());
		if (pressedThumb == THUMB_MIN) {
			// The else branch handles THUMB_MAX only, because every caller has already ruled out
			// THUMB_NONE.
			normalizedMin = Math.min(normalized, normalizedMax);
		} else {
			normalizedMax = Math.max(normalized, normalizedMin);
		}
		invalidate();
		if (listener != null) {
			// The listener fires on every tracked event, including each move during a drag and the
			// final up or cancel, not just at release.
			listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
		}
	}
}

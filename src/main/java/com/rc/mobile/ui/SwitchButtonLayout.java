package com.rc.mobile.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 开关按钮：点一下切换开/关，滑块滑到另一边，并通知OnChangeListener
 * setChecked只改显示，不通知监听器。
 */
public class SwitchButtonLayout extends FrameLayout {

	public interface OnChangeListener {
		public void onChange(SwitchButtonLayout sb, boolean state);
	}

	private static final int COLOR_ON = 0xFF4CD964;
	private static final int COLOR_OFF = 0xFFCCCCCC;

	private boolean checked = false;
	/** 滑块位置，0为关，1为开 */
	private float position = 0f;
	private OnChangeListener onChangeListener;
	private ValueAnimator animator;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SwitchButtonLayout(Context context) {
		super(context);
		init();
	}

	public SwitchButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwitchButtonLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		setClickable(true);
	}

	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		if (animator != null) {
			animator.cancel();
		}
		position = checked ? 1f : 0f;
		invalidate();
	}

	@Override
	public boolean performClick() {
		checked = !checked;
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(position, checked ? 1f : 0f);
		animator.setDuration(150);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				position = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
		if (onChangeListener != null) {
			onChangeListener.onChange(this, checked);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec), resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float radius = height / 2;
		rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
		// 底色随滑块位置由灰变绿
		int alpha = (int) (255 * position);
		paint.setColor(COLOR_OFF);
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setColor(COLOR_ON);
		paint.setAlpha(alpha);
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setColor(Color.WHITE);
		float cx = getPaddingLeft() + radius + position * (width - 2 * radius);
		canvas.drawCircle(cx, getPaddingTop() + radius, radius - 2, paint);
	}
}

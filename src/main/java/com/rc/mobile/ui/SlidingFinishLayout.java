package com.rc.mobile.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * 右滑关闭页面的容器
 * 手指向右划过屏幕一半以上，页面滑出并回调onSildingFinish(true)，否则弹回。
 * 滑动时左侧露出的是setBackBitmap给出的上一页截图。
 */
public class SlidingFinishLayout extends RelativeLayout {

	public interface OnSildingFinishListener {
		public void onSildingFinish(boolean sildepanel);
	}

	/** 是否允许右滑关闭 */
	public boolean slidfinsh = false;

	private OnSildingFinishListener onSildingFinishListener;
	private Bitmap backBitmap;
	private Scroller scroller;
	private int touchSlop;
	private float downX, downY;
	private boolean isSliding = false;
	private boolean isFinish = false;

	public SlidingFinishLayout(Context context) {
		this(context, null);
	}

	public SlidingFinishLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingFinishLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setBackBitmap(Bitmap bitmap) {
		backBitmap = bitmap;
	}

	public void setOnSildingFinishListener(OnSildingFinishListener listener) {
		onSildingFinishListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!slidfinsh) {
			return super.onInterceptTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			isSliding = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = Math.abs(ev.getY() - downY);
			// 向右、横向为主，且手指下的控件自己不能再向左滚动（如ViewPager不在第一页）
			if (dx > touchSlop && dy < dx && !childCanScrollLeft(this, (int) downX, (int) downY)) {
				isSliding = true;
				downX = ev.getX();
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!slidfinsh) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			int offset = (int) (event.getX() - downX);
			if (offset > touchSlop) {
				isSliding = true;
			}
			if (isSliding) {
				scrollTo(-Math.max(0, offset), 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isSliding = false;
			if (-getScrollX() > getWidth() / 2) {
				isFinish = true;
				scroller.startScroll(getScrollX(), 0, -getWidth() - getScrollX(), 0, 300);
			} else {
				isFinish = false;
				scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 300);
			}
			postInvalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
			if (scroller.isFinished() && isFinish && onSildingFinishListener != null) {
				isFinish = false;
				onSildingFinishListener.onSildingFinish(true);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// 内容右移后左边空出的部分画上一页的截图
		if (backBitmap != null && getScrollX() < 0) {
			canvas.save();
			canvas.clipRect(getScrollX(), 0, 0, getHeight());
			canvas.drawBitmap(backBitmap, getScrollX(), 0, null);
			canvas.restore();
		}
		super.dispatchDraw(canvas);
	}

	private boolean childCanScrollLeft(View view, int x, int y) {
		if (view != this) {
			if (view instanceof ViewPager && ((ViewPager) view).getCurrentItem() > 0) {
				return true;
			}
			if (view.canScrollHorizontally(-1)) {
				return true;
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				int cx = x + view.getScrollX() - child.getLeft();
				int cy = y + view.getScrollY() - child.getTop();
				if (child.getVisibility() == View.VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
						&& childCanScrollLeft(child, cx, cy)) {
					return true;
				}
			}
		}
		return false;
	}
}

package com.rc.mobile.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.rc.mobile.daishifeier.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件
 * 显示VISIBLE_ITEMS行，中间一行为当前项；上下拖动或甩动后停在最近的一项上。
 * 当前项每变化一次，就通知addChangingListener加入的监听器。
 */
public class WheelView extends View {

	public interface OnWheelChangedListener {
		/** 当前项的序号变化 */
		public void onChanged(WheelView wheel, int oldValue, int newValue);

		/** 当前项的文字变化 */
		public void onChanged(WheelView wheel, String oldValue, String newValue);
	}

	private static final int VISIBLE_ITEMS = 5;
	private static final int SNAP_DURATION = 200;

	private String[] items = new String[0];
	private WheelViewAdapter viewAdapter = new ArrayWheelAdapter();
	private int currentItem = 0;
	/** 滚动位置（像素），等于currentItem*itemHeight时当前项正好居中 */
	private int scrollPos = 0;
	private int itemHeight = 0;
	private LinearLayout itemsLayout;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private Scroller scroller;
	private GestureDetector gestureDetector;
	private Paint linePaint = new Paint();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(2);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				setScrollPos(scrollPos + (int) distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				scroller.fling(0, scrollPos, 0, (int) -velocityY, 0, 0, 0, getMaxScrollPos());
				invalidate();
				return true;
			}
		});
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/**
	 * 换成新的数据，当前项回到第一项；新数据不为空时通知监听器
	 */
	public void setData(Context context, String[] data) {
		int oldItem = currentItem;
		String oldValue = getCurrentValue();
		items = data;
		scroller.forceFinished(true);
		currentItem = 0;
		scrollPos = 0;
		requestLayout();
		invalidate();
		if (items.length > 0) {
			notifyChangingListeners(oldItem, oldValue);
		}
	}

	/** 当前项的文字，没有数据时为null */
	public String getCurrentValue() {
		if (currentItem < items.length) {
			return items[currentItem];
		}
		return null;
	}

	private void notifyChangingListeners(int oldItem, String oldValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldItem, currentItem);
			listener.onChanged(this, oldValue, getCurrentValue());
		}
	}

	private int getMaxScrollPos() {
		return Math.max(0, (items.length - 1) * itemHeight);
	}

	private void setScrollPos(int pos) {
		scrollPos = Math.max(0, Math.min(getMaxScrollPos(), pos));
		if (itemHeight > 0 && items.length > 0) {
			int item = Math.min(items.length - 1, (scrollPos + itemHeight / 2) / itemHeight);
			if (item != currentItem) {
				int oldItem = currentItem;
				String oldValue = getCurrentValue();
				currentItem = item;
				notifyChangingListeners(oldItem, oldValue);
			}
		}
		invalidate();
	}

	/** 停到当前项上 */
	private void snap() {
		int target = currentItem * itemHeight;
		if (scrollPos != target) {
			scroller.startScroll(0, scrollPos, 0, target - scrollPos, SNAP_DURATION);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			setScrollPos(scroller.getCurrY());
			if (scroller.isFinished()) {
				snap();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !handled) {
			snap();
		}
		return true;
	}

	/**
	 * 按当前项重建可见的各行（多建上下各一行，滚动时露出）
	 */
	private void buildItems() {
		int first = currentItem - VISIBLE_ITEMS / 2 - 1;
		for (int i = 0; i < VISIBLE_ITEMS + 2; i++) {
			int index = first + i;
			View cached = i < itemsLayout.getChildCount() ? itemsLayout.getChildAt(i) : null;
			View view;
			if (index >= 0 && index < viewAdapter.getItemsCount()) {
				view = viewAdapter.getItem(index, cached, itemsLayout);
			} else {
				view = viewAdapter.getEmptyItem(cached, itemsLayout);
			}
			if (view != cached) {
				if (cached != null) {
					itemsLayout.removeViewAt(i);
				}
				itemsLayout.addView(view, i);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		buildItems();
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		itemsLayout.measure(unspecified, unspecified);
		itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
		setMeasuredDimension(resolveSize(itemsLayout.getMeasuredWidth(), widthMeasureSpec), resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (itemHeight == 0) {
			return;
		}
		buildItems();
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());
		int centerTop = (getHeight() - itemHeight) / 2;
		int first = currentItem - VISIBLE_ITEMS / 2 - 1;
		canvas.save();
		canvas.translate(0, centerTop + first * itemHeight - scrollPos);
		itemsLayout.draw(canvas);
		canvas.restore();
		// 中间选中行的上下两条线
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
	}

	/**
	 * 文字数组的适配器，每行是common_layvi_wheel_son
	 */
	private class ArrayWheelAdapter implements WheelViewAdapter {

		@Override
		public int getItemsCount() {
			return items.length;
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = getEmptyItem(cachedView, parent);
			((TextView) view.findViewById(R.id.wheel_name)).setText(items[index]);
			return view;
		}

		@Override
		public View getEmptyItem(View cachedView, ViewGroup parent) {
			View view = cachedView;
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(R.layout.common_layvi_wheel_son, parent, false);
			}
			((TextView) view.findViewById(R.id.wheel_name)).setText("");
			return view;
		}

		// 数据只在setData时整体替换，没有单独的变化通知
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}
	}
}

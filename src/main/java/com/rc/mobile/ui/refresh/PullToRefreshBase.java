package com.rc.mobile.ui.refresh;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import com.rc.mobile.daishifeier.R;
import com.rc.mobile.ui.refresh.ILoadingLayout.State;

/**
 * 下拉刷新、上拉加载更多的容器
 * 头部排在可刷新控件上方、尾部排在下方，都在可见区域外；拉动时整体滚动把它们露出来。
 * 下拉超过头部高度松手即刷新，上拉超过尾部高度松手即加载更多。
 * 刷新/加载完后由使用者调用onPullDownRefreshComplete/onPullUpRefreshComplete收回。
 */
public abstract class PullToRefreshBase<T extends View> extends ViewGroup {

	public interface OnRefreshListener<V extends View> {
		/** 下拉刷新 */
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/** 上拉加载更多 */
		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final float OFFSET_RADIO = 2.0f; // 手指移动距离与拉动距离之比
	private static final int SCROLL_DURATION = 300;

	private PullToRefreshListViewHeader headerLayout;
	private PullToRefreshViewFooter footerLayout;
	private T refreshableView;
	private OnRefreshListener<T> refreshListener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = false;
	/** 滚动到底部时自动加载更多 */
	protected boolean scrollLoadEnabled = false;
	private boolean pullRefreshing = false;
	private boolean pullLoading = false;
	private Scroller scroller;
	private int touchSlop;
	private float lastY;
	private boolean isBeingDragged = false;

	public PullToRefreshBase(Context context) {
		super(context);
		scroller = new Scroller(context, new DecelerateInterpolator());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerLayout = new PullToRefreshListViewHeader(context);
		headerLayout.setVisiableHeight(headerLayout.getContentSize());
		footerLayout = new PullToRefreshViewFooter(context);
		refreshableView = createRefreshableView(context);
		addView(headerLayout);
		addView(refreshableView);
		addView(footerLayout);
	}

	/** 创建可刷新的控件（在构造方法中调用） */
	protected abstract T createRefreshableView(Context context);

	/** 可刷新的控件是否已在顶部 */
	protected abstract boolean isReadyForPullDown();

	/** 可刷新的控件是否已在底部 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		this.pullRefreshEnabled = pullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		this.pullLoadEnabled = pullLoadEnabled;
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		this.scrollLoadEnabled = scrollLoadEnabled;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		((TextView) headerLayout.findViewById(R.id.xlistview_header_time)).setText(label);
	}

	/** 下拉刷新结束 */
	public void onPullDownRefreshComplete() {
		if (pullRefreshing) {
			pullRefreshing = false;
			headerLayout.setState(State.RESET);
			smoothScrollTo(0);
		}
	}

	/** 上拉加载结束 */
	public void onPullUpRefreshComplete() {
		if (pullLoading) {
			pullLoading = false;
			footerLayout.setState(State.RESET);
			smoothScrollTo(0);
		}
	}

	private void startRefreshing() {
		pullRefreshing = true;
		headerLayout.setState(State.REFRESHING);
		smoothScrollTo(-headerLayout.getContentSize());
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (refreshListener != null) {
					refreshListener.onPullDownToRefresh(PullToRefreshBase.this);
				}
			}
		}, SCROLL_DURATION);
	}

	/** 开始加载更多（上拉松手或滚动到底部） */
	protected void startLoading() {
		if (pullLoading || pullRefreshing) {
			return;
		}
		pullLoading = true;
		footerLayout.setState(State.REFRESHING);
		smoothScrollTo(footerLayout.getContentSize());
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (refreshListener != null) {
					refreshListener.onPullUpToRefresh(PullToRefreshBase.this);
				}
			}
		}, SCROLL_DURATION);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		headerLayout.measure(exactWidth, unspecified);
		footerLayout.measure(exactWidth, unspecified);
		refreshableView.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		headerLayout.layout(0, -headerLayout.getMeasuredHeight(), width, 0);
		refreshableView.layout(0, 0, width, height);
		footerLayout.layout(0, height, width, height + footerLayout.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (pullRefreshing || pullLoading) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			isBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - lastY;
			if (Math.abs(dy) > touchSlop || getScrollY() != 0) {
				if (pullRefreshEnabled && (getScrollY() < 0 || (dy > 0 && isReadyForPullDown()))) {
					isBeingDragged = true;
				} else if (pullLoadEnabled && (getScrollY() > 0 || (dy < 0 && isReadyForPullUp()))) {
					isBeingDragged = true;
				}
				if (isBeingDragged) {
					lastY = ev.getY();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isBeingDragged = false;
			break;
		}
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			return false;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - lastY;
			lastY = ev.getY();
			int scrollY = getScrollY();
			if (pullRefreshEnabled && (scrollY < 0 || (scrollY == 0 && dy > 0 && isReadyForPullDown()))) {
				int y = Math.min(0, (int) (scrollY - dy / OFFSET_RADIO));
				scrollTo(0, y);
				headerLayout.setState(-y > headerLayout.getContentSize() ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
			} else if (pullLoadEnabled && (scrollY > 0 || (dy < 0 && isReadyForPullUp()))) {
				int y = Math.max(0, (int) (scrollY - dy / OFFSET_RADIO));
				scrollTo(0, y);
				footerLayout.setState(y > footerLayout.getContentSize() ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isBeingDragged = false;
			if (getScrollY() < 0 && headerLayout.getState() == State.RELEASE_TO_REFRESH) {
				startRefreshing();
			} else if (getScrollY() > 0 && footerLayout.getState() == State.RELEASE_TO_REFRESH) {
				startLoading();
			} else {
				if (getScrollY() < 0) {
					headerLayout.setState(State.RESET);
				} else if (getScrollY() > 0) {
					footerLayout.setState(State.RESET);
				}
				smoothScrollTo(0);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void smoothScrollTo(int y) {
		scroller.abortAnimation();
		scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), SCROLL_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			postInvalidate();
		}
	}
}

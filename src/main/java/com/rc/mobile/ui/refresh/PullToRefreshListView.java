/*
 * Turns a ListView into a pull-down-to-refresh, pull-up-to-load list with a stretchable header and
 * footer. onTouchEvent turns raw Y movement, divided by OFFSET_RADIO, into the header's visible
 * height while the first row shows, or the footer's bottom margin while the last row shows. When
 * the touch ends it calls onRefresh or onLoadMore past a threshold and animates the header or
 * footer back with a Scroller that computeScroll applies frame by frame. The view registers itself
 * as its own scroll listener to learn totalItemCount and forwards scroll events to the caller's
 * listener; callers end each cycle with stopRefresh or stopLoadMore.
 */
package com.rc.mobile.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.rc.mobile.daishifeier.R;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    // 滚回头部、滚回尾部
    private final static int SCROLLBACK_HEADER = 0;
    private final static int SCROLLBACK_FOOTER = 1;

    private final static int SCROLL_DURATION = 400; // 毫秒
    /**
     * Compared with the footer's bottom margin: past it the footer shows state 1 and ending the
     * touch starts a load.
     */
    private final static int PULL_LOAD_MORE_DELTA = 50; // 距离尾部多少可以加载更多
    /**
     * Finger movement is divided by this, so a 90 px drag changes the header height or footer
     * margin by 50.
     */
    private final static float OFFSET_RADIO = 1.8f; // 下拉滑动距离与响应距离比率

    /**
     * -1 means no reference point; onTouchEvent then takes the current Y first, so the first delta
     * after a reset is 0 even if ACTION_DOWN was not seen.
     */
    private float lastY = -1; // 上一次点击Y
    private Scroller scroller; // 用于自动回弹
    private AbsListView.OnScrollListener scrollListener; // 用于给外部传递滚动事件
    private IXListViewListener listViewListener; // 下拉刷新、加载更多监听器

    private PullToRefreshListViewHeader headerView; // 头部布局
    private RelativeLayout headerViewContent; // 头部内容
    private TextView headerTimeView; // 头部刷新时间
    /**
     * Set from the header content's height on global layout; it is 0 before that, so any pull
     * counts as past the refresh threshold.
     */
    private int headerViewHeight; // 头部布局的高度
    private boolean enablePullRefresh = true; // 是否打开下拉刷新（默认是打开的）
    private boolean pullRefreshing = false; // 是否正在刷新

    private PullToRefreshViewFooter footerView; // 尾部加载布局
    private boolean enablePullLoad; // 是否打开上拉加载（默认是关闭的，配合PullRefresh使用）
    private boolean pullLoading; // 是否正在加载
    private boolean isFooterReady = false;

    private int totalItemCount; // 存储总Item数，用来判断滚动到底部
    /**
     * Which view the running scroller animation drives, SCROLLBACK_HEADER or SCROLLBACK_FOOTER,
     * read by computeScroll.
     */
    private int scrollBack;

    public PullToRefreshListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // 需要在onScroll中对滚动事件做出反应，外部设置的监听器由重写的setOnScrollListener保存并转发
        super.setOnScrollListener(this);

        // 初始化headerView
        headerView = new PullToRefreshListViewHeader(context);
        headerViewContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
        headerTimeView = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        addHeaderView(headerView);

        // 初始化footerView
        footerView = new PullToRefreshViewFooter(context);

        // 给headerView设置监听器（用于获取headerView高度）
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerViewHeight = headerViewContent.getHeight();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // isFooterReady lets only the first setAdapter add the footer, so repeated calls don't
        // stack footers.
        if (!isFooterReady) {
            isFooterReady = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    // 能上拉加载，能下拉刷新
    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        if (!enablePullRefresh) {
            // INVISIBLE keeps the header's space; pulls still stretch it, but no refresh starts
            // while disabled.
            headerViewContent.setVisibility(View.INVISIBLE);
        } else {
            headerViewContent.setVisibility(View.VISIBLE);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (!enablePullLoad) {
            footerView.hide();
            footerView.setOnClickListener(null);
        } else {
            // Enabling resets any load in progress to the idle footer state 0, and a footer click
            // also starts a load.
            pullLoading = false;
            footerView.show();
            footerView.setState(0);
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    // 停止刷新。恢复页面至最初状态
    public void stopRefresh() {
        // Acts only while refreshing; with pullRefreshing cleared first, resetHeaderHeight
        // animates the header back to 0.
        if (pullRefreshing != false) {
            pullRefreshing = false;
            resetHeaderHeight();
        }
    }


    // 停止加载更多。恢复页面至最初状态
    public void stopLoadMore() {
        // Only the footer state is reset; its margin was already animated back when the touch
        // ended.
        if (pullLoading != false) {
            pullLoading = false;
            footerView.setState(0);
        }
    }

    /**
     * 设置刷新时间。RefreshTime
     */
    public void setRefreshTime(String time) {
        headerTimeView.setText(time);
    }

    /**
     * Only listeners implementing OnXScrollListener are told; this runs during header drags and on
     * each animation frame, not during footer drags.
     */
    private void invokeOnScrolling() {
        if (scrollListener instanceof OnXScrollListener) {
            OnXScrollListener l = (OnXScrollListener) scrollListener;
            l.onXScrolling(this);
        }
    }

    private void updateHeaderHeight(float delta) {
        // delta is negative when the finger moves up, so an open header shrinks. The state becomes
        // 1 once taller than the measured header and 0 otherwise, and is left alone while
        // refreshing.
        headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
        if (enablePullRefresh && !pullRefreshing) {// 未处于刷新状态，更新箭头
            if (headerView.getVisiableHeight() > headerViewHeight) {
                headerView.setState(1);
            } else {
                headerView.setState(0);
            }
        }
        setSelection(0); // 保证在设置padding的过程中，当前的位置一直是在head，否则会有跳的现象发生
    }

    // 重置高度（如果在刷新状态，动作为放手，那么回到刷新高度）
    private void resetHeaderHeight() {
        int height = headerView.getVisiableHeight();
        if (height == 0){ // 不可见
            return;
        }
        // 正在刷新&&完全可见，不需要回弹
        if (pullRefreshing && height <= headerViewHeight) {
            return;
        }
        // Example with headerViewHeight 60: refreshing at 100 animates from 100 by -40 to 60; not
        // refreshing, it animates to 0; refreshing at 50 stays put.
        int finalHeight = 0; // 默认需要弹回的位置高度是隐藏起来
        // 正在刷新&&不完全可见，返回刷新高度
        if (pullRefreshing && height > headerViewHeight) {
            finalHeight = headerViewHeight;
        }
        scrollBack = SCROLLBACK_HEADER;
        // The scroller's Y is the height itself, so computeScroll can apply getCurrY directly.
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // Example: margin 40 plus a delta of 15 gives 55, past 50, so the footer shows state 1.
        int height = footerView.getBottomMargin() + (int) delta;
        if (enablePullLoad && !pullLoading) {
            if (height > PULL_LOAD_MORE_DELTA) {
                footerView.setState(1);
            } else {
                footerView.setState(0);
            }
        }
        footerView.setBottomMargin(height);

    }

    private void resetFooterHeight() {
        int bottomMargin = footerView.getBottomMargin();
        // Animates only when the footer was pulled; the target margin is 0.
        if (bottomMargin > 0) {
            scrollBack = SCROLLBACK_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // pullLoading is set before the listener runs, so ending a touch during the load does not
        // start another one.
        pullLoading = true;
        footerView.setState(2);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // 当前第一行可见&&（当前head高度要么超过默认值，要么大于0依赖于下滑时设定的update之后的高度，继续update以此保证下滑弹簧效果。）
                if (getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                    // the first item is showing, header has shown or pull down.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    invokeOnScrolling();
                } else if (getLastVisiblePosition() == totalItemCount - 1 && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    // last item, already pulled up or want to pull up.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // Every action other than DOWN and MOVE, such as UP or CANCEL, ends the drag.
            default:
                lastY = -1; // reset
                if (getFirstVisiblePosition() == 0) {
                    // pullRefreshing is set before resetHeaderHeight so the header settles at its
                    // measured height instead of closing.
                    if (enablePullRefresh && headerView.getVisiableHeight() > headerViewHeight) {
                        pullRefreshing = true;
                        headerView.setState(2);
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                // totalItemCount comes from onScroll and also counts the header and footer rows,
                // so this checks that the footer row is visible. A load still running isn't started
                // again.
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (enablePullLoad && !pullLoading && footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The list's own scrolling still receives every event.
        return super.onTouchEvent(ev);
    }

    /**
     * 在ACTION_MOVE把head和footer高度都update了 此处取得的getCurrY是根据scroller的duration和curr时间分片算出来。
     * 因此时机不定，无法像ACTION_MOVE那样因为该activity的事件在interceptEvent里，因此scroller本身无法感应到因此要callback。
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) { // 截取computeScrollOffset方法计算与负责测量和绘制的View.draw异步回弹。
            // 不是静止状态，说明是在自动回弹。故获取当前时间的位置o后去弹。
            if (scrollBack == SCROLLBACK_HEADER) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            // postInvalidate requests another frame, which calls computeScroll again until the
            // scroller finishes.
            postInvalidate();
            invokeOnScrolling();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Stored rather than registered, because this view stays the registered listener and
        // forwards to it.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Kept for the last-row checks in onTouchEvent.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }


    public void setXListViewListener(IXListViewListener l) {
        listViewListener = l;
    }

    /**
     * onRefresh fires when a touch ends with the header taller than its measured height;
     * onLoadMore when it ends past the footer threshold, or on a footer click.
     */
    public interface IXListViewListener {
        public void onRefresh();

        public void onLoadMore();
    }

    /**
     * Also receives onXScrolling while the header is dragged or a snap-back animation runs.
     */
    public interface OnXScrollListener extends AbsListView.OnScrollListener {
        public void onXScrolling(View view);
    }
}

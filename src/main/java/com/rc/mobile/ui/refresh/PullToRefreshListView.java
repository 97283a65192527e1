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
    private final static int PULL_LOAD_MORE_DELTA = 50; // 距离尾部多少可以加载更多
    /**
     * Finger travel is divided by this, so a 90 px drag changes the header height or footer margin
     * by 50 px.
     */
    private final static float OFFSET_RADIO = 1.8f; // 下拉滑动距离与响应距离比率

    /**
     * -1 means there is no reference point yet. onTouchEvent seeds it from whatever event arrives
     * first, which need not be ACTION_DOWN.
     */
    private float LastY = -1; // 上一次点击Y
    private Scroller Scroller; // 用于自动回弹
    private AbsListView.OnScrollListener ScrollListener; // 用于给外部传递滚动事件
    private IXListViewListener ListViewListener; // 下拉刷新、加载更多监听器

    private PullToRefreshListViewHeader HeaderView; // 头部布局
    private RelativeLayout HeaderViewContent; // 头部内容
    private TextView HeaderTimeView; // 头部刷新时间
    private int HeaderViewHeight; // 头部布局的高度
    private boolean EnablePullRefresh = true; // 是否打开下拉刷新（默认是打开的）
    private boolean PullRefreshing = false; // 是否正在刷新

    private PullToRefreshViewFooter FooterView; // 尾部加载布局
    private boolean EnablePullLoad; // 是否打开上拉加载（默认是关闭的，配合PullRefresh使用）
    private boolean PullLoading; // 是否正在加载
    private boolean IsFooterReady = false;

    private int TotalItemCount; // 存储总Item数，用来判断滚动到底部
    /**
     * Tells computeScroll what the shared Scroller is animating: SCROLLBACK_HEADER drives the
     * header height, anything else drives the footer bottom margin.
     */
    private int ScrollBack;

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
        Scroller = new Scroller(context, new DecelerateInterpolator());
        // 需要在onScroll中对滚动事件做出反应，外部设置的监听器由重写的setOnScrollListener保存并转发
        super.setOnScrollListener(this);

        // 初始化headerView
        HeaderView = new PullToRefreshListViewHeader(context);
        HeaderViewContent = (RelativeLayout) HeaderView.findViewById(R.id.xlistview_header_content);
        HeaderTimeView = (TextView) HeaderView.findViewById(R.id.xlistview_header_time);
        addHeaderView(HeaderView);

        // 初始化footerView
        FooterView = new PullToRefreshViewFooter(context);

        // 给headerView设置监听器（用于获取headerView高度）
        HeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The full header height is read once after the first layout and the listener is
                // then removed. Until that layout it stays 0.
                HeaderViewHeight = HeaderViewContent.getHeight();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only once, before the first adapter is set, because older ListView
        // versions reject footers added after setAdapter.
        if (!IsFooterReady) {
            IsFooterReady = true;
            addFooterView(FooterView);
        }
        super.setAdapter(adapter);
    }

    // 能上拉加载，能下拉刷新
    public void setPullRefreshEnable(boolean enable) {
        EnablePullRefresh = enable;
        if (!EnablePullRefresh) {
            HeaderViewContent.setVisibility(View.INVISIBLE);
        } else {
            HeaderViewContent.setVisibility(View.VISIBLE);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        EnablePullLoad = enable;
        if (!EnablePullLoad) {
            FooterView.hide();
            FooterView.setOnClickListener(null);
        } else {
            // Enabling clears any unfinished load flag, so a later pull or a footer click can
            // start a new load.
            PullLoading = false;
            FooterView.show();
            FooterView.setState(0);
            FooterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    // 停止刷新。恢复页面至最初状态
    public void stopRefresh() {
        if (PullRefreshing != false) {
            PullRefreshing = false;
            resetHeaderHeight();
        }
    }


    // 停止加载更多。恢复页面至最初状态
    public void stopLoadMore() {
        if (PullLoading != false) {
            PullLoading = false;
            FooterView.setState(0);
        }
    }

    /**
     * 设置刷新时间。RefreshTime
     */
    public void setRefreshTime(String time) {
        HeaderTimeView.setText(time);
    }

    private void invokeOnScrolling() {
        // Only listeners implementing OnXScrollListener get the extra callback during header drags
        // and spring-back.
        if (ScrollListener instanceof OnXScrollListener) {
            OnXScrollListener l = (OnXScrollListener) ScrollListener;
            l.onXScrolling(this);
        }
    }

    private void updateHeaderHeight(float delta) {
        HeaderView.setVisiableHeight((int) delta + HeaderView.getVisiableHeight());
        // State 1 means that releasing now would refresh. While a refresh runs, the header state
        // is left unchanged.
        if (EnablePullRefresh && !PullRefreshing) {// 未处于刷新状态，更新箭头
            if (HeaderView.getVisiableHeight() > HeaderViewHeight) {
                HeaderView.setState(1);
            } else {
                HeaderView.setState(0);
            }
        }
        setSelection(0); // 保证在设置padding的过程中，当前的位置一直是在head，否则会有跳的现象发生
    }

    // 重置高度（如果在刷新状态，动作为放手，那么回到刷新高度）
    private void resetHeaderHeight() {
        int height = HeaderView.getVisiableHeight();
        if (height == 0){ // 不可见
            return;
        }
        // 正在刷新&&完全可见，不需要回弹
        if (PullRefreshing && height <= HeaderViewHeight) {
            return;
        }
        int finalHeight = 0; // 默认需要弹回的位置高度是隐藏起来
        // 正在刷新&&不完全可见，返回刷新高度
        if (PullRefreshing && height > HeaderViewHeight) {
            finalHeight = HeaderViewHeight;
        }
        ScrollBack = SCROLLBACK_HEADER;
        // Animates from the current height to finalHeight. For example, 180 px while refreshing
        // with a 120 px header scrolls by -60 and settles at 120; otherwise it returns to 0.
        Scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        int height = FooterView.getBottomMargin() + (int) delta;
        if (EnablePullLoad && !PullLoading) {
            // Footer state only changes while no load is running; past 50 px, a release will load.
            if (height > PULL_LOAD_MORE_DELTA) {
                FooterView.setState(1);
            } else {
                FooterView.setState(0);
            }
        }
        FooterView.setBottomMargin(height);

    }

    private void resetFooterHeight() {
        int bottomMargin = FooterView.getBottomMargin();
        // The footer always springs back to a zero margin, even while a load runs.
        if (bottomMargin > 0) {
            ScrollBack = SCROLLBACK_FOOTER;
            Scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Set before notifying, so drags during the load no longer change the footer state.
        PullLoading = true;
        FooterView.setState(2);
        if (ListViewListener != null) {
            ListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (LastY == -1) {
            LastY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down. The header branch is tried first, so while
                // the header is partly shown, any drag resizes it before the footer is considered.
                final float deltaY = ev.getRawY() - LastY;
                LastY = ev.getRawY();
                // 当前第一行可见&&（当前head高度要么超过默认值，要么大于0依赖于下滑时设定的update之后的高度，继续update以此保证下滑弹簧效果。）
                if (getFirstVisiblePosition() == 0 && (HeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                    // the first item is showing, header has shown or pull down.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    invokeOnScrolling();
                } else if (getLastVisiblePosition() == TotalItemCount - 1 && (FooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // last item, already pulled up or want to pull up.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // Any other action, including ACTION_UP and ACTION_CANCEL, counts as a release:
            // triggers are checked and both views spring back.
            default:
                LastY = -1; // reset
                if (getFirstVisiblePosition() == 0) {
                    // A refresh starts only when the header was pulled past its full measured
                    // height.
                    if (EnablePullRefresh && HeaderView.getVisiableHeight() > HeaderViewHeight) {
                        PullRefreshing = true;
                        HeaderView.setState(2);
                        if (ListViewListener != null) {
                            ListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                // TotalItemCount comes from onScroll and also counts the header and footer rows,
                // so this checks that the footer row is visible. A load still running isn't started
                // again.
                if (getLastVisiblePosition() == TotalItemCount - 1) {
                    if (EnablePullLoad && !PullLoading && FooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 在ACTION_MOVE把head和footer高度都update了 此处取得的getCurrY是根据scroller的duration和curr时间分片算出来。
     * 因此时机不定，无法像ACTION_MOVE那样因为该activity的事件在interceptEvent里，因此scroller本身无法感应到因此要callback。
     */
    @Override
    public void computeScroll() {
        if (Scroller.computeScrollOffset()) { // 截取computeScrollOffset方法计算与负责测量和绘制的View.draw异步回弹。
            // 不是静止状态，说明是在自动回弹。故获取当前时间的位置o后去弹。
            if (ScrollBack == SCROLLBACK_HEADER) {
                // getCurrY is the animated height or margin. postInvalidate keeps computeScroll
                // being called until the Scroller finishes.
                HeaderView.setVisiableHeight(Scroller.getCurrY());
            } else {
                FooterView.setBottomMargin(Scroller.getCurrY());
            }
            postInvalidate();
            invokeOnScrolling();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // The external listener is only stored. This view stays registered with the base class and
        // forwards both callbacks to it.
        ScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (ScrollListener != null) {
            ScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Cached for the bottom-of-list checks in onTouchEvent.
        TotalItemCount = totalItemCount;
        if (ScrollListener != null) {
            ScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }


    public void setXListViewListener(IXListViewListener l) {
        ListViewListener = l;
    }

    public interface IXListViewListener {
        public void onRefresh();

        public void onLoadMore();
    }

    public interface OnXScrollListener extends AbsListView.OnScrollListener {
        public void onXScrolling(View view);
    }
}

package com.rc.mobile.ui.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rc.mobile.daishifeier.R;

/**
 * 下拉刷新的头部
 * 可见高度由外层容器的高度决定，内容（xlistview_header_content）贴底显示，高度由布局固定。
 * 状态0/PULL_TO_REFRESH：下拉刷新；1/RELEASE_TO_REFRESH：松开刷新；2/REFRESHING：正在刷新。
 */
public class PullToRefreshListViewHeader extends LinearLayout implements ILoadingLayout {

	private LinearLayout container;
	private View content;
	private TextView hintTextView;
	private ProgressBar progressBar;
	private State state = State.NONE;

	public PullToRefreshListViewHeader(Context context) {
		super(context);
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_listview_header, null);
		// 初始时头部不可见
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		setGravity(Gravity.BOTTOM);
		content = container.findViewById(R.id.xlistview_header_content);
		hintTextView = (TextView) container.findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar) container.findViewById(R.id.xlistview_header_progressbar);
	}

	public void setVisiableHeight(int height) {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = Math.max(0, height);
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		return container.getLayoutParams().height;
	}

	/**
	 * 0 下拉刷新，1 松开刷新，2 正在刷新
	 */
	public void setState(int state) {
		setState(toState(state));
	}

	/** 数字状态对应的 State（尾部也用） */
	static State toState(int state) {
		return state == 1 ? State.RELEASE_TO_REFRESH : state == 2 ? State.REFRESHING : State.PULL_TO_REFRESH;
	}

	@Override
	public int getContentSize() {
		return content.getLayoutParams().height;
	}

	@Override
	public void setState(State state) {
		this.state = state;
		switch (state) {
		case RELEASE_TO_REFRESH:
			hintTextView.setText(R.string.xlistview_header_hint_ready);
			progressBar.setVisibility(View.INVISIBLE);
			break;
		case REFRESHING:
			hintTextView.setText(R.string.xlistview_header_hint_loading);
			progressBar.setVisibility(View.VISIBLE);
			break;
		default:
			hintTextView.setText(R.string.xlistview_header_hint_normal);
			progressBar.setVisibility(View.INVISIBLE);
			break;
		}
	}

	@Override
	public State getState() {
		return state;
	}

	@Override
	public void onPull(float scale) {
	}
}

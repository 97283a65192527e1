/*
 * Footer for a list that loads more when pulled up. It inflates the footer layout and keeps the
 * content view's layout height as the full size. Pulling grows the content's bottom margin through
 * setBottomMargin; onPull does nothing, so the pull distance only shows through that margin.
 * hide() and show() set the content height to 0 and back to the saved height, so the footer stays
 * attached but takes no space while hidden. setState switches between a hint text and a progress
 * bar, and getState returns the last state set.
 */
package com.rc.mobile.ui.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rc.mobile.daishifeier.R;

/**
 * 上拉加载更多的尾部
 * 内容（xlistview_footer_content）高度由布局固定；上拉时增加内容的下边距。
 * 状态0/PULL_TO_REFRESH：查看更多；1/RELEASE_TO_REFRESH：松开载入；2/REFRESHING：正在加载。
 */
public class PullToRefreshViewFooter extends LinearLayout implements ILoadingLayout {

	private View content;
	/**
	 * Read once at construction, before any hide() can set the height to 0; show() and
	 * getContentSize() rely on it.
	 */
	private int contentHeight;
	private TextView hintTextView;
	private ProgressBar progressBar;
	private State state = State.NONE;

	public PullToRefreshViewFooter(Context context) {
		super(context);
		// Inflated without a parent, so the layout's own root params are ignored and replaced by
		// the full-width, wrap-content params below.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_listview_footer, null);
		addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		content = layout.findViewById(R.id.xlistview_footer_content);
		// This is the height from the layout params; if the layout used wrap_content or
		// match_parent, it holds that negative constant rather than pixels.
		contentHeight = content.getLayoutParams().height;
		hintTextView = (TextView) layout.findViewById(R.id.xlistview_footer_hint_textview);
		progressBar = (ProgressBar) layout.findViewById(R.id.xlistview_footer_progressbar);
	}

	public void setBottomMargin(int height) {
		// The cast assumes the content's params are LinearLayout params; any other kind throws
		// ClassCastException.
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		// Negative values clamp to 0, e.g. a computed pull of -15 leaves a margin of 0;
		// setLayoutParams then requests a new layout.
		lp.bottomMargin = Math.max(0, height);
		content.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		return ((LayoutParams) content.getLayoutParams()).bottomMargin;
	}

	public void hide() {
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		// Height 0 collapses the content while the footer stays in the list.
		lp.height = 0;
		content.setLayoutParams(lp);
	}

	public void show() {
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		lp.height = contentHeight;
		content.setLayoutParams(lp);
	}

	/**
	 * 0 查看更多，1 松开载入更多，2 正在加载
	 */
	public void setState(int state) {
		setState(PullToRefreshListViewHeader.toState(state));
	}

	@Override
	public int getContentSize() {
		return contentHeight;
	}

	@Override
	public void setState(State state) {
		// Stored before the switch, so getState reports every call, even one that leaves the views
		// unchanged.
		this.state = state;
		switch (state) {
		case RELEASE_TO_REFRESH:
			hintTextView.setText(R.string.xlistview_footer_hint_ready);
			hintTextView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			break;
		case REFRESHING:
			// Only visibility changes here; the hint keeps its old text until another state
			// rewrites it.
			hintTextView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			break;
		// NONE, PULL_TO_REFRESH and any other state all show the normal hint.
		default:
			hintTextView.setText(R.string.xlistview_footer_hint_normal);
			hintTextView.setVisibility(View.VISIBLE);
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

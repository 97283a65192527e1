/*
 * Serves a fixed list of views to a ViewPager: instantiateItem attaches the view at a position to
 * the container and returns that view as the page key, and destroyItem detaches the same view
 * again.
 */
package com.rc.mobile;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 标签页ViewPager的适配器，每页是列表中的一个View
 */
public class TabViewpagerAdapter extends PagerAdapter {

	private List<View> viewList;

	public TabViewpagerAdapter(List<View> viewList) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the view itself, so an identity check is the match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewList.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(viewList.get(position));
	}
}

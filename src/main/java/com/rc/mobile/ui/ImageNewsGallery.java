/*
 * A Gallery that turns each fling into one simulated D-pad key press, so a single fling moves at
 * most one item. The key is chosen from the horizontal velocity. At the first or last item, the
 * listener's scrollSideNoImage is called instead of moving. Otherwise canScroll can veto the step,
 * and with no listener the step always happens.
 */
package com.rc.mobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 轮播图的Gallery：一次甩动只翻一张
 * 已在第一张/最后一张还往外翻时调用scrollSideNoImage；翻页前先问canScroll。
 */
public class ImageNewsGallery extends Gallery {

	public ImageNewsLayout.ImageNewsGalleryListener imageNewsGalleryListener = null;

	public ImageNewsGallery(Context context) {
		super(context);
	}

	public ImageNewsGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageNewsGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 向右甩看前一张，向左甩看后一张
		int keyCode = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		int position = getSelectedItemPosition();
		// With 5 items at position 4, a leftward fling picks DPAD_RIGHT, and 4 >= 4 counts as at
		// the side. An empty gallery reports position -1, which counts as at the side in both
		// directions. A velocity of exactly 0 is treated as a leftward fling.
		boolean atSide = (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && position <= 0)
				|| (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && position >= getCount() - 1);
		if (atSide) {
			if (imageNewsGalleryListener != null) {
				imageNewsGalleryListener.scrollSideNoImage(keyCode);
			}
		} else if (imageNewsGalleryListener == null || imageNewsGalleryListener.canScroll(keyCode)) {
			// The simulated key press moves the selection by one item through Gallery's own key
			// handling.
			onKeyDown(keyCode, null);
		}
		// The fling is always consumed and super.onFling is never called, so Gallery's own
		// multi-item fling scrolling never runs.
		return true;
	}
}


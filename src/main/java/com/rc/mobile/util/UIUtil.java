package com.rc.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;

public class UIUtil {

	/**
	 * 
	 * 方法描述：发送滚动消息
	 * @param content
	 * @param scrollMore
	 */
	public static void sendScroll(final ListView content, final int scrollMore) {
		// Handler() binds to the calling thread's Looper, so call this from the UI thread.
		Handler handler = new Handler();
		/**
		 * 延迟后在主线程中滚动
		 */
		new Thread(new ListScrollTask(handler, content, scrollMore)).start();
	}

	/**
	 * 
	 * 方法描述：设置是否可编辑
	 * @param editText
	 * @param isRead
	 * 是否只读
	 */
	public static void setEdittextReadonly(EditText editText, boolean isRead) {
		try {
			if (isRead) {
				// Read-only turns off selection, enabled state and both kinds of focus together;
				// false restores all four.
				editText.setSelected(false);
				editText.setEnabled(false);
				editText.setFocusable(false);
				editText.setFocusableInTouchMode(false);
			} else {
				editText.setSelected(true);
				editText.setEnabled(true);
				editText.setFocusable(true);
				editText.setFocusableInTouchMode(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 方法描述：发送滚动消息
	 * @param content
	 * @param activity
	 * @param scrollPercent
	 */
	public static void sendScroll(final ScrollView content,
			final Activity activity, double scrollPercent) {
		Handler handler = new Handler();
		/**
		 * 延迟后在主线程中滚动
		 */
		new Thread(new ScrollViewTask(handler, content, activity,
				scrollPercent)).start();
	}

	/**
	 * 
	 * 方法描述：发送滚动消息
	 * @param content
	 * @param activity
	 * @param scrollPercent
	 */
	public static void sendScroll(final ListView content,
			final Activity activity, double scrollPercent) {
		Handler handler = new Handler();
		/**
		 * 延迟后在主线程中滚动
		 */
		new Thread(new ListViewTask(handler, content, activity, scrollPercent)).start();
	}

	/**
	 * One shared listener: it dims whichever ImageButton it is set on, while that one is touched.
	 */
	public static View.OnTouchListener selecterTouchListener = null;

	public static View.OnTouchListener createSelecterTouchListener(
			final ImageButton imgButton) {
		// Later calls return the cached listener, which works on the touched view, not on imgButton.
		if (null == selecterTouchListener) {
			selecterTouchListener = new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// Dims the image to about 60% alpha while pressed; any other action
						// restores full opacity.
						((ImageButton) v).getDrawable().setAlpha(150);
						v.invalidate();
					} else {
						((ImageButton) v).getDrawable().setAlpha(255);
						v.invalidate();
					}
					// Returning false lets the view still handle the touch as a normal click.
					return false;
				}
			};
		}
		return selecterTouchListener;
	}

	/**
	 * Constructs a new selector.
	 * 
	 * @param idNormal
	 *            the drawable to be used when no state matches, -1 for none
	 * @param idPressed
	 *            the drawable to be used when
	 *            {@link android.R.attr#state_pressed} is true, -1 for none
	 * @param idFocused
	 *            the drawable to be used when
	 *            {@link android.R.attr#state_focused} is true, -1 for none
	 * @param idUnable
	 *            the drawable to be used when
	 *            {@link android.R.attr#state_window_focused} is true, -1 for none
	 * 
	 * @return
	 */
	public static StateListDrawable newSelector(Context context, int idNormal,
			int idPressed, int idFocused, int idUnable) {
		// StateListDrawable uses the first state set that matches, so pressed+enabled must come
		// before enabled alone and the empty set must be last as the fallback.
		StateListDrawable bg = new StateListDrawable();
		// An id of -1 leaves that state without a drawable.
		Drawable normal = idNormal == -1 ? null : context.getResources()
				.getDrawable(idNormal);
		Drawable pressed = idPressed == -1 ? null : context.getResources()
				.getDrawable(idPressed);
		Drawable focused = idFocused == -1 ? null : context.getResources()
				.getDrawable(idFocused);
		Drawable unable = idUnable == -1 ? null : context.getResources()
				.getDrawable(idUnable);
		// View.PRESSED_ENABLED_STATE_SET
		bg.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressed);
		// View.ENABLED_FOCUSED_STATE_SET
		bg.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused }, focused);
		// View.ENABLED_STATE_SET
		bg.addState(new int[] { android.R.attr.state_enabled }, normal);
		// View.FOCUSED_STATE_SET
		bg.addState(new int[] { android.R.attr.state_focused }, focused);
		// View.WINDOW_FOCUSED_STATE_SET
		bg.addState(new int[] { android.R.attr.state_window_focused }, unable);
		// View.EMPTY_STATE_SET
		bg.addState(new int[] {}, normal);

		return bg;
	}

}

package com.rc.mobile.daishifeier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.global.Global;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class NormalAddressActivityTest extends BackendTestBase {

	/** The home screen as the app opens it, with the given user logged in. */
	public static MainActivity home(String username) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).getNextStartedActivity();
		login(main, username);
		return main;
	}

	/** Starts the screen the given one has just started, with the Intent it put. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Logs the customer in and opens the screen that the given row of the personal centre starts. */
	public static <T extends Activity> T fromCentre(int row, Class<T> screen) throws Exception {
		return fromCentre(home(CUSTOMER), row, screen);
	}

	/** Opens the personal centre from the home screen's bottom bar and there the given row's screen. */
	public static <T extends Activity> T fromCentre(MainActivity main, int row, Class<T> screen) {
		main.findViewById(R.id.bottombar_selfcenter).performClick();
		SelfCenterActivity centre = next(main, SelfCenterActivity.class);
		centre.findViewById(row).performClick();
		return next(centre, screen);
	}

	/** Hands the result of a finished screen back to the one that started it for a result. */
	public static void giveBack(Activity caller, Intent started, Activity finished) {
		shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	public static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The first view of the given type in the tree, or null. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return (T) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Drags the finger from one x to another along the given y, as a user does. */
	public static void swipe(View view, int fromX, int toX, int y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, toX, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, toX, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void customerAddsAnAddressAndDeletesItWithTheButtonASwipeShows() throws Exception {
		NormalAddressActivity list = fromCentre(R.id.line_settings_address_layout, NormalAddressActivity.class);
		final ListView rows = (ListView) list.findViewById(R.id.list_normaladdress);

		list.findViewById(R.id.btn_main_header_back_rightbutton).performClick();
		Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
		final AddNormalAddressActivity add = Robolectric.buildActivity(AddNormalAddressActivity.class, started).setup().get();
		((EditText) add.findViewById(R.id.edittext_person)).setText("张三");
		((EditText) add.findViewById(R.id.edittext_phone)).setText("13800000009");
		((EditText) add.findViewById(R.id.edittext_content)).setText("上海市徐汇区漕溪北路1号");
		add.findViewById(R.id.btn_submit).performClick();
		waitUntil(() -> add.isFinishing());
		giveBack(list, started, add);
		waitUntil(() -> rows.getAdapter().getCount() == 1);
		assertEquals("上海市徐汇区漕溪北路1号", text(row(rows, 0), R.id.txtvi_common_double_line_upone_downone_bottom_text));

		// a swipe to the left shows the row's delete button
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View shown = rows.getChildAt(0);
		swipe(rows, 300, 100, 10);
		assertEquals(shown.findViewById(R.id.item_right).getWidth(), shown.getScrollX());
		shown.findViewById(R.id.item_right).performClick();
		waitUntil(() -> rows.getAdapter().getCount() == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addScreenStartsWithTheLocatedAddressAndAsksForContactPhoneAndAddressInTurn() throws Exception {
		Global.locationaddress = "上海市静安区南京西路1号";
		AddNormalAddressActivity add = Robolectric.buildActivity(AddNormalAddressActivity.class).setup().get();
		EditText address = (EditText) add.findViewById(R.id.edittext_content);
		assertEquals("上海市静安区南京西路1号", address.getText().toString());

		add.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入联系人", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.edittext_person)).setText("张三");
		add.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.edittext_phone)).setText("13800000009");
		address.setText("");
		add.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@After
	public void forgetTheLocation() {
		Global.locationaddress = null;
	}
}

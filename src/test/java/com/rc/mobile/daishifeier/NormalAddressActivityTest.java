/*
 * Covers the customer's address list and its add screen. The first test starts the add screen from
 * the list's header button for a result, fills it in and submits it, and hands the result back so
 * the list reloads with the new row. It then swipes that row left to show its delete button and
 * taps it. The second test checks that the add screen prefills the address from
 * Global.locationaddress and checks contact, phone and address in that order, each refusal shown
 * as a toast while the screen stays open.
 */
package com.rc.mobile.daishifeier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.global.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class NormalAddressActivityTest extends BackendTestBase {

	@Test
	public void customerAddsAnAddressAndDeletesItWithTheButtonASwipeShows() throws Exception {
		NormalAddressActivity list = fromCentre(home(CUSTOMER), R.id.line_settings_address_layout, NormalAddressActivity.class);
		final ListView rows = (ListView) list.findViewById(R.id.list_normaladdress);

		click(list, R.id.btn_main_header_back_rightbutton);
		// The add screen is built from the intent the list asked to start for a result, so
		// giveBack can return its result to the list.
		Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
		final AddNormalAddressActivity add = Robolectric.buildActivity(AddNormalAddressActivity.class, started).setup().get();
		type(add, R.id.edittext_person, "张三");
		type(add, R.id.edittext_phone, "13800000009");
		type(add, R.id.edittext_content, "上海市徐汇区漕溪北路1号");
		click(add, R.id.btn_submit);
		waitUntil(() -> add.isFinishing());
		giveBack(list, started, add);
		waitUntil(() -> rows.getAdapter().getCount() == 1);
		assertEquals("上海市徐汇区漕溪北路1号", text(row(rows, 0), R.id.txtvi_common_double_line_upone_downone_bottom_text));

		// a swipe to the left shows the row's delete button
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The row view is taken before dragging because the swipe scrolls that same view; its
		// scrollX is then compared with the width of its delete button.
		View shown = rows.getChildAt(0);
		drag(rows, 300, 10, 100, 10);
		assertEquals(shown.findViewById(R.id.item_right).getWidth(), shown.getScrollX());
		shown.findViewById(R.id.item_right).performClick();
		waitUntil(() -> rows.getAdapter().getCount() == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addScreenStartsWithTheLocatedAddressAndAsksForContactPhoneAndAddressInTurn() throws Exception {
		// Global.locationaddress is static and the add screen reads it when it is created, so it
		// must be set before the activity is built.
		Global.locationaddress = "上海市静安区南京西路1号";
		AddNormalAddressActivity add = Robolectric.buildActivity(AddNormalAddressActivity.class).setup().get();
		EditText address = (EditText) add.findViewById(R.id.edittext_content);
		assertEquals("上海市静安区南京西路1号", address.getText().toString());

		click(add, R.id.btn_submit);
		assertEquals("请输入联系人", ShadowToast.getTextOfLatestToast());
		type(add, R.id.edittext_person, "张三");
		click(add, R.id.btn_submit);
		assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
		type(add, R.id.edittext_phone, "13800000009");
		address.setText("");
		click(add, R.id.btn_submit);
		assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}
}

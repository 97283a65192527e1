package com.rc.mobile.uppay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.rc.mobile.BackendTestBase;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

public class UpPayActivityTest extends BackendTestBase {

	/** Opens the app's pay screen for the order number and lets the plugin's pay screen answer. */
	private static UpPayActivity pay(String tn) {
		UpPayActivity up = Robolectric.buildActivity(UpPayActivity.class, new Intent().putExtra("tn", tn)).setup().get();
		ShadowActivity.IntentForResult plugin = shadowOf(up).getNextStartedActivityForResult();
		assertEquals(PayActivity.class.getName(), plugin.intent.getComponent().getClassName());
		assertEquals(tn, plugin.intent.getStringExtra("tn"));
		assertEquals("01", plugin.intent.getStringExtra("mode"));
		PayActivity answer = Robolectric.buildActivity(PayActivity.class, plugin.intent).setup().get();
		giveBack(up, plugin.intent, answer);
		return up;
	}

	@Test
	public void thePluginsAnswerIsReportedUnpaidThenPaid() throws Exception {
		// the pay screen shows nothing of its own and closes with the answer
		assertTrue(pay("201612150001").isFinishing());
		assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());

		PayActivity.setPayResultForTests("success");
		pay("201612150002");
		assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
	}
}

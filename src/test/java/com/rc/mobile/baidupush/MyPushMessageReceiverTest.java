/*
 * Checks that starting the main activity binds the app to the push service, which stores an app
 * id, a channel id and a user id in shared preferences under the receiver's tag. It then checks
 * that the next teacher login sends those same three ids to the backend. The backend store keeps
 * them as one JSON string in the user's pushsign field.
 */
package com.rc.mobile.baidupush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyPushMessageReceiverTest extends BackendTestBase {

	@Test
	public void theAppBindsToPushAtStartAndTheNextLoginSendsTheIds() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SharedPreferences ids = main.getSharedPreferences(MyPushMessageReceiver.TAG, Context.MODE_PRIVATE);
		// Binding finishes asynchronously, so the test waits for a non-empty channel id before
		// checking the bind flag; the empty default keeps the length check safe while nothing is
		// stored yet.
		waitUntil(() -> ids.getString("tuisongChannelId", "").length() > 0);
		assertTrue(PushUtils.hasBind(main));

		login(main, TEACHER);
		// pushsign holds JSON as a plain string, so it is parsed again before its appid, channelid
		// and userid members can be compared with the stored preferences.
		JsonObject received = JsonParser.parseString(server.getStore().user(TEACHER).get("pushsign").getAsString()).getAsJsonObject();
		assertEquals(ids.getString("tuisongAppid", null), received.get("appid").getAsString());
		assertEquals(ids.getString("tuisongChannelId", null), received.get("channelid").getAsString());
		assertEquals(ids.getString("tuisongUserId", null), received.get("userid").getAsString());
	}
}

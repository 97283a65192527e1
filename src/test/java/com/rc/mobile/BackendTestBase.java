/*
 * Base for Robolectric tests that run the app against a BackendServer started fresh for each test.
 * Before each test it points Global.serverurl at that server and clears cached screens, location
 * and user data. It also sets the DES key to the server's default and presets the payment results.
 * After each test it stops the server. The static helpers drive screens as a user would: launch
 * and wait for data, log in, follow each started Intent into the next screen, tap, type, drag, and
 * read texts and toasts. Answers arrive on the main looper, so every wait goes through waitUntil,
 * which keeps running that looper.
 */
package com.rc.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.bo.CommonBo;
import com.rc.mobile.daishifeier.MainActivity;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.SelfCenterActivity;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.model.CityOut;
import com.rc.mobile.daishifeier.model.ServiceTypeOut;
import com.rc.mobile.daishifeier.model.product.ProductTypeOut;
import com.rc.mobile.daishifeier.teacher.SelfCenterTeacherActivity;
import com.rc.mobile.model.JsonMsgOut;
import com.rc.mobile.server.BackendServer;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs each test against a fresh backend stand-in on this machine, with the app's state reset;
 * with the steps a user takes through the screens that several tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {

	/**
	 * Accounts the test server must know, all with PASSWORD; TEACHER also decides which personal
	 * centre centre() opens.
	 */
	public static final String CUSTOMER = "13800000001";
	public static final String TEACHER = "13900000001";
	public static final String PASSWORD = "123456";

	protected BackendServer server;

	@Before
	public void startBackend() throws Exception {
		// Port 0 asks for any free port, so tests never clash on a fixed one; getUrl reports where
		// the server listens.
		server = BackendServer.start(0);
		Global.serverurl = server.getUrl();
		// Static state survives between tests in the same JVM, so without these resets one test
		// would see another's screens, location or login.
		BaseActivity.cacheActivitys.clear();
		Global.jingdu = Global.weidu = Global.locationcity = Global.locationaddress = null;
		Global.cleanCacheUserInfo(RuntimeEnvironment.getApplication());
		// Must match the server's key, or every encrypted exchange decrypts to null.
		Global.deskey = BackendServer.DEFAULT_KEY;
		Global.initSelectItems();
		// the payment stand-ins answer unpaid unless a test says otherwise
		PayTask.setResultStatusForTests("6001");
		PayActivity.setPayResultForTests("cancel");
	}

	@After
	public void stopBackend() {
		// Runs even when the test fails, so no server is left running.
		server.stop();
	}

	/** Logs in as the app does (CommonBo.Login), from the given screen. */
	public static void login(Activity activity, String username) throws Exception {
		// A one-element array lets the anonymous callback store the answer for this method to read
		// afterwards.
		final JsonMsgOut[] answer = new JsonMsgOut[1];
		CommonBo.Login(activity, username, PASSWORD, null, "login", false, new CallbackMethod("callback") {
			public void callback(JsonMsgOut out) {
				answer[0] = out;
			}
		});
		// The answer is delivered on the main looper, so the wait has to keep running it.
		waitUntil(() -> answer[0] != null);
		// Any resultCode other than 0 fails at once.
		if (answer[0].resultCode != 0) {
			throw new AssertionError("login refused");
		}
	}

	/** Lets the main looper run until the condition holds (answers come back on it). */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// The ten-second limit uses the wall clock. Each round runs the main-looper tasks that are
		// due, checks the condition, then sleeps 20 ms so other threads can make progress.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			// Boolean.TRUE.equals treats a null result as not yet.
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in time");
			}
			Thread.sleep(20);
		}
	}

	/** The home screen as the launcher opens it, once it has the cities, banners, service and product types. */
	public static MainActivity launch() throws Exception {
		// Uses the package's launcher Intent, so MainActivity starts with the Intent a launcher
		// would send.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.rc.mobile.daishifeier");
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// These counts must match the data the test server serves: 3 cities, 9 service types, 6
		// product types and 4 banners. If that data changes without this, launch times out after
		// ten seconds.
		waitUntil(() -> main.settingBo.search(CityOut.class).size() == 3
				&& main.meirongServiceBo.search(ServiceTypeOut.class).size() == 9
				&& main.productBo.search(ProductTypeOut.class).size() == 6
				&& ((Gallery) main.findViewById(R.id.common_imagenews_gallery)).getAdapter().getCount() == 4);
		return main;
	}

	/** The launched home screen with the splash it starts taken off, the given user logged in (null: nobody). */
	public static MainActivity home(String username) throws Exception {
		MainActivity main = launch();
		// Taking the started activity off the queue means later next() and started() calls see
		// only what the test itself starts.
		shadowOf(main).getNextStartedActivity();
		if (username != null) {
			login(main, username);
		}
		return main;
	}

	/** Starts the screen the given one has just started, with the Intent it put. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails with both class names when a different screen was started; throws
		// NullPointerException when none was started.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// setup() takes the screen through create, start, resume and visible, as a real start
		// would.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The class of the screen the given one has just started. */
	public static String started(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/** Taps the view and starts the screen the tap started. */
	public static <T extends Activity> T open(Activity from, int view, Class<T> screen) {
		click(from, view);
		return next(from, screen);
	}

	/** The personal centre from the home screen's bottom bar: the teacher's when the teacher is logged in. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T centre(MainActivity main) {
		// Chosen by Global.username after login: TEACHER opens SelfCenterTeacherActivity, and any
		// other user or nobody opens SelfCenterActivity.
		Class<? extends Activity> centre = TEACHER.equals(Global.username) ? SelfCenterTeacherActivity.class : SelfCenterActivity.class;
		return (T) open(main, R.id.bottombar_selfcenter, centre);
	}

	/** The screen that the given row of the personal centre starts. */
	public static <T extends Activity> T fromCentre(MainActivity main, int row, Class<T> screen) {
		Activity centre = centre(main);
		return open(centre, row, screen);
	}

	/** Hands the result of a finished screen back to the one that started it for a result. */
	public static void giveBack(Activity caller, Intent started, Activity finished) {
		// started must be the Intent the caller started for a result, so Robolectric can match its
		// request code; the finished screen's recorded code and data go to the caller's
		// onActivityResult.
		shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	public static void click(Activity screen, int id) {
		// performClick runs the click listener directly, without any touch events.
		screen.findViewById(id).performClick();
	}

	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	public static View row(ListView list, int position) {
		// Builds a fresh row view from the adapter instead of reading one on screen, so it works
		// for rows scrolled out of view.
		return list.getAdapter().getView(position, null, list);
	}

	/** The first view of the given type in the tree, or null. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View view, Class<T> type) {
		// Pre-order depth-first search: the view itself first, then each child's subtree in order.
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

	/** Taps the tab with the given index of the screen's tab strip. */
	public static void tab(Activity screen, int tabs, int index) {
		((ViewGroup) ((ViewGroup) screen.findViewById(tabs)).getChildAt(0)).getChildAt(index).performClick();
	}

	/** The list of the given type on the page the screen's pager shows: it lays page n out at n widths from its start. */
	public static <T extends ListView> T shown(Activity screen, Class<T> type) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_activity_content);
		// 100 ms of looper time lets the pager finish layout and settle on its current page before
		// positions are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// Pages are matched by position, not by child order, e.g. page 2 of a pager 1080 px
			// wide has left 2160.
			if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return find(page, type);
			}
		}
		return null;
	}

	/** Waits until the latest toast says the text. */
	public static void waitToast(final String text) throws Exception {
		// Trimmed, so spaces around the toast text don't matter.
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().trim().equals(text));
	}

	/** Alipay has answered cancelled on an order screen: the screen stays and its way to pay is fixed; paying again, with Alipay answering paid, pays the same order and finishes the screen. */
	public static void payAgainAfterAlipayCancelled(final Activity submit) throws Exception {
		// Compared exactly, unlike in waitToast.
		waitUntil(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(submit.isFinishing());
		submit.findViewById(R.id.dingdan_moneypay).performClick();
		// Read right after the click with no wait, so the screen must show this toast
		// synchronously.
		assertEquals("已经生成订单，不能修改订单信息", ShadowToast.getTextOfLatestToast());

		// Changes the payment SDK's answer before the second submit, so only this attempt sees it.
		PayTask.setResultStatusForTests("9000");
		submit.findViewById(R.id.btn_submit).performClick();
		waitUntil(() -> submit.isFinishing());
	}

	/** The drawable the view shows at its left, such as the favourite mark. */
	public static int mark(TextView view) {
		// Index 0 of getCompoundDrawables is the left drawable; getCreatedFromResId gives the
		// resource it was loaded from.
		return shadowOf(view.getCompoundDrawables()[0]).getCreatedFromResId();
	}

	/** Taps the photo button and answers the camera as a camera app does: a photo written where it was asked, OK. */
	public static void takePhoto(Activity screen, int button) throws Exception {
		click(screen, button);
		// The screen must have started the camera for a result; the Intent's EXTRA_OUTPUT Uri
		// gives the file the screen will read.
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The directory may not exist yet on the test file system.
		photo.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(photo);
		// A small real JPEG, 64 × 48, so decoding it gives a bitmap.
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The data Intent is null, so the screen must take the photo from the file it asked for.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/**
	 * Drags a finger over the view from one point to another and lets go; then draws the window once:
	 * Robolectric draws no frames by itself, and scrolls end on the next one.
	 */
	public static void drag(View view, int x, int y, int toX, int toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves 20 ms apart split the path evenly, e.g. from y 800 to 200 each step moves
			// 60 px; the division truncates toward zero.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + (toX - x) * i / 10,
					y + (toY - y) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, toX, toY, 0));
		// One second of looper time lets any fling or animation that the release started run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		View root = view.getRootView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** A product order of one 氨基酸洁面乳 placed on the server as the logged-in user; the stand-in ships cash orders at once. */
	protected JsonObject productOrder(String paytype) {
		JsonObject items = new JsonObject();
		items.addProperty("p01", 1);
		JsonObject in = new JsonObject();
		in.add("selectItem", items);
		in.addProperty("paytype", paytype);
		in.addProperty("personname", "张三");
		in.addProperty("personmobile", CUSTOMER);
		in.addProperty("address", "上海市徐汇区1号");
		// Goes straight to the server's store with the current token, not through the app. p01 is
		// the item key with quantity 1, and only the obj part of the answer is returned.
		return server.getStore().handle("submitProductDingdan", Global.token, in).getAsJsonObject("obj");
	}
}

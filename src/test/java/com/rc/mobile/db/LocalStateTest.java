/*
 * Checks local state through the code that uses it: the table store behind the business objects,
 * the login cache in Global and the cart counts in Global.selectItems. The first test shows that
 * updating a config key keeps it to one row, that deleting it empties only that key, and that
 * search sorts by a given column. The second clears the login fields in memory, reads them back
 * from the cache, and then cleans the cache. The third drives two product screens to show that
 * counts never drop below zero and that the checkout total spans products.
 */
package com.rc.mobile.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Gallery;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.MainActivity;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.model.CityOut;
import com.rc.mobile.daishifeier.product.ProductDetailActivity;
import com.rc.mobile.model.GlobalConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地状态：表存储（BaseBo）、登录缓存（Global）和购物车数量（Global），经使用它们的代码检验。
 */
public class LocalStateTest extends BackendTestBase {

	@Test
	public void tableStoreInsertsSearchesUpdatesAndDeletes() throws Exception {
		// launch starts the main screen, which stores the city list locally.
		MainActivity main = launch();
		// 首页存的城市
		assertEquals("北京", main.settingBo.findCityById("c02").getName());

		// Two updates to the same key leave one row holding the last value, as the count below
		// shows.
		main.commonBo.updateConfig("cityposition", "c03");
		main.commonBo.updateConfig("cityposition", "c02");
		assertEquals(1, main.commonBo.getCount("cityposition"));
		assertEquals("c02", main.commonBo.getConfigValue("cityposition"));

		Map<String, String> where = new HashMap<String, String>();
		where.put("key", "cityposition");
		main.commonBo.delete(GlobalConfig.class, where);
		// A deleted key reads back as an empty string, not null.
		assertEquals("", main.commonBo.getConfigValue("cityposition"));
		// The delete removes only the matching key, so deviceid is still there.
		assertTrue(main.commonBo.getConfigValue("deviceid").length() > 0);

		// A null filter takes every row, and "sortno desc" puts the highest sort number first.
		List<?> cities = main.settingBo.search(CityOut.class, null, "sortno desc");
		assertEquals("广州", ((CityOut) cities.get(0)).getName());
	}

	@Test
	public void loginCacheIsWrittenReadAndCleaned() throws Exception {
		MainActivity main = launch();
		login(main, TEACHER);
		// Kept so they can be compared with what the cache gives back.
		String token = Global.token, deskey = Global.deskey;

		Global.token = null;
		Global.username = null;
		Global.usertype = 0;
		// deskey is set to a value other than the saved one, so the read has to restore it from
		// the cache.
		Global.deskey = "12345678";
		Global.readCacheUserInfo(main);
		assertEquals(token, Global.token);
		assertEquals(TEACHER, Global.username);
		assertEquals(PASSWORD, Global.password);
		assertEquals(deskey, Global.deskey);
		// The teacher account reads back as usertype 1.
		assertEquals(1, Global.usertype);

		Global.cleanCacheUserInfo(main);
		Global.token = "x";
		// After cleaning, the read replaces the "x" token and leaves usertype 0, so hasLogin is
		// false; it also works on the application context.
		Global.readCacheUserInfo(RuntimeEnvironment.getApplication());
		assertFalse(Global.hasLogin());
		assertEquals(0, Global.usertype);
	}

	@Test
	public void cartCountsGoUpAndDownButNotBelowZero() throws Exception {
		MainActivity main = home(null);
		// 首页第四张图是商品 p03
		Gallery banners = (Gallery) main.findViewById(R.id.common_imagenews_gallery);
		// Position 3 is the fourth banner, which opens product p03.
		banners.performItemClick(banners.getAdapter().getView(3, null, banners), 3, 3);
		Intent detailIntent = shadowOf(main).getNextStartedActivity();
		assertEquals("p03", detailIntent.getStringExtra("productid"));
		ProductDetailActivity p03 = Robolectric.buildActivity(ProductDetailActivity.class, detailIntent).setup().get();

		p03.findViewById(R.id.info_addNumId).performClick();
		p03.findViewById(R.id.info_addNumId).performClick();
		assertEquals("2", text(p03, R.id.info_numId));
		// Three taps down from 2 still end at 0: the third tap does not go below zero.
		for (int i = 0; i < 3; i++) {
			p03.findViewById(R.id.info_cutId).performClick();
		}
		assertEquals("0", text(p03, R.id.info_numId));
		assertEquals("去结算(0)", text(p03, R.id.btn_submit));
		// At zero the product's entry is removed from selectItems rather than kept with a count of
		// 0.
		assertNull(Global.selectItems.get("p03"));

		// A second product screen shares Global.selectItems with p03.
		Intent other = new Intent(main, ProductDetailActivity.class).putExtra("productid", "p01");
		ProductDetailActivity p01 = Robolectric.buildActivity(ProductDetailActivity.class, other).setup().get();
		p01.findViewById(R.id.info_addNumId).performClick();
		p03.findViewById(R.id.info_addNumId).performClick();
		// p03's button now counts one p01 and one p03, so the checkout total covers every product
		// in the cart.
		assertEquals("去结算(2)", text(p03, R.id.btn_submit));
	}
}

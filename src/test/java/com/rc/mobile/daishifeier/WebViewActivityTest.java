/*
 * Checks the web page screen. A home banner opens it with its title and a page address relative to
 * Global.serverurl, and the bottom bar's phone button starts a dial intent. A full address passed
 * in the intent is loaded unchanged, and links tapped inside it load in the same WebView rather
 * than leaving the app.
 */
package com.rc.mobile.daishifeier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.global.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WebViewActivityTest extends BackendTestBase {

	@Test
	public void bannerOpensItsPageOnTheServerAndTheBottomBarDialsTheShop() throws Exception {
		MainActivity main = home(null);
		// the first banner is the url "sucaifenlei/3" titled 关于我们
		((Gallery) main.findViewById(R.id.common_imagenews_gallery)).performItemClick(null, 0, 0);
		WebViewActivity web = next(main, WebViewActivity.class);
		assertEquals("关于我们", text(web, R.id.txtvi_main_header_back_title));
		WebView view = (WebView) web.findViewById(R.id.webview_webdetail);
		// A relative banner address has Global.serverurl put in front of it before it loads.
		assertEquals(Global.serverurl + "sucaifenlei/3", shadowOf(view).getLastLoadedUrl());
		// The header's right button is hidden on this screen.
		assertEquals(View.GONE, web.findViewById(R.id.btn_main_header_back_rightbutton).getVisibility());

		click(main, R.id.bottombar_telphone);
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void aFullAddressIsLoadedAsItIsAndItsLinksStayInThePage() throws Exception {
		Intent page = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
		page.putExtra("title", "帮助中心");
		page.putExtra("url", server.getUrl() + "sucaifenlei/5");
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webview_webdetail);
		assertEquals(server.getUrl() + "sucaifenlei/5", shadowOf(view).getLastLoadedUrl());

		// The web client returning true means it handled the link itself, and the assertion after
		// it shows it loaded the link into the same view.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, server.getUrl() + "sucaifenlei/4"));
		assertEquals(server.getUrl() + "sucaifenlei/4", shadowOf(view).getLastLoadedUrl());
	}
}

/*
 * Browses the catalogue on the test backend. It covers choosing a city, picking a service type
 * from the tree and filtering that list by price and keyword, sorting teachers by distance and
 * price, searching them, and sorting and filtering services chosen for an appointment. Small
 * helpers read the shown names out of the list views. search() plays the search screen that a list
 * has just started for a result and hands its answer back. The tests depend on the store's fixture
 * data: three cities, nine service types and named teachers and salons.
 */
package com.rc.mobile.daishifeier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.model.CityOut;
import com.rc.mobile.daishifeier.model.teacher.MeirongTeacher;
import com.rc.mobile.daishifeier.ui.CompanyListView;
import com.rc.mobile.daishifeier.ui.PersonListView;
import com.rc.mobile.daishifeier.ui.ServiceListView;
import com.rc.mobile.ui.NormalTreeListView;
import com.rc.mobile.ui.SingleSplitListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BrowseTest extends BackendTestBase {

	/** 服务列表上的服务名（每行左右两个） */
	static List<String> serviceNames(Activity activity) {
		ServiceListView list = find(activity.findViewById(R.id.service_container), ServiceListView.class);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View view = row(list, i);
			names.add(text(view, R.id.txtvi_left_1));
			if (view.findViewById(R.id.right_layout).getVisibility() == View.VISIBLE) {
				names.add(text(view, R.id.txtvi_left_2));
			}
		}
		return names;
	}

	/**
	 * Takes any ListView whose items are MeirongTeacher, so it serves both the person list and the
	 * company list. It concatenates person name and company name. The expected lists below show
	 * that teacher rows carry an empty company name and salon rows an empty person name.
	 */
	static List<String> teacherNames(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			MeirongTeacher teacher = (MeirongTeacher) list.getAdapter().getItem(i);
			names.add(teacher.getPersonname() + teacher.getCompanyname());
		}
		return names;
	}

	/** 在查询页输入关键字提交，把结果交回打开它的页面 */
	static void search(Activity from, String keyword) {
		// The caller must have just started SearchActivity for a result with code 110; the typed
		// keyword is submitted and giveBack delivers the search screen's result to the caller.
		ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(110, request.requestCode);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, request.intent).setup().get();
		type(search, R.id.edittext_searchkeyword, keyword);
		click(search, R.id.btn_submit);
		giveBack(from, request.intent, search);
	}

	@Test
	public void chooseTheCity() throws Exception {
		MainActivity main = home(null);
		click(main, R.id.btn_main_header_back_back);
		// The city button in the header starts the picker for a result with code 100.
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(100, pick.requestCode);
		SelectPositionActivity select = Robolectric.buildActivity(SelectPositionActivity.class, pick.intent).setup().get();

		SingleSplitListView cities = (SingleSplitListView) select.findViewById(R.id.single_split_datalist);
		// The picker lists three cities with 上海 checked first; clicking position 1 checks 北京.
		assertEquals(3, cities.getAdapter().getCount());
		assertEquals("上海", cities.getCheckedValues());
		cities.performItemClick(cities.getAdapter().getView(1, null, cities), 1, 1);
		assertEquals("北京", cities.getCheckedValues());

		// The pick finishes the picker at once and saves c02 as cityposition before any result is
		// delivered; giveBack then lets the home header show the new city.
		assertTrue(select.isFinishing());
		assertEquals("c02", main.commonBo.getConfigValue("cityposition"));
		giveBack(main, pick.intent, select);
		assertEquals("北京", text(main, R.id.btn_main_header_back_back));

		// 美容师按所选城市列出
		MeirongMainActivity meirong = open(main, R.id.txtvi_person, MeirongMainActivity.class);
		final PersonListView persons = find(meirong.findViewById(R.id.person_container), PersonListView.class);
		// The teacher list fills after its request returns, hence the wait; for 北京 only 张敏 is
		// listed.
		waitUntil(() -> persons.getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("张敏"), teacherNames(persons));

		// 再次启动：少存一个城市，launch() 便等到服务器的城市列表到来；所选城市仍在
		main.settingBo.delete(CityOut.class, Collections.singletonMap("objid", "c01"));
		MainActivity again = launch();
		assertEquals("北京", text(again, R.id.btn_main_header_back_back));
		assertEquals("c02", again.commonBo.getConfigValue("cityposition"));
	}

	@Test
	public void browseServicesByTypePriceAndKeyword() throws Exception {
		MainActivity main = home(null);
		MeirongMainActivity meirong = open(main, R.id.txtvi_service, MeirongMainActivity.class);

		NormalTreeListView tree = (NormalTreeListView) meirong.findViewById(R.id.normalTreeListView);
		assertEquals(9, tree.getAdapter().getCount());
		// 第二行是“面部护理”下的“补水保湿”
		tree.performItemClick(tree.getAdapter().getView(1, null, tree), 1, 1);
		// Clicking the leaf row starts ServiceListActivity with st11 as its servicetype extra, and
		// the test builds that screen from the started intent.
		Intent listIntent = shadowOf(meirong).getNextStartedActivity();
		assertEquals("st11", listIntent.getStringExtra("servicetype"));

		final ServiceListActivity list = Robolectric.buildActivity(ServiceListActivity.class, listIntent).setup().get();
		// The waits check the count because rows arrive after the request returns; the content is
		// asserted once the count is right.
		waitUntil(() -> serviceNames(list).size() == 2);
		assertEquals(Arrays.asList("深层补水护理", "玻尿酸补水"), serviceNames(list));

		// pricetype1 narrows the two services to one; pricetype0 restores both before the search,
		// so the keyword filter is checked on the full set.
		click(list, R.id.pricetype1);
		waitUntil(() -> serviceNames(list).size() == 1);
		assertEquals(Arrays.asList("深层补水护理"), serviceNames(list));

		click(list, R.id.pricetype0);
		waitUntil(() -> serviceNames(list).size() == 2);
		// The header's right button starts the search screen for a result, which search() then
		// answers with 玻尿酸.
		click(list, R.id.imgvi_main_header_back_rightbutton);
		search(list, "玻尿酸");
		waitUntil(() -> serviceNames(list).size() == 1);
		assertEquals(Arrays.asList("玻尿酸补水"), serviceNames(list));
	}

	@Test
	public void browseTeachersAndSalonsSortedAndSearched() throws Exception {
		MainActivity main = home(null);
		// 在李娜那里：距离标签选中，近的在前
		Global.jingdu = "121.455";
		Global.weidu = "31.229";
		MeirongMainActivity meirong = open(main, R.id.txtvi_person, MeirongMainActivity.class);
		final PersonListView persons = find(meirong.findViewById(R.id.person_container), PersonListView.class);
		waitUntil(() -> persons.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("李娜", "王丽"), teacherNames(persons));
		// The teacher chooser of service s01 offers the same two teachers in the same distance
		// order.
		ServiceDetailActivity detail = ServiceDetailActivityTest.loaded(ServiceDetailActivityTest.open("s01"));
		detail.findViewById(R.id.btn_selectteacher).performClick();
		SelectMeirongTeacherActivity choose = Robolectric.buildActivity(SelectMeirongTeacherActivity.class,
				shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
		final PersonListView offered = find(choose.getWindow().getDecorView(), PersonListView.class);
		waitUntil(() -> offered.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("李娜", "王丽"), teacherNames(offered));

		// 价格升序
		click(meirong, R.id.sorttab_button_2);
		// Ascending price matches the order already shown, so it is the reversed order after the
		// second click that shows the tab really changing the list.
		waitUntil(() -> teacherNames(persons).equals(Arrays.asList("李娜", "王丽")));
		// 再点一次降序
		click(meirong, R.id.sorttab_button_2);
		waitUntil(() -> teacherNames(persons).equals(Arrays.asList("王丽", "李娜")));

		click(meirong, R.id.imgvi_main_header_back_rightbutton);
		// Searching 李 leaves only 李娜, and the last sorted order does not matter for a single row.
		search(meirong, "李");
		waitUntil(() -> teacherNames(persons).equals(Arrays.asList("李娜")));

		// 美容院
		click(meirong, R.id.firsttab_button_3);
		final CompanyListView companies = find(meirong.findViewById(R.id.company_container), CompanyListView.class);
		waitUntil(() -> companies.getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("悦颜美容院"), teacherNames(companies));
	}

	@Test
	public void selectAServiceSortedAndFilteredByPriceAndType() throws Exception {
		// 从首页的预约选好时间和地址
		MainActivity main = home(null);
		ServiceYuyueActivity yuyue = open(main, R.id.txtvi_yuyue, ServiceYuyueActivity.class);
		// The time is chosen by calling the picker's callback directly with the date key, hour key
		// and their display texts, so no dialog is involved.
		yuyue.onYuyueTimeSelectOver("2030-01-01", "10", "1月1日", "10点");
		type(yuyue, R.id.edittext_address, "上海市徐汇区漕溪北路");
		click(yuyue, R.id.btn_submit);
		// Submitting starts the service chooser with the typed address, and all nine services
		// appear before sorting.
		Intent intent = shadowOf(yuyue).getNextStartedActivity();
		assertEquals("上海市徐汇区漕溪北路", intent.getStringExtra("addressStr"));
		final SelectMeirongServiceActivity select = Robolectric.buildActivity(SelectMeirongServiceActivity.class, intent).setup().get();
		waitUntil(() -> serviceNames(select).size() == 9);

		// 价格升序：最便宜的是美甲
		click(select, R.id.sorttab_button_2);
		// With ascending price 日式美甲 is the cheapest and comes first.
		waitUntil(() -> "日式美甲".equals(serviceNames(select).get(0)));

		// 筛选：去掉“美甲”，价格全部
		click(select, R.id.sorttab_button_3);
		// The filter screen is opened for a result with code 101.
		ShadowActivity.IntentForResult request = shadowOf(select).getNextStartedActivityForResult();
		assertEquals(101, request.requestCode);
		ServiceFilterActivity filter = Robolectric.buildActivity(ServiceFilterActivity.class, request.intent).setup().get();
		NormalTreeListView tree = (NormalTreeListView) filter.findViewById(R.id.normalTreeListView);
		// 美甲 is the second-to-last tree row, so its index is counted from the end; clicking it
		// removes that type from the filter.
		int meijia = tree.getAdapter().getCount() - 2;
		tree.performItemClick(tree.getAdapter().getView(meijia, null, tree), meijia, meijia);
		// The header's right button confirms and finishes the filter; after giveBack one service
		// is gone, and with price ascending still in force 嫁接睫毛 is now first.
		click(filter, R.id.btn_main_header_back_rightbutton);
		assertTrue(filter.isFinishing());
		giveBack(select, request.intent, filter);

		waitUntil(() -> serviceNames(select).size() == 8);
		assertEquals("嫁接睫毛", serviceNames(select).get(0));
	}
}

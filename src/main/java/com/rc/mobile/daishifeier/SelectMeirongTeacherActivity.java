/*
 * Lets the user pick a beautician (person) or a salon (company) from paged lists loaded from the
 * server, and returns the choice to the caller as teacherid and teachername extras. A first-level
 * tab switches dataDisplayType between 1 (person list) and 2 (company list). Each kind has its own
 * MeirongTeacherSearch and Page, so sorting or searching one never changes the other's query.
 * onClickFirstTab rebuilds both searches from the launching intent's serviceid, dateselect and
 * timeselect, then shows one container and loads it. Sort taps, search results and pull-to-refresh
 * reset that list's page to null and reload it, while load-more keeps the page from the last
 * response.
 */
package com.rc.mobile.daishifeier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.model.CityOut;
import com.rc.mobile.daishifeier.model.teacher.MeirongTeacher;
import com.rc.mobile.daishifeier.model.teacher.MeirongTeacherSearch;
import com.rc.mobile.daishifeier.teacher.MeirongTeacherDetailActivity;
import com.rc.mobile.daishifeier.ui.CompanyListView;
import com.rc.mobile.daishifeier.ui.FristTabEntity;
import com.rc.mobile.daishifeier.ui.FristTabLinearLayout;
import com.rc.mobile.daishifeier.ui.PersonListView;
import com.rc.mobile.daishifeier.ui.SortTabEntity;
import com.rc.mobile.daishifeier.ui.SortTabLinearLayout;
import com.rc.mobile.model.Page;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the listener for its own header search button and for both list views, which call back
 * here for refresh, load-more, item taps and selection.
 */
public class SelectMeirongTeacherActivity extends BaseActivity implements
		View.OnClickListener, PersonListView.PersonListViewListener,
		CompanyListView.CompanyListViewListener {

	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;

	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;

	@InjectView(id = R.id.imgvi_main_header_back_rightbutton)
	private ImageView imgviRightButton;

	/**
	 * 一级标签
	 */
	@InjectView(id = R.id.activity_selectteacher_firsttab)
	private FristTabLinearLayout fristTabLinearLayout;

	/**
	 * 二级标签
	 */
	@InjectView(id = R.id.activity_selectteacher_sorttab)
	private SortTabLinearLayout sortTabLinearLayout;

	/**
	 * 个人列表
	 */
	@InjectView(id = R.id.person_container)
	private LinearLayout linearLayoutPerson;

	/**
	 * 个人列表事件
	 */
	private PersonListView personListView;

	/**
	 * 公司列表 container
	 */
	@InjectView(id = R.id.company_container)
	private LinearLayout linearLayoutCompany;

	/**
	 * 公司列表事件
	 */
	private CompanyListView companyListView;

	/**
	 * 美容师的分页
	 */
	private Page pageTeacherPerson = null;

	/**
	 * 美容院的分页
	 */
	private Page pageTeacherCompany = null;

	/**
	 * 查询条件
	 */
	private MeirongTeacherSearch meirongTeacherPersonSearch = new MeirongTeacherSearch();

	/**
	 * 查询条件
	 */
	private MeirongTeacherSearch meirongTeacherCompanySearch = new MeirongTeacherSearch();

	/**
	 * 当前点击的一级分类
	 */
	private int dataDisplayType = 1;

	/**
	 * Wires the header, both list views and both tab callbacks before any data is loaded, so the
	 * closing onClickFirstTab call finds every listener in place; the intent extra
	 * dataDisplayType, default 1, picks the list shown first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_select_teacher);

		this.txtTitle.setText("选择");

		this.imgviBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(SelectMeirongTeacherActivity.this);
				SelectMeirongTeacherActivity.this.finish();
			}
		});
		this.startMoveCloseListener(R.id.sildingFinishLayout_activity_container);

		this.imgviRightButton.setVisibility(View.VISIBLE);
		this.imgviRightButton.setOnClickListener(this);
		this.imgviRightButton.setImageResource(R.drawable.mainheader_search);

		this.sortTabLinearLayout.activity = this;

		// Searchtype 1 marks the person query and 2 the company query; onClickSortTab writes the
		// same values again on every sort change.
		this.meirongTeacherPersonSearch.setSearchtype(1);
		this.meirongTeacherCompanySearch.setSearchtype(2);

		// onClickFirstTab always runs at the end of onCreate and sets julisort to 2 again before
		// any load, the value that the selected 距离 tab sends.
		this.meirongTeacherPersonSearch.setJulisort(2);
		this.meirongTeacherCompanySearch.setJulisort(2);

		this.personListView = new PersonListView(this);
		this.companyListView = new CompanyListView(this);
		this.personListView.showselect = true;
		this.companyListView.showselect = true;
		this.personListView.screenWidth = MobileUtil
				.getWindowWeight(SelectMeirongTeacherActivity.this);
		this.companyListView.screenWidth = MobileUtil
				.getWindowWeight(SelectMeirongTeacherActivity.this);
		// Registering this activity routes each list's refresh, load-more, tap and select events
		// to the listener methods further down.
		this.personListView.personListViewListener = this;
		this.companyListView.companyListViewListener = this;
		this.personListView.createPushRefresh(this.linearLayoutPerson);
		this.companyListView.createPushRefresh(this.linearLayoutCompany);

		// First-tab taps map objid "person" to 1 and "company" to 2; any other objid leaves
		// dataDisplayType as it was, and the reload still runs for that type.
		this.fristTabLinearLayout.callbackMethod = new CallbackMethod(
				"callback") {
			public void callback(FristTabEntity fristTabEntity) {

				if ("person".equals(fristTabEntity.objid)) {
					SelectMeirongTeacherActivity.this.dataDisplayType = 1;
				}

				if ("company".equals(fristTabEntity.objid)) {
					SelectMeirongTeacherActivity.this.dataDisplayType = 2;
				}

				onClickFirstTab(SelectMeirongTeacherActivity.this.dataDisplayType);
				loadSortTabData();

			}
		};

		this.sortTabLinearLayout.callbackMethod = new CallbackMethod(
				"callback") {
			public void callback(SortTabEntity sortTabEntity) {

				onClickSortTab(sortTabEntity);

			}
		};

		// Both tab strips are filled before the first onClickFirstTab call, which selects a
		// first-tab index among these entries.
		loadFirstTabData();
		loadSortTabData();

		// 跳转最后一次选择的分组
		int intent_dataDisplayType = this.getIntent().getIntExtra(
				"dataDisplayType", 1);
		// A value other than 1 or 2 leaves both containers hidden and loads nothing.
		this.onClickFirstTab(intent_dataDisplayType);
	}

	/**
	 * 点击了一级标签
	 */
	private void onClickFirstTab(int dataDisplayType) {
		// 创建数据前清空分页的页数
		this.pageTeacherPerson = null;
		// Both pages are cleared whichever tab was clicked, so the list loaded below starts with
		// no page state.
		this.pageTeacherCompany = null;

		// 先传过来的条件
		meirongTeacherPersonSearch.setServiceid(this.getIntent()
				.getStringExtra("serviceid"));
		meirongTeacherPersonSearch.setDatestr(this.getIntent()
				.getStringExtra("dateselect"));
		meirongTeacherPersonSearch.setTimestr(this.getIntent()
				.getStringExtra("timeselect"));

		// 页面设置的查询条件
		meirongTeacherPersonSearch.setSearchkeyword("");
		// A tab switch drops any keyword and restores the default ordering for both searches,
		// distance first with price and level sorts at 0.
		this.meirongTeacherPersonSearch.setJulisort(2);
		this.meirongTeacherPersonSearch.setJiagesort(0);
		this.meirongTeacherPersonSearch.setXingjisort(0);

		// 先传过来的条件
		meirongTeacherCompanySearch.setServiceid(this.getIntent()
				.getStringExtra("serviceid"));
		meirongTeacherCompanySearch.setDatestr(this.getIntent()
				.getStringExtra("dateselect"));
		meirongTeacherCompanySearch.setTimestr(this.getIntent()
				.getStringExtra("timeselect"));

		// 页面设置的查询条件
		meirongTeacherCompanySearch.setSearchkeyword("");
		this.meirongTeacherCompanySearch.setJulisort(2);
		this.meirongTeacherCompanySearch.setJiagesort(0);
		this.meirongTeacherCompanySearch.setXingjisort(0);

		// 选择之前点击的标签
		this.dataDisplayType = dataDisplayType;
		// The index is dataDisplayType - 1, so type 1 selects entry 0 (person) and type 2 entry 1
		// (company), matching the order in loadFirstTabData.
		this.fristTabLinearLayout.setSelectIndex(this.dataDisplayType - 1);

		// 根据分组clear
		this.linearLayoutPerson.setVisibility(View.GONE);
		// Both containers are hidden first, so exactly one is visible afterwards for types 1 and
		// 2.
		this.linearLayoutCompany.setVisibility(View.GONE);

		if (dataDisplayType == 1) {
			this.linearLayoutPerson.setVisibility(View.VISIBLE);
			this.loadPersonData(true);
		}

		if (dataDisplayType == 2) {
			this.linearLayoutCompany.setVisibility(View.VISIBLE);
			this.loadCompanyData(true);
		}

		// Reloading the sort tab gives it fresh entries with their default sorttype values, in
		// step with the sort fields just reset.
		this.loadSortTabData();
	}

	/**
	 * 加载一级字符数据
	 */
	private void loadFirstTabData() {

		List<FristTabEntity> listData = new ArrayList<FristTabEntity>();

		FristTabEntity fristTabEntity1 = new FristTabEntity();
		fristTabEntity1.objid = "person";
		fristTabEntity1.name = "美容师";
		fristTabEntity1.drawableIdNormal = R.drawable.meirongshi_round_normal;
		fristTabEntity1.drawableIdSelect = R.drawable.meirongshi_round_select;
		listData.add(fristTabEntity1);

		FristTabEntity fristTabEntity2 = new FristTabEntity();
		fristTabEntity2.objid = "company";
		fristTabEntity2.name = "美容院";
		fristTabEntity2.drawableIdNormal = R.drawable.meirongyuan_round_normal;
		fristTabEntity2.drawableIdSelect = R.drawable.meirongyuan_round_select;
		listData.add(fristTabEntity2);

		this.fristTabLinearLayout.loadDatas(listData);
	}

	/**
	 * 点击二级菜单
	 * 
	 * @param sortTabEntity
	 */
	private void onClickSortTab(SortTabEntity sortTabEntity) {

		// 改变排序
		String objid = sortTabEntity.objid;
		// Each sort sets only its own field to sorttype + 1 and zeros the other two, so at most
		// one ordering is active. For example, a price entry with sorttype 1 sends jiagesort 2,
		// julisort 0 and xingjisort 0, while 人气 with sorttype 0 sends xingjisort 1. The page is
		// cleared and the list reloads from scratch; an objid other than juli, price or level
		// changes nothing.
		if (this.dataDisplayType == 1) {
			if (objid.equals("juli")) {
				this.pageTeacherPerson = null;
				this.meirongTeacherPersonSearch
						.setJulisort(sortTabEntity.sorttype + 1);
				this.meirongTeacherPersonSearch.setJiagesort(0);
				this.meirongTeacherPersonSearch
						.setXingjisort(0);
				this.meirongTeacherPersonSearch
						.setSearchtype(1);

				this.loadPersonData(true);
			} else if (objid.equals("price")) {
				this.pageTeacherPerson = null;
				this.meirongTeacherPersonSearch.setJulisort(0);
				this.meirongTeacherPersonSearch
						.setJiagesort(sortTabEntity.sorttype + 1);
				this.meirongTeacherPersonSearch
						.setXingjisort(0);
				this.meirongTeacherPersonSearch
						.setSearchtype(1);

				this.loadPersonData(true);
			} else if (objid.equals("level")) {
				this.pageTeacherPerson = null;
				this.meirongTeacherPersonSearch.setJulisort(0);
				this.meirongTeacherPersonSearch.setJiagesort(0);
				this.meirongTeacherPersonSearch
						.setXingjisort(sortTabEntity.sorttype + 1);
				this.meirongTeacherPersonSearch
						.setSearchtype(1);

				this.loadPersonData(true);
			}
		} else if (this.dataDisplayType == 2) {
			if (objid.equals("juli")) {
				this.pageTeacherCompany = null;
				this.meirongTeacherCompanySearch
						.setJulisort(sortTabEntity.sorttype + 1);
				this.meirongTeacherCompanySearch
						.setJiagesort(0);
				this.meirongTeacherCompanySearch
						.setXingjisort(0);
				this.meirongTeacherCompanySearch
						.setSearchtype(2);

				this.loadCompanyData(true);
			} else if (objid.equals("price")) {
				this.pageTeacherCompany = null;
				this.meirongTeacherCompanySearch.setJulisort(0);
				this.meirongTeacherCompanySearch
						.setJiagesort(sortTabEntity.sorttype + 1);
				this.meirongTeacherCompanySearch
						.setXingjisort(0);
				this.meirongTeacherCompanySearch
						.setSearchtype(2);

				this.loadCompanyData(true);
			} else if (objid.equals("level")) {
				this.pageTeacherCompany = null;
				this.meirongTeacherCompanySearch.setJulisort(0);
				this.meirongTeacherCompanySearch.setJiagesort(0);
				this.meirongTeacherCompanySearch
						.setXingjisort(sortTabEntity.sorttype + 1);
				this.meirongTeacherCompanySearch
						.setSearchtype(2);

				this.loadCompanyData(true);
			}
		}

	}

	/**
	 * 加载二级菜单
	 */
	private void loadSortTabData() {

		// The objid values here are the keys onClickSortTab matches; through its + 1 the starting
		// sorttype values give sort codes 2 for juli, 2 for price and 1 for level, and only price
		// has canChangeSort set true.
		List<SortTabEntity> listData = new ArrayList<SortTabEntity>();

		SortTabEntity sortTabEntity1 = new SortTabEntity();
		sortTabEntity1.objid = "juli";
		sortTabEntity1.name = "距离";
		sortTabEntity1.sorttype = 1;
		sortTabEntity1.canChangeSort = false;
		listData.add(sortTabEntity1);

		SortTabEntity sortTabEntity2 = new SortTabEntity();
		sortTabEntity2.objid = "price";
		sortTabEntity2.name = "价格";
		sortTabEntity2.sorttype = 1;
		sortTabEntity2.canChangeSort = true;
		listData.add(sortTabEntity2);

		SortTabEntity sortTabEntity3 = new SortTabEntity();
		sortTabEntity3.objid = "level";
		sortTabEntity3.name = "人气";
		sortTabEntity3.sorttype = 0;
		sortTabEntity3.canChangeSort = false;
		listData.add(sortTabEntity3);

		this.sortTabLinearLayout.loadDatas(listData);
	}

	/**
	 * 解析定位的城市
	 */
	private String parseSelectCityName() {

		// 基于定位
		String selectcityname = Global.locationcity;

		// 查看最后一次选择
		String selectcityid = this.commonBo.getConfigValue("cityposition");
		// A city chosen in SelectPositionActivity is stored under config key cityposition; when
		// present, its objid is looked up among stored CityOut rows and that name replaces
		// Global.locationcity. An absent or empty key, an empty list or no matching objid keeps
		// the located city.
		if (selectcityid != null && selectcityid.length() > 0) {
			List<CityOut> listout = (List<CityOut>) this.settingBo.search(CityOut.class);
			if (listout != null && listout.size() > 0) {
				for (CityOut city : listout) {
					if (city.getObjid().equals(selectcityid)) {
						selectcityname = city.getName();
						break;
					}
				}
			}
		}

		return selectcityname;
	}

	/**
	 * 加载个人的数据
	 * 
	 * @param isRefresh
	 */
	private void loadPersonData(final boolean isRefresh) {

		// City, Global.jingdu and Global.weidu are read again on every call, so both a refresh and
		// a load-more send the current values together with the stored sort and keyword fields.
		String selectcityname = this.parseSelectCityName();
		this.meirongTeacherPersonSearch.setCityname(selectcityname);
		this.meirongTeacherPersonSearch.setJingdu(Global.jingdu);
		this.meirongTeacherPersonSearch.setWeidu(Global.weidu);

		// pageTeacherPerson is passed as it stands: null after a reset, otherwise the page the
		// previous response returned, which is how load-more continues.
		this.meirongServiceBo.loadTeacherlist(
				this.meirongTeacherPersonSearch, this.pageTeacherPerson,
				new CallbackMethod("callback") {
					public void callback(List<MeirongTeacher> listData,
							Page page) {
						// The returned page is stored even when listData is null. A null list
						// leaves the shown rows unchanged, a refresh replaces them through
						// loadAllData, and load-more appends through addData.
						SelectMeirongTeacherActivity.this.pageTeacherPerson = page;
						if (listData != null) {
							if (isRefresh) {
								SelectMeirongTeacherActivity.this.personListView
										.loadAllData(listData);
							} else {
								SelectMeirongTeacherActivity.this.personListView
										.addData(listData);
							}
						}

					}
				});

	}

	/**
	 * 加载公司的数据
	 * 
	 * @param isRefresh
	 */
	private void loadCompanyData(final boolean isRefresh) {

		// Same flow as loadPersonData, using the company search, page and list view.
		String selectcityname = this.parseSelectCityName();
		this.meirongTeacherCompanySearch.setCityname(selectcityname);
		this.meirongTeacherCompanySearch.setJingdu(Global.jingdu);
		this.meirongTeacherCompanySearch.setWeidu(Global.weidu);

		this.meirongServiceBo.loadTeacherlist(
				this.meirongTeacherCompanySearch, this.pageTeacherCompany,
				new CallbackMethod("callback") {
					public void callback(List<MeirongTeacher> listData,
							Page page) {
						SelectMeirongTeacherActivity.this.pageTeacherCompany = page;
						if (listData != null) {
							if (isRefresh) {
								SelectMeirongTeacherActivity.this.companyListView
										.loadAllData(listData);
							} else {
								SelectMeirongTeacherActivity.this.companyListView
										.addData(listData);
							}
						}

					}
				});

	}

	@Override
	public void onClick(View v) {

		// Before SearchActivity opens, the screen is captured into the static
		// BaseActivity.scaleOutSnap, and the shown list's keyword is passed as searchkeyword, with
		// null sent as "".
		if (v.getId() == R.id.imgvi_main_header_back_rightbutton) {

			// 首先截图
			BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);

			String searchKeyword = "";
			if (this.dataDisplayType == 1) {
				searchKeyword = this.meirongTeacherPersonSearch
						.getSearchkeyword();
			} else {
				searchKeyword = this.meirongTeacherCompanySearch
						.getSearchkeyword();
			}
			if (searchKeyword == null) {
				searchKeyword = "";
			}
			Intent intent = new Intent(this, SearchActivity.class);
			intent.putExtra("searchkeyword", searchKeyword);
			this.startActivityForResult(intent, 110);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK reply to request 110 is applied. The keyword goes to the list currently
		// shown, its sort settings stay, and it reloads from a null page; a reply without the
		// extra sets the keyword to null, which onClick later turns back into "".
		if (requestCode == 110 && resultCode == RESULT_OK) {
			String searchKeyword = data.getStringExtra("searchkeyword");

			if (this.dataDisplayType == 1) {

				this.meirongTeacherPersonSearch.setSearchkeyword(searchKeyword);
				this.pageTeacherPerson = null;
				this.loadPersonData(true);

			} else {

				this.meirongTeacherCompanySearch
						.setSearchkeyword(searchKeyword);
				this.pageTeacherCompany = null;
				this.loadCompanyData(true);
			}
		}
	}

	/**
	 * 点击了公司列表中的条目
	 */
	@Override
	public void onCompanyListViewItemClick(MeirongTeacher meirongTeacher) {
		// 首先截图
		BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
		// 跳转
		Intent intent = new Intent(this, MeirongTeacherDetailActivity.class);
		// A row tap opens the detail screen for that objid and does not return it to the caller;
		// returning is done by onSelectYuyueCompany.
		intent.putExtra("teacherid", meirongTeacher.getObjid());
		this.startActivity(intent);
	}

	@Override
	public void onItemClickCompanyDeleteButton(MeirongTeacher meirongTeacher) {
	}

	/**
	 * 点击了列表中的事件
	 */
	@Override
	public void onPersonListViewItemClick(MeirongTeacher meirongTeacher) {

		// 首先截图
		BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
		// 跳转
		Intent intent = new Intent(this, MeirongTeacherDetailActivity.class);
		intent.putExtra("teacherid", meirongTeacher.getObjid());
		this.startActivity(intent);
	}

	@Override
	public void onItemClickPersonDeleteButton(MeirongTeacher meirongTeacher) {
	}

	@Override
	public void onPersonListViewRefresh() {
		// Pull-to-refresh clears the page so the request starts over, whereas load-more keeps it.
		this.pageTeacherPerson = null;
		this.loadPersonData(true);
	}

	@Override
	public void onPersonListViewLoadMore() {
		this.loadPersonData(false);
	}

	@Override
	public void onCompanyListViewRefresh() {
		this.pageTeacherCompany = null;
		this.loadCompanyData(true);
	}

	@Override
	public void onCompanyListViewLoadMore() {
		this.loadCompanyData(false);
	}

	@Override
	public void onSelectYuyuePerson(MeirongTeacher meirongTeacher) {

		Intent intent = new Intent();
		// The caller always gets teacherid; teachername comes from getPersonname here and from
		// getCompanyname for a salon.
		intent.putExtra("teacherid", meirongTeacher.getObjid());
		intent.putExtra("teachername", meirongTeacher.getPersonname());
		this.setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onSelectYuyueCompany(MeirongTeacher meirongTeacher) {
		Intent intent = new Intent();
		intent.putExtra("teacherid", meirongTeacher.getObjid());
		intent.putExtra("teachername", meirongTeacher.getCompanyname());
		this.setResult(RESULT_OK, intent);
		finish();
	}

}

/*
 * Shows the user's saved items as three lists (service items, persons, companies) behind a
 * three-entry tab bar, with one list container visible at a time. onCreate builds the three list
 * views, makes this activity their listener, fills the tab bar, then opens the tab given by the
 * "dataDisplayType" intent extra (default 0). Every tab switch clears all three page cursors and
 * reloads the shown list from its first page. Pull-to-refresh does the same for one list, while
 * load-more passes the stored Page so the next page is appended. Item clicks store a screenshot in
 * BaseActivity.scaleOutSnap before starting a detail activity; the delete and selection callbacks
 * have empty bodies.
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
import com.rc.mobile.daishifeier.model.ServiceItemOut;
import com.rc.mobile.daishifeier.model.teacher.MeirongTeacher;
import com.rc.mobile.daishifeier.teacher.MeirongTeacherDetailActivity;
import com.rc.mobile.daishifeier.ui.CompanyListView;
import com.rc.mobile.daishifeier.ui.FristTabEntity;
import com.rc.mobile.daishifeier.ui.FristTabLinearLayout;
import com.rc.mobile.daishifeier.ui.PersonListView;
import com.rc.mobile.daishifeier.ui.ServiceListView;
import com.rc.mobile.model.Page;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 用户的收藏
 */
public class MeirongSavedActivity extends BaseActivity implements View.OnClickListener, ServiceListView.ServiceListViewListener, PersonListView.PersonListViewListener,
		CompanyListView.CompanyListViewListener {

	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack; // 返回

	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle; // 标题

	@InjectView(id = R.id.activity_meirongmain_firsttab)
	private FristTabLinearLayout fristTabLinearLayout;

	/**
	 * These three containers are shown one at a time: onClickFirstTab hides all of them, then
	 * makes visible the one matching dataDisplayType.
	 */
	@InjectView(id = R.id.service_container)
	private LinearLayout linearLayoutService;

	@InjectView(id = R.id.person_container)
	private LinearLayout linearLayoutPerson;

	@InjectView(id = R.id.company_container)
	private LinearLayout linearLayoutCompany;
	// 第二个TAB服务项目
	private ServiceListView serviceListView;
	// 第二个TAB美容师
	private PersonListView personListView;
	// 第二个TAB美容院
	private CompanyListView companyListView;

	// 当前是哪个TAB
	private int dataDisplayType = 0; // 0项目，1美容师，2美容院

	// 项目查询下一页条件
	private Page pageService = null;
	// 美容师查询下一页条件
	private Page pageTeacherPerson = null;
	// 美容院查询下一页条件
	private Page pageTeacherCompany = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meirong_saved);
		txtTitle.setText("我的收藏");
		// 返回按钮
		imgviBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(MeirongSavedActivity.this);
				finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);

		// ----------------------------------------------------
		// 初始化真正展示内容数据的ListView
		serviceListView = new ServiceListView(this);
		personListView = new PersonListView(this);
		companyListView = new CompanyListView(this);
		// 获取手机宽度
		serviceListView.screenWidth = MobileUtil.getWindowWeight(this);
		personListView.screenWidth = MobileUtil.getWindowWeight(this);
		companyListView.screenWidth = MobileUtil.getWindowWeight(this);
		// 设置监听器
		serviceListView.serviceListViewListener = this;
		personListView.personListViewListener = this;
		companyListView.companyListViewListener = this;

		// 在指定的布局中创建ListView
		serviceListView.createPushRefresh(linearLayoutService);
		personListView.createPushRefresh(linearLayoutPerson);
		companyListView.createPushRefresh(linearLayoutCompany);

		// 回调事件，当选中第一个TAB时激发
		fristTabLinearLayout.callbackMethod = new CallbackMethod("callback") {
			public void callback(FristTabEntity currentEntity) {
				if ("service".equals(currentEntity.objid)) {
					dataDisplayType = 0;
				}
				if ("person".equals(currentEntity.objid)) {
					dataDisplayType = 1;
				}
				if ("company".equals(currentEntity.objid)) {
					dataDisplayType = 2;
				}
				onClickFirstTab(dataDisplayType);
			}
		};

		// Must run before onClickFirstTab, whose setSelectIndex call works on the entities loaded
		// here. Their order (service, person, company) is what makes dataDisplayType 0, 1 and 2
		// line up with the tabs.
		loadFirstTabData();
		// 进入页面默认进入第一个TAB
		onClickFirstTab(getIntent().getIntExtra("dataDisplayType", 0));
	}

	/**
	 * 
	 * @Description: 点击第一个TAB
	 * @param type
	 *            TAB的索引
	 */
	private void onClickFirstTab(int type) {
		// 清空查询条件
		pageService = null;
		// All three cursors are reset, not only the selected one, so any tab opened later starts
		// again from its first page.
		pageTeacherPerson = null;
		pageTeacherCompany = null;
		dataDisplayType = type;
		// 设置第一个TAB的选中项
		fristTabLinearLayout.setSelectIndex(dataDisplayType);
		// 三个LISTVIEW都隐藏
		linearLayoutService.setVisibility(View.GONE);
		linearLayoutPerson.setVisibility(View.GONE);
		// If type is not 0, 1 or 2, all three containers stay hidden and nothing is loaded.
		linearLayoutCompany.setVisibility(View.GONE);
		// 要显示的TAB，就取需要显示的ListView,并且取对应的分页查询数据
		if (dataDisplayType == 0) {
			linearLayoutService.setVisibility(View.VISIBLE);
			loadServiceData(true);
		}
		if (dataDisplayType == 1) {
			linearLayoutPerson.setVisibility(View.VISIBLE);
			loadPersonData(true);
		}
		if (dataDisplayType == 2) {
			linearLayoutCompany.setVisibility(View.VISIBLE);
			loadCompanyData(true);
		}
	}

	/**
	 * 
	 * @Description: 装载FristTab控件的数据
	 */
	private void loadFirstTabData() {
		List<FristTabEntity> listData = new ArrayList<FristTabEntity>();
		FristTabEntity entity = new FristTabEntity();
		entity.objid = "service";
		entity.name = "美容项目";
		entity.drawableIdNormal = R.drawable.service_round_normal; // 没选中状态的图片
		entity.drawableIdSelect = R.drawable.service_round_select; // 选中状态的图片
		listData.add(entity);

		entity = new FristTabEntity();
		entity.objid = "person";
		entity.name = "美容师";
		entity.drawableIdNormal = R.drawable.meirongshi_round_normal; // 没选中状态的图片
		entity.drawableIdSelect = R.drawable.meirongshi_round_select; // 选中状态的图片
		listData.add(entity);

		entity = new FristTabEntity();
		entity.objid = "company";
		entity.name = "美容院";
		entity.drawableIdNormal = R.drawable.meirongyuan_round_normal; // 没选中状态的图片
		entity.drawableIdSelect = R.drawable.meirongyuan_round_select; // 选中状态的图片
		listData.add(entity);

		fristTabLinearLayout.loadDatas(listData);
	}

	/**
	 * 
	 * @Description: 联网加载serviceListView的数据
	 * @param refresh
	 *            是否刷新（重新绑定数据）
	 */
	private void loadServiceData(final boolean refresh) {
		// A null pageService asks for the first page; load-more reuses the cursor from the
		// previous reply. In the callback, refresh true replaces the list through loadAllData and
		// false appends through addData.
		settingBo.searchSavedInfoList("service", pageService, new CallbackMethod("callback") {
			public void callback(List<ServiceItemOut> listData, Page nextPageSearchCondition) {
				// The cursor is stored even when listData is null, in which case the list keeps
				// its current rows.
				pageService = nextPageSearchCondition;
				if (listData != null) {
					if (refresh) {
						serviceListView.loadAllData(listData);
					} else {
						serviceListView.addData(listData);
					}
				}
			}
		});
	}

	/**
	 * 
	 * @Description: 联网加载personListView的数据
	 * @param refresh
	 *            是否刷新（重新绑定数据）
	 */
	private void loadPersonData(final boolean refresh) {
		// Same flow as loadServiceData, using the "person" key and the pageTeacherPerson cursor.
		settingBo.searchSavedInfoList("person", pageTeacherPerson, new CallbackMethod("callback") {
			public void callback(List<MeirongTeacher> listData, Page nextPageSearchCondition) {
				pageTeacherPerson = nextPageSearchCondition;
				if (listData != null) {
					if (refresh) {
						personListView.loadAllData(listData);
					} else {
						personListView.addData(listData);
					}
				}
			}
		});
	}

	/**
	 * 
	 * @Description: 联网加载CompanyListView的数据
	 * @param refresh
	 *            是否刷新（重新绑定数据）
	 */
	private void loadCompanyData(final boolean refresh) {
		// Same flow with the "company" key. Companies arrive as MeirongTeacher objects, the same
		// type the person list uses.
		settingBo.searchSavedInfoList("company", pageTeacherCompany, new CallbackMethod("callback") {
			public void callback(List<MeirongTeacher> listData, Page nextPageSearchCondition) {
				pageTeacherCompany = nextPageSearchCondition;
				if (listData != null) {
					if (refresh) {
						companyListView.loadAllData(listData);
					} else {
						companyListView.addData(listData);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 
	 * @Description: 点击服务项目的某一项
	 * @param serviceItemOut
	 */
	@Override
	public void onServiceListViewItemClick(ServiceItemOut serviceItemOut) {
		// Only the service path clears Global's yuyue info before opening the detail screen; the
		// person and company clicks do not.
		Global.cleanYuyueInfo();
		// A screenshot of the current screen goes into the static BaseActivity.scaleOutSnap just
		// before the detail activity starts.
		BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
		Intent intent = new Intent(this, ServiceDetailActivity.class);
		intent.putExtra("serviceid", serviceItemOut.getObjid());
		startActivity(intent);
	}

	/**
	 * 
	 * @Description: 点击服务项目的删除按钮
	 * @param serviceItemOut
	 */
	@Override
	public void onItemClickServiceDeleteButton(ServiceItemOut serviceItemOut) {
	}

	/**
	 * 
	 * @Description: 服务项目下拉刷新方法
	 */
	@Override
	public void onServiceListViewRefresh() {
		// Nulling the cursor before loading with refresh true fetches the first page again and
		// replaces the whole list.
		pageService = null;
		loadServiceData(true);
	}

	/**
	 * 
	 * @Description: 服务项目上拉加载更多方法
	 */
	@Override
	public void onServiceListViewLoadMore() {
		// Keeps pageService as left by the last reply, so the request continues from there and the
		// rows are appended.
		loadServiceData(false);
	}

	/**
	 * 
	 * @Description: 点击美容师的某一项
	 * @param meirongTeacher
	 */
	@Override
	public void onPersonListViewItemClick(MeirongTeacher meirongTeacher) {
		BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
		Intent intent = new Intent(this, MeirongTeacherDetailActivity.class);
		intent.putExtra("teacherid", meirongTeacher.getObjid());
		startActivity(intent);
	}

	/**
	 * 
	 * @Description: 点击美容师的删除按钮
	 * @param meirongTeacher
	 */

	@Override
	public void onItemClickPersonDeleteButton(MeirongTeacher meirongTeacher) {
	}

	/**
	 * 
	 * @Description: 美容师下拉刷新方法
	 */

	@Override
	public void onPersonListViewRefresh() {
		pageTeacherPerson = null;
		loadPersonData(true);
	}

	/**
	 * 
	 * @Description: 美容师上拉加载更多方法
	 */

	@Override
	public void onPersonListViewLoadMore() {
		loadPersonData(false);
	}

	/**
	 * 
	 * @Description: 点击美容院的某一项
	 * @param meirongTeacher
	 */
	@Override
	public void onCompanyListViewItemClick(MeirongTeacher meirongTeacher) {
		// Company items open the same MeirongTeacherDetailActivity as person items, under the same
		// "teacherid" extra.
		BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
		Intent intent = new Intent(this, MeirongTeacherDetailActivity.class);
		intent.putExtra("teacherid", meirongTeacher.getObjid());
		startActivity(intent);
	}

	/**
	 * 
	 * @Description: 点击美容院的删除按钮
	 * @param meirongTeacher
	 */

	@Override
	public void onItemClickCompanyDeleteButton(MeirongTeacher meirongTeacher) {
	}

	/**
	 * 
	 * @Description: 美容院下拉刷新方法
	 */
	@Override
	public void onCompanyListViewRefresh() {
		pageTeacherCompany = null;
		loadCompanyData(true);
	}

	/**
	 * 
	 * @Description: 美容院上拉加载更多方法
	 */
	@Override
	public void onCompanyListViewLoadMore() {
		loadCompanyData(false);
	}

	/**
	 * 
	 * @Description: 通知调用该类使用的美容院美容师模块已选中项目信息
	 * @param meirongTeacher
	 */

	@Override
	public void onSelectYuyuePerson(MeirongTeacher meirongTeacher) {
	}

	/**
	 * 
	 * @Description: 通知调用该类使用的美容院美容师模块已选中项目信息
	 * @param meirongTeacher
	 */

	@Override
	public void onSelectYuyueCompany(MeirongTeacher meirongTeacher) {
	}
}

/*
 * Lists the stored CityOut rows in ascending sortno order as a checkable list and returns the city
 * the user picks. The pick is saved under config key cityposition, the key that restores the check
 * mark here and from which SelectMeirongTeacherActivity takes the city name it searches with. The
 * result carries the city as key and value extras.
 */
package com.rc.mobile.daishifeier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CommonBo;
import com.rc.mobile.daishifeier.Bo.SettingBo;
import com.rc.mobile.daishifeier.model.CityOut;
import com.rc.mobile.ui.SingleSplitListView;
import com.rc.mobile.util.MobileUtil;

import java.util.List;

public class SelectPositionActivity extends BaseActivity {

	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;

	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;

	/**
	 * 切换列表
	 */
	@InjectView(id = R.id.single_split_datalist)
	private SingleSplitListView singleSplitListView;

	/**
	 * 设置业务对象
	 */
	private SettingBo settingBo = new SettingBo(this);

	/**
	 * 公共的业务对象
	 */
	private CommonBo commonBo = new CommonBo(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_selectposition);

		this.txtTitle.setText("选择城市");

		this.imgviBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(SelectPositionActivity.this);
				SelectPositionActivity.this.finish();
			}
		});
		this.startMoveCloseListener(R.id.sildingFinishLayout_activity_container);

		this.singleSplitListView.setShowCheck(true);
		this.singleSplitListView.setSelecttype(0);

		this.initViewsData();

		// The listener is set after the list is filled. Every check-change event ends the screen
		// with that city, whatever ischecked says.
		this.singleSplitListView.singleSplitListViewListener = new SingleSplitListView.SingleSplitListViewListener() {

			@Override
			public void onSingleSplitListViewCheckChanged(String key,
					String value, boolean ischecked) {
				onSelectPosition(key, value);
			}

		};

	}

	/**
	 * 选择哪一个城市
	 */
	private void onSelectPosition(String key, String value) {
		// 更新数据
		this.commonBo.updateConfig("cityposition", key);
		// 结束
		Intent intent = new Intent();
		// key carries the city objid and value its name, as added in initViewsData.
		Bundle bundle = new Bundle();
		bundle.putString("key", key);
		bundle.putString("value", value);
		intent.putExtras(bundle);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	/**
	 * 初始化数据
	 */
	private void initViewsData() {
		// 默认选中北京
		this.singleSplitListView.setSeletedKey("beijing");

		String cityselect = this.commonBo.getConfigValue("cityposition");

		// A row is checked only when its objid equals the stored cityposition, so with no stored
		// value this loop checks none.
		List<CityOut> listOut = (List<CityOut>) this.settingBo.search(CityOut.class, null,
				"sortno asc");
		for (CityOut cityout : listOut) {
			this.singleSplitListView.add(cityout.getObjid(), cityout.getName(),
					cityselect != null && cityselect.equals(cityout.getObjid()));
		}

		this.singleSplitListView.loadAllData();

	}

}

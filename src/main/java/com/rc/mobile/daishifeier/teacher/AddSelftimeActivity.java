/*
 * Lets a teacher record a busy period on one day. The day comes from a date selector that starts
 * at today, and the start and end are typed into two fields. Submitting checks that both fields
 * are filled and that the start, read as a whole number, is below the end. It then passes a
 * SelftimeSubmit to settingBo, and the screen closes with RESULT_OK only when the callback reports
 * success.
 */
package com.rc.mobile.daishifeier.teacher;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.model.teacher.SelftimeSubmit;
import com.rc.mobile.daishifeier.ui.selecter.DateTimeSelectView;
import com.rc.mobile.util.DateUtils;
import com.rc.mobile.util.MobileUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AddSelftimeActivity extends BaseActivity implements OnClickListener {

	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id = R.id.edittext_starttime)
	private EditText edtviStarttime;
	@InjectView(id = R.id.edittext_endtime)
	private EditText edtviEndtime;
	@InjectView(id = R.id.btn_submit)
	private Button btnSubmit;
	@InjectView(id = R.id.edttxt_selecttime)
	private DateTimeSelectView dateTimeSelectView;
	/**
	 * Holds the chosen day as yyyy-MM-dd text. onCreate sets it to today, and the selector
	 * listener overwrites it on each change, so submit sends the last day picked.
	 */
	private String selecttime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addselftime);

		txtTitle.setText("添加忙碌时间");
		imgviBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MobileUtil.hideInputWindow(AddSelftimeActivity.this);
				finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		btnSubmit.setOnClickListener(this);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		selecttime = DateUtils.getDateFormatString(new Date(), sdf);
		dateTimeSelectView.selecttype = 1;
		// The default value and listener are set before loadData, so the selector starts on today
		// and reports every later change into selecttime.
		dateTimeSelectView.defaultvalue = selecttime;
		dateTimeSelectView.dateTimeSelectViewListener = new DateTimeSelectView.DateTimeSelectViewListener() {
			@Override
			public void onDateTimeSelectViewChange(DateTimeSelectView selecter, String selectvalue, Date selectdate) {
				selecttime = selectvalue;
			}
		};
		dateTimeSelectView.loadData();
	}

	private void onClickSubmit() {
		String starttime = this.edtviStarttime.getText().toString();
		String endtime = this.edtviEndtime.getText().toString();
		// Checks run in order and the first failure shows a toast. Start and end are compared as
		// integers, so 9 and 17 pass, while 17 and 9, or two equal values, are rejected.
		if (starttime.length() == 0) {
			MobileUtil.showToastText(this, "开始时间不能为空");
		} else if (endtime.length() == 0) {
			MobileUtil.showToastText(this, "结束时间不能为空");
		} else if (Integer.parseInt(starttime) >= Integer.parseInt(endtime)) {
			MobileUtil.showToastText(this, "结束时间必须大于开始时间");
		} else {
			SelftimeSubmit selftimeSubmit = new SelftimeSubmit();
			selftimeSubmit.setStarttime(starttime);
			selftimeSubmit.setEndtime(endtime);
			selftimeSubmit.setDonedate(selecttime);
			// On a false result the screen stays open with its input, so the user can submit
			// again.
			settingBo.submitSelfTime(selftimeSubmit, new CallbackMethod("callback") {
				public void callback(boolean resultValue) {
					if (resultValue) {
						setResult(RESULT_OK);
						finish();
					}
				}
			});
		}

	}

	public void onClick(View v) {
		if (v.getId() == R.id.btn_submit) {
			onClickSubmit();
		}
	}

}

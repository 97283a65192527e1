/*
 * Lets a teacher add working hours for one day at least ten days ahead. A date selector starts
 * eleven days from now, and the start and end are typed as whole numbers. Submitting checks that
 * both are present, that they are in order and that the ten-day limit is met, then sends a
 * WorktimeSubmit through settingBo. The screen closes with RESULT_OK only on a successful
 * callback.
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
import com.rc.mobile.daishifeier.model.teacher.WorktimeSubmit;
import com.rc.mobile.daishifeier.ui.selecter.DateTimeSelectView;
import com.rc.mobile.util.DateUtils;
import com.rc.mobile.util.MobileUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class AddWorktimeActivity extends BaseActivity implements OnClickListener {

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
	 * Chosen day as yyyy-MM-dd text. The selector listener updates it, and submit parses it again
	 * for the ten-day check.
	 */
	private String selecttime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addworktime);

		txtTitle.setText("添加工作时间");
		imgviBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MobileUtil.hideInputWindow(AddWorktimeActivity.this);
				finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		btnSubmit.setOnClickListener(this);
		Calendar calendarsearch = new GregorianCalendar();
		calendarsearch.setTime(new Date());
		// Eleven days keeps the default past the submit check, which compares against ten days
		// from now including the current time of day. Any moment on the eleventh day is later than
		// that.
		calendarsearch.add(GregorianCalendar.DATE, 11);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		selecttime = DateUtils.getDateFormatString(calendarsearch.getTime(), sdf);
		dateTimeSelectView.selecttype = 1;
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
		// integers, so the end must be strictly greater and equal values are rejected.
		if (starttime.length() == 0) {
			MobileUtil.showToastText(this, "开始时间不能为空");
		} else if (endtime.length() == 0) {
			MobileUtil.showToastText(this, "结束时间不能为空");
		} else if (Integer.parseInt(starttime) >= Integer.parseInt(endtime)) {
			MobileUtil.showToastText(this, "结束时间必须大于开始时间");
		} else {
			// The limit is the exact moment ten days from now. Whether a day exactly ten days
			// ahead passes depends on the time of day parseDate gives it, while eleven or more
			// days ahead passes.
			Calendar calendarsearch = new GregorianCalendar();
			calendarsearch.setTime(new Date());
			calendarsearch.add(GregorianCalendar.DATE, 10);
			Date select = DateUtils.parseDate(selecttime, "yyyy-MM-dd");
			if (select.getTime() < calendarsearch.getTime().getTime()) {
				MobileUtil.showToastText(this, "只能设置十天之后的工作时间");
			} else {
				WorktimeSubmit worktimeSubmit = new WorktimeSubmit();
				worktimeSubmit.setStarttime(starttime);
				worktimeSubmit.setEndtime(endtime);
				worktimeSubmit.setUserdate(selecttime);
				// On a false result nothing changes and the user can submit again.
				settingBo.submitWorkTime(worktimeSubmit, new CallbackMethod("callback") {
					public void callback(boolean resultValue) {
						if (resultValue) {
							setResult(RESULT_OK);
							finish();
						}
					}
				});
			}
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btn_submit) {
			onClickSubmit();
		}
	}

}

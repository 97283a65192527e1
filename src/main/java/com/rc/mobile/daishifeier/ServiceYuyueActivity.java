/*
 * Collects a beauty appointment time and address and hands them to the service-selection screen.
 * onCreate fills the date and hour picker through initWheelData. The picker reports a choice back
 * through onYuyueTimeSelectOver, which stores the date and hour keys and shows the readable text
 * on the time button. Submit checks that a date was chosen and an address entered, then passes
 * keys, display text and address as extras and closes this screen. The address box starts with the
 * global located address when one is known.
 */
package com.rc.mobile.daishifeier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.ui.YuyueTimeLayout;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.util.DateUtils;
import com.rc.mobile.util.MobileUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ServiceYuyueActivity extends BaseActivity implements View.OnClickListener, YuyueTimeLayout.YuyueTimeLayoutListener {

	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id = R.id.btn_selecttime)
	private Button btnSelectTime;
	@InjectView(id = R.id.yuyue_time_layout)
	private YuyueTimeLayout yuyueTimeLayout;
	@InjectView(id = R.id.edittext_address)
	private EditText edtAddress;
	@InjectView(id = R.id.btn_submit)
	private Button btnSubmit;
	
	private ImageDownloadUtil imageUtil = new ImageDownloadUtil();
	/**
	 * Date key (yyyy-MM-dd) and hour key of the chosen slot; both stay empty until the picker
	 * reports a selection, and submit checks the date key.
	 */
	private String dateKeyStr = "";
	private String timeKeyStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_yuyue);
		
		txtTitle.setText("美容预约");
		imgviBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(ServiceYuyueActivity.this);
				finish();
			}
		});
		//左右滑动关闭本页
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);		
		
		btnSelectTime.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		// Picker selections come back to this activity through onYuyueTimeSelectOver below.
		yuyueTimeLayout.yuyueTimeLayoutListener = this;
		initWheelData();
		if(Global.locationaddress!=null && Global.locationaddress.length()>0) {
			edtAddress.setText(Global.locationaddress);
		}
	}
	
	private void initWheelData() {
		// Keys use yyyy-MM-dd for days and the bare hour number for slots, while labels use the
		// M月d日 and N点 forms shown to the user.
		SimpleDateFormat sdfuse = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdfshow = new SimpleDateFormat("M月d日");
		
		//今天（当前时间一个半小时之后起）
		Date datetoday = new Date();
		// Today's first slot is the hour of now plus 90 minutes: 16:10 becomes 17:40, so today
		// offers 17 through 21, while 20:45 becomes 22:15 and today is left out.
		Calendar calendartoday = new GregorianCalendar();
		calendartoday.setTime(datetoday);
		calendartoday.add(Calendar.HOUR_OF_DAY, 1);
		calendartoday.add(Calendar.MINUTE, 30);
		datetoday = calendartoday.getTime();
		// Hours run up to 21 inclusive. With 16:10 that is 16 to 21, six slots; a shifted hour
		// past 21, or one that falls tomorrow, adds no entry for today.
		if(datetoday.getHours()<=21 && datetoday.getDate()==new Date().getDate()) {
			String firstkey = DateUtils.getDateFormatString(datetoday, sdfuse);
			String firstvalue = DateUtils.getDateFormatString(datetoday, sdfshow);
			yuyueTimeLayout.addFirstData(firstkey, firstvalue);
			for (int j = datetoday.getHours(); j <= 21; j++) {
				yuyueTimeLayout.addSecondData(firstkey, j+"", (j+"点"));
			}
		}
		
		//之后六天，每天10点到21点
		for (int i = 1; i < 7; i++) {
			Date date = new Date();
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(date);
			calendar.add(Calendar.DATE, i);
			date = calendar.getTime();
			
			String firstkey = DateUtils.getDateFormatString(date, sdfuse);
			String firstvalue = DateUtils.getDateFormatString(date, sdfshow);
			yuyueTimeLayout.addFirstData(firstkey, firstvalue);
			
			for (int j = 10; j <= 21; j++) {
				yuyueTimeLayout.addSecondData(firstkey, j+"", (j+"点"));
			}
		}
		
		// The picker is hidden when no entries were added; otherwise it redraws with the new data.
		if(yuyueTimeLayout.hasData()) {
			yuyueTimeLayout.refreshData();
		}
		else {
			yuyueTimeLayout.setVisibility(View.GONE);
		}
	}
	
	private void onClickSubmitButton() {
		// An empty date key means no slot was picked yet; the address is checked only after that.
		if(dateKeyStr==null || dateKeyStr.length()==0) {
			MobileUtil.showToastText(ServiceYuyueActivity.this, "请选择时间");
			return;
		}
		if(edtAddress.getText().length()==0) {
			MobileUtil.showToastText(ServiceYuyueActivity.this, "请输入地址");
			return;
		}
		
		// A screenshot of this screen goes into the inherited scaleOutSnap before the next screen
		// starts.
		scaleOutSnap = MobileUtil.getScreenShot(ServiceYuyueActivity.this);
		Intent intent = new Intent(ServiceYuyueActivity.this, SelectMeirongServiceActivity.class);
		intent.putExtra("dateKeyStr", dateKeyStr);
		intent.putExtra("timeKeyStr", timeKeyStr);
		// The button text, set in onYuyueTimeSelectOver as date label plus hour label, is sent as
		// the readable date and time.
		intent.putExtra("dateTimeShowStr", btnSelectTime.getText().toString());
		intent.putExtra("addressStr", edtAddress.getText().toString());
		startActivity(intent);
		// Finishing here means going back from the next screen skips this form.
		this.finish();
	}

	@Override
	public void onClick(View v) {
		// The time button only reveals the picker; the chosen slot arrives later through the
		// listener callback.
		if(v.getId()==R.id.btn_selecttime) {
			yuyueTimeLayout.setVisibility(View.VISIBLE);
		}
		if(v.getId()==R.id.btn_submit) {
			onClickSubmitButton();
		}
	}

	@Override
	public void onYuyueTimeSelectOver(String dateKeyStr, String timeKeyStr, String dateValueStr, String timeValueStr) {
		this.dateKeyStr = dateKeyStr;
		this.timeKeyStr = timeKeyStr;
		btnSelectTime.setText(dateValueStr+" "+timeValueStr);
	}

}

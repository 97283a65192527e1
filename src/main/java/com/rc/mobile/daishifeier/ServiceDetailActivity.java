/*
 * Shows one service's details and collects a booking for it: a teacher, a date and hour slot, and
 * an address. The teacher comes back from SelectMeirongTeacherActivity (request 104), and the slot
 * comes back from YuyueTimeLayout through onYuyueTimeSelectOver. Intent extras can prefill the
 * slot, address and teacher. The key strings live in shared fields that onCreate, onActivityResult
 * and the slot callback write, and that the submit branch of onClick reads and forwards to
 * ServiceSubmitDingdanActivity (request 105). The save toggle works from the hassaved flag of the
 * loaded detail.
 */
package com.rc.mobile.daishifeier;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.model.MySavedSubmit;
import com.rc.mobile.daishifeier.model.ServiceItemOut;
import com.rc.mobile.daishifeier.model.teacher.TeacherTime;
import com.rc.mobile.daishifeier.model.teacher.TeacherTimeItem;
import com.rc.mobile.daishifeier.ui.YuyueTimeLayout;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.util.DateUtils;
import com.rc.mobile.util.MobileUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Serves as the click listener for its buttons and as the YuyueTimeLayout listener, so slot
 * choices come back through onYuyueTimeSelectOver.
 */
public class ServiceDetailActivity extends BaseActivity implements View.OnClickListener,
		YuyueTimeLayout.YuyueTimeLayoutListener {

	@InjectView(id = R.id.btn_selecttime)
	private Button btnSelectTime;

	@InjectView(id = R.id.btn_selectteacher)
	private Button btnSelectTeawcher;

	@InjectView(id = R.id.btn_submit)
	private Button btnSubmit;

	@InjectView(id = R.id.yuyue_time_layout)
	private YuyueTimeLayout yuyueTimeLayout;

	// 服务地址
	@InjectView(id = R.id.edittext_address)
	private EditText edtAddress;

	@InjectView(id = R.id.txtvi_price)
	private TextView txtviPrice;

	@InjectView(id = R.id.txtvi_desc)
	private TextView txtviDesc;

	@InjectView(id = R.id.txtvi_other_price)
	private TextView txtviOtherPrice;

	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;

	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;

	@InjectView(id = R.id.imgvi_service)
	private ImageView imgviService;

	@InjectView(id = R.id.txtvi_shoucang)
	private TextView txtviShoucang;

	/**
	 * Stays null until loadDetailData's callback succeeds; onClickShowcang ignores taps while it
	 * is null, and its hassaved flag decides save or cancel.
	 */
	private ServiceItemOut serviceItemOut;

	private ImageDownloadUtil imageUtil = new ImageDownloadUtil();

	/**
	 * Read from the "serviceid" extra, then used for the detail load, the teacher time query, the
	 * image key and both forwarded intents.
	 */
	private String serviceid = null;

	// 两个隐含值，用来传递给下一页面
	private String timeKeyStr = "";
	/**
	 * May be set to null from the intent; the submit check tests null and empty, and only this
	 * key, not timeKeyStr, is required.
	 */
	private String dateKeyStr = "";
	/**
	 * Button text for the chosen slot, built as date value, a space, then time value.
	 */
	private String dateTimeShow = "";
	/**
	 * Used only to prefill the address field; submit reads the field itself.
	 */
	private String addressService = "";

	// 美容师
	private String teacherSelect = "";
	/**
	 * Set together with teacherSelect whenever a teacher is chosen, and forwarded on submit.
	 */
	private String teacherSelectShow = "";

	/**
	 * These three are copied from the loaded detail; submit stays disabled until then, so they are
	 * filled before they are forwarded.
	 */
	private String serviceName = "";
	private String servicePrice = "";
	private String serviceImageUrl = "";

	/**
	 * The order matters: setContentView comes before any view field is touched, and loadDetailData
	 * disables submit until the detail arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_detail);

		txtTitle.setText("服务详情");

		serviceid = this.getIntent().getStringExtra("serviceid");

		// 获取传入的参数值
		dateKeyStr = this.getIntent().getStringExtra("dateKeyStr");
		timeKeyStr = this.getIntent().getStringExtra("timeKeyStr");
		// The extras are named "dateTimeShowStr" and "addressStr"; a missing extra yields null,
		// which the checks below allow for.
		dateTimeShow = this.getIntent().getStringExtra("dateTimeShowStr");
		addressService = this.getIntent().getStringExtra("addressStr");

		// This strikes through the market price shown next to the store price, keeping the paint's
		// other flags.
		txtviOtherPrice.getPaint().setFlags(txtviOtherPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		// The time button keeps its layout text unless a non-empty slot label was passed in.
		if (dateTimeShow != null && dateTimeShow.length() > 0) {
			btnSelectTime.setText(dateTimeShow);
		}

		// Address priority: the passed address, else Global.locationaddress, else the field stays
		// empty and submit will ask for it.
		if (addressService != null && addressService.length() > 0) {
			edtAddress.setText(addressService);
		} else {
			if (Global.locationaddress != null && Global.locationaddress.length() > 0) {
				edtAddress.setText(Global.locationaddress);
			}
		}

		btnSelectTeawcher.setOnClickListener(this);
		btnSelectTime.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);

		// The teacher name is read only when a non-empty id was passed; otherwise the button keeps
		// its layout text.
		teacherSelect = this.getIntent().getStringExtra("teacherid");
		// 美容师
		if (teacherSelect != null && teacherSelect.length() > 0) {
			teacherSelectShow = this.getIntent().getStringExtra("teachername");
			btnSelectTeawcher.setText(teacherSelectShow);
		}

		// Hides the keyboard before closing so it does not stay open over the previous screen.
		imgviBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(ServiceDetailActivity.this);
				finish();
			}
		});

		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);

		txtviShoucang.setOnClickListener(this);

		loadDetailData();

		yuyueTimeLayout.yuyueTimeLayoutListener = this;
	}

	/**
	 * Request 104 updates the teacher only on RESULT_OK, so backing out of the picker keeps the
	 * old choice.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 104) {
			if (resultCode == Activity.RESULT_OK) {
				teacherSelect = data.getStringExtra("teacherid");
				teacherSelectShow = data.getStringExtra("teachername");
				btnSelectTeawcher.setText(teacherSelectShow);
			}
		}

		// Whatever result the submit page returns, the booking info in Global is cleared and this
		// screen closes as well.
		if (requestCode == 105) {
			Global.cleanYuyueInfo();
			this.finish();
		}
	}

	// 如果指定了美容师
	private void initWheelDataWithTeacher() {
		// Clearing first keeps repeated taps from stacking duplicate dates.
		yuyueTimeLayout.cleanAllData();

		meirongServiceBo.searchTeacherTime(teacherSelect, serviceid, new CallbackMethod("callback") {
			public void callback(TeacherTime entityin) {
				if (entityin != null) {
					SimpleDateFormat sdfuse = new SimpleDateFormat("yyyy-MM-dd");
					SimpleDateFormat sdfshow = new SimpleDateFormat("M月d日");
					String firstkey = "";
					String firstvalue = "";
					// data1 uses the current date with no offset.
					if (entityin.getData1() != null && entityin.getData1().size() > 0) {
						Date date = new Date();
						firstkey = DateUtils.getDateFormatString(date, sdfuse);
						firstvalue = DateUtils.getDateFormatString(date, sdfshow);

						yuyueTimeLayout.addFirstData(firstkey, firstvalue);
						for (TeacherTimeItem item : entityin.getData1()) {
							yuyueTimeLayout.addSecondData(firstkey, item.getKey(),
									item.getValue());
						}
					}

					// Calendar.add rolls over month and year ends, so a day offset at month end
					// gives the first of the next month.
					if (entityin.getData2() != null && entityin.getData2().size() > 0) {
						Date date = new Date();
						Calendar calendar = new GregorianCalendar();
						calendar.setTime(date);// 把当前时间赋给日历
						calendar.add(Calendar.DAY_OF_MONTH, 1);// 1天后

						date = calendar.getTime();
						firstkey = DateUtils.getDateFormatString(date, sdfuse);
						firstvalue = DateUtils.getDateFormatString(date, sdfshow);
						yuyueTimeLayout.addFirstData(firstkey, firstvalue);
						for (TeacherTimeItem item : entityin.getData2()) {
							yuyueTimeLayout.addSecondData(firstkey, item.getKey(),
									item.getValue());
						}
					}

					if (entityin.getData3() != null && entityin.getData3().size() > 0) {
						Date date = new Date();
						Calendar calendar = new GregorianCalendar();
						calendar.setTime(date);// 把当前时间赋给日历
						calendar.add(Calendar.DAY_OF_MONTH, 2);// 2天后

						date = calendar.getTime();
						firstkey = DateUtils.getDateFormatString(date, sdfuse);
						firstvalue = DateUtils.getDateFormatString(date, sdfshow);
						yuyueTimeLayout.addFirstData(firstkey, firstvalue);
						for (TeacherTimeItem item : entityin.getData3()) {
							yuyueTimeLayout.addSecondData(firstkey, item.getKey(),
									item.getValue());
						}
					}

					if (entityin.getData4() != null && entityin.getData4().size() > 0) {
						Date date = new Date();
						Calendar calendar = new GregorianCalendar();
						calendar.setTime(date);// 把当前时间赋给日历
						calendar.add(Calendar.DAY_OF_MONTH, 3);// 3天后

						date = calendar.getTime();
						firstkey = DateUtils.getDateFormatString(date, sdfuse);
						firstvalue = DateUtils.getDateFormatString(date, sdfshow);
						yuyueTimeLayout.addFirstData(firstkey, firstvalue);
						for (TeacherTimeItem item : entityin.getData4()) {
							yuyueTimeLayout.addSecondData(firstkey, item.getKey(),
									item.getValue());
						}
					}

					if (entityin.getData5() != null && entityin.getData5().size() > 0) {
						Date date = new Date();
						Calendar calendar = new GregorianCalendar();
						calendar.setTime(date);// 把当前时间赋给日历
						calendar.add(Calendar.DAY_OF_MONTH, 4);// 4天后

						date = calendar.getTime();
						firstkey = DateUtils.getDateFormatString(date, sdfuse);
						firstvalue = DateUtils.getDateFormatString(date, sdfshow);
						yuyueTimeLayout.addFirstData(firstkey, firstvalue);
						for (TeacherTimeItem item : entityin.getData5()) {
							yuyueTimeLayout.addSecondData(firstkey, item.getKey(),
									item.getValue());
						}
					}

					if (entityin.getData6() != null && entityin.getData6().size() > 0) {
						Date date = new Date();
						Calendar calendar = new GregorianCalendar();
						calendar.setTime(date);// 把当前时间赋给日历
						calendar.add(Calendar.DAY_OF_MONTH, 5);// 5天后

						date = calendar.getTime();
						firstkey = DateUtils.getDateFormatString(date, sdfuse);
						firstvalue = DateUtils.getDateFormatString(date, sdfshow);
						yuyueTimeLayout.addFirstData(firstkey, firstvalue);
						for (TeacherTimeItem item : entityin.getData6()) {
							yuyueTimeLayout.addSecondData(firstkey, item.getKey(),
									item.getValue());
						}
					}

					if (entityin.getData7() != null && entityin.getData7().size() > 0) {
						Date date = new Date();
						Calendar calendar = new GregorianCalendar();
						calendar.setTime(date);// 把当前时间赋给日历
						calendar.add(Calendar.DAY_OF_MONTH, 6);// 6天后

						date = calendar.getTime();
						firstkey = DateUtils.getDateFormatString(date, sdfuse);
						firstvalue = DateUtils.getDateFormatString(date, sdfshow);
						yuyueTimeLayout.addFirstData(firstkey, firstvalue);
						for (TeacherTimeItem item : entityin.getData7()) {
							yuyueTimeLayout.addSecondData(firstkey, item.getKey(),
									item.getValue());
						}
					}

					// This runs when the reply arrives, after onClick has already made the layout
					// visible, so an empty reply hides it again.
					if (yuyueTimeLayout.hasData()) {
						yuyueTimeLayout.refreshData();
					} else {
						MobileUtil.showToastText(ServiceDetailActivity.this, "没有可预约的时间");
						yuyueTimeLayout.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/*
	 * 产生滚轮数据
	 */
	private void initWheelData() {
		// Without a teacher, builds fixed hourly slots: today when still bookable, then the next
		// six days, each from 10点 to 21点.
		yuyueTimeLayout.cleanAllData();

		SimpleDateFormat sdfuse = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdfshow = new SimpleDateFormat("M月d日");
		Date datetoday = new Date();
		Calendar calendartoday = new GregorianCalendar();
		calendartoday.setTime(datetoday);// 把当前时间赋给日历
		// The two adds shift now by 90 minutes, the least lead time before a slot on the current
		// day.
		calendartoday.add(Calendar.HOUR_OF_DAY, 1);// 1小时后
		calendartoday.add(Calendar.MINUTE, 30);// 1小时30分钟后
		datetoday = calendartoday.getTime();
		// Today is offered only if the time 90 minutes from now still falls today at or before
		// 21:00, and its slots start at that shifted hour. For example, at 19:40 the shifted time
		// is 21:10, so today gets only "21点"; at 20:40 it is 22:10 and today is skipped, as it is
		// at 23:00, when the shifted time is already tomorrow.
		if (datetoday.getHours() <= 21 && datetoday.getDate() == new Date().getDate()) {
			// The date key comes from the shifted time, which the condition above keeps on the
			// current day.
			String firstkey = DateUtils.getDateFormatString(datetoday, sdfuse);
			String firstvalue = DateUtils.getDateFormatString(datetoday, sdfshow);
			yuyueTimeLayout.addFirstData(firstkey, firstvalue);
			// Today's slots start at the shifted hour, which can be earlier than 10; at 06:00 the
			// shifted time is 07:30, giving slots 7 to 21, fifteen in all.
			for (int j = datetoday.getHours(); j <= 21; j++) {
				yuyueTimeLayout.addSecondData(firstkey, "" + j, "" + j + "点");
			}
		}
		// i runs from 1 to 6, adding six days after today, so at most seven dates appear.
		for (int i = 1; i < 7; i++) {
			Date date = new Date();
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(date);// 把当前时间赋给日历
			calendar.add(Calendar.DAY_OF_MONTH, i);

			date = calendar.getTime();

			String firstkey = DateUtils.getDateFormatString(date, sdfuse);
			String firstvalue = DateUtils.getDateFormatString(date, sdfshow);
			yuyueTimeLayout.addFirstData(firstkey, firstvalue);

			// Keys are the bare hour, for example "14", and values add 点; each day gets twelve
			// slots.
			for (int j = 10; j <= 21; j++) {
				yuyueTimeLayout.addSecondData(firstkey, "" + j, "" + j + "点");
			}
		}

		if (yuyueTimeLayout.hasData()) {
			yuyueTimeLayout.refreshData();
		} else {
			MobileUtil.showToastText(this, "没有可预约的时间");
			yuyueTimeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Submit is disabled until the detail arrives; a null detail closes the screen and shows a
	 * failure toast.
	 */
	private void loadDetailData() {
		btnSubmit.setEnabled(false);
		meirongServiceBo.loadServiceDetail(serviceid, new CallbackMethod("callback") {
			public void callback(ServiceItemOut detail) {
				if (detail == null) {
					finish();
					MobileUtil.showToastText(ServiceDetailActivity.this, "获取服务详情失败");
				} else {
					serviceItemOut = detail;
					btnSubmit.setEnabled(true);

					serviceName = detail.getServicename();
					servicePrice = detail.getDianmianjiage();
					serviceImageUrl = detail.getFuwutupian();

					// The view is tagged with the same id that is passed as the image key.
					imgviService.setTag(serviceid);
					imageUtil.downloadImage(imgviService, serviceid, detail.getFuwutupian());

					// Prices are shown as returned, wrapped in ￥ and 元; a store price of "88"
					// shows as ￥88元.
					txtviPrice.setText("￥" + detail.getDianmianjiage() + "元");
					txtviOtherPrice.setText("原价：￥" + detail.getShichangjiage() + "元");
					txtviDesc.setText(detail.getFuwujianjie());

					// Any non-zero hassaved counts as saved.
					if (detail.getHassaved() == 0) {
						setSavedSignImage(false);
					} else {
						setSavedSignImage(true);
					}
				}
			}
		});
	}

	/**
	 * Shows the filled icon when saved and the outlined one otherwise. setBounds is required
	 * because setCompoundDrawables draws at the bounds the drawable already has.
	 */
	private void setSavedSignImage(boolean saved) {
		if (saved) {
			Drawable imgleft = getResources().getDrawable(R.drawable.saved_sign);
			imgleft.setBounds(0, 0, imgleft.getMinimumWidth(), imgleft.getMinimumHeight());

			// 设置左侧图片,顺序是：左上右下
			txtviShoucang.setCompoundDrawables(imgleft, null, null, null);
		} else {
			Drawable imgleft = getResources().getDrawable(R.drawable.saved_sign_border);
			imgleft.setBounds(0, 0, imgleft.getMinimumWidth(), imgleft.getMinimumHeight());

			// 设置左侧图片,顺序是：左上右下
			txtviShoucang.setCompoundDrawables(imgleft, null, null, null);
		}
	}

	/**
	 * The checks run in order: a non-zero usertype is refused even before the login check, a
	 * logged-out user is sent to LoginActivity, and the tap is ignored until the detail is loaded.
	 */
	private void onClickShowcang() {
		if (Global.usertype != 0) {
			MobileUtil.showToastText(this, "您没有收藏的权限");
		} else if (!Global.hasLogin()) {
			// 如果在未登录的情况下收藏
			// 加上动画效果
			BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, LoginActivity.class);
			this.startActivity(intent);
		} else if (serviceItemOut != null) {
			// The request carries the service id with savetype "service"; a false result leaves
			// the flag and the icon as they were.
			MySavedSubmit entityin = new MySavedSubmit();
			entityin.setObjid(serviceid);
			entityin.setSavetype("service");
			// The stored hassaved flag picks save or cancel. Each callback that the server accepts
			// flips the flag and the icon, so the next tap takes the other branch.
			if (serviceItemOut.getHassaved() == 0) {
				// 未收藏，正在提交收藏操作
				settingBo.submitSaved(entityin, new CallbackMethod("callback") {
					public void callback(boolean result) {
						// 收藏操作结束
						if (result) {
							serviceItemOut.setHassaved(1);
							setSavedSignImage(true);
						}
					}
				});
			} else {
				settingBo.submitSavedCancel(entityin, new CallbackMethod("callback") {
					public void callback(boolean result) {
						// 取消收藏操作结束
						if (result) {
							serviceItemOut.setHassaved(0);
							setSavedSignImage(false);
						}
					}
				});
			}
		}
	}

	/**
	 * The branches use separate ifs, but each compares a different view id, so one click runs at
	 * most one branch.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.txtvi_shoucang) {
			onClickShowcang();
		}

		if (v.getId() == R.id.btn_selectteacher) {
			// The picker is hidden before another screen opens, and the screenshot in scaleOutSnap
			// feeds the transition of the next screen.
			yuyueTimeLayout.setVisibility(View.GONE);

			BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, SelectMeirongTeacherActivity.class);
			// The current date and time keys are passed as they stand, possibly empty or null.
			intent.putExtra("serviceid", serviceid);
			intent.putExtra("dateselect", dateKeyStr);
			intent.putExtra("timeselect", timeKeyStr);
			this.startActivityForResult(intent, 104);
		}

		if (v.getId() == R.id.btn_selecttime) {
			// With a chosen teacher, slots come from the server; otherwise the fixed hours are
			// used.
			if (teacherSelect != null && teacherSelect.length() > 0) {
				initWheelDataWithTeacher();
			} else {
				initWheelData();
			}

			// The layout is shown at once; in the teacher branch it is filled when the reply
			// arrives.
			yuyueTimeLayout.setVisibility(View.VISIBLE);
		}
		if (v.getId() == R.id.btn_submit) {
			// Validation order: login, then usertype, then teacher, date and address; the first
			// failure shows a toast or opens login and stops there.
			if (!Global.hasLogin()) {
				// 加上动画效果
				BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
				Intent intent = new Intent(this, LoginActivity.class);
				this.startActivity(intent);
			} else if (Global.usertype != 0) {
				MobileUtil.showToastText(this, "您没有提交订单的权限");
			} else if (teacherSelect == null || teacherSelect.length() == 0) {
				// 美容师也必须选择了
				MobileUtil.showToastText(this, "请选择美容师");
			} else if (dateKeyStr == null || dateKeyStr.length() == 0) {
				// 时间没有选择
				MobileUtil.showToastText(this, "请选择时间");
			} else if (edtAddress.getText().toString().length() == 0) {
				// 服务地址没有填
				MobileUtil.showToastText(this, "请输入地址");
			} else {
				// 跳到提交订单界面
				BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
				// The address comes from the field at submit time, so user edits override the
				// prefilled value.
				Intent intent = new Intent(this, ServiceSubmitDingdanActivity.class);
				intent.putExtra("serviceid", serviceid);
				intent.putExtra("serviceName", serviceName);
				intent.putExtra("servicePrice", servicePrice);
				intent.putExtra("serviceImageUrl", serviceImageUrl);

				intent.putExtra("timeKeyStr", timeKeyStr);
				intent.putExtra("dateKeyStr", dateKeyStr);
				intent.putExtra("dateTimeShow", dateTimeShow);
				intent.putExtra("teacherSelect", teacherSelect);
				intent.putExtra("teacherSelectShow", teacherSelectShow);
				intent.putExtra("addressService", edtAddress.getText().toString());

				// Request 105: its return clears the booking info and closes this screen.
				this.startActivityForResult(intent, 105);
			}
		}
	}

	/**
	 * Stores the chosen keys for submit and the picker, and joins the two display values with a
	 * space, such as a date value followed by "14点".
	 */
	@Override
	public void onYuyueTimeSelectOver(String dateKeyStr, String timeKeyStr, String dateValueStr,
			String timeValueStr) {
		this.dateKeyStr = dateKeyStr;
		this.timeKeyStr = timeKeyStr;

		btnSelectTime.setText(dateValueStr + " " + timeValueStr);
		dateTimeShow = dateValueStr + " " + timeValueStr;
	}
}

/*
 * Wraps a dialog holding a date picker and a time picker. The stored calendar seeds both pickers
 * each time showDialog runs and supplies any part that is not shown. On confirm, onClick copies
 * the calendar, overwrites the visible parts, zeroes the seconds and derives every onSet argument
 * from the result. setDate and set24HourFormat take effect only at the next showDialog call. The
 * dialog is dismissed on either button before the listener runs.
 */
package com.rc.mobile.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.rc.mobile.daishifeier.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间选择对话框
 * showDialog的参数：0选日期和时间，1只选日期，2只选时间。
 * 点“确定”把选中的日期时间交给ICustomDateTimeListener.onSet，点“取消”调用onCancel。
 */
public class DateTimePickerNormal implements View.OnClickListener {

	public interface ICustomDateTimeListener {
		public void onSet(Calendar calendarSelected, Date dateSelected, int year, String monthFullName, String monthShortName,
				int monthNumber, int date, String weekDayFullName, String weekDayShortName, int hour24, int hour12, int min,
				int sec, String AM_PM);

		public void onCancel();
	}

	private ICustomDateTimeListener listener;
	private Dialog dialog;
	private TextView txtviTitle;
	private DatePicker datePicker;
	private TimePicker timePicker;
	/** 初始的日期时间，没选的部分沿用它 */
	private Calendar calendar = Calendar.getInstance();
	private boolean is24HourView = true;

	/**
	 * The inflated layout must contain datetime_title, datePicker, timePicker, btn_set and
	 * btn_cancel. If the button ids are missing, the constructor throws a NullPointerException.
	 */
	public DateTimePickerNormal(Context context, ICustomDateTimeListener listener) {
		this.listener = listener;
		View view = LayoutInflater.from(context).inflate(R.layout.common_datetime_picker_dialog, null);
		txtviTitle = (TextView) view.findViewById(R.id.datetime_title);
		datePicker = (DatePicker) view.findViewById(R.id.datePicker);
		timePicker = (TimePicker) view.findViewById(R.id.timePicker);
		view.findViewById(R.id.btn_set).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
	}

	public void setDate(Date date) {
		// A confirmed selection never writes back into calendar, so reopening the dialog again
		// shows the setDate value, or the creation time if setDate was never called.
		calendar.setTime(date);
	}

	public void set24HourFormat(boolean is24HourView) {
		this.is24HourView = is24HourView;
	}

	/**
	 * @param selecttype 0 日期和时间，1 日期，2 时间
	 */
	public void showDialog(int selecttype) {
		// DatePicker months are 0-based like Calendar's, so the month is passed through as is.
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		timePicker.setIs24HourView(is24HourView);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		// Visibility also tells onClick which picker values to use; any selecttype other than 1 or
		// 2 shows both pickers.
		datePicker.setVisibility(selecttype == 2 ? View.GONE : View.VISIBLE);
		timePicker.setVisibility(selecttype == 1 ? View.GONE : View.VISIBLE);
		if (selecttype == 1) {
			txtviTitle.setText("选择日期");
		} else if (selecttype == 2) {
			txtviTitle.setText("选择时间");
		} else {
			txtviTitle.setText("选择日期和时间");
		}
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (v.getId() == R.id.btn_set) {
			// The calendar is cloned so the seed stays unchanged.
			Calendar selected = (Calendar) calendar.clone();
			if (datePicker.getVisibility() == View.VISIBLE) {
				// This three-argument set changes only the year, month and day, and keeps the time
				// fields from the seed.
				selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
			}
			if (timePicker.getVisibility() == View.VISIBLE) {
				selected.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
				selected.set(Calendar.MINUTE, timePicker.getCurrentMinute());
			}
			// Seconds are always 0, which is why the sec argument below is the literal 0.
			selected.set(Calendar.SECOND, 0);
			selected.set(Calendar.MILLISECOND, 0);
			Date date = selected.getTime();
			int hour24 = selected.get(Calendar.HOUR_OF_DAY);
			// Calendar.HOUR is 0 at both midnight and noon and is mapped to 12. For example, 00:30
			// gives hour12 12 with AM, and 13:05 gives 1 with PM.
			int hour12 = selected.get(Calendar.HOUR) == 0 ? 12 : selected.get(Calendar.HOUR);
			// The month and weekday names come from SimpleDateFormat in the default locale, so the
			// text follows the device language. monthNumber adds 1 to the 0-based Calendar month.
			listener.onSet(selected, date, selected.get(Calendar.YEAR), new SimpleDateFormat("MMMM").format(date),
					new SimpleDateFormat("MMM").format(date), selected.get(Calendar.MONTH) + 1, selected.get(Calendar.DAY_OF_MONTH),
					new SimpleDateFormat("EEEE").format(date), new SimpleDateFormat("EEE").format(date), hour24, hour12,
					selected.get(Calendar.MINUTE), 0, hour24 < 12 ? "AM" : "PM");
		} else {
			listener.onCancel();
		}
	}
}

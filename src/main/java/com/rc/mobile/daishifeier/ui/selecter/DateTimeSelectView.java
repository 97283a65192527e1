/*
 * Turns a button into a date and/or time field. A click opens a DateTimePickerNormal dialog in the
 * mode given by selecttype. The text is the shared state: it seeds the picker when the dialog
 * opens, and it is overwritten with the formatted choice when the user confirms. The listener is
 * then told of the new value as both a string and a Date.
 */
package com.rc.mobile.daishifeier.ui.selecter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.rc.mobile.ui.DateTimePickerNormal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeSelectView extends Button implements View.OnClickListener{
	//0表示时间/日期,1表示日期,2表示时间
	public int selecttype = 0;
	/**
	 * Copied into the button text only by loadData. It should match the pattern of the current
	 * selecttype, or the next click cannot preset the picker from it.
	 */
	public String defaultvalue;
	public DateTimeSelectViewListener dateTimeSelectViewListener = null;
	private Context context;
	public DateTimeSelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	public DateTimeSelectView(Context context) {
		// All constructors end in the three-argument one, so init runs exactly once whichever one
		// the layout inflater or code uses.
		this(context, null);
	}
	public DateTimeSelectView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public interface DateTimeSelectViewListener {
		public void onDateTimeSelectViewChange(DateTimeSelectView view, String newStringValue, Date newDateValue);
	} 
	/**
	 * The same format both parses the current text to preset the picker and formats the chosen
	 * date, so what is shown and what is read back always agree.
	 */
	private void selectPopDateView(final SimpleDateFormat format){
		DateTimePickerNormal timePicker = new DateTimePickerNormal(context,
				new DateTimePickerNormal.ICustomDateTimeListener() {
					@Override
					public void onSet(Calendar calendarSelected, Date dateSelected,
							int year, String monthFullName, String monthShortName,
							int monthNumber, int date, String weekDayFullName,
							String weekDayShortName, int hour24, int hour12, int min,
							int sec, String AM_PM) {
						String datestr = format.format(dateSelected);
						setText(datestr);
						if (dateTimeSelectViewListener != null) {
							dateTimeSelectViewListener
									.onDateTimeSelectViewChange(
											DateTimeSelectView.this,
											datestr, dateSelected);
						}
					}
					@Override
					public void onCancel() {
					}});
		// When the text is empty or does not parse, only a stack trace is printed and the picker
		// opens without a preset date.
		if(!"".equals(getText().toString())){
			try {
				timePicker.setDate(format.parse(getText().toString()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		timePicker.set24HourFormat(true);
		timePicker.showDialog(selecttype);
	}
	@Override
	public void onClick(View v) {
		// Values of selecttype other than 0, 1 or 2 match no branch, so a click does nothing.
		if(selecttype==0){
			selectPopDateView(new SimpleDateFormat("yyyy-MM-dd HH:mm"));
		}
		if(selecttype==1){
			selectPopDateView(new SimpleDateFormat("yyyy-MM-dd"));
		}
		if(selecttype==2){
			selectPopDateView(new SimpleDateFormat("HH:mm"));
		}
		
	}
	private void init(){
		this.setGravity(Gravity.LEFT);
		this.setOnClickListener(this);
	}
	public void loadData(){
		// Does nothing while defaultvalue is null, so it must be called after defaultvalue is
		// assigned.
		if(defaultvalue!=null)this.setText(defaultvalue);
	}
}

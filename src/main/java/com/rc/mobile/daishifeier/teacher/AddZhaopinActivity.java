/*
 * Presents a form for name, phone, city and work age, prefilled from Global, plus two
 * single-choice button groups whose selection is kept as an int (worktype 0–1, timetype 0–3)
 * parsed from each button's tag. Tapping submit validates city, name and phone, packs everything
 * into a SubmitZhaopin and passes it to settingBo.submitZhaopin; when the callback reports success
 * the activity returns RESULT_OK and finishes. The two groups use their own listeners, while the
 * activity's own onClick handles only the submit button.
 */
package com.rc.mobile.daishifeier.teacher;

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
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.model.teacher.SubmitZhaopin;
import com.rc.mobile.util.MobileUtil;

public class AddZhaopinActivity extends BaseActivity implements
		View.OnClickListener {
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id = R.id.edittext_name)
	private EditText edtviName;
	@InjectView(id = R.id.edittext_phoneno)
	private EditText edtviPhoneno;
	@InjectView(id = R.id.edittext_city)
	private EditText edtviCity;
	@InjectView(id = R.id.edittext_workage)
	private EditText edtviWorkage;
	@InjectView(id = R.id.btn_worktype_0)
	private Button btnWorkType0;
	@InjectView(id = R.id.btn_worktype_1)
	private Button btnWorkType1;
	@InjectView(id = R.id.btn_timetype_0)
	private Button btnTimeType0;
	@InjectView(id = R.id.btn_timetype_1)
	private Button btnTimeType1;
	@InjectView(id = R.id.btn_timetype_2)
	private Button btnTimeType2;
	@InjectView(id = R.id.btn_timetype_3)
	private Button btnTimeType3;
	@InjectView(id = R.id.btn_submit)
	private Button btnSubmit;

	/**
	 * Both selections stay 0 until a button in the group is clicked, and each is sent as a string
	 * in the submission.
	 */
	private int timetype = 0;
	private int worktype = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addzhaopin);

		txtTitle.setText("加盟");
		imgviBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(AddZhaopinActivity.this);
				finish();
			}
		});
		this.startMoveCloseListener(R.id.sildingFinishLayout_activity_container);

		btnSubmit.setOnClickListener(this);
		// Runs after the header and submit wiring; it fills the text fields and attaches listeners
		// and tags to the choice buttons.
		this.initChildrenViews();
	}

	private void onClickSubmit() {
		String name = edtviName.getText().toString();
		String phone = edtviPhoneno.getText().toString();
		String city = edtviCity.getText().toString();
		// Checks run city, then name, then phone, and only the first empty field is reported; only
		// zero-length text is rejected, so spaces pass, and work age is never checked.
		if (city.length() == 0) {
			MobileUtil.showToastText(this, "请输入城市");
		} else if (name.length() == 0) {
			MobileUtil.showToastText(this, "请输入姓名");
		} else if (phone.length() == 0) {
			MobileUtil.showToastText(this, "请输入联系方式");
		} else {
			SubmitZhaopin entityin = new SubmitZhaopin();
			// The selected indices map onto the entity: timetype becomes asktime and worktype
			// becomes hasdone, e.g. picking btnTimeType2 sends asktime "2".
			entityin.setAsktime(timetype + "");
			entityin.setCity(edtviCity.getText().toString());
			entityin.setHasdone(worktype + "");
			entityin.setName(edtviName.getText().toString());
			entityin.setPhoneno(edtviPhoneno.getText().toString());
			entityin.setWorkage(edtviWorkage.getText().toString());
			// The CallbackMethod is given the name "callback", matching the method declared in the
			// anonymous subclass; a false result leaves the form open.
			this.settingBo.submitZhaopin(entityin,
					new CallbackMethod("callback") {

						public void callback(boolean result) {
							if (result) {
								setResult(RESULT_OK);
								finish();
							}
						}

					});
		}
	}

	private void onClickTimeType(Button button) {
		// setCompoundDrawables draws a drawable with its own bounds, so the bounds are set to the
		// minimum size first; left unset, the icons would have empty bounds.
		Drawable imgCheck = this.getResources().getDrawable(
				R.drawable.list_checked);
		Drawable imgUnCheck = this.getResources().getDrawable(
				R.drawable.list_unchecked);
		imgCheck.setBounds(0, 0, imgCheck.getMinimumWidth(),
				imgCheck.getMinimumHeight());
		imgUnCheck.setBounds(0, 0, imgUnCheck.getMinimumWidth(),
				imgUnCheck.getMinimumHeight());
		// All four are reset before the clicked one is marked, so exactly one icon in the group
		// shows as checked.
		btnTimeType0.setCompoundDrawables(imgUnCheck, null, null, null);
		btnTimeType1.setCompoundDrawables(imgUnCheck, null, null, null);
		btnTimeType2.setCompoundDrawables(imgUnCheck, null, null, null);
		btnTimeType3.setCompoundDrawables(imgUnCheck, null, null, null);
		button.setCompoundDrawables(imgCheck, null, null, null);

		// The tag holds the index set in initChildrenViews, e.g. "3" on btnTimeType3 yields
		// timetype 3.
		timetype = Integer.parseInt(button.getTag().toString());
	}

	private void onClickWorktype(Button button) {
		Drawable imgCheck = this.getResources().getDrawable(
				R.drawable.list_checked);
		Drawable imgUnCheck = this.getResources().getDrawable(
				R.drawable.list_unchecked);
		imgCheck.setBounds(0, 0, imgCheck.getMinimumWidth(),
				imgCheck.getMinimumHeight());
		imgUnCheck.setBounds(0, 0, imgUnCheck.getMinimumWidth(),
				imgUnCheck.getMinimumHeight());
		// Same reset-then-mark pattern as the time group, over the two work-type buttons.
		btnWorkType0.setCompoundDrawables(imgUnCheck, null, null, null);
		btnWorkType1.setCompoundDrawables(imgUnCheck, null, null, null);
		button.setCompoundDrawables(imgCheck, null, null, null);

		worktype = Integer.parseInt(button.getTag().toString());
	}

	private void initChildrenViews() {
		// City, name and phone start from the values held in Global.
		edtviCity.setText(Global.locationcity);
		edtviName.setText(Global.cnname);
		edtviPhoneno.setText(Global.username);

		this.btnWorkType0.setOnClickListener(workListener);
		this.btnWorkType1.setOnClickListener(workListener);
		// Tags carry the index that the click handlers parse with Integer.parseInt, so they must
		// stay numeric strings.
		btnWorkType0.setTag("0");
		btnWorkType1.setTag("1");

		btnTimeType0.setOnClickListener(timeListener);
		btnTimeType1.setOnClickListener(timeListener);
		btnTimeType2.setOnClickListener(timeListener);
		btnTimeType3.setOnClickListener(timeListener);
		btnTimeType0.setTag("0");
		btnTimeType1.setTag("1");
		btnTimeType2.setTag("2");
		btnTimeType3.setTag("3");
	}

	/**
	 * Field initialisers run when the object is built, before onCreate, so this listener is
	 * already non-null when initChildrenViews attaches it.
	 */
	private View.OnClickListener workListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onClickWorktype((Button) v);
		}
	};

	private View.OnClickListener timeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onClickTimeType((Button) v);
		}
	};

	@Override
	public void onClick(View v) {
		// Only the submit button is registered with this listener.
		if (v.getId() == R.id.btn_submit) {
			onClickSubmit();
		}
	}
}

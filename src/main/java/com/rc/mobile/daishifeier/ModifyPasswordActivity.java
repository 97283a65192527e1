/*
 * Changes the account password through two tabs in a ViewPager: a phone page (SMS code plus the
 * new password entered twice) and an email page (phone number plus email). onCreate inflates both
 * pages, pre-fills their phone fields from Global.username, and links HorizontalScrollTab and
 * ViewPager both ways. onClick routes by view id to the two submit handlers and the SMS-code
 * sender. Each submit checks its fields locally, sends a ModifyPasswordIn with type 0 (phone) or 1
 * (email) to settingBo.modifyPassword, and on a true result sets RESULT_OK and finishes. Asking
 * for an SMS code starts a 60-second countdown on the button, driven by a Timer whose ticks run on
 * the UI thread.
 */
package com.rc.mobile.daishifeier;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.TabViewpagerAdapter;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.model.ModifyPasswordIn;
import com.rc.mobile.ui.HorizontalScrollTab;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * @Description: 修改密码类
 */
public class ModifyPasswordActivity extends BaseActivity implements HorizontalScrollTab.HorizontalScrollTabListener, View.OnClickListener, ViewPager.OnPageChangeListener {
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack; // 返回

	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle; // 标题

	/**
	 * Kept in step with the selected tab: onPageSelected replaces it with that tab's title.
	 */
	public String currentTitle = "修改密码";

	@InjectView(id = R.id.activity_modifypassword_tab)
	private HorizontalScrollTab horizontalScrollTab;

	@InjectView(id = R.id.vp_activity_content)
	private ViewPager viewPager;

	// 当前选中的TAB
	private int currentTabIndex = 0;

	// 切换TAB的内容视图集合
	private ArrayList<View> viewList = new ArrayList<View>();

	// 各TAB界面布局的集合
	private ArrayList<View> viewListList = new ArrayList<View>();

	// 手机号
	private EditText edtTxtPhone1;
	// 验证码
	private EditText edtTxtSmsCode;

	// 密码
	private EditText edtTxtPassword1;
	// 密码
	private EditText edtTxtPassword2;
	// 提交
	private Button btnSubmitPhone;
	// 获取验证码按钮
	private Button btnGetSmscode;
	// 手机号(邮箱tab)
	private EditText edtTxtPhone2;
	// 邮箱
	private EditText edtTxtEmail;
	// 提交
	private Button btnSubmitEmail;

	/**
	 * 计时器
	 */
	private Timer timer = null;

	/**
	 * Replaced on every startDaojishi call; the old one is cancelled together with its timer.
	 */
	TimerTask task = null;
	private int timerDaoshijiCount = 60;

	/**
	 * Resets the count to 60 and cancels any running timer and task, so two countdowns never tick
	 * at once. The first tick comes after 1000 ms, then one every 1000 ms. After one second the
	 * button reads "59秒", and at the 60th tick it reaches 0, the timer is cancelled and the
	 * original label returns.
	 */
	private void startDaojishi() {
		// 倒计时60秒
		timerDaoshijiCount = 60;
		if (timer != null) {
			timer.cancel();
			timer = null;
			task.cancel();
		}
		task = new TimerTask() {
			@Override
			public void run() {
				// TimerTask.run executes on the Timer's own background thread, so the count and
				// the button text are changed on the UI thread instead.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						timerDaoshijiCount--;
						btnGetSmscode.setText(timerDaoshijiCount + "秒");
						if (timerDaoshijiCount <= 0) {
							timer.cancel();
							timer = null;
							btnGetSmscode.setText("获取验证码");
						}
					}

				});
			}
		};
		timer = new Timer();
		timer.schedule(task, 1000, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so no tick is posted after the activity is destroyed.
		if (timer != null) {
			timer.cancel();
			timer = null;
			btnGetSmscode.setText("获取验证码");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypassword);
		// 标题
		txtTitle.setText("修改密码");
		// 返回按钮
		imgviBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(ModifyPasswordActivity.this);
				finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		// ----------------------------------------------------
		// 初始化顶部TAB容器
		horizontalScrollTab.tabtype = 1;
		horizontalScrollTab.horizontalScrollTabListener = this;

		List<String> listTitles = new ArrayList<String>();
		listTitles.add("手机");
		listTitles.add("邮箱");
		// Title order fixes the tab indices: 0 is the phone page and 1 the email page, matching
		// the order pages are added to viewList below.
		horizontalScrollTab.initTabs(this, listTitles);
		// ----------------------------------------------------
		// 手机tab
		View pageView;
		LayoutInflater mLi = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		pageView = mLi.inflate(R.layout.common_modifypassword_phone, null);
		viewListList.add(pageView); // 将第一个界面布局添加到集合中

		edtTxtPhone1 = (EditText) pageView.findViewById(R.id.edittext_username);
		edtTxtSmsCode = (EditText) pageView.findViewById(R.id.edittext_smscode);
		edtTxtPassword1 = (EditText) pageView.findViewById(R.id.edittext_password);
		edtTxtPassword2 = (EditText) pageView.findViewById(R.id.edittext_password2);
		btnSubmitPhone = (Button) pageView.findViewById(R.id.btn_modify_submit);
		btnSubmitPhone.setOnClickListener(this);
		btnGetSmscode = (Button) pageView.findViewById(R.id.btn_login_smscode);
		btnGetSmscode.setOnClickListener(this);
		viewList.add(pageView);

		// The phone field starts as the logged-in username, which the validation below treats as
		// the phone number.
		edtTxtPhone1.setText(Global.username);

		// ----------------------------------------------------
		// 邮箱tab
		pageView = mLi.inflate(R.layout.common_modifypassword_email, null);
		viewListList.add(pageView); // 将第二个界面布局添加到集合中

		edtTxtPhone2 = (EditText) pageView.findViewById(R.id.edittext_phoneno);
		edtTxtEmail = (EditText) pageView.findViewById(R.id.edittext_emailaddress);

		btnSubmitEmail = (Button) pageView.findViewById(R.id.btn_email_submit);
		btnSubmitEmail.setOnClickListener(this);
		viewList.add(pageView);

		edtTxtPhone2.setText(Global.username);
		// ----------------------------------------------------
		// 为VIEWPAGER 设置适配器
		viewPager.setAdapter(new TabViewpagerAdapter(viewList));
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * 
	 * @Description: 点击标签更换页面
	 * @param tabIndex
	 *            0表示手机，1表示邮箱
	 */
	@Override
	public void onSelectHorizontalScrollTab(int tabIndex) {
		// Moves the pager only; the tab highlight and currentTitle are then updated by
		// onPageSelected.
		viewPager.setCurrentItem(tabIndex);
	}

	/**
	 * 
	 * @Description: 手机方式点击修改密码按钮
	 */

	private void onClickSubmitPhone() {
		MobileUtil.hideInputWindow(this);

		// 用户名(手机号)
		if (edtTxtPhone1.getText().toString().length() == 0) {
			MobileUtil.showToastText(this, "手机号不能为空");
			return;
		}

		// 密码
		if (edtTxtPassword1.getText().toString().length() == 0 || edtTxtPassword1.getText().toString().length() < 6 || edtTxtPassword1.getText().toString().length() > 20) {
			MobileUtil.showToastText(this, "请输入6到20位长度的密码");
			return;
		}

		if (!edtTxtPassword1.getText().toString().equals(edtTxtPassword2.getText().toString())) {
			MobileUtil.showToastText(this, "两次输入密码不一致");
			return;
		}
		// 验证完成
		ModifyPasswordIn entityin = new ModifyPasswordIn();
		// Type 0 marks the phone-and-SMS-code mode; the email mode below sends type 1 with an
		// email and no password.
		entityin.setType(0);
		entityin.setUsername(edtTxtPhone1.getText().toString());
		entityin.setSmscode(edtTxtSmsCode.getText().toString());
		entityin.setPassword(edtTxtPassword1.getText().toString());
		settingBo.modifyPassword(entityin, new CallbackMethod("callback") {
			public void callback(boolean result) {
				// On a false result nothing happens here and the screen stays open.
				if (result) {
					MobileUtil.showToastText(ModifyPasswordActivity.this, "密码修改成功，请使用新密码登录");
					ModifyPasswordActivity.this.setResult(Activity.RESULT_OK);
					ModifyPasswordActivity.this.finish();
				}
			}
		});
	}

	/**
	 * 
	 * @Description: 进行发送验证码
	 */
	private void sendsmscode() {
		// 用户名(手机号)
		if (edtTxtPhone1.getText().toString().length() == 0) {
			MobileUtil.showToastText(this, "手机号不能为空");
			return;
		}
		// The countdown starts before the code request is made and does not wait for its outcome;
		// getsmscode is called without a callback.
		startDaojishi();
		settingBo.getsmscode(edtTxtPhone1.getText().toString());
	}

	/**
	 * 
	 * @Description: 邮箱方式点击修改密码按钮
	 */
	private void onClickSubmitEmail() {
		MobileUtil.hideInputWindow(this);
		// 用户名(手机号)
		if (edtTxtPhone2.getText().toString().length() == 0) {
			MobileUtil.showToastText(this, "手机号不能为空");
			return;
		}
		if (edtTxtEmail.getText().toString().length() == 0) {
			MobileUtil.showToastText(this, "邮箱不能为空");
			return;
		}
		// 验证完成
		ModifyPasswordIn entityin = new ModifyPasswordIn();
		entityin.setType(1);
		entityin.setUsername(edtTxtPhone2.getText().toString());
		entityin.setEmail(edtTxtEmail.getText().toString());
		settingBo.modifyPassword(entityin, new CallbackMethod("callback") {
			public void callback(boolean result) {
				if (result) {
					MobileUtil.showToastText(ModifyPasswordActivity.this, "邮件发送完成，请登录邮箱进行验证");
					ModifyPasswordActivity.this.setResult(Activity.RESULT_OK);
					ModifyPasswordActivity.this.finish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The three ids are tested separately, and each button has its own id, so at most one
		// handler runs per click.
		if (v.getId() == R.id.btn_modify_submit)
			onClickSubmitPhone();
		if (v.getId() == R.id.btn_email_submit)
			onClickSubmitEmail();
		if (v.getId() == R.id.btn_login_smscode)
			sendsmscode();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * @Description: 页面处于选中状态时激发
	 */
	@Override
	public void onPageSelected(int index) {
		// The slide-to-close gesture is active only on the phone page and switched off on the
		// email page. The tab highlight and currentTitle are then moved to the new index.
		if (index == 0)
			enableMoveCloseListener(true);
		else
			enableMoveCloseListener(false);
		horizontalScrollTab.selectIndex(index);
		currentTabIndex = index;
		currentTitle = horizontalScrollTab.getItemTitle(currentTabIndex);

	}

}

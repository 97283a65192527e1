/*
 * Shows one teacher's details, fetched by the "teacherid" intent extra through
 * meirongServiceBo.loadTeacherDetail, and lets the user toggle a saved mark, open reviews by type,
 * or open a service. The load callback caches the result in meirongTeacher, fills the header,
 * price, star rating, scores, review counts and service list, and sets the saved icon from
 * hassaved. teacherid and the display name kept in teachername go with every screen opened from
 * here. The saved toggle does nothing until the load has returned, because it needs the cached
 * teacher.
 */
package com.rc.mobile.daishifeier.teacher;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.LoginActivity;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.ServiceDetailActivity;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.model.MySavedSubmit;
import com.rc.mobile.daishifeier.model.ServiceItemOut;
import com.rc.mobile.daishifeier.model.teacher.MeirongTeacher;
import com.rc.mobile.daishifeier.ui.ServiceListView;
import com.rc.mobile.daishifeier.ui.XingjiUtil;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.util.MobileUtil;

public class MeirongTeacherDetailActivity extends BaseActivity implements View.OnClickListener,
			ServiceListView.ServiceListViewListener{
	@InjectView(id=R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id=R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id=R.id.imgvi_meirongteacherdetail_head)
	private ImageView imgviHead;
	@InjectView(id=R.id.txtvi_meirongteacherdetail_firstleft)
	private TextView txtViFirstLeft;
	@InjectView(id=R.id.txtvi_meirongteacherdetail_firstright)
	private TextView txtViFirstRight;
	@InjectView(id=R.id.txtvi_meirongteacherdetail_secondleft)
	private LinearLayout layoutXingji;
	/**
	 * Built in onCreate over layoutXingji and given the done-times count when the detail arrives.
	 */
	private XingjiUtil xingjiUtil;
	@InjectView(id=R.id.txtvi_meirongteacherdetail_secondright)
	private TextView txtViSecondRight;
	@InjectView(id=R.id.txtvi_meirongteacherdetail_thirdright)
	private TextView txtViThirdRight;
	@InjectView(id=R.id.btn_meirongteacherdetail_pingjia0)
	private Button btnPingjia0;
	@InjectView(id=R.id.btn_meirongteacherdetail_pingjia1)
	private Button btnPingjia1;
	@InjectView(id=R.id.btn_meirongteacherdetail_pingjia2)
	private Button btnPingjia2;
	@InjectView(id=R.id.serviceListView)
	private ServiceListView serviceListView;
	
	private ImageDownloadUtil imageUtil = new ImageDownloadUtil();
	private String teacherid = null;
	/**
	 * Filled when the detail loads; until then a review or service screen opened from here
	 * receives an empty name.
	 */
	private String teachername = "";
	/**
	 * Null until the load callback runs; the saved toggle checks it and reads and updates its
	 * hassaved.
	 */
	private MeirongTeacher meirongTeacher = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meirongteacher_detail);
		this.teacherid = this.getIntent().getStringExtra("teacherid");
		// The title starts blank and is replaced by the person or company name once the detail
		// arrives.
		this.txtTitle.setText("");
		this.imgviBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(MeirongTeacherDetailActivity.this);
				finish();
			}
		});
		this.startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		this.xingjiUtil = new XingjiUtil(layoutXingji);
		this.txtViSecondRight.setOnClickListener(this);
		this.btnPingjia0.setOnClickListener(this);
		this.btnPingjia1.setOnClickListener(this);
		this.btnPingjia2.setOnClickListener(this);
		this.serviceListView.screenWidth = MobileUtil.getWindowWeight(this);
		this.serviceListView.serviceListViewListener = this;
		
		// Loading starts last, after every view and listener the callback fills is ready.
		this.loadTeacherData();
	}
	
	private void loadTeacherData(){
		this.meirongServiceBo.loadTeacherDetail(this.teacherid, new CallbackMethod("callback"){

			public void callback(MeirongTeacher detail) {
				meirongTeacher = detail;
				// A type of "person" shows the person name and any other type shows the company
				// name; getType() must be non-null here.
				if(detail.getType().equals("person")){
					txtTitle.setText(detail.getPersonname());
					txtViFirstLeft.setText(detail.getPersonname());
					teachername = detail.getPersonname();
				}
				else{
					txtTitle.setText(detail.getCompanyname());
					txtViFirstLeft.setText(detail.getCompanyname());
					teachername = detail.getCompanyname();
				}
				
				imgviHead.setTag(teacherid);
				imageUtil.downloadImage(imgviHead, teacherid , detail.getHeadurl());
				
				// e.g. a pingjunjiage of "120" shows as 均价：￥120元.
				txtViFirstRight.setText("均价：￥"+detail.getPingjunjiage()+"元");
				// donetimes must be an integer string, or parseInt throws and the remaining fields
				// stay unfilled.
				xingjiUtil.parseXingji(Integer.parseInt(detail.getDonetimes()));
				txtViThirdRight.setText("专业"+detail.getZhuanyepingfen()+" 沟通"+detail.getGoutongpingfen()+" 守时"+detail.getShoushipingfen());
				btnPingjia0.setText("好评"+detail.getHaopingcount());
				btnPingjia1.setText("中评"+detail.getZhongpingcount());
				btnPingjia2.setText("差评"+detail.getChapingcount());
				
				// The service list is filled only when the detail carries one.
				if(detail.getListService()!=null){
					serviceListView.loadAllData(detail.getListService());
				}
				
				// hassaved 0 means not saved; any other value shows the saved icon.
				if(detail.getHassaved()==0) setSavedSignImage(false);
				else setSavedSignImage(true);
			}
			
		});
	}
	
	private void setSavedSignImage(boolean saved){
		if(saved){
			// Filled saved_sign when saved, saved_sign_border otherwise; bounds are set because
			// setCompoundDrawables draws with the drawable's own bounds.
			Drawable imgleft = this.getResources().getDrawable(R.drawable.saved_sign);
			imgleft.setBounds(0, 0, imgleft.getMinimumWidth(), imgleft.getMinimumHeight());
			this.txtViSecondRight.setCompoundDrawables(imgleft, null, null, null);
		}
		else{
			Drawable imgleft = this.getResources().getDrawable(R.drawable.saved_sign_border);
			imgleft.setBounds(0, 0, imgleft.getMinimumWidth(), imgleft.getMinimumHeight());
			this.txtViSecondRight.setCompoundDrawables(imgleft, null, null, null);
		}
	}

	@Override
	public void onClick(View v) {
		// The checks are separate ifs, but a view id matches at most one of them.
		if(v.getId()==R.id.txtvi_meirongteacherdetail_secondright){
			this.onClickShowcang();
		}
		if(v.getId()==R.id.btn_meirongteacherdetail_pingjia0){
			this.showPingjia(0);
		}
		if(v.getId()==R.id.btn_meirongteacherdetail_pingjia1){
			this.showPingjia(1);
		}
		if(v.getId()==R.id.btn_meirongteacherdetail_pingjia2){
			this.showPingjia(2);
		}
	}
	
	private void onClickShowcang(){
		// Order matters: only usertype 0 may save, then a login is required, and only then is the
		// loaded teacher used; when not logged in, LoginActivity opens and nothing is saved.
		if(Global.usertype!=0){
			MobileUtil.showToastText(this, "您没有收藏的权限");
		}else if(Global.hasLogin()==false){
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}else if(meirongTeacher!=null){
			MySavedSubmit entityin = new MySavedSubmit();
			// The save is keyed by the teacher's objid, with the teacher's type as savetype.
			entityin.setObjid(meirongTeacher.getObjid());
			entityin.setSavetype(meirongTeacher.getType());
			// Chooses add or cancel from the cached hassaved; both callbacks flip the cached state
			// and icon when the server accepts.
			if(meirongTeacher.getHassaved()==0){
				this.settingBo.submitSaved(entityin, new CallbackMethod("callback"){

					public void callback(boolean result) {
						if(result){
							meirongTeacher.setHassaved(1);
							setSavedSignImage(true);
						}
					}
					
				});
			}
			else{
				this.settingBo.submitSavedCancel(entityin, new CallbackMethod("callback"){

					public void callback(boolean result) {
						if(result){
							meirongTeacher.setHassaved(0);
							setSavedSignImage(false);
						}
					}
					
				});
			}
		}
	}
	
	private void showPingjia(int pingjiatype){
		// Each navigation from this screen first captures a screenshot into scaleOutSnap.
		scaleOutSnap = MobileUtil.getScreenShot(this);
		Intent intent = new Intent(this, TeacherPingjiaActivity.class);
		intent.putExtra("teacherid", teacherid);
		intent.putExtra("teachername", teachername);
		// pingjiatype 0, 1 and 2 match the 好评, 中评 and 差评 buttons.
		intent.putExtra("pingjiatype", pingjiatype);
		startActivity(intent);
	}

	/**
	 * Left empty: the service list is filled once from the detail, with no refresh, paging or
	 * deletion here.
	 */
	@Override
	public void onServiceListViewRefresh() {
		
	}

	@Override
	public void onServiceListViewLoadMore() {
		
	}

	@Override
	public void onServiceListViewItemClick(
			ServiceItemOut serviceItemOut) {
		scaleOutSnap = MobileUtil.getScreenShot(this);
		Intent intent = new Intent(this, ServiceDetailActivity.class);
		// The service id comes from the clicked item, while teacher id and name come from this
		// screen.
		intent.putExtra("serviceid", serviceItemOut.getObjid());
		intent.putExtra("teacherid", this.teacherid);
		intent.putExtra("teachername", this.teachername);
		startActivity(intent);
	}

	@Override
	public void onItemClickServiceDeleteButton(
			ServiceItemOut serviceItemOut) {
		
	}
}

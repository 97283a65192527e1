/*
 * Lists the teacher's busy times from the server, with swipe-to-delete rows and a header "添加"
 * button. Adding happens in AddSelftimeActivity, started for result with code 103; only an OK
 * result reloads the whole list. A delete goes to the server first and removes the row by objid
 * only on success, without reloading.
 */
package com.rc.mobile.daishifeier.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.model.teacher.SelftimeOut;
import com.rc.mobile.daishifeier.ui.teacher.TeacherSelftimeListView;
import com.rc.mobile.util.MobileUtil;

import java.util.List;

public class TeacherSelftimeActivity  extends BaseActivity implements TeacherSelftimeListView.SelftimeOutListViewListener,View.OnClickListener{
	@InjectView(id=R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id=R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	
	//右上角按钮
	@InjectView(id=R.id.btn_main_header_back_rightbutton)
	private TextView txtRightButton;

	
	@InjectView(id=R.id.teacherSelftimeListView)
	private TeacherSelftimeListView teacherSelftimeListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_selftime);
		txtTitle.setText("忙碌时间");
		imgviBack.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(TeacherSelftimeActivity.this);
				finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		// The shared header's right button is hidden unless shown here.
		txtRightButton.setVisibility(View.VISIBLE);
		txtRightButton.setText("添加");
		txtRightButton.setOnClickListener(this);
		teacherSelftimeListView.openRightMoveDelete(MobileUtil.getWindowWeight(TeacherSelftimeActivity.this));
		teacherSelftimeListView.selftimeOutListViewListener = this;
		loadServerData();
	}
	
	private void loadServerData() {
		settingBo.teacherSelfTimeList(new CallbackMethod("callback") {
			public void callback(List<SelftimeOut> listData) {
				// Each load replaces every row with the server's list; there is no paging.
				teacherSelftimeListView.loadAllData(listData);
			}
		});
	}
	
	@Override
	public void onSelftimeOutListViewRefresh() {
		
	}
	@Override
	public void onSelftimeOutListViewLoadMore() {
		
	}
	@Override
	public void onSelftimeOutListViewItemClick(SelftimeOut selftimeOut) {
	
		
	}
	@Override
	public void onItemClickDeleteButton(final SelftimeOut selftimeOut) {
		// The row is removed from the list only when the server reports the delete done.
		settingBo.deleteTeacherSelftime(selftimeOut.getObjid(),new CallbackMethod("callback") {
			public void callback(boolean result) {
				if(result){
					// Removes just this row by its objid rather than fetching the list again.
					teacherSelftimeListView.removeById(selftimeOut.getObjid());
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_main_header_back_rightbutton){
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, AddSelftimeActivity.class);
			// Code 103 must match the check in onActivityResult, or the list will not reload after
			// an add.
			startActivityForResult(intent, 103);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled add, or any other request code, leaves the list as it is.
		if(requestCode==103 && resultCode==RESULT_OK){
			loadServerData();
		}
	}
	
}

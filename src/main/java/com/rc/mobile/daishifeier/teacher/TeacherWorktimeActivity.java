/*
 * Lists the teacher's working times from the server, with swipe-to-delete rows and a header "添加"
 * button. Adding happens in AddWorktimeActivity, started for result with code 102, and an OK
 * result fetches the full list again. A delete is sent to the server and the row with that objid
 * is removed locally only when the server answers true.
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
import com.rc.mobile.daishifeier.model.teacher.WorktimeOut;
import com.rc.mobile.daishifeier.ui.teacher.TeacherWorktimeListView;
import com.rc.mobile.util.MobileUtil;

import java.util.List;

public class TeacherWorktimeActivity  extends BaseActivity implements TeacherWorktimeListView.WorktimeOutListViewListener,View.OnClickListener{
	@InjectView(id=R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id=R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	
	//右上角按钮
	@InjectView(id=R.id.btn_main_header_back_rightbutton)
	private TextView txtRightButton;

	
	@InjectView(id=R.id.teacherWorktimeListView)
	private TeacherWorktimeListView teacherWorktimeListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_worktime);
		txtTitle.setText("工作时间");
		imgviBack.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(TeacherWorktimeActivity.this);
				finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		// The right header button is made visible and labelled "添加" here.
		txtRightButton.setVisibility(View.VISIBLE);
		txtRightButton.setText("添加");
		txtRightButton.setOnClickListener(this);
		teacherWorktimeListView.openRightMoveDelete(MobileUtil.getWindowWeight(TeacherWorktimeActivity.this));
		teacherWorktimeListView.worktimeOutListViewListener = this;
		loadServerData();
	}
	
	private void loadServerData() {
		settingBo.teacherWorkTimeList(new CallbackMethod("callback") {
			public void callback(List<WorktimeOut> listData) {
				// Replaces all rows with the list the server returned; the list is not paged.
				teacherWorktimeListView.loadAllData(listData);
			}
		});
	}
	
	@Override
	public void onWorktimeOutListViewRefresh() {
		
	}
	@Override
	public void onWorktimeOutListViewLoadMore() {
		
	}
	@Override
	public void onWorktimeOutListViewItemClick(WorktimeOut worktimeOut) {
	
		
	}
	@Override
	public void onItemClickDeleteButton(final WorktimeOut worktimeOut) {
		// The row is removed from the list only when the server reports the delete done.
		settingBo.deleteTeacherWorktime(worktimeOut.getObjid(),new CallbackMethod("callback") {
			public void callback(boolean result) {
				if(result){
					// Drops only the deleted row by objid; the other rows are not fetched again.
					teacherWorktimeListView.removeById(worktimeOut.getObjid());
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_main_header_back_rightbutton){
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, AddWorktimeActivity.class);
			// Request code 102 is the one onActivityResult waits for; changing one side means
			// changing the other.
			startActivityForResult(intent, 102);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the add screen reloads; a back press or a cancel keeps the
		// current rows.
		if(requestCode==102 && resultCode==RESULT_OK){
			loadServerData();
		}
	}
	
}

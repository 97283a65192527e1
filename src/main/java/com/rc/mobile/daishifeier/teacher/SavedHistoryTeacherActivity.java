/*
 * Shows the saved-teachers list in a pull-to-refresh list built in onCreate, fetched page by page
 * through settingBo.searchTeacherSavedUsersList. A null pageSearch requests the first page, and
 * each callback stores the returned Page so the next load-more continues from it. Refresh resets
 * the page and replaces the rows, load-more appends, and item clicks and delete buttons do
 * nothing.
 */
package com.rc.mobile.daishifeier.teacher;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.model.teacher.SavedHistoryTeacher;
import com.rc.mobile.daishifeier.ui.teacher.SavedHistoryTeacherListView;
import com.rc.mobile.model.Page;
import com.rc.mobile.util.MobileUtil;

import java.util.List;

public class SavedHistoryTeacherActivity extends BaseActivity implements 
		SavedHistoryTeacherListView.SavedHistoryTeacherListViewListener{
	@InjectView(id=R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id=R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id = R.id.person_container)
	private LinearLayout linearLayoutPerson;
	private SavedHistoryTeacherListView savedHistoryTeacherListView;
	/**
	 * Paging cursor shared by all loads; null means start from the first page.
	 */
	Page pageSearch = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_savedhistory_teacher);
		txtTitle.setText("我的收藏");
		imgviBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(SavedHistoryTeacherActivity.this);
				finish();
			}
		});
		this.startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		
		this.savedHistoryTeacherListView = new SavedHistoryTeacherListView(this);
		this.savedHistoryTeacherListView.screenWidth = MobileUtil.getWindowWeight(this);
		this.savedHistoryTeacherListView.createPushRefresh(linearLayoutPerson);
		this.savedHistoryTeacherListView.savedHistoryTeacherListViewListener = this;
		
		pageSearch = null;
		loadHistoryData(true);
	}
	
	private void loadHistoryData(final boolean refresh){
		this.settingBo.searchTeacherSavedUsersList(pageSearch, new CallbackMethod("callback") {

			public void callback(List<SavedHistoryTeacher> listData,Page page) {
				// The page is stored even when listData is null, so the cursor becomes whatever
				// Page came back.
				pageSearch = page;
				if(listData!=null){
					// A refresh replaces the shown rows; a load-more appends to them.
					if(refresh){
						savedHistoryTeacherListView.loadAllData(listData);
					}
					else{
						savedHistoryTeacherListView.addData(listData);
					}
				}
			}

		});
	}
	
	@Override
	public void onSavedHistoryTeacherListViewRefresh() {
		// Resetting to null before loading makes the refresh start again from the first page.
		pageSearch = null;
		loadHistoryData(true);
	}

	@Override
	public void onSavedHistoryTeacherListViewLoadMore() {
		loadHistoryData(false);
	}

	/**
	 * No action is taken on item click or delete.
	 */
	@Override
	public void onSavedHistoryTeacherListViewItemClick(
			SavedHistoryTeacher savedHistoryTeacher) {
		
	}

	@Override
	public void onItemClickDeleteButton(
			SavedHistoryTeacher savedHistoryTeacher) {
		
	}

}

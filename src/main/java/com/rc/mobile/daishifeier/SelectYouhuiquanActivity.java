/*
 * Shows the user's coupons in a pull-to-refresh list and lets the user pick one for the current
 * order. The order amount arrives as the string extra "currentprice". Tapping a coupon goes
 * through the list listener to onLingqu, which either rejects it with a toast when the amount is
 * below the coupon's minimum spend, or returns its number and face value to the caller as
 * RESULT_OK extras. Paging state lives in pageSearch: each load passes it to
 * settingBo.youhuiquanList, and the callback stores the page that comes back.
 */
package com.rc.mobile.daishifeier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.model.YouhuiquanmingxiOut;
import com.rc.mobile.daishifeier.ui.YouhuiquanListView;
import com.rc.mobile.model.Page;
import com.rc.mobile.ui.refresh.PullToRefreshBase;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;
import com.rc.mobile.util.MobileUtil;

import java.util.List;

public class SelectYouhuiquanActivity extends BaseActivity {

	@InjectView(id = R.id.layout_container)
	private LinearLayout layoutContainer;

	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;

	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;

	private Page pageSearch;

	private YouhuiquanListView youhuiquanListView;

	private float youhuiquanprice = 0; // 关闭提交时选择的优惠券的面额

	private float currentprice = 0; // 当前订单的费用

	private String youhuiquanid; // 关闭提交时选择的优惠券的编号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_youhuiquan);
		txtTitle.setText("选择优惠券");
		imgviBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MobileUtil.hideInputWindow(SelectYouhuiquanActivity.this);
				finish();
			}
		});

		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);

		// The caller must pass "currentprice" as a numeric string; a missing or non-numeric extra
		// makes parseFloat throw and onCreate fail.
		currentprice = Float.parseFloat(getIntent().getStringExtra("currentprice"));

		youhuiquanListView = new YouhuiquanListView(this);
		youhuiquanListView.showSelectButton = true;
		createPushRefresh(youhuiquanListView);
		youhuiquanListView.youhuiquanListViewListener = youhuiquanListViewListener;
		loadYouhuiquan(true);
	}

	private YouhuiquanListView.YouhuiquanListViewListener youhuiquanListViewListener = new YouhuiquanListView.YouhuiquanListViewListener() {

		@Override
		public void onYouhuiquanListViewItemClick(YouhuiquanmingxiOut out) {

		}

		@Override
		public void onItemClickDeleteButton(YouhuiquanmingxiOut out) {
		}

		@Override
		public void onYouhuiquaLingquClick(YouhuiquanmingxiOut out) {
			onLingqu(out);
		}

	};

	/**
	 * 选择优惠券
	 * 
	 * @param out
	 */
	private void onLingqu(YouhuiquanmingxiOut out) {
		// Both fields are written before the minimum-spend check, so a rejected coupon still
		// leaves its number and amount in them.
		youhuiquanid = out.getYouhuiquanbianhao();
		youhuiquanprice = Float.parseFloat(out.getYouhuiquanjine());
		// Example: an order of 80 with a coupon whose minimum is "100" shows the toast and keeps
		// the screen open; an order of 120 passes and finishes with the result.
		if (currentprice < Float.parseFloat(out.getZuidixiaofeijine())) {
			MobileUtil.showToastText(this, "最低消费金额" + out.getZuidixiaofeijine() + "，不可使用");
		} else {
			Intent intent = new Intent();
			Bundle bd = new Bundle();
			bd.putString("youhuiquanid", youhuiquanid);
			// Sent as a string built from the float, so a face value of 10 comes back as "10.0".
			bd.putString("youhuiquanprice", youhuiquanprice + "");
			intent.putExtras(bd);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void createPushRefresh(final ListView listView) {
		// normalListener is static, so this assignment is shared by every
		// PullToRefreshListViewNormal and is made before the instance below is created.
		PullToRefreshListViewNormal.normalListener = new PullToRefreshListViewNormal.OnPullToRefreshListViewNormalListener() {

			@Override
			public ListView onGetDataListViewWithRefresh() {
				return listView;
			}
		};
		final PullToRefreshListViewNormal pullLoad = new PullToRefreshListViewNormal(this);
		pullLoad.setPullRefreshEnabled(true);
		pullLoad.setPullLoadEnabled(true);
		pullLoad.setScrollLoadEnabled(false);
		pullLoad.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				onRefresh();
				// Completion is signalled right after the load is requested, not from the data
				// callback.
				refreshView.onPullDownRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				onLoadMore();
				refreshView.onPullUpRefreshComplete();
			}
		});
		layoutContainer.addView(pullLoad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}

	private void onRefresh() {
		// Dropping the saved page sends the request without paging state, and refresh=true
		// replaces the list instead of appending to it.
		pageSearch = null;
		loadYouhuiquan(true);
	}

	private void onLoadMore() {
		loadYouhuiquan(false);
	}

	private void loadYouhuiquan(final boolean refresh) {
		settingBo.youhuiquanList("1", pageSearch, new CallbackMethod("callback") {
			public void callback(List<YouhuiquanmingxiOut> list, Page page) {
				// Stored even when list is null, so the next load-more passes back whatever page
				// the server returned.
				pageSearch = page;
				if (list != null) {
					if (refresh) {
						youhuiquanListView.loadAllData(list);
					} else {
						youhuiquanListView.addData(list);
					}
				}
			}
		});
	}
}

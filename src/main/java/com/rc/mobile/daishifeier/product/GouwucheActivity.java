/*
 * Shows the shopping cart built from the product ids held as keys of Global.selectItems; each id
 * is looked up through productBo and the results are loaded into GouwucheListView. The activity
 * registers as the list view's listener, so onProductSelectCountChange can refresh the total price
 * and the count shown on the checkout button. Checkout opens ProductSubmitDingdanActivity, and any
 * return from it closes this screen with RESULT_OK.
 */
package com.rc.mobile.daishifeier.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.model.product.ProductOut;
import com.rc.mobile.daishifeier.ui.product.GouwucheListView;
import com.rc.mobile.util.MobileUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GouwucheActivity extends BaseActivity implements View.OnClickListener, GouwucheListView.GouwucheListViewListener
{
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView				txtTitle;
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView				imgviBack;
	@InjectView(id = R.id.product_listview)
	private GouwucheListView	gouwucheListView;
	@InjectView(id = R.id.btn_submit)
	private Button					btnSubmit;
	@InjectView(id = R.id.txtvi_allprice)
	private TextView				txtviAllPrice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gouwuche);
		txtTitle.setText("购物车");
		imgviBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				MobileUtil.hideInputWindow(GouwucheActivity.this);
				finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		// Registers this activity for the list view's callbacks.
		gouwucheListView.gouwucheListViewListener = this;
		btnSubmit.setOnClickListener(this);
		loadGouwucheData();
		// Called once directly, so the total and the checkout count appear before any selection
		// changes.
		onProductSelectCountChange();
	}
	
	private void loadGouwucheData()
	{
		List<ProductOut> listData = new ArrayList<ProductOut>();
		for (String key : Global.selectItems.keySet())
		{
			ProductOut product = productBo.searchProduct(key);
			listData.add(product);
		}
		gouwucheListView.loadAllData(listData);
	}
	
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.btn_submit)
		{
			// Checkout is refused with a toast when Global.calAllCount() reports nothing selected.
			if (Global.calAllCount() == 0)
			{
				MobileUtil.showToastText(GouwucheActivity.this, "您还没有选择商品,赶快去购物吧!");
			}
			else
			{
				// A screenshot of this screen is stored in the shared BaseActivity.scaleOutSnap
				// before the next activity starts.
				BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(GouwucheActivity.this);
				Intent intent = new Intent(GouwucheActivity.this, ProductSubmitDingdanActivity.class);
				startActivityForResult(intent, 113);
			}
		}
	}
	
	@Override
	public void onProductSelectCountChange()
	{
		// Example: a selected total of 12.5 is shown as "12.50" by the "0.00" pattern.
		DecimalFormat fmtMoney = new DecimalFormat("0.00");
		float allMoney = gouwucheListView.parseAllSelectPrice();
		txtviAllPrice.setText("总计：￥" + fmtMoney.format(allMoney) + "元");
		btnSubmit.setText("去结算(" + Global.calAllCount() + ")");
	}
	
	@Override
	public void onProductListViewItemClick(ProductOut productItemOut)
	{
		
	}
	
	@Override
	public void onItemClickProductDeleteButton(ProductOut productItemOut)
	{
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for request 113, including a cancel, closes the cart with RESULT_OK, because
		// resultCode is not checked.
		if (requestCode == 113)
		{
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	public void onProductListViewRefresh()
	{
		
	}
	
	@Override
	public void onProductListViewLoadMore()
	{
		
	}
}

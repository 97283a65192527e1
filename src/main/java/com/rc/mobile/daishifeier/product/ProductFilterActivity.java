/*
 * Collects a price range and a set of product types and returns them to the calling screen. Type
 * ids preselected by the caller arrive in the "types" extra as a comma-separated string. The type
 * tree is built recursively, asking productBo for each type's children; a node starts selected if
 * its id is in that list, or every node starts selected if the list is empty. The confirm button
 * packs "pricestart", "priceend" and the selected ids, joined by commas, into the result intent.
 */
package com.rc.mobile.daishifeier.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.model.product.ProductTypeOut;
import com.rc.mobile.ui.NormalTreeElement;
import com.rc.mobile.ui.NormalTreeListView;
import com.rc.mobile.ui.RangeSeekBar;
import com.rc.mobile.ui.RangeSeekBar.OnRangeSeekBarChangeListener;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductFilterActivity extends BaseActivity implements OnClickListener
{	
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id = R.id.btn_main_header_back_rightbutton)
	private TextView txtviRightBtn;
	
	@InjectView(id = R.id.filter_maxValue)
	private TextView txtvimax;
	@InjectView(id = R.id.filter_minValue)
	private TextView txtvimin;
	
	@InjectView(id = R.id.normalTreeListView)
	private NormalTreeListView normalTreeListView;
	
	/**
	 * The slider spans 0 to rangemax, and the two prices keep their defaults until it moves, so
	 * confirming untouched returns 0 and 5000.
	 */
	private int rangemax = 5000;						//滑动控件最大值
	private int minprice = 0;                              //最低消费
	private int maxprice = rangemax;                  //最高消费
	
	/**
	 * An empty list means no preselection, which isSelectedItem treats as all types selected.
	 */
	private List<String> types = new ArrayList<String>();
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_filter);

		txtTitle.setText("筛选");
		
		imgviBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(ProductFilterActivity.this);
				finish();
			}
		});
		
		txtviRightBtn.setVisibility(View.VISIBLE);
		txtviRightBtn.setText("确定");
		txtviRightBtn.setOnClickListener(this);
		
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		
		startRangeValueBar();
		
		String typesstr = this.getIntent().getStringExtra("types");
		if (typesstr != null && typesstr.length() > 0)
		{
			// For example "3,7" becomes ["3", "7"]; ids are compared as exact strings.
			types = Arrays.asList(typesstr.split(","));
		}
		
		normalTreeListView.showselectsign = false;
		normalTreeListView.showgroupselectsign = true;
		
		loadTreeData();
	}
	
	private boolean isSelectedItem(ProductTypeOut typeItem)
	{
		if (types == null || types.size() == 0) return true;

		for(String objid: types)
		{
			if (typeItem.getObjid().equals(objid))
				return true;
		}
		
		return false;
	}
	
	/**
	 * One productBo lookup is made per node, using the node's id. Recursion stops at a type whose
	 * child list is empty, and the child list is attached only when it has entries.
	 */
	private void loadProductTypeData(int level, List<ProductTypeOut> listOutTypes, List<NormalTreeElement> groupList, NormalTreeElement parent)
	{
		for (ProductTypeOut typeItem : listOutTypes) {
			NormalTreeElement treegroupitem = new NormalTreeElement(
					typeItem.getObjid(), typeItem.getObjname(), false, true, parent, level, true);
			
			treegroupitem.setIsselected(isSelectedItem(typeItem));
			
			List<ProductTypeOut> listOutChildTypes = productBo
					.findAllProductTypes(typeItem.getObjid());
			List<NormalTreeElement> groupListChild = new ArrayList<NormalTreeElement>();
			loadProductTypeData(level + 1, listOutChildTypes, groupListChild, treegroupitem);

			if (parent == null) {
				treegroupitem.setMhasParent(false);
			} else {
				treegroupitem.setMhasParent(true);
			}

			if (groupListChild.size() > 0) {
				treegroupitem.setMhasChild(true);
				treegroupitem.setChildList(groupListChild);
			} else {
				treegroupitem.setMhasChild(false);
			}

			groupList.add(treegroupitem);
		}
	}
	
	private void loadTreeData() {
		List<ProductTypeOut> listOutTypes = productBo.findAllProductTypes("0");
		List<NormalTreeElement> groupList = new ArrayList<NormalTreeElement>();
		// Level 1 with a null parent marks the types returned for "0" as top-level nodes.
		loadProductTypeData(1, listOutTypes, groupList, null);
		normalTreeListView.loadData(groupList);
	}
		
	private void startRangeValueBar()
	{
		txtvimin.setText("0");
		txtvimax.setText(rangemax + "");
		
		// The bar is created in code and added to filter_range_layout. Its listener keeps both
		// labels and both price fields in step with the thumbs.
		RangeSeekBar<Integer> seekBar=new RangeSeekBar<Integer>(0,rangemax, this); 
		seekBar.setOnRangeSeekBarChangeListener(new OnRangeSeekBarChangeListener<Integer>() { 
            @Override 
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, 
                    Integer minValue, Integer maxValue) { 
            	txtvimin.setText(minValue.toString());
            	txtvimax.setText(maxValue.toString());
            	
            	minprice = minValue;
            	maxprice = maxValue;
            } 
        });
		
		ViewGroup layout=(ViewGroup)findViewById(R.id.filter_range_layout);
		layout.addView(seekBar);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_main_header_back_rightbutton)
		{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			
			bundle.putInt("pricestart", minprice);
			bundle.putInt("priceend", maxprice);
			
			List<String> ids = normalTreeListView.getSelectIds();
			StringBuffer sb = new StringBuffer();
			
			// Each id is appended with a trailing comma that is then cut off, so ids [3, 7] give
			// "3,7". With nothing selected the "types" key is left out entirely, while both prices
			// are always returned.
			for(int i = 0; i < ids.size(); i++)
			{
				sb.append(ids.get(i) + ",");
			}
			
			if (sb.length() > 0)
			{
				bundle.putString("types", sb.substring(0, sb.length() - 1));
			}
			
			intent.putExtras(bundle);
			this.setResult(RESULT_OK, intent);
			finish();
		}
	}
}

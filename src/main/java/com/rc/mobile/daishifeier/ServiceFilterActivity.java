/*
 * Lets the user choose a price range and service categories, then hands both back to the caller.
 * Preselected category ids arrive as a comma-separated "types" extra. The category tree is built
 * recursively from meirongServiceBo.findAllMeirongTypes, starting at parent id "0", and each node
 * is marked selected if its id was passed in. A range seek bar from 0 to 5000 keeps minprice and
 * maxprice current. The confirm button returns pricestart, priceend and the comma-joined selected
 * ids with RESULT_OK; the back button finishes with no result.
 */
package com.rc.mobile.daishifeier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.daishifeier.model.ServiceTypeOut;
import com.rc.mobile.ui.NormalTreeElement;
import com.rc.mobile.ui.NormalTreeListView;
import com.rc.mobile.ui.RangeSeekBar;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ServiceFilterActivity extends BaseActivity implements View.OnClickListener{
	
	@InjectView(id=R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;

	@InjectView(id=R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	
	@InjectView(id=R.id.btn_main_header_back_rightbutton)
	private TextView txtviRightBtn;
	
	@InjectView(id=R.id.normalTreeListView)
	private NormalTreeListView normalTreeListView;
	
	@InjectView(id=R.id.filter_minValue)
	private TextView txtvimin;
	
	@InjectView(id=R.id.filter_maxValue)
	private TextView txtvimax;
	
	
	/**
	 * Upper bound of the seek bar. maxprice starts equal to it, so if the bar is never moved the
	 * result is 0 to 5000.
	 */
	private int rangemax = 5000;
	private int minprice = 0;
	private int maxprice = rangemax;
	
	/**
	 * Ids preselected by the caller. An empty list means every category starts selected.
	 */
	private List<String> types=new ArrayList<String>();
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_filter);
		
		txtTitle.setText("筛选");
		imgviBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(ServiceFilterActivity.this);
				ServiceFilterActivity.this.finish();
			}
		});
		
		txtviRightBtn.setVisibility(View.VISIBLE);
		txtviRightBtn.setText("确定");
		txtviRightBtn.setOnClickListener(this);
		
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		startRangeValueBar();
		String typesstr=getIntent().getStringExtra("types");
		// A missing or empty extra leaves types empty, so every node starts selected. For example,
		// "3,7" becomes ["3", "7"].
		if(typesstr!=null&&typesstr.length()>0){
			types=Arrays.asList(typesstr.split(","));	
		}
		
		
		normalTreeListView.showselectsign = false;
		normalTreeListView.showgroupselectsign = true;
		loadTreeData();
	}
	/**
	 * 查找指定的项目是否被选中（未指定任何分类时视为全部选中）
	 * @param typeItem
	 * @return
	 */
	private boolean isSelectedItem(ServiceTypeOut typeItem){
		if(types==null||types.size()==0)
			return true;
		for(String objid:types){
			if(typeItem.getObjid().equals(objid))
				return true;
		}
		return false;
	}
	/**
	 * 按层级加载分类服务
	 * @param level
	 * @param listOutTypes 服务分类列表
	 * @param groupList 需要加载的列表
	 * @param parent  所属的父结点
	 */
	private void loadServiceData(int level,List<ServiceTypeOut> listOutTypes,List<NormalTreeElement> groupList, NormalTreeElement parent){
		// Depth first: each node's children are fetched by its objid and built before the node is
		// added, so one lookup runs per node. The recursion stops where the lookup returns an
		// empty list.
		for(ServiceTypeOut typeItem : listOutTypes){			
			NormalTreeElement treegroupitem = new NormalTreeElement(typeItem.getObjid(), typeItem.getObjname(), false, true,parent,level,true);
			treegroupitem.setIsselected(isSelectedItem(typeItem));
			List<ServiceTypeOut> listOutChildTypes = meirongServiceBo.findAllMeirongTypes(typeItem.getObjid());
			List<NormalTreeElement> groupListChild = new ArrayList<NormalTreeElement>();
			
			loadServiceData(level+1,listOutChildTypes,groupListChild,treegroupitem);
			
			// Nodes at the top level have no parent; every deeper node is flagged as having one.
			if(parent == null){
				treegroupitem.setMhasParent(false);
			}else{
				treegroupitem.setMhasParent(true);
			}
			
			// A child list is attached only when the lookup found children.
			if(groupListChild.size()>0){
				treegroupitem.setMhasChild(true);
				treegroupitem.setChildList(groupListChild);
			}else{
				treegroupitem.setMhasChild(false);
			}
			groupList.add(treegroupitem);
		}
	}
	
	private void loadTreeData(){
		List<ServiceTypeOut> listOutTypes = meirongServiceBo.findAllMeirongTypes("0");//先加载父结点
		List<NormalTreeElement> groupList = new ArrayList<NormalTreeElement>();
		// Top-level categories are level 1; each recursion step adds one.
		int level = 1;
		loadServiceData(level,listOutTypes,groupList,null);
		normalTreeListView.loadData(groupList);
	}
	
	private void startRangeValueBar(){		
		txtvimin.setText("0");
		txtvimax.setText(rangemax+"");
		// The bar is created in code and added to filter_range_layout; its labels start at the
		// same bounds, 0 and rangemax.
		RangeSeekBar<Integer> seekBar = new RangeSeekBar<Integer>(0, rangemax, this);
		seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {					
				txtvimin.setText(minValue.toString());
				txtvimax.setText(maxValue.toString());
				// Holds the latest bar values, which are read when the confirm button is pressed.
				minprice = minValue;
				maxprice = maxValue;
			}
		});		
		ViewGroup layout = (ViewGroup) findViewById(R.id.filter_range_layout);
		layout.addView(seekBar);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_main_header_back_rightbutton){
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putInt("pricestart",minprice);
			bundle.putInt("priceend", maxprice);
			List<String> ids = normalTreeListView.getSelectIds();
			StringBuffer sb=new StringBuffer();
			// Each id is followed by a comma, and the last one is cut off: ["3", "7"] gives "3,7,"
			// and then "3,7". With nothing selected, "types" is left out entirely.
			for(int i=0;i<ids.size();i++){
				sb.append(ids.get(i)+",");
			}
			if(sb.length()>0)
				bundle.putString("types", sb.substring(0,sb.length()-1));
			intent.putExtras(bundle);
			// These keys are the ones ServiceListActivity reads when it gets a result for request
			// code 101.
			setResult(RESULT_OK, intent);
			finish();
		}
		
	}
}

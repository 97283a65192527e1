/*
 * Shows product categories as a tree and opens the product list for the tapped category.
 * loadTreeData fetches the top level with parent id "0". loadProductTypeData then recurses
 * depth-first, calling productBo.findAllProductTypes once per category to build each
 * NormalTreeElement's children before adding it to its parent's list. The finished list goes to
 * normalTreeListView, which reports taps through onClickItem.
 */
package com.rc.mobile.daishifeier.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.model.product.ProductTypeOut;
import com.rc.mobile.ui.NormalTreeElement;
import com.rc.mobile.ui.NormalTreeListView;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductTypeActivity extends BaseActivity implements View.OnClickListener, NormalTreeListView.NormalTreeListListener{	
	
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id = R.id.normalTreeListView)
	private NormalTreeListView normalTreeListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_type);
        
        txtTitle.setText("商品分类");
        imgviBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(ProductTypeActivity.this);
				finish();
			}
		});
        startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
        
        // Selection marks are turned off for items and groups; a tap goes to onClickItem instead.
        normalTreeListView.showselectsign = false;
        normalTreeListView.showgroupselectsign = false;
        normalTreeListView.normalTreeListListener = this;
        
        loadTreeData();
        
    }

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Opens ProductMainActivity with the category id in the "producttype" extra. This activity
	 * does not finish, so back returns to the tree.
	 */
	@Override
	public void onClickItem(String objid, String objname) {
		scaleOutSnap = MobileUtil.getScreenShot(this);
		Intent intent = new Intent(this, ProductMainActivity.class);
		intent.putExtra("producttype", objid);
		startActivity(intent);
	}
	
	/**
	 * Appends one element per entry of listOutTypes to groupList at the given level, with parent
	 * as its tree parent (null at the top). Children are built fully before mhasChild is set, so a
	 * category with no subcategories becomes a leaf. Recursion ends at categories whose query
	 * returns no entries.
	 */
	private void loadProductTypeData(int level, List<ProductTypeOut> listOutTypes,List<NormalTreeElement> groupList,NormalTreeElement parent){
		for(ProductTypeOut typeItem : listOutTypes){
			NormalTreeElement treegroupitem = new NormalTreeElement(typeItem.getObjid(), typeItem.getObjname(), false, true,parent,level,true);
			treegroupitem.setIsselected(false);
			
			List<ProductTypeOut> listOutChildTypes = productBo.findAllProductTypes(typeItem.getObjid());								
			List<NormalTreeElement> groupListChild = new ArrayList<NormalTreeElement>();
			loadProductTypeData(level+1,listOutChildTypes, groupListChild,treegroupitem);
			
			// Only top-level elements, called with a null parent, are marked as having no parent.
			if(parent==null){
				treegroupitem.setMhasParent(false);
			}
			else{
				treegroupitem.setMhasParent(true);	
			}
			
			if(groupListChild.size()>0){
				treegroupitem.setMhasChild(true);			
				treegroupitem.setChildList(groupListChild);
			}
			else{
				treegroupitem.setMhasChild(false);
			}
			
			groupList.add(treegroupitem);
		}
	}
	
	private void loadTreeData(){
		// "0" is the parent id for root categories, and levels start at 1 for them.
		List<ProductTypeOut> listOutTypes = productBo.findAllProductTypes("0");
		List<NormalTreeElement> groupList = new ArrayList<NormalTreeElement>();
		loadProductTypeData(1, listOutTypes, groupList,null);
		
		normalTreeListView.loadData(groupList);
	}
}

/*
 * Shows up to four sort tabs, each with a label and an arrow on its right for descending or
 * ascending order. loadDatas copies the entities, fills one TextView per entity, hides the rest
 * and selects tab 0. Each later click goes through setSelectIndex, which recolours all tabs and
 * flips the order when the selected tab is clicked again; then the callback gets the clicked
 * entity. The entity objects stay shared with the caller, so their isSelected and sorttype fields
 * change in place.
 */
package com.rc.mobile.daishifeier.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;

public class SortTabLinearLayout extends LinearLayout implements View.OnClickListener{
	private Context context;
	private LinearLayout mainLinearLayout;
	public CallbackMethod callbackMethod;//点击后的回调函数
	/**
	 * -1 means nothing is selected yet; setSelectIndex compares this with the new index to tell a
	 * repeated click, which flips the order, from a move to another tab.
	 */
	private int selectIndex=-1;//当前选中的下标
	private List<SortTabEntity> listData=new ArrayList<SortTabEntity>();
	private List<TextView> listTxtView=new ArrayList<TextView>();
	/**
	 * Public so a caller can swap the four arrow icons; they are read each time icons are drawn,
	 * so a change shows on the next load or click.
	 */
	public int drawableIdNormalDesc=R.drawable.sort_desc_normal;
	public int drawableIdSelectDesc=R.drawable.sort_desc_select;
	public int drawableIdNormalAsc=R.drawable.sort_asc_normal;
	public int drawableIdSelectAsc=R.drawable.sort_asc_select;
	/**
	 * Number of pixels the arrow is moved left toward its label; it is 20 until loadDatas
	 * recomputes it.
	 */
	private int offsetwidth=20;
	public Activity activity;
	public SortTabLinearLayout(Context context) {
		super(context);
		initViews(context);
	}
	public SortTabLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	@SuppressLint("NewApi")
	public SortTabLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	private void initViews(Context context) {
		this.context=context;
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainLinearLayout=(LinearLayout) mInflater.inflate(R.layout.common_sorttab_layoutmain, null);
		LinearLayout.LayoutParams mainLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mainLinearLayout.setLayoutParams(mainLayoutParams);
		addView(mainLinearLayout);
		// The four tab views come from fixed ids, so at most four entities can be shown.
		listTxtView.add((TextView) mainLinearLayout.findViewById(R.id.sorttab_button_1));
		listTxtView.add((TextView) mainLinearLayout.findViewById(R.id.sorttab_button_2));
		listTxtView.add((TextView) mainLinearLayout.findViewById(R.id.sorttab_button_3));
		listTxtView.add((TextView) mainLinearLayout.findViewById(R.id.sorttab_button_4));
		int i=0;
		for (TextView txtVi : listTxtView) {
			txtVi.setOnClickListener(this);
			// Each tab's tag holds its index as a string, "0" to "3", which onClick parses back
			// into an index into listData.
			txtVi.setTag(i+"");
			i++;
		}
	}
	
	/**
	 * 加载tabbar数据
	 */
	public void loadDatas(List<SortTabEntity> listData){
		this.listData.clear();
		this.listData.addAll(listData);
		
		// Reads activity, which this class never assigns, so callers set it first. Integer
		// example: a result of 1080 with 4 tabs gives 1080/4=270, then 270/4=67, then 67-5=62. An
		// empty list divides by zero and throws ArithmeticException.
		offsetwidth=MobileUtil.getWindowWeight(activity)/this.listData.size()/4-5;
		int i;
		for (i=0;i<listData.size();i++) {
			listTxtView.get(i).setVisibility(View.VISIBLE);
			listTxtView.get(i).setText(listData.get(i).name);
			if(listData.get(i).sorttype==0){
				Drawable arrow = context.getResources().getDrawable(drawableIdNormalDesc);  
				// The negative left bound shifts the arrow offsetwidth pixels left but keeps its
				// natural width and height.
				arrow.setBounds(-offsetwidth, 0, arrow.getMinimumWidth()-offsetwidth, arrow.getMinimumHeight()); 
				listTxtView.get(i).setCompoundDrawables(null, null, arrow, null);  
			}else{
				Drawable arrow = context.getResources().getDrawable(drawableIdNormalAsc);
				arrow.setBounds(-offsetwidth, 0, arrow.getMinimumWidth()-offsetwidth, arrow.getMinimumHeight()); 
				listTxtView.get(i).setCompoundDrawables(null, null, arrow, null);  
			}
			
			// Only the last visible tab gets no divider background, so separators appear only
			// between tabs.
			if(i==listData.size()-1){
				listTxtView.get(i).setBackgroundDrawable(null);
			}else{
				listTxtView.get(i).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.right_line_rect));
			}
		}
		
		// Hides views past the data count, including tabs left over from a longer earlier load.
		for (i=listData.size();i<listTxtView.size();i++) {
			listTxtView.get(i).setVisibility(View.GONE);
		}
		
		// selectIndex goes back to -1, so tab 0 is selected without flipping its sort, on every load.
		selectIndex=-1;
		setSelectIndex(0);
	}
	
	/**
	 * 是否可以点击切换样式
	 * @param index
	 * @return
	 */
	private boolean canChangeSelectStyle(int index){
		// Returns false only when index is inside the list and that entity has showSelectStyle
		// off; an index outside the list returns true.
		for (int i=0;i<listData.size();i++) {
			if(i==index){
				if(!listData.get(i).showSelectStyle){
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * 设置当前下标
	 */
	public void setSelectIndex(int index){
		// When the check fails, nothing changes, not even selectIndex, yet onClick still sends
		// that tab's entity to the callback.
		if(canChangeSelectStyle(index)){
			for (int i=0;i<listData.size();i++) {
				if(i==index){
					listData.get(i).isSelected=true;
					// Example: tab 2 is selected with sorttype 0, and tab 2 is clicked again with
					// canChangeSort on, so sorttype becomes 1 and the selected ascending arrow is
					// drawn.
					if(selectIndex==index&&listData.get(i).canChangeSort){
						if(listData.get(i).sorttype==0){
							listData.get(i).sorttype=1;
						}else{
							listData.get(i).sorttype=0;
						}
					}
				}else{
					listData.get(i).isSelected=false;
				}
				

				if(listData.get(i).isSelected){
					listTxtView.get(i).setTextColor(context.getResources().getColor(R.color.navbar_header_backgroundcolor));
					if(listData.get(i).sorttype==0){
						Drawable arrow = context.getResources().getDrawable(drawableIdSelectDesc);
						arrow.setBounds(-offsetwidth, 0, arrow.getMinimumWidth()-offsetwidth, arrow.getMinimumHeight()); 
						listTxtView.get(i).setCompoundDrawables(null, null, arrow, null);
					}else{
						Drawable arrow = context.getResources().getDrawable(drawableIdSelectAsc);
						arrow.setBounds(-offsetwidth, 0, arrow.getMinimumWidth()-offsetwidth, arrow.getMinimumHeight()); 
						listTxtView.get(i).setCompoundDrawables(null, null, arrow, null);
					}
				}else{
					listTxtView.get(i).setTextColor(context.getResources().getColor(R.color.tab_text_color));
					if(listData.get(i).sorttype==0){
						Drawable arrow = context.getResources().getDrawable(drawableIdNormalDesc);
						arrow.setBounds(-offsetwidth, 0, arrow.getMinimumWidth()-offsetwidth, arrow.getMinimumHeight()); 
						listTxtView.get(i).setCompoundDrawables(null, null, arrow, null);
					}else{
						Drawable arrow = context.getResources().getDrawable(drawableIdNormalAsc);
						arrow.setBounds(-offsetwidth, 0, arrow.getMinimumWidth()-offsetwidth, arrow.getMinimumHeight()); 
						listTxtView.get(i).setCompoundDrawables(null, null, arrow, null);
					}
				}
				
				// Runs after the arrow has been set, so showicon off removes the arrow whether or
				// not the tab is selected.
				if(!listData.get(i).showicon){
					listTxtView.get(i).setCompoundDrawables(null, null, null, null);
				}
			}
			selectIndex=index;
		}
	}

	@Override
	public void onClick(View v) {
		// Selection runs first, so the callback sees the entity with its updated isSelected and
		// sorttype.
		setSelectIndex(Integer.parseInt(v.getTag().toString()));
		try{
			if(callbackMethod!=null){
				callbackMethod.invoke(listData.get(Integer.parseInt(v.getTag().toString())));
			}
		}catch (Exception ex) {
				ex.printStackTrace();
		}
	}

}

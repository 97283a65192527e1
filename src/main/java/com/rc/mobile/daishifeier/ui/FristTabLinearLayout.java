/*
 * Shows up to three tab buttons from common_firsttab_layoutmain, each a TextView with a label and
 * an icon above it. loadDatas binds the given entries to the first buttons, hides the rest and
 * selects the first. setSelectIndex gives the selected tab its drawableIdSelect icon and every
 * other loaded tab its drawableIdNormal icon. A tap selects the tapped tab and passes its entity
 * to callbackMethod.
 */
package com.rc.mobile.daishifeier.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.R;

import java.util.ArrayList;
import java.util.List;

public class FristTabLinearLayout extends LinearLayout implements  View.OnClickListener{
 
	private Context context;
	private LinearLayout mainLinearLayout;
	
	private List<FristTabEntity> listData = new ArrayList<FristTabEntity>();
	private List<TextView> listTxtView = new ArrayList<TextView>();
 	
	@SuppressLint("NewApi")
	public FristTabLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initViews(context);
	}
	public FristTabLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context);
	}
	public FristTabLinearLayout(Context context) {
		super(context);
		this.initViews(context);
	}
 
    private int selectIndex = 0;
	private void initViews(Context context){
		this.context = context;
		 
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainLinearLayout = (LinearLayout) inflater.inflate(R.layout.common_firsttab_layoutmain, null);
		mainLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		this.addView(mainLinearLayout);
		this.listTxtView.add((TextView)mainLinearLayout.findViewById(R.id.firsttab_button_1));
		this.listTxtView.add((TextView)mainLinearLayout.findViewById(R.id.firsttab_button_2));
		this.listTxtView.add((TextView)mainLinearLayout.findViewById(R.id.firsttab_button_3));
		 
		// each tab's tag holds its index for onClick
		int i = 0;
		for (TextView txtVi : listTxtView){
			txtVi.setOnClickListener(this);
			txtVi.setTag(i +"");
			i++;
		}
	}
 
	/**
	 * At most three entries fit, because listTxtView holds exactly three views and get(i) throws
	 * past that; an empty list hides all three buttons.
	 */
	public void loadDatas(List<FristTabEntity> listData){
		this.listData.clear();
		this.listData.addAll(listData);
		
		for(int i = 0; i< listData.size(); i++){
			this.listTxtView.get(i).setVisibility(View.VISIBLE);
			this.listTxtView.get(i).setText(listData.get(i).name);
			Drawable imgtop = context.getResources().getDrawable(listData.get(i).drawableIdNormal);
			// setCompoundDrawables draws with the drawable's own bounds, so the bounds are first
			// set to its minimum size; without them the icon has no area to draw in.
			imgtop.setBounds(0, 0, imgtop.getMinimumWidth(),
					imgtop.getMinimumHeight());
			this.listTxtView.get(i).setCompoundDrawables(null, imgtop, null, null);
		}
		for(int i = listData.size(); i< this.listTxtView.size(); i++){
			this.listTxtView.get(i).setVisibility(View.GONE);
		}
		
		this.setSelectIndex(0);
	}
	
	public void setSelectIndex(int index){
		this.selectIndex = index;
		// Loops over the loaded entries only, so an index outside 0 to size minus one leaves every
		// tab with its normal icon.
		for(int i = 0; i< this.listData.size(); i++){
			if(i == index){
				
				Drawable imgtop = context.getResources().getDrawable(listData.get(i).drawableIdSelect);
				imgtop.setBounds(0, 0, imgtop.getMinimumWidth(),
						imgtop.getMinimumHeight());
				this.listTxtView.get(i).setCompoundDrawables(null, imgtop, null, null);
			}else{
				Drawable imgtop = context.getResources().getDrawable(listData.get(i).drawableIdNormal);
				imgtop.setBounds(0, 0, imgtop.getMinimumWidth(),
						imgtop.getMinimumHeight());
				this.listTxtView.get(i).setCompoundDrawables(null, imgtop, null, null);
			}
		}
	}

	public CallbackMethod callbackMethod;
	@Override
	public void onClick(View v) {
		// The tag is the string index set in initViews, so "2" means the third button; that same
		// index picks the listData entry for the callback.
		setSelectIndex(Integer.parseInt(v.getTag().toString()));
		if (callbackMethod != null){
			callbackMethod.invoke(this.listData.get(Integer.parseInt(v.getTag().toString())));
		}
    }
}

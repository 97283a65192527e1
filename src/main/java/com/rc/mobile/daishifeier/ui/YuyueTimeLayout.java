/*
 * Lets the user pick a date on the left wheel and a time slot for that date on the right wheel.
 * Callers add dates with addFirstData, add each date's slots with addSecondData under the same
 * key, and then call refreshData to fill both wheels and pick the first entries. Scrolling the
 * left wheel sets dateSelect and reloads the right wheel with that date's slots. Scrolling the
 * right wheel sets timeSelect. OK hides the panel and, if both keys are set, reports them with the
 * shown texts to the listener. Cancel only hides it.
 */
package com.rc.mobile.daishifeier.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.rc.mobile.daishifeier.R;
import com.rc.mobile.ui.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约时间选择控件
 * 包括两个wheelview
 *
 */
public class YuyueTimeLayout extends LinearLayout implements View.OnClickListener
{
	@SuppressLint("NewApi")
	public YuyueTimeLayout(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		initViews(context);
	}

	public YuyueTimeLayout(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		initViews(context);
	}

	public YuyueTimeLayout(Context context) 
	{
		super(context);
		initViews(context);
	}
	
	private LinearLayout mainLinearLayout;
	
	private WheelView wheelLeft,wheelRight;
	private Button btnCancel,btnOk;
	
	/**
	 * Both hold item keys, not the texts shown. They are set by refreshData and by the wheel
	 * listeners.
	 */
	public String dateSelect;
	public String timeSelect;
	
	private void initViews(Context context)
	{
		// Stored first because parseScroolDataShow passes this context to WheelView.setData.
		this.context = context;
		
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The layout is inflated without a parent, so its layout params are set here to fill the
		// width and wrap the height.
		mainLinearLayout = (LinearLayout)mInflater.inflate(R.layout.common_yuyue_time_layout, null);
		mainLinearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mainLinearLayout);
		
		wheelLeft = (WheelView)mainLinearLayout.findViewById(R.id.wheel_left);
		wheelRight = (WheelView)mainLinearLayout.findViewById(R.id.wheel_right);
		btnCancel = (Button)mainLinearLayout.findViewById(R.id.btn_cancel);
		btnOk = (Button)mainLinearLayout.findViewById(R.id.btn_ok);
		
		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		
		wheelLeft.addChangingListener(new WheelView.OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, String oldValue, String newValue) {
				
				
			}
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				
				// newValue is an index into the first column. For example, index 1 picks the
				// second date's key, and the right wheel is reloaded with that key's slots.
				// timeSelect is left as it was until the right wheel itself changes.
				String key = weelScroolData.getFirstColData().get(newValue).key;
				dateSelect = key;
				parseScroolDataShow(wheelRight, weelScroolData.getSecondColData().get(key));
			}
		});
		
		wheelRight.addChangingListener(new WheelView.OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, String oldValue, String newValue) {
				
				
			}
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				// The right wheel's index is looked up in the slot list of the date chosen now.
				String key = weelScroolData.getSecondColData().get(dateSelect).get(newValue).key;
				timeSelect = key;
			}
		});
	}
	
	private Context context;
	
	public YuyueTimeLayoutListener yuyueTimeLayoutListener = null;
	
	//左边和右边的数据
	//第一列，日期
	//第二列，时段
	private WheelScroolData weelScroolData = new WheelScroolData();
	/**
	 * The first column is an ordered list of dates, and the second maps each date key to its
	 * ordered slot list.
	 */
	public class WheelScroolData
	{
		
		public WheelScroolData()
		{
			firstColData = new ArrayList<WheelScroolDataItem>();
			secondColData = new HashMap<String, List<WheelScroolDataItem>>();
		}
		
		private List<WheelScroolDataItem> firstColData;
		private Map<String, List<WheelScroolDataItem>> secondColData;
		public List<WheelScroolDataItem> getFirstColData() {
			return firstColData;
		}
		public void setFirstColData(List<WheelScroolDataItem> firstColData) {
			this.firstColData = firstColData;
		}
		public Map<String, List<WheelScroolDataItem>> getSecondColData() {
			return secondColData;
		}
		public void setSecondColData(
				Map<String, List<WheelScroolDataItem>> secondColData) {
			this.secondColData = secondColData;
		}
	}
	
	public class WheelScroolDataItem
	{
		public WheelScroolDataItem(String k,String v)
		{
			key = k;
			value = v;
		}
		public String key;
		public String value;
	}
	
	/**
	 * Puts a new empty slot list under the key. Adding the same key twice drops the slots already
	 * added and lists the date twice in the first column.
	 */
	public void addFirstData(String k,String v)
	{
		weelScroolData.getFirstColData().add(new WheelScroolDataItem(k, v));
		
		List<WheelScroolDataItem> childList = new ArrayList<WheelScroolDataItem>();
		weelScroolData.getSecondColData().put(k, childList);
	}
	
	/**
	 * Must come after addFirstData with the same k; otherwise the map gives null and add throws a
	 * NullPointerException.
	 */
	public void addSecondData(String k,String key,String value)
	{
		List<WheelScroolDataItem> childList = weelScroolData.getSecondColData().get(k);
		childList.add(new WheelScroolDataItem(key, value));
	}
	
	public boolean hasData()
	{
		// Checks only the date column, so dates without slots still count as data.
		return weelScroolData.getFirstColData() != null && weelScroolData.getFirstColData().size() > 0;
	}
	
	public void cleanAllData()
	{
		// dateSelect and timeSelect keep their old values; refreshData below only empties the
		// wheels.
		weelScroolData.getFirstColData().clear();
		weelScroolData.getSecondColData().clear();
		
		refreshData();
	}
	
	public void refreshData()
	{
		parseScroolDataShow(wheelLeft,weelScroolData.getFirstColData());
		if(weelScroolData.getFirstColData().size() > 0)
		{
			parseScroolDataShow(wheelRight, weelScroolData.getSecondColData().get(weelScroolData.getFirstColData().get(0).key));
		}
		else {
			parseScroolDataShow(wheelRight, new ArrayList<WheelScroolDataItem>());
		}
		
		//默认的返回值
		//两个列表选中的第一项
		if(weelScroolData.getFirstColData().size() > 0)
		{
			dateSelect = weelScroolData.getFirstColData().get(0).key;
			
			List<WheelScroolDataItem> childList = weelScroolData.getSecondColData().get(weelScroolData.getFirstColData().get(0).key);
			if(childList != null && childList.size() > 0)
			{
				timeSelect = childList.get(0).key;
			}
		}
	}

	/**
	 * Only the value texts reach the wheel, in list order, so a wheel index maps back to the item
	 * at the same list index.
	 */
	private void parseScroolDataShow(WheelView wheelview,List<WheelScroolDataItem> items)
	{
		List<String> values = new ArrayList<String>();
		for(WheelScroolDataItem item : items)
		{
			values.add(item.value);
		}
		
		String[] strarray = new String[values.size()];
		values.toArray(strarray);
		
		wheelview.setData(context, strarray);
	}
	
	@Override
	public void onClick(View v) 
	{
		if(v.getId() == R.id.btn_cancel)
		{
			setVisibility(View.GONE);
		}
		
		if(v.getId() == R.id.btn_ok)
		{
			setVisibility(View.GONE);
			
			// A missing or empty key hides the panel without calling the listener.
			if(dateSelect != null && dateSelect.length() != 0 && timeSelect != null && timeSelect.length() != 0)
			{
				if(yuyueTimeLayoutListener != null)
				{
					yuyueTimeLayoutListener.onYuyueTimeSelectOver(dateSelect,timeSelect, wheelLeft.getCurrentValue(), wheelRight.getCurrentValue());
				}
			}
		}
	}
	
	public interface YuyueTimeLayoutListener
	{
		/**
		 * dateKey and timeKey are the selected date and slot keys. leftShow and rightShow are the
		 * texts the wheels currently show.
		 */
		void onYuyueTimeSelectOver(String dateKey,String timeKey,String leftShow,String rightShow);
	}
}

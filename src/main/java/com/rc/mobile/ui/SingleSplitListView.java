/*
 * Shows a list of id/name rows, each with a check image, and keeps each row's selected flag in one
 * backing list that the inner adapter reads directly. Callers fill rows with add, set the initial
 * key string and the mode, then call loadAllData, which marks rows from that string and redraws. A
 * click goes through onItemClick, which in single mode clears the other rows, flips the clicked
 * row, may restore it to keep one row selected, redraws its image and notifies the listener. The
 * getters read the selected ids or names back: one value in single mode, joined by "、" otherwise.
 */
package com.rc.mobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rc.mobile.daishifeier.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选控件。
 * 支持初始值设置seletedKey。选择类型控制selecttype，加载完成之后，自动根据初始值设置选中。
 * 支持单选必须，至少选中并保留一个。控制属性singleOneSelectMust， 默认是true。
 * 最后选择结果触发事件处理函数。设置事件singleSplitListViewListener回调函数。
 * 自动回显加载，当前判断类型针对String。
 *
 */
public class SingleSplitListView extends ListView implements AdapterView.OnItemClickListener {
	/**
	 * Rows in display order; the adapter reads this same list through the outer instance, so add
	 * and cleanAll show up only at the next notifyDataSetChanged (loadAllData, selectAllDept,
	 * cancelAllDept or a single-mode click).
	 */
	private List<SingleSplitDataModel> singleSplitDataList = new ArrayList<SingleSplitDataModel>();
	
	private SingleSplitListViewAdapter singleSplitListViewAdapter = null;
	
	/**
	 * Initial selection read only by loadAllData: one id in single mode, or ids joined by "、" in
	 * multi mode, e.g. "3、7".
	 */
	private String seletedKey = "";
	
	private int selecttype = -1;//-1不参与选择，0单选，1多选
	
	private boolean issendevent = true;
	/**
	 * 是否保留至少一个选择值；在至少保留一个选择值的前提下，一旦选择，传递最新选择结果。
	 */
	public boolean singleOneSelectMust = true;
	
	/**
	 * Starts false, so check images stay hidden until setShowCheck(true); the flag is read on
	 * every row bind.
	 */
	private boolean showCheck;
	
	/**
	 * 当用户点击某一个单选的时候，返回对应数据。
	 */
	public SingleSplitListViewListener singleSplitListViewListener = null;
	
	public interface SingleSplitListViewListener{
		void onSingleSplitListViewCheckChanged(String key,String value,boolean isselect);
	}
	
	class SingleSplitDataModel{
		public String deptid;
		public String deptname;
		public boolean isselected;
	}

	private Context context;
	public SingleSplitListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
		init();
	}

	public SingleSplitListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		init();
	}

	public SingleSplitListView(Context context) {
		super(context);

		this.context = context;
		init();
	}
	
	/**
	 * 获取所有选中项目的key。
	 * @return
	 */
	public List<String> getSelectKeys(){
		List<String> keys = new ArrayList<String>();
		for(SingleSplitDataModel model : singleSplitDataList){
			if(model.isselected){
				keys.add(model.deptid);
			}
		}
		return keys;
	}
	
	/**
	 * In single mode returns the first selected id, or "" if none; in the other modes joins every
	 * selected id with "、" and drops the trailing separator, e.g. rows a and c selected gives
	 * "a、c".
	 */
	public String getCheckedKeys(){
		StringBuffer str = new StringBuffer();
		for(SingleSplitDataModel model : singleSplitDataList){
			//保证单选的值正确传递。
			if(selecttype != 0){
				if(model.isselected){
					str.append(model.deptid);
					str.append("、");
				}
				continue;
			}else{
				if(model.isselected){
					return model.deptid;
				}
			}
		}
		return str.toString().endsWith("、") ? str.substring(0, str.length()-1) : str.toString();
	}
	/**
	 * Same walk as getCheckedKeys, over names instead of ids.
	 */
	public String getCheckedValues(){
		StringBuffer str = new StringBuffer();
		for(SingleSplitDataModel model : singleSplitDataList){
			//保证单选的值正确传递。
			if(selecttype != 0){
				if(model.isselected){
					str.append(model.deptname);
					str.append("、");
				}
				continue;
			}else{
				if(model.isselected){
					return model.deptname;
				}
			}
		}
		return str.toString().endsWith("、") ? str.substring(0, str.length()-1) : str.toString();
	}
	
	/**
	 * Exact match of key against the "、"-separated parts of seletedKey, so with "3、7" the key "3"
	 * matches and "37" does not; called only from loadAllData's multi-mode branch, where
	 * seletedKey is non-empty.
	 */
	private boolean isSelectedKey(String key){
		if((selecttype == 1) && (seletedKey == null || seletedKey.length() == 0)){
			return false;
		}
		String[] keys = seletedKey.split("、");
		for(String keytemp : keys){
			if(keytemp.equals(key)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Empties the rows without redrawing.
	 */
	public void cleanAll(){
		singleSplitDataList.clear();
	}
	
	/**
	 * Appends an unselected row without redrawing; duplicate ids are kept, and the lookups by id
	 * then return the first.
	 */
	public void add(String deptid,String deptname){
		SingleSplitDataModel dept = new SingleSplitDataModel();
		dept.deptid = deptid;
		dept.deptname = deptname;
		dept.isselected = false;
		singleSplitDataList.add(dept);
	}
	/**
	 * @param deptid
	 * @param deptname
	 * @param iselected
	 */
	public void add(String deptid,String deptname,boolean iselected){
		SingleSplitDataModel dept = new SingleSplitDataModel();
		dept.deptid = deptid;
		dept.deptname = deptname;
		dept.isselected = iselected;
		singleSplitDataList.add(dept);
	}
	
	public void selectAllDept(){
		for(SingleSplitDataModel dept : singleSplitDataList){
			dept.isselected = true;
		}
		issendevent = false;
		singleSplitListViewAdapter.notifyDataSetChanged();
		issendevent = true;
	}
	
	public void cancelAllDept(){
		for(SingleSplitDataModel dept : singleSplitDataList){
			dept.isselected = false;
		}
		issendevent = false;
		singleSplitListViewAdapter.notifyDataSetChanged();
		issendevent = true;
	}
	
	/**
	 * 加载所有数据，并根据初始值设置选中。
	 */
	public void loadAllData(){
		// Single mode marks only the first row whose id equals seletedKey and leaves flags given
		// to add untouched; multi mode rewrites every row's flag from the key list. With no key,
		// multi mode clears all flags while the other modes keep them; mode -1 with a key changes
		// nothing.
		if(seletedKey != null && seletedKey.length() > 0){
			if(selecttype == 0){
				for(SingleSplitDataModel model : singleSplitDataList){
					if(seletedKey.equals(model.deptid)){
						model.isselected = true;
						break;
					}
				}
			}else if(selecttype == 1){
				for(SingleSplitDataModel model : singleSplitDataList){
					model.isselected = isSelectedKey(model.deptid);
				}
			}
		}else{
			if(selecttype == 1){
				for(SingleSplitDataModel model : singleSplitDataList){
					model.isselected = false;
				}
			}
		}
		System.out.println("机构总数量："+singleSplitDataList.size());
		//只改变选中值，不触发事件改变。
		issendevent = false;
		singleSplitListViewAdapter.notifyDataSetChanged();
		issendevent = true;
	}

	public void setShowCheck(boolean showCheck) {
		this.showCheck = showCheck;
	}
	
	private void unselectall(){
		for(SingleSplitDataModel dept : singleSplitDataList){
			dept.isselected = false;
		}
	}
	
	private boolean isAllNullSelect(){
		for(SingleSplitDataModel dept : singleSplitDataList){
			if(dept.isselected){
				return false;
			}
		}
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Mode -1 makes the list display-only.
		if(selecttype == -1){
			return;
		}
		
		// Position indexes the backing list directly because this view adds no header rows.
		SingleSplitDataModel model = singleSplitDataList.get(position);
		// In single mode the other rows' selection gives way to the clicked row.
		if(selecttype == 0 && !model.isselected){
			for(SingleSplitDataModel other : singleSplitDataList){
				other.isselected = false;
			}
			singleSplitListViewAdapter.notifyDataSetChanged();
		}
		//点击item 改变选中。
		model.isselected = !model.isselected;
		//禁止最后一个改变选中,必须选中一项
		
		if(singleOneSelectMust && isAllNullSelect()){
			// Undoes a toggle that emptied the selection, e.g. tapping the only selected row
			// leaves it selected and the listener still gets isselect true.
			model.isselected = true;
		}
		
		// The clicked row's image is redrawn here; rows cleared above are redrawn by the adapter.
		ImageView cbBox = (ImageView)view.findViewById(R.id.CB_deptlist_select);
		if(model.isselected){
			cbBox.setImageResource(R.drawable.list_checked);
		}else{
			cbBox.setImageResource(R.drawable.list_unchecked);
		}
		// Called on every click outside mode -1, including clicks whose toggle was undone.
		if(singleSplitListViewListener != null){
			singleSplitListViewListener.onSingleSplitListViewCheckChanged(model.deptid,model.deptname, model.isselected);
		}
	}
	
	private void init(){
		//拦截onitemclik事件。
		this.setOnItemClickListener(this);
		// The adapter ignores its constructor arguments and reads the outer list and context.
		singleSplitListViewAdapter = new SingleSplitListViewAdapter(context, singleSplitDataList);
		this.setAdapter(singleSplitListViewAdapter);
		// One-pixel divider drawn from a color resource.
		this.setDivider(context.getResources().getDrawable(R.color.tab_split_line_color));
		this.setDividerHeight(1);
	}

	public class SingleSplitListViewAdapter extends BaseAdapter {
		public SingleSplitListViewAdapter(Context mContext,
				List<SingleSplitDataModel> singleSplitDataList) {
		}

		@Override
		public int getCount() {
			return singleSplitDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return singleSplitDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses recycled row views through the holder kept in the tag; the name, image and
			// the image's visibility are all set on each bind because a recycled view still
			// carries the previous row's state.
			SingleSplitDataModel model = singleSplitDataList.get(position);
			RecentViewHolder holder = null;
			if (convertView == null) {
				// 加载布局
				convertView = LayoutInflater.from(context).inflate(R.layout.single_split_list_item, null);
				TextView txtviName = (TextView)convertView.findViewById(R.id.txtvi_deptlist_name);
				ImageView cbSelect = (ImageView)convertView.findViewById(R.id.CB_deptlist_select);
				// 建立ViewHolder，即View的优化
				holder = new RecentViewHolder();
				holder.txtviName = txtviName;
				holder.cbSelect = cbSelect;
				convertView.setTag(holder);
			} else {
				holder = (RecentViewHolder) convertView.getTag();
			}
			
			holder.cbSelect.setTag(model.deptid);
			holder.txtviName.setText(model.deptname);
			if(model.isselected){
				holder.cbSelect.setImageResource(R.drawable.list_checked);
			}else{
				holder.cbSelect.setImageResource(R.drawable.list_unchecked);
			}
			
			if(!showCheck){
				holder.cbSelect.setVisibility(View.GONE);
			}else{
				holder.cbSelect.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

	}
	
	class RecentViewHolder {
		TextView txtviName;
		ImageView cbSelect;
	}

	/**
	 * Returns "" when no row has the id; key must be non-null because it is the receiver of
	 * equals.
	 */
	public String getValueByKey(String key){
		for(SingleSplitDataModel model : singleSplitDataList){
			if(key.equals(model.deptid)){
				return model.deptname;
			}
		}
		return "";
	}
	
	/**
	 * Returns the first row with that id, or null if none; key must be non-null.
	 */
	public SingleSplitDataModel getModelByKey(String key){
		for(SingleSplitDataModel model : singleSplitDataList){
			if(key.equals(model.deptid)){
				return model;
			}
		}
		return null;
	}
	
	public String getSeletedKey() {
		return seletedKey;
	}

	public void setSeletedKey(String seletedKey) {
		this.seletedKey = seletedKey;
	}

	public int getSelecttype() {
		return selecttype;
	}

	/**
	 * Takes -1, 0 or 1 as described on the field; set it before loadAllData, which branches on it.
	 */
	public void setSelecttype(int selecttype) {
		this.selecttype = selecttype;
	}

	public boolean isShowCheck() {
		return showCheck;
	}
}

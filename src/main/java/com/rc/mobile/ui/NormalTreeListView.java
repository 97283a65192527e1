/*
 * Shows a tree of groups and persons as a flat list whose rows are the currently visible nodes.
 * loadData fills groupList with the top-level nodes and opens each expanded top-level group one
 * level. Clicking a group with children inserts or removes its rows in place. Clicks can also
 * toggle a selection mark, tracked both on each node's isselected flag and in mapSelect, which
 * getSelectIds reads. Each row's level drives its indentation and background colour.
 */
package com.rc.mobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rc.mobile.daishifeier.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NormalTreeListView extends ListView implements AdapterView.OnItemClickListener{
	/**
	 * Visible rows in display order; each node's children, when shown, follow it directly and have
	 * a higher level.
	 */
	private List<NormalTreeElement> groupList=new ArrayList<NormalTreeElement>();
	public interface NormalTreeListListener
	{
		public void onClickItem(String id,String itemtext);
	}
	private NormalTreeListAdapter normalTreeListAdapter;
	public NormalTreeListListener normalTreeListListener=null;
    /**
     * When true, person rows show a checkbox and clicks on them toggle selection.
     */
    public boolean showselectsign=false;
    /**
     * Same as showselectsign, but for groups that have no children.
     */
    public boolean showgroupselectsign=false;
	/**
	 * IDs of selected nodes, keyed and valued by the same ID, so duplicate IDs collapse to one
	 * entry.
	 */
	private Map<String,String> mapSelect=new HashMap<String,String>();//选中项的ID
	public NormalTreeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	public NormalTreeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	public NormalTreeListView(Context context) {
		super(context);
		initViews(context);
	}
    private void initViews(Context context){
    	this.setDividerHeight(0);
		setOnItemClickListener(this);
		// The adapter is created only once, over groupList itself, so later changes to groupList
		// show after notifyDataSetChanged.
		if(normalTreeListAdapter==null){	 
			normalTreeListAdapter=new NormalTreeListAdapter(context,R.layout.normal_tree_item, groupList);
			setAdapter(normalTreeListAdapter);	
			this.setOnLongClickListener(new OnLongClickListener() {				
				@Override
				public boolean onLongClick(View view) {
					return false;
				}
			});
		}
	}
    /**
     * Clears only the visible rows; mapSelect keeps its IDs, and nothing shows until refreshList
     * is called.
     */
    public void clean(){
    	groupList.clear();
    }
    public void refreshList(){
		if(normalTreeListAdapter!=null)
			normalTreeListAdapter.notifyDataSetChanged();
    }
    /**
     * Returns a fresh list of the selected IDs; its order comes from the HashMap, not the tree.
     */
    public List<String> getSelectIds(){
    	List<String> ids=new ArrayList<String>();	
    	for(String strid:mapSelect.keySet()){
    		ids.add(strid);
    	}  	
    	return ids;
    }
	private void parseSelectPersonIds(List<String> ids,List<NormalTreeElement> list){
		for(NormalTreeElement item:list){
			if(item.isPerson()&&item.isIsselected()){
				ids.add(item.getId());
			}
			if(!item.isPerson()&&item.isMhasChild()&&item.getChildList()!=null&&item.getChildList().size()>0){
				parseSelectPersonIds(ids, item.getChildList());
			}
		}
	}
    /**
     * Walks the whole tree depth-first, hidden nodes included, and records each selected node. A
     * null or empty child list ends that branch.
     */
    private void parseSelectItems(List<NormalTreeElement> list){
    	if(list==null||list.size()==0) return;
    	for(int i=0;i<list.size();i++){
    		NormalTreeElement element=list.get(i);
    		if(element.isIsselected()){
    			mapSelect.put(element.getId(), element.getId());
    		}
    		parseSelectItems(element.getChildList());
    	}
    }
	/**
	 * Resets the selection from the flags in the tree, then rebuilds the visible rows from the
	 * top-level list. Only expanded top-level groups are opened, and only by one level, with their
	 * children set collapsed. Such a group's child list must not be null, since its size is read
	 * directly.
	 */
	public void loadData(List<NormalTreeElement> list){	
		mapSelect.clear();
		parseSelectItems(list);
		groupList.clear();
		groupList.addAll(list);
		List<NormalTreeElement> tmpList;
		NormalTreeElement normalTreeElement,elementChild;
		for(int i=0;i<list.size();i++){
			normalTreeElement= list.get(i);
			if(!normalTreeElement.isPerson()&&normalTreeElement.isExpanded()){
				int level=normalTreeElement.getLevel();
				int childLevel=level+1;
				tmpList=new ArrayList<NormalTreeElement>();
				for(int j=0;j<normalTreeElement.getChildList().size();j++){
					elementChild=normalTreeElement.getChildList().get(j);
					elementChild.setLevel(childLevel);
					elementChild.setExpanded(false);
					tmpList.add(elementChild);
				}
				// Puts persons before groups. The comparator returns -1 when only first is a
				// person, and Collections.sort is stable, so within each kind the original order
				// is kept.
				Collections.sort(tmpList,new Comparator<NormalTreeElement>() {
					@Override
					public int compare(NormalTreeElement first,NormalTreeElement second) {
						return (second.isPerson()?1:0)-(first.isPerson()?1:0);
					}
				});
				// Finds the group's current row, since earlier insertions have moved it further
				// down.
				groupList.addAll(groupList.indexOf(normalTreeElement)+1, tmpList);
			}
		}
		refreshList();
	}
	/**
	 * Binds each row in groupList to the normal_tree_item layout, which holds both a group line
	 * and a person line; each row shows one and hides the other.
	 */
	public class NormalTreeListAdapter extends ArrayAdapter {
		Context context;
		private LayoutInflater mInflater;
		class FriendHolder {
			TextView deptname,friendname;
			ImageView groupOpened,selectsign,groupselectsign;
		   LinearLayout deptLine,deptLinebg;
		}
		public NormalTreeListAdapter(Context context, int textViewResourceId,
				List<NormalTreeElement> objects) {
			super(context, textViewResourceId, objects);
			mInflater=LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return groupList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the element.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NormalTreeElement normalTreeElement=groupList.get(position);
			FriendHolder holder;
	        // Reuses recycled rows through a holder of child views. Every branch below sets the
	        // visibility of each part it uses, so a reused row does not keep state from its
	        // earlier node.
	        if(convertView==null){  
	              holder=new FriendHolder();  
	              convertView=mInflater.inflate(R.layout.normal_tree_item,null);
	              holder.deptLine=(LinearLayout) convertView.findViewById(R.id.linear_friend_department);
	              holder.deptLinebg=(LinearLayout) convertView.findViewById(R.id.linear_friend_departmentbg);
	              holder.deptname=(TextView) convertView.findViewById(R.id.friend_group_list_name);
	              holder.groupOpened=(ImageView)convertView.findViewById(R.id.friend_group_list_icon);
	              holder.selectsign=(ImageView)convertView.findViewById(R.id.friend_select);
	              holder.groupselectsign=(ImageView)convertView.findViewById(R.id.friend_group_selectsign);
	              holder.friendname=(TextView) convertView.findViewById(R.id.friend_nickname);
	              convertView.setTag(holder);  
	          }else{  
	              holder=(FriendHolder)convertView.getTag();  
	          }  	     
	          if(normalTreeElement.isPerson()){
		          holder.deptLine.setVisibility(View.GONE);
		          LinearLayout friendLayout =(LinearLayout) convertView.findViewById(R.id.linear_friend_user);
		          friendLayout.setVisibility(View.VISIBLE);
		          holder.friendname.setText(normalTreeElement.getOutlineTitle());
		          if(showselectsign){
		        	  holder.selectsign.setVisibility(View.VISIBLE);
		        	  if(normalTreeElement.isIsselected())
		        		  holder.selectsign.setImageResource(R.drawable.list_checked);
		        	  else
		        		  holder.selectsign.setImageResource(R.drawable.list_unchecked);
		          }else
		        	  holder.selectsign.setVisibility(View.GONE);
		          // Level 1 is white, levels 2 and 3 have their own colours, and any other level
		          // uses the default tree colour.
		          int level=normalTreeElement.getLevel();
		          if(level==1)
		        	  friendLayout.setBackgroundColor(getResources().getColor(R.color.white));
		          else if(level==2)
		        	  friendLayout.setBackgroundColor(getResources().getColor(R.color.friendstree_one_level_bg));
		          else if(level==3)
		        	  friendLayout.setBackgroundColor(getResources().getColor(R.color.friendstree_two_level_bg));
		          else 
		        	  friendLayout.setBackgroundColor(getResources().getColor(R.color.friendstree_normal_level_bg));
	          }else{
	        	  holder.selectsign.setVisibility(View.GONE);
		          // Only groups without children can show a checkbox, which matches the ones
		          // onItemClick lets the user toggle.
		          if(showgroupselectsign&&!normalTreeElement.isMhasChild()){
		        	  holder.groupselectsign.setVisibility(View.VISIBLE);
		        	  if(normalTreeElement.isIsselected())
		        		  holder.groupselectsign.setImageResource(R.drawable.list_checked);
		        	  else
		        		  holder.groupselectsign.setImageResource(R.drawable.list_unchecked);
		          }else
		        	  holder.groupselectsign.setVisibility(View.GONE);
		          holder.deptLine.setVisibility(View.VISIBLE);
		          View friendLayout = convertView.findViewById(R.id.linear_friend_user);
		          friendLayout.setVisibility(View.GONE);
		          int level=normalTreeElement.getLevel();
		          if(level==1)
		        	  holder.deptLinebg.setBackgroundColor(getResources().getColor(R.color.white));
		          else if(level==2)
		        	  holder.deptLinebg.setBackgroundColor(getResources().getColor(R.color.friendstree_one_level_bg));
		          else if(level==3)
		        	  holder.deptLinebg.setBackgroundColor(getResources().getColor(R.color.friendstree_two_level_bg));
		          else 
		        	  holder.deptLinebg.setBackgroundColor(getResources().getColor(R.color.friendstree_normal_level_bg));
		          // The open-group icon is shown only for expanded groups that have children;
		          // otherwise it stays INVISIBLE, so it still holds its space.
		          if (normalTreeElement.isExpanded()&&normalTreeElement.isMhasChild())
			           holder.groupOpened.setVisibility(View.VISIBLE);
			      else
			           holder.groupOpened.setVisibility(View.INVISIBLE);
		          // Indents by 20 pixels per level below the top, e.g. level 3 gives a left
		          // padding of 40.
		          holder.groupOpened.setPadding((level-1)*20,holder.deptname.getPaddingTop(),0,holder.deptname.getPaddingBottom());
		          holder.deptname.setText(normalTreeElement.getOutlineTitle());
	          }
	          return convertView;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> adapter, View view,
			int clickindex, long id) {	
		// Flips the row's selection flag and keeps mapSelect in step, but only for the row kinds
		// whose checkbox is shown.
		NormalTreeElement normalTreeElement=groupList.get(clickindex);
		if(normalTreeElement.isPerson()){
			if(showselectsign){
				normalTreeElement.setIsselected(!normalTreeElement.isIsselected());
				normalTreeListAdapter.notifyDataSetChanged();
				if(normalTreeElement.isIsselected())
					mapSelect.put(normalTreeElement.getId(), normalTreeElement.getId());
				else{
					if(mapSelect.containsKey(normalTreeElement.getId()))
						mapSelect.remove(normalTreeElement.getId());
				}
			}
		}else{
			if(showgroupselectsign&&!normalTreeElement.isMhasChild()){
				normalTreeElement.setIsselected(!normalTreeElement.isIsselected());
				normalTreeListAdapter.notifyDataSetChanged();
				if(normalTreeElement.isIsselected())
					mapSelect.put(normalTreeElement.getId(), normalTreeElement.getId());
				else{
					if(mapSelect.containsKey(normalTreeElement.getId()))
						mapSelect.remove(normalTreeElement.getId());
				}
			}
		}
		// Persons and childless groups are reported to the listener; groups with children are not.
		if(normalTreeListListener!=null&&normalTreeElement!=null){
			if(normalTreeElement.isPerson()||!normalTreeElement.isMhasChild()){
				normalTreeListListener.onClickItem(normalTreeElement.getId(),normalTreeElement.getOutlineTitle());
			}
		}
		// Rows without children stop here, groups too, as they may have no child list. Groups with
		// children go on to expand or collapse.
		if(!normalTreeElement.isMhasChild()) return;
		// Collapse removes every following row deeper than the clicked one, stopping at the first
		// row whose level is equal or lower. E.g. with the clicked row at level 1, rows of level
		// 2, 3 and 2 are removed, and the scan stops at the next level-1 row.
		if(groupList.get(clickindex).isExpanded()){
			groupList.get(clickindex).setExpanded(false);
			NormalTreeElement normalTreeElementTmp=groupList.get(clickindex);
		    List<NormalTreeElement> tmpList=new ArrayList<NormalTreeElement>();
        	for(int i=clickindex+1;i<groupList.size();i++){
        		if(normalTreeElementTmp.getLevel()>=groupList.get(i).getLevel())
        			break;
        		tmpList.add(groupList.get(i));
	         }
        	groupList.removeAll(tmpList);
        	 NormalTreeListView.this.normalTreeListAdapter.notifyDataSetChanged();
		}else{
			// Expand inserts only direct children, each set to collapsed, just below the clicked
			// row, persons first, so a subtree always opens one level at a time.
			NormalTreeElement normalTreeElementTmp=groupList.get(clickindex);
			normalTreeElementTmp.setExpanded(true);
	    	 int level=normalTreeElementTmp.getLevel();
				int childLevel=level+1;
				List<NormalTreeElement> tmpList=new ArrayList<NormalTreeElement>();
				NormalTreeElement elementChild;
				for(int j=0;j<normalTreeElementTmp.getChildList().size();j++){
					elementChild=normalTreeElementTmp.getChildList().get(j);
					elementChild.setLevel(childLevel);
					elementChild.setExpanded(false);
					tmpList.add(elementChild);
				}
				Collections.sort(tmpList,new Comparator<NormalTreeElement>() {
					@Override
					public int compare(NormalTreeElement first,NormalTreeElement second) {
						return (second.isPerson()?1:0)-(first.isPerson()?1:0);
					}
				});
				groupList.addAll(clickindex+1, tmpList);
				NormalTreeListView.this.normalTreeListAdapter.notifyDataSetChanged();
		}
	}
}

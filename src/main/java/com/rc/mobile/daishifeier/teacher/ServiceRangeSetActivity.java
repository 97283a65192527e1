/*
 * Lets a teacher choose the service items they offer from a tree of service types, then submits
 * the choice. loadTreeData fetches every item for Global.username. It then builds the tree from
 * the root types (parent id "0") with the recursive loadServiceData and hands the top-level nodes
 * to NormalTreeListView. Inside that callback, child types come from direct return values of
 * findAllMeirongTypes. The confirm button sends the selected ids and closes the screen only when
 * the server reports success.
 */
package com.rc.mobile.daishifeier.teacher;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.model.ServiceItemIn;
import com.rc.mobile.daishifeier.model.ServiceItemOut;
import com.rc.mobile.daishifeier.model.ServiceTypeOut;
import com.rc.mobile.daishifeier.model.ServiceTypesRangeSubmit;
import com.rc.mobile.ui.NormalTreeElement;
import com.rc.mobile.ui.NormalTreeListView;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceRangeSetActivity extends BaseActivity implements View.OnClickListener
{

	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;

	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;

	@InjectView(id = R.id.btn_main_header_back_rightbutton)
	private TextView txtviRightBtn;

	@InjectView(id = R.id.normalTreeListView)
	private NormalTreeListView normalTreeListView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_selectrange);
		txtTitle.setText("服务范围");
		imgviBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				MobileUtil.hideInputWindow(ServiceRangeSetActivity.this);
				finish();
			}
		});
		txtviRightBtn.setVisibility(View.VISIBLE);
		txtviRightBtn.setText("确定");
		txtviRightBtn.setOnClickListener(this);
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);

		// Selection marks are turned on for the tree but off for group rows.
		normalTreeListView.showselectsign = true;
		normalTreeListView.showgroupselectsign = false;

		loadTreeData();
	}

	// 加载服务树状列表
	private void loadServiceData(int level, List<ServiceItemOut> listOut, List<ServiceTypeOut> listOutTypes, List<NormalTreeElement> groupList,
	        NormalTreeElement parent)
	{
		// Counts siblings at this level, so only the first type of each level starts expanded. For
		// example, with types A, B and C, only A is open.
		int index = 0;
		for (ServiceTypeOut typeItem : listOutTypes)
		{
			NormalTreeElement treegroupitem = new NormalTreeElement(typeItem.getObjid(), typeItem.getObjname(), false, true, parent, level, true);
			groupList.add(treegroupitem);
			if (index == 0)
			{
				treegroupitem.setExpanded(true);
			} else
			{
				treegroupitem.setExpanded(false);
			}
			// 加载子类
			List<ServiceTypeOut> listOutChildTypes = meirongServiceBo.findAllMeirongTypes(typeItem.getObjid());
			List<NormalTreeElement> groupListChild = new ArrayList<NormalTreeElement>();
			// Children sit one level deeper: root types are level 1, their subtypes level 2, and
			// so on.
			loadServiceData(level + 1, listOut, listOutChildTypes, groupListChild, treegroupitem);
			if (parent == null)
			{
				treegroupitem.setMhasParent(false);
			} else
			{
				treegroupitem.setMhasParent(true);
			}

			// 加载服务项目
			for (ServiceItemOut serviceitem : listOut)
			{
				if (serviceitem.getServicetype().equals(typeItem.getObjid()))
				{
					NormalTreeElement servicetreeitem = new NormalTreeElement(serviceitem.getObjid(), serviceitem.getServicename(), true, false,
					        treegroupitem, level + 1, false);
					groupListChild.add(servicetreeitem);
					servicetreeitem.setPerson(true);
					servicetreeitem.setMhasChild(false);
					servicetreeitem.setMhasParent(true);
					// Only a value of 1 pre-selects an item; any other value leaves it with the
					// constructor's default.
					if (serviceitem.getHasselect() == 1)
					{
						servicetreeitem.setIsselected(true);
					}
				}
			}

			// A type with neither subtypes nor items is marked childless and gets no child list.
			if (groupListChild.size() > 0)
			{
				treegroupitem.setMhasChild(true);
				treegroupitem.setChildList(groupListChild);
			} else
			{
				treegroupitem.setMhasChild(false);
			}
			index++;
		}
	}// loadServiceData

	// 加载树状的数据
	private void loadTreeData()
	{
		ServiceItemIn entityin = new ServiceItemIn();
		entityin.setTeacherid(Global.username);
		meirongServiceBo.loadServiceAlllist(entityin, new CallbackMethod("callback")
		{
			public void callback(List<ServiceItemOut> listOut)
			{
				List<ServiceTypeOut> listOutTypes = meirongServiceBo.findAllMeirongTypes("0");
				List<NormalTreeElement> groupList = new ArrayList<NormalTreeElement>();
				int level = 1;
				// groupList receives only the top-level types; deeper nodes hang off each node's
				// child list.
				loadServiceData(level, listOut, listOutTypes, groupList, null);
				normalTreeListView.loadData(groupList);
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.btn_main_header_back_rightbutton)
		{
			ServiceTypesRangeSubmit submit = new ServiceTypesRangeSubmit();
			// The ids come from whatever is currently selected in the tree, including items
			// pre-selected by getHasselect.
			submit.setIds(normalTreeListView.getSelectIds());
			meirongServiceBo.submitServiceTypesRange(submit, new CallbackMethod("callback")
			{
				public void callback(boolean result)
				{
					// On a false result the screen stays open with the selection intact, so the
					// user can press confirm again.
					if (result)
						finish();
				}
			});
		}
	}

}

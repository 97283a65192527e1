/*
 * Runs a browse screen with three switchable views: a tree of service types, a list of persons and
 * a list of companies, with both lists filled through meirongServiceBo.loadTeacherlist.
 * dataDisplayType records which view is shown, and the first tab bar, the launching intent and the
 * search reply all act on the MeirongTeacherSearch object and Page cursor that match it. Sort
 * taps, the search reply and pull refresh each edit that search object, set its page to null and
 * reload with refresh true, which replaces the list; load more keeps the stored page and appends.
 * Item taps save a screenshot into scaleOutSnap and then open a detail or service list screen.
 */
package com.rc.mobile.daishifeier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.model.CityOut;
import com.rc.mobile.daishifeier.model.ServiceTypeOut;
import com.rc.mobile.daishifeier.model.teacher.MeirongTeacher;
import com.rc.mobile.daishifeier.model.teacher.MeirongTeacherSearch;
import com.rc.mobile.daishifeier.teacher.MeirongTeacherDetailActivity;
import com.rc.mobile.daishifeier.ui.CompanyListView;
import com.rc.mobile.daishifeier.ui.FristTabEntity;
import com.rc.mobile.daishifeier.ui.FristTabLinearLayout;
import com.rc.mobile.daishifeier.ui.PersonListView;
import com.rc.mobile.daishifeier.ui.SortTabEntity;
import com.rc.mobile.daishifeier.ui.SortTabLinearLayout;
import com.rc.mobile.model.Page;
import com.rc.mobile.ui.NormalTreeElement;
import com.rc.mobile.ui.NormalTreeListView;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as listener for the tree, the header search button and both list views, so every list
 * event comes back to this activity and its shared search and page fields.
 */
public class MeirongMainActivity extends BaseActivity implements NormalTreeListView.NormalTreeListListener,
View.OnClickListener,PersonListView.PersonListViewListener,CompanyListView.CompanyListViewListener
{
	@InjectView(id=R.id.normalTreeListView)
	private NormalTreeListView normalTreeListView;
	@InjectView(id=R.id.person_container)
	private LinearLayout linearLayoutPerson;
	@InjectView(id=R.id.company_container)
	private LinearLayout linearLayoutCompany;
	@InjectView(id=R.id.service_container)
	private LinearLayout linearLayoutService;
	@InjectView(id=R.id.activity_meirongmain_firsttab)
	private FristTabLinearLayout fristTabLinearLayout;
	@InjectView(id=R.id.activity_meirongmain_sorttab)
	private SortTabLinearLayout sortTabLinearLayout;
	@InjectView(id=R.id.imgvi_main_header_back_rightbutton)
	private ImageView imgviRightButton;
	@InjectView(id=R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id=R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	/**
	 * Both list views are built in code rather than injected, and are placed into their containers
	 * through createPushRefresh in onCreate.
	 */
	private PersonListView personListView;
	private CompanyListView companyListView;
	
	
	private int dataDisplayType=0; //0：服务项目  1：美容师  2：美容院
	/**
	 * A null page asks for the first page. Each reply overwrites the field with the page it
	 * returns, and load more passes that value back.
	 */
	private Page pageTeacherPerson=null;
	private Page pageTeacherCompany=null;
	/**
	 * Each list has its own search object, so the two lists keep separate keyword and sort state.
	 * onClickFirstTab still resets both on every tab change.
	 */
	private MeirongTeacherSearch meirongTeacherPersonSearch=new MeirongTeacherSearch();
	private MeirongTeacherSearch meirongTeacherCompanySearch=new MeirongTeacherSearch();
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meirong_main);
		txtTitle.setText("随便看看");
		imgviBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				MobileUtil.hideInputWindow(MeirongMainActivity.this);
				MeirongMainActivity.this.finish();
			}
		});
		this.startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		
		
		imgviRightButton.setVisibility(View.VISIBLE);
		imgviRightButton.setOnClickListener(this);
		imgviRightButton.setImageResource(R.drawable.mainheader_search);
		
		// Search type 1 marks the person query and 2 the company query. onClickSortTab writes the
		// same values again on each sort tap.
		this.meirongTeacherPersonSearch.setSearchtype(1);
		this.meirongTeacherCompanySearch.setSearchtype(2);
		this.meirongTeacherPersonSearch.setJulisort(2);
		this.meirongTeacherCompanySearch.setJulisort(2);
		
		personListView=new PersonListView(this);
		companyListView=new CompanyListView(this);
		this.sortTabLinearLayout.activity=this;
		
		// Both lists get the width from MobileUtil.getWindowWeight.
		this.personListView.screenWidth=MobileUtil.getWindowWeight(this);
		this.companyListView.screenWidth=MobileUtil.getWindowWeight(this);

		
		// Refresh, load-more and item events from both list views arrive at the listener methods
		// of this activity.
		this.personListView.personListViewListener=this;
		this.companyListView.companyListViewListener=this;
		
		this.personListView.createPushRefresh(this.linearLayoutPerson);
		this.companyListView.createPushRefresh(this.linearLayoutCompany);
		
		
		//设置tab选择处理方法
		this.fristTabLinearLayout.callbackMethod=new CallbackMethod("callback")
		{
			// An objid that matches none of the three leaves dataDisplayType as it was, and that
			// view is still applied again.
			public void callback(FristTabEntity  fristTabEntity)
			{
				if("service".equals(fristTabEntity.objid))
				{
					dataDisplayType=0;
				}
				if("person".equals(fristTabEntity.objid))
				{
					dataDisplayType=1;
				}
				if("company".equals(fristTabEntity.objid))
				{
					dataDisplayType=2;
				}
				onClickFirstTab(dataDisplayType);
				loadSortTabData();
			}
		};
		
		
		//设置排序tab选择处理方法
		this.sortTabLinearLayout.callbackMethod=new CallbackMethod("callback")
		{
			// Every sort tap is forwarded, whatever view is shown. onClickSortTab ignores taps on
			// the service view.
			public void callback(SortTabEntity  sortTabEntity)
			{
				onClickSortTab(sortTabEntity);
			}
		};
		
		//设置树点击显示
		this.normalTreeListView.showselectsign=false;
		// The tree's selection marks are hidden, and its item taps reach onClickItem through
		// normalTreeListListener.
		this.normalTreeListView.showgroupselectsign=false;
		this.normalTreeListView.normalTreeListListener=this;
		// The whole service tree is built here, before any tab is chosen, so it already exists
		// when the intent opens another view.
		this.loadTreeData();
		
		// The first tab entries must exist before onClickFirstTab, because it selects among them
		// by index.
		this.loadFirstTabData();
		this.loadSortTabData();
		
		// A caller can open a given view through the dataDisplayType extra. Without the extra the
		// service tree (0) is shown.
		int datadisplaytype=this.getIntent().getIntExtra("dataDisplayType", 0);
		this.onClickFirstTab(datadisplaytype);
	}
	
	
	
	
	/**
	 * 服务项目点击事件
	 */
	@Override
	public void onClickItem(String tagid,String tagname)
	{
		// Stores a screenshot in scaleOutSnap before leaving, as every startActivity call in this
		// class does.
		scaleOutSnap = MobileUtil.getScreenShot(this);
		
		Intent serviceListActivityIntent =
                new Intent(this, ServiceListActivity.class);
		serviceListActivityIntent.putExtra("servicetype", tagid);
        this.startActivity(serviceListActivityIntent);
	}
	
	
	/**
	 * 递归读取项目树
	 */
	private void loadServiceData(int level,List<ServiceTypeOut> listOutTypes,List<NormalTreeElement> groupList,NormalTreeElement parent)
	{
		// Works depth first. Each type makes one findAllMeirongTypes lookup for its own children
		// and a recursive call one level deeper, with the new element as parent, so its children
		// are complete before the element is added. Recursion stops at types whose lookup returns
		// an empty list. Example: two top-level types with three children each take 1 (for "0") +
		// 2 + 6 = 9 lookups.
		for(ServiceTypeOut typeItem : listOutTypes)
		{
			NormalTreeElement treegroupitem=new NormalTreeElement(typeItem.getObjid(), typeItem.getObjname()
					,false,true,parent,level,true);
			treegroupitem.setIsselected(false);
			List<ServiceTypeOut> listOutChildTypes=this.meirongServiceBo.findAllMeirongTypes(typeItem.getObjid());
			List<NormalTreeElement> groupListChild=new ArrayList<NormalTreeElement>();
			this.loadServiceData(level + 1, listOutChildTypes, groupListChild,treegroupitem);
			
			// Only elements created by the top-level call, which passes a null parent, are marked
			// as having no parent.
			if(parent==null)
			{
				treegroupitem.setMhasParent(false);
			}
			else
			{
				treegroupitem.setMhasParent(true);
			}
			
			// A child list is attached only when it is non-empty.
			if(groupListChild.size()>0)
			{
				treegroupitem.setMhasChild(true);
				treegroupitem.setChildList(groupListChild);
			}
			else
			{
				treegroupitem.setMhasChild(false);
			}
			groupList.add(treegroupitem);
		}
	}
	
	
	/**
	 * 加载项目树
	 */
	private void loadTreeData()
	{
		// The top-level types are the ones returned for "0". They start at level 1, and each level
		// below adds 1.
		List<ServiceTypeOut> listOutTypes=this.meirongServiceBo.findAllMeirongTypes("0");
	    List<NormalTreeElement> groupList =new ArrayList<NormalTreeElement>();
	    
	    int level = 1;
	    this.loadServiceData(level, listOutTypes, groupList,null);
	    // The view receives the tree in one call, after recursion has filled every level.
	    this.normalTreeListView.loadData(groupList);
	    
	}
	
	
	/**
	 * 分类点击
	 */
	private void onClickFirstTab(int datadisplaytype)
	{
		// Switching tabs restarts both lists from the first page and clears the keyword. Sorting
		// goes back to distance 2, the value that the selected 距离 tab sends, with price and
		// rating off.
		this.pageTeacherPerson=null;
		this.pageTeacherCompany=null;
		this.meirongTeacherPersonSearch.setSearchkeyword("");
		this.meirongTeacherPersonSearch.setJulisort(2);
		this.meirongTeacherPersonSearch.setJiagesort(0);
		this.meirongTeacherPersonSearch.setXingjisort(0);
		
		this.meirongTeacherCompanySearch.setSearchkeyword("");
		this.meirongTeacherCompanySearch.setJulisort(2);
		this.meirongTeacherCompanySearch.setJiagesort(0);
		this.meirongTeacherCompanySearch.setXingjisort(0);
		
		
		// dataDisplayType also serves as the tab index. This works because loadFirstTabData adds
		// service, person and company in that order.
		this.dataDisplayType=datadisplaytype;
		this.fristTabLinearLayout.setSelectIndex(this.dataDisplayType);
		// All three containers are hidden first, then only the one for the current type is shown.
		// A value other than 0, 1 or 2 leaves all three hidden.
		this.linearLayoutService.setVisibility(View.GONE);
		this.linearLayoutPerson.setVisibility(View.GONE);
		this.linearLayoutCompany.setVisibility(View.GONE);
		if(this.dataDisplayType==0)
		{
			this.linearLayoutService.setVisibility(View.VISIBLE);
			// The service view has no sort bar.
			this.sortTabLinearLayout.setVisibility(View.GONE);

		}
		if(this.dataDisplayType==1) //美容师
		{
			this.linearLayoutPerson.setVisibility(View.VISIBLE);
			this.sortTabLinearLayout.setVisibility(View.VISIBLE);
			// Because the cursor was cleared above, this loads the first page and replaces
			// whatever the list held.
			this.loadPersonData(true);
			
			
		}
		if(this.dataDisplayType==2) //美容院
		{
			this.linearLayoutCompany.setVisibility(View.VISIBLE);
			this.sortTabLinearLayout.setVisibility(View.VISIBLE);
			this.loadCompanyData(true);
			
		}
		// Rebuilds the sort entries to match the new type.
		this.loadSortTabData();
	}
	
	/**
	 * 加载分类
	 */
	private void loadFirstTabData()
	{
		// The order of entries is a rule here: positions 0, 1 and 2 must stay service, person and
		// company. onClickFirstTab selects by dataDisplayType, and the tab callback maps objid
		// back to those same numbers.
		List<FristTabEntity> listData=new ArrayList<FristTabEntity>();
		FristTabEntity   entityType1=new FristTabEntity();
		entityType1.objid="service";
		entityType1.name="美容项目";
		entityType1.drawableIdNormal=R.drawable.service_round_normal;
		entityType1.drawableIdSelect=R.drawable.service_round_select;
		listData.add(entityType1);
		
		FristTabEntity   entityType=new FristTabEntity();
		entityType.objid="person";
		entityType.name="美容师";
		entityType.drawableIdNormal=R.drawable.meirongshi_round_normal;
		entityType.drawableIdSelect=R.drawable.meirongshi_round_select;
		listData.add(entityType);
		
		FristTabEntity   entityType2=new FristTabEntity();
		entityType2.objid="company";
		entityType2.name="美容院";
		entityType2.drawableIdNormal=R.drawable.meirongyuan_round_normal;
		entityType2.drawableIdSelect=R.drawable.meirongyuan_round_select;
		listData.add(entityType2);
		
		this.fristTabLinearLayout.loadDatas(listData);
	}
	
	/**
	 * Each branch turns on exactly one sort field and sets the other two to 0, so results are
	 * ordered by one key at a time. The chosen field gets sorttype + 1, which for the 0 and 1
	 * values set in loadSortTabData gives 1 or 2, never the 0 used for unused fields. For example,
	 * 距离 with sorttype 1 sends julisort 2. The cursor of the shown list is cleared and the list
	 * reloaded. On the service view, or for objids other than juli, price or level, nothing
	 * changes.
	 */
	private void onClickSortTab(SortTabEntity sortTabEntity)
	{
		String objid = sortTabEntity.objid;
		
		if(this.dataDisplayType==1)
		{
			// equals is called on objid, so every entry must carry a non-null objid.
			if(objid.equals("juli"))
			{
				this.pageTeacherPerson=null;
				this.meirongTeacherPersonSearch.setJulisort(sortTabEntity.sorttype + 1);
				this.meirongTeacherPersonSearch.setJiagesort(0);
				this.meirongTeacherPersonSearch.setXingjisort(0);
				this.meirongTeacherPersonSearch.setSearchtype(1);
				this.loadPersonData(true);
			}
			else if(objid.equals("price"))
			{
				this.pageTeacherPerson=null;
				this.meirongTeacherPersonSearch.setJulisort(0);
				this.meirongTeacherPersonSearch.setJiagesort(sortTabEntity.sorttype + 1);
				this.meirongTeacherPersonSearch.setXingjisort(0);
				this.meirongTeacherPersonSearch.setSearchtype(1);
				this.loadPersonData(true);
			}
			else if(objid.equals("level"))
			{
				this.pageTeacherPerson=null;
				this.meirongTeacherPersonSearch.setJulisort(0);
				this.meirongTeacherPersonSearch.setJiagesort(0);
				this.meirongTeacherPersonSearch.setXingjisort(sortTabEntity.sorttype + 1);
				this.meirongTeacherPersonSearch.setSearchtype(1);
				this.loadPersonData(true);
			}
		}
		
		// Mirrors the person branch but writes the company search and cursor, with search type 2.
		if(this.dataDisplayType==2)
		{
			if(objid.equals("juli"))
			{
				this.pageTeacherCompany=null;
				this.meirongTeacherCompanySearch.setJulisort(sortTabEntity.sorttype + 1);
				this.meirongTeacherCompanySearch.setJiagesort(0);
				this.meirongTeacherCompanySearch.setXingjisort(0);
				this.meirongTeacherCompanySearch.setSearchtype(2);
				this.loadCompanyData(true);
			}
			else if(objid.equals("price"))
			{
				this.pageTeacherCompany=null;
				this.meirongTeacherCompanySearch.setJulisort(0);
				this.meirongTeacherCompanySearch.setJiagesort(sortTabEntity.sorttype + 1);
				this.meirongTeacherCompanySearch.setXingjisort(0);
				this.meirongTeacherCompanySearch.setSearchtype(2);
				this.loadCompanyData(true);
			}
			else if(objid.equals("level"))
			{
				this.pageTeacherCompany=null;
				this.meirongTeacherCompanySearch.setJulisort(0);
				this.meirongTeacherCompanySearch.setJiagesort(0);
				this.meirongTeacherCompanySearch.setXingjisort(sortTabEntity.sorttype + 1);
				this.meirongTeacherCompanySearch.setSearchtype(2);
				this.loadCompanyData(true);
			}
		}
	}
	
	
	
	
	/**
	 * 加载排序分类
	 */
	private void loadSortTabData()
	{
		List<SortTabEntity> listData=new ArrayList<SortTabEntity>();
		
		// These entries are default, price and filter. onClickSortTab does not act on them, and
		// onClickFirstTab hides the bar on this view.
		if(this.dataDisplayType==0)
		{
			SortTabEntity   entity1menu1=new SortTabEntity();
			entity1menu1.objid="default";
			entity1menu1.name="默认";
			entity1menu1.sorttype=0;
			entity1menu1.canChangeSort=false;
			entity1menu1.showicon=false;
			listData.add(entity1menu1);
			
			SortTabEntity   entity1menu2=new SortTabEntity();
			entity1menu2.objid="price";
			entity1menu2.name="价格";
			entity1menu2.sorttype=1;
			entity1menu2.canChangeSort=true;
			listData.add(entity1menu2);
			
			SortTabEntity   entity1menu3=new SortTabEntity();
			entity1menu3.objid="filter";
			entity1menu3.name="筛选";
			entity1menu3.sorttype=0;
			entity1menu3.canChangeSort=false;
			entity1menu3.showicon=false;
			entity1menu3.showSelectStyle=false;
			listData.add(entity1menu3);
		}
		//美容师、美容院的排序方式
		else if(this.dataDisplayType==1 || this.dataDisplayType==2)
		{
			SortTabEntity   entity1menu1=new SortTabEntity();
			entity1menu1.objid="juli";
			entity1menu1.name="距离";
			entity1menu1.sorttype=1;
			entity1menu1.canChangeSort=false;
			listData.add(entity1menu1);
			
			SortTabEntity   entity1menu2=new SortTabEntity();
			entity1menu2.objid="price";
			entity1menu2.name="价格";
			entity1menu2.sorttype=1;
			entity1menu2.canChangeSort=true;
			listData.add(entity1menu2);
			
			SortTabEntity   entity1menu3=new SortTabEntity();
			entity1menu3.objid="level";
			entity1menu3.name="人气";
			entity1menu3.sorttype=0;
			entity1menu3.canChangeSort=false;
			listData.add(entity1menu3);
	    }
		this.sortTabLinearLayout.loadDatas(listData);
	    
	}
	
	
	/**
	 * 获取城市名称
	 */
	private String parseSelectCityName()
	{
		// Falls back to Global.locationcity when no cityposition is configured, the id is empty,
		// the city list is null or empty, or no city has that objid. Otherwise the scan stops at
		// the first CityOut whose objid equals the stored id and returns its name.
		String cityname=Global.locationcity;
		String cityid=commonBo.getConfigValue("cityposition");
		if(cityid!=null && cityid.length()>0)
		{
			List<CityOut> listout = (List<CityOut>) settingBo.search(CityOut.class);
			if (listout!=null && listout.size()>0)
			{
				for (CityOut city:listout)
				{
					if(city.getObjid().equals(cityid))
					{
						cityname=city.getName();
						break;
					}
				}
			}
		}
		return cityname;
	}
	
	
	
	
	/**
	 * 加载美容师数据
	 */
	private void loadPersonData(final boolean refresh)
	{
		// The city name and Global.jingdu and Global.weidu are read again on every request, so
		// later pages also use the current values.
		this.meirongTeacherPersonSearch.setCityname(this.parseSelectCityName());
		this.meirongTeacherPersonSearch.setJingdu(Global.jingdu);
		this.meirongTeacherPersonSearch.setWeidu(Global.weidu);
		
		this.meirongServiceBo.loadTeacherlist(this.meirongTeacherPersonSearch, this.pageTeacherPerson, 
				new CallbackMethod("callback"){
			// refresh is final so that this callback can choose between replacing and appending.
			// The page is stored even when listData is null, and null data leaves the list
			// untouched.
			public void callback(List<MeirongTeacher> listData, Page page)
			{
				pageTeacherPerson=page;
				if(listData!=null)
				{
					if(refresh)
					{
						personListView.loadAllData(listData);
					}
					else
					{
						personListView.addData(listData);
					}
				}	
			}
		});
	}
	
	
	/**
	 * 加载美容院数据
	 */
	private void loadCompanyData(final boolean refresh)
	{
		// Follows the same flow as loadPersonData, but uses the company search, cursor and list
		// view, so the two lists page independently.
		this.meirongTeacherCompanySearch.setCityname(this.parseSelectCityName());
		this.meirongTeacherCompanySearch.setJingdu(Global.jingdu);
		this.meirongTeacherCompanySearch.setWeidu(Global.weidu);
		
		this.meirongServiceBo.loadTeacherlist(this.meirongTeacherCompanySearch, this.pageTeacherCompany, 
				new CallbackMethod("callback"){
			public void callback(List<MeirongTeacher> listData, Page page)
			{
				pageTeacherCompany=page;
				if(listData!=null)
				{
					if(refresh)
					{
						companyListView.loadAllData(listData);
					}
					else
					{
						companyListView.addData(listData);
					}
				}	
			}
		});
	}
	
	
	
	@Override
	public void onClick(View v)
	{
		// Only the header's right button is handled here; the back button has its own listener set
		// in onCreate.
		if(v.getId()==R.id.imgvi_main_header_back_rightbutton)
		{
			scaleOutSnap = MobileUtil.getScreenShot(this);

			String searchkeyword="";
			if(this.dataDisplayType==0)
			{
				// 服务项目没有搜索关键字
			}
			else if(this.dataDisplayType==1)
			{
				searchkeyword=this.meirongTeacherPersonSearch.getSearchkeyword();
			}
			else
			{
				searchkeyword=this.meirongTeacherCompanySearch.getSearchkeyword();
			}
			// A null keyword is sent as an empty string, so SearchActivity always receives the
			// extra.
			if(searchkeyword==null)
			{
				searchkeyword="";
			}
			Intent searchActivityIntent =
	                new Intent(this, SearchActivity.class);
			searchActivityIntent.putExtra("searchkeyword", searchkeyword);
			// onActivityResult checks for request code 110 before it applies the returned keyword.
			this.startActivityForResult(searchActivityIntent, 110);
		}
	}
	
	
	@Override
	public void onCompanyListViewItemClick(MeirongTeacher meirongTeacher)
	{
		scaleOutSnap = MobileUtil.getScreenShot(this);

		// Company and person taps open the same detail screen, keyed by the item's objid as
		// teacherid.
		Intent serviceObjectActivityIntent =
                new Intent(this, MeirongTeacherDetailActivity.class);
		serviceObjectActivityIntent.putExtra("teacherid", meirongTeacher.getObjid());
		
        this.startActivity(serviceObjectActivityIntent);

	}

	@Override
	public void onItemClickCompanyDeleteButton(MeirongTeacher meirongTeacher)
	{
	}
	
	@Override
	public void onPersonListViewItemClick(MeirongTeacher meirongTeacher)
	{
		scaleOutSnap = MobileUtil.getScreenShot(this);

		Intent serviceObjectActivityIntent =
                new Intent(this, MeirongTeacherDetailActivity.class);
		serviceObjectActivityIntent.putExtra("teacherid", meirongTeacher.getObjid());
		
        this.startActivity(serviceObjectActivityIntent);
	}



	@Override
	public void onItemClickPersonDeleteButton(MeirongTeacher meirongTeacher)
	{
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and results other than RESULT_OK are ignored. The keyword goes to
		// the list shown now and is dropped on the service view. The cursor is cleared so the
		// results start at the first page and replace the list.
		if(requestCode == 110 && resultCode==RESULT_OK)
		{
			String searchkeyword=data.getStringExtra("searchkeyword");
			if(this.dataDisplayType==0)
			{
				// 服务项目不处理搜索结果
			}
			else if(this.dataDisplayType==1)
			{
				this.meirongTeacherPersonSearch.setSearchkeyword(searchkeyword);
				this.pageTeacherPerson=null;
				this.loadPersonData(true);
			}
			else
			{
				this.meirongTeacherCompanySearch.setSearchkeyword(searchkeyword);
				this.pageTeacherCompany=null;
				this.loadCompanyData(true);
			}
		}
	}
	
	
	@Override
	public void onPersonListViewRefresh()
	{
		// Pull refresh clears the cursor, so the request starts over at the first page and
		// replaces the person list.
		this.pageTeacherPerson=null;
		this.loadPersonData(true);
	}

	@Override
	public void onPersonListViewLoadMore()
	{
		// Load more keeps the cursor from the last reply and appends the new rows.
		this.loadPersonData(false);
	}

	@Override
	public void onCompanyListViewRefresh()
	{
		// Same reset as the person refresh, applied to the company cursor.
		this.pageTeacherCompany=null;
		this.loadCompanyData(true);
	}

	@Override
	public void onCompanyListViewLoadMore()
	{
		this.loadCompanyData(false);
	}
	
	@Override
	public void onSelectYuyuePerson(MeirongTeacher meirongTeacher)
	{
	}

	@Override
	public void onSelectYuyueCompany(MeirongTeacher meirongTeacher)
	{
	}

}

/*
 * Lists the user's saved addresses, fetched through settingBo, and lets a row be swiped to delete
 * it. The header button opens AddNormalAddressActivity. Rows go into the list view and are
 * mirrored in addressList, so a tapped objid can be matched back to its full record. When the
 * isselectaddress extra is true, tapping a row returns that row's person, phone and address to the
 * caller and closes the screen; otherwise taps do nothing. A successful add (request 109) reloads
 * the whole list.
 */
package com.rc.mobile.daishifeier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.model.product.NormalAddressOut;
import com.rc.mobile.ui.CommonDoubleLineUpOneDownOneLayout;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;

public class NormalAddressActivity extends BaseActivity implements View.OnClickListener, CommonDoubleLineUpOneDownOneLayout.ViewListListenerCommonDoubleLineUpOneDownOneLayout {
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id = R.id.btn_main_header_back_rightbutton)
	private TextView txtviRightButton;
	@InjectView(id = R.id.list_normaladdress)
	private CommonDoubleLineUpOneDownOneLayout normalAddressList;
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	
	/**
	 * Read from the launching intent. When false, the screen only manages addresses and row taps
	 * are ignored.
	 */
	private boolean isselectaddress=false;
	/**
	 * Copy of the last server result. The list view receives only id, time and address, but the
	 * selection path also needs the person name and phone.
	 */
	private List<NormalAddressOut> addressList=new ArrayList<NormalAddressOut>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_normaladdress);

		txtTitle.setText("常用地址");
		imgviBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(NormalAddressActivity.this);
				NormalAddressActivity.this.finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		isselectaddress=getIntent().getBooleanExtra("isselectaddress", false);
		
		txtviRightButton.setVisibility(View.VISIBLE);
		txtviRightButton.setText("添加");
		txtviRightButton.setOnClickListener(this);
		
		normalAddressList.viewListListener=this;
		normalAddressList.openRightMoveDelete(MobileUtil.getWindowWeight(this));
		
		loadServerData();
	}

	@Override
	public void onItemClickCommonDoubleLineUpOneDownOneLayout(String objid) {
		if(isselectaddress==true){
			// Linear scan by objid. If nothing matches, no result is set and the screen stays
			// open.
			for(NormalAddressOut itemOut:addressList){
				if(itemOut.getObjid().equals(objid)){
					Intent it = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("lianxiren",itemOut.getPersonname());
					bundle.putString("lianxidianhua",itemOut.getPhoneno());
					bundle.putString("lianxidizhi",itemOut.getAddress());
					it.putExtras(bundle);
					// The caller reads the three bundle keys under RESULT_OK, and the return stops
					// the loop at the first match.
					setResult(RESULT_OK, it);
					finish();
					return;
				}
			}	
		}
	}

	@Override
	public void onItemClickDeleteButton(final String id) {
		settingBo.deleteNormalAddress(id, new CallbackMethod("callback") {
			@SuppressWarnings("unused")
			public void callback(boolean isSuccess) {
				// The row leaves the view only after the server reports success; on failure the
				// list is left as it was.
				if(isSuccess==true){
					normalAddressList.delFromArray(id);
				}
			}
		});
	}
	
	private void loadServerData(){
		settingBo.searchNormalAddress(new CallbackMethod("callback") {
			@SuppressWarnings("unused")
			public void callback(List<NormalAddressOut> listOut) {
				// Both the view and addressList are cleared before refilling, so reloading after
				// an add shows each address once instead of appending duplicates.
				normalAddressList.onClear();
				addressList.clear();
				addressList.addAll(listOut);
				for(NormalAddressOut itemOut:listOut){
					normalAddressList.addData(itemOut.getObjid(), itemOut.getCreatetime(), itemOut.getAddress(), false);
				}
				normalAddressList.loadData();				
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 109 is the request code onClick uses for the add screen; a cancelled add leaves the list
		// unchanged.
		if(requestCode==109 && resultCode==RESULT_OK){
			loadServerData();
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_main_header_back_rightbutton){
			scaleOutSnap=MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, AddNormalAddressActivity.class);
			startActivityForResult(intent,109);
		}
	}

}

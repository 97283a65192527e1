/*
 * Edits a search keyword and hands it back to the caller. A searchkeyword extra, if present,
 * pre-fills the field. Submitting returns the field text under the same key with RESULT_OK and
 * closes the screen, while the back button closes without setting a result.
 */
package com.rc.mobile.daishifeier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.util.MobileUtil;

public class SearchActivity extends BaseActivity implements View.OnClickListener{

	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;

	@InjectView(id=R.id.edittext_searchkeyword)
	private EditText edttxtSearchkeyword;
	@InjectView(id=R.id.btn_submit)
	private Button btnSubmit;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		txtTitle.setText("查询");
		imgviBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(SearchActivity.this);
				SearchActivity.this.finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		
		String searchkeyword=getIntent().getStringExtra("searchkeyword");
		// Without the extra, the field keeps whatever the layout gives it.
		if(searchkeyword!=null){
			edttxtSearchkeyword.setText(searchkeyword);
		}
		btnSubmit.setOnClickListener(this);
	}
	
	
	private void onClickSubmit(){
		MobileUtil.hideInputWindow(this);
		Intent it = new Intent();
		Bundle bundle = new Bundle();
		// The text goes back exactly as typed, so a cleared field returns an empty string.
		bundle.putString("searchkeyword", edttxtSearchkeyword.getText().toString());
		it.putExtras(bundle);
		setResult(RESULT_OK, it);
		finish();
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_submit){
			onClickSubmit();
		}
	}
}

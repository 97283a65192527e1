/*
 * Demo screen that shows the main layout with a fixed title and no back button, a circular image
 * set to the launcher icon, and a range seek bar from 60 to 140 added at runtime. Moving either
 * thumb writes the current low and high values into two text views.
 */
package com.rc.mobile.daishifeier;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.ui.CircularImage;
import com.rc.mobile.ui.RangeSeekBar;

public class Test extends BaseActivity {

	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		imgviBack.setVisibility(View.GONE);
		txtTitle.setText("黛诗菲尔");
		
		startRangeValueBar();
		circularImage();
	}
	
	private void circularImage() {
		CircularImage mImageView = (CircularImage) findViewById(R.id.cover_user_photo);
		mImageView.setImageResource(R.drawable.ic_launcher);
	}
	
	private void startRangeValueBar() {
		// These views are final because the anonymous listener below reads them on every change.
		final TextView min = (TextView) findViewById(R.id.minValue);
		final TextView max = (TextView) findViewById(R.id.maxValue);
		// Standard RangeSeekBar
		@SuppressWarnings("unchecked")
		RangeSeekBar<Integer> seekBar = new RangeSeekBar<Integer>(
				Integer.valueOf(60), Integer.valueOf(140), this);
		seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener <Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
				min.setText(minValue.toString());
				max.setText(maxValue.toString());
			}
		});
		ViewGroup layout = (ViewGroup) findViewById(R.id.layout);
		layout.addView(seekBar);
	}

	/**
	 * Returns true without inflating anything, so the options menu has no items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}

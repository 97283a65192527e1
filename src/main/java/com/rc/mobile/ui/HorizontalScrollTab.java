/*
 * A horizontally scrolling strip of text tabs built from a list of titles, in which one tab is
 * styled as selected. initTabs must run first: it stores the activity used for text styles,
 * creates one TextView per title tagged with its index, and marks tab 0. Tapping a tab parses that
 * index and restyles the tabs. It also scrolls the strip when tabtype is 0 and notifies
 * horizontalScrollTabListener.
 */
package com.rc.mobile.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rc.mobile.daishifeier.R;

import java.util.ArrayList;
import java.util.List;

public class HorizontalScrollTab extends HorizontalScrollView implements
		View.OnClickListener
{

	private LinearLayout lin_item;
	private List<String> titles = new ArrayList<String>();
	private Activity activity ;
	/**
	 * A value of 0 gives wrap-content tabs that scroll into view when selected; any other value
	 * splits the display width evenly and skips the scrolling.
	 */
	public int tabtype = 0;

	
	public static interface HorizontalScrollTabListener
	{
		public void onSelectHorizontalScrollTab(int tabindex);
	}
	
	public HorizontalScrollTabListener horizontalScrollTabListener ;

	
	public HorizontalScrollTab(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		init(context);
	}

	public HorizontalScrollTab(Context context)
	{
		super(context);
		init(context);
	}

	public HorizontalScrollTab(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {

		setBackgroundColor(context.getResources().getColor(R.color.white));
		lin_item = new LinearLayout(context);
		lin_item.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lin_item.setLayoutParams(lp);
		addView(lin_item);
	}

	public String getItemTitle(int index) {
		return titles.get(index);
	}
	
	public void selectIndex(final int tabindex) {
		
		// Indexes at or past the title count are ignored.
		if (tabindex < titles.size()) {
			selectIndexStyle(tabindex);

			if (tabtype == 0) {
				// The scroll is posted a few milliseconds later on this thread's Handler instead
				// of being done at once.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						// 将选中项滚动到距左侧三分之一宽度处
						int xoffset = lin_item.getChildAt(tabindex).getLeft();
						// Example: with a strip width of 300 and a tab left edge of 250, the
						// offset is 250 − 100 = 150, which puts the tab 100 pixels from the left.
						// A left edge of 80 lies within the first third, so the strip scrolls to
						// 0.
						if (xoffset > getWidth() / 3) {
							xoffset = xoffset - getWidth() / 3;
						} else {
							xoffset = 0;
						}
						scrollTo(xoffset, 0);
					}
				}, 5l);
			}

		}
	}

	private void selectIndexStyle(final int tabindex) {
		if (tabindex < titles.size()) {
			// Every tab is reset to the normal style with no background, and then the chosen tab
			// gets the selected style and the underline drawable.
			for (int i = 0; i < lin_item.getChildCount(); i++) {
				((TextView) lin_item.getChildAt(i))
						.setTextAppearance(activity, R.style.skin_tabtext_item);
				((TextView) lin_item.getChildAt(i))
						.setBackgroundDrawable(null);
			}
			if (lin_item.getChildCount() > 0) {

				((TextView) lin_item.getChildAt(tabindex))
						.setTextAppearance(activity,
								R.style.skin_tabtext_select);
				((TextView) lin_item.getChildAt(tabindex))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.skin_img_tabbottomline_img));

			}
		}
	}

	public void initTabs(Activity activity, List<String> titles)
	{
		this.activity = activity ;
		this.titles = titles ;
		// Old tabs are removed, so calling initTabs again replaces the whole strip.
		lin_item.removeAllViews();

		int index  = 0 ;
		for(String tagstr : titles)
		{
			TextView textView = new TextView(activity);
			textView.setSingleLine(true);
			textView.setLines(1);
			textView.setText(tagstr);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(7, 0, 7, 0);
			if (tabtype == 0) {
				LinearLayout.LayoutParams lpv = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						1.0f);		
				textView.setLayoutParams(lpv);
			} else {
				// Example: a 720-pixel-wide display with 4 titles gives each tab 180 pixels.
				int width = activity.getWindowManager().getDefaultDisplay()
						.getWidth();
				LinearLayout.LayoutParams lpv = new LinearLayout.LayoutParams(
						width / titles.size(), LayoutParams.WRAP_CONTENT, 1.0f);
				textView.setLayoutParams(lpv);
			}
			lin_item.addView(textView);

			textView.setOnClickListener(this);				
			// The tag is the tab's index as a string, which onClick parses back.
			textView.setTag(""+index);
			index++ ;
		}
				
		// Marks the first tab without scrolling or calling the listener.
		selectIndexStyle(0);
		
	}

	@Override
	public void onClick(View v)
	{
		int index = Integer.parseInt(v.getTag().toString()) ;		
		selectIndex(index);		
		if(horizontalScrollTabListener!=null)
		{
			horizontalScrollTabListener.onSelectHorizontalScrollTab(index);
		}
	}

}

/*
 * Turns a count into a rating row of up to five icons in five ImageViews found under a parent
 * view. parseXingji first hides all five. It then checks thresholds from the highest down and, for
 * the first match, shows one to five slots from the left with a red, blue, cap or crown drawable.
 * Each kind covers five steps, and the next threshold starts the next kind again at one icon.
 * showXingjiImage and hideXingjiImage look up their view by id under the constructor's parent view
 * on every call.
 */
package com.rc.mobile.daishifeier.ui;

import android.view.View;
import android.widget.ImageView;

import com.rc.mobile.daishifeier.R;

public class XingjiUtil {
	/**
	 * All five ids must exist under this view, because both helpers cast the lookup result and use
	 * it at once.
	 */
	private View parentView=null;
	public XingjiUtil(View parentView){
		this.parentView=parentView; 
	}
	
	/**
	 * 设置星级
	 */
	public void parseXingji(int donetimes){
		// Hiding every slot first resets a reused view, so a lower count never keeps icons from an
		// earlier call.
		hideXingjiImage(R.id.imgvi_xingji1);
		hideXingjiImage(R.id.imgvi_xingji2);
		hideXingjiImage(R.id.imgvi_xingji3);
		hideXingjiImage(R.id.imgvi_xingji4);
		hideXingjiImage(R.id.imgvi_xingji5);
		// Only the first matching branch draws. Example: 700 fails every threshold from 2290 down
		// to 850, matches 680 and shows three cap icons. A count of 2290 or more still shows only
		// five crowns.
		if(donetimes>=2290){//5皇冠
			showXingjiImage(R.id.imgvi_xingji1,R.drawable.s_rate_crown);
			showXingjiImage(R.id.imgvi_xingji2,R.drawable.s_rate_crown);
			showXingjiImage(R.id.imgvi_xingji3,R.drawable.s_rate_crown);
			showXingjiImage(R.id.imgvi_xingji4,R.drawable.s_rate_crown);
			showXingjiImage(R.id.imgvi_xingji5,R.drawable.s_rate_crown);
		}else if(donetimes>=2000){//4皇冠
			showXingjiImage(R.id.imgvi_xingji1,R.drawable.s_rate_crown);
			showXingjiImage(R.id.imgvi_xingji2,R.drawable.s_rate_crown);
			showXingjiImage(R.id.imgvi_xingji3,R.drawable.s_rate_crown);
			showXingjiImage(R.id.imgvi_xingji4,R.drawable.s_rate_crown);
		}else if(donetimes>=1730){//3皇冠
			showXingjiImage(R.id.imgvi_xingji1,R.drawable.s_rate_crown);
			showXingjiImage(R.id.imgvi_xingji2,R.drawable.s_rate_crown);
			showXingjiImage(R.id.imgvi_xingji3,R.drawable.s_rate_crown);
		}else if(donetimes>=1480){//2皇冠
			showXingjiImage(R.id.imgvi_xingji1,R.drawable.s_rate_crown);
			showXingjiImage(R.id.imgvi_xingji2,R.drawable.s_rate_crown);
		}else if(donetimes>=1250){//1皇冠
			showXingjiImage(R.id.imgvi_xingji1,R.drawable.s_rate_crown);
		}else if(donetimes>=1040){//5个cap图标
			showXingjiImage(R.id.imgvi_xingji1,R.drawable.s_rate_cap);
			showXingjiImage(R.id.imgvi_xingji2,R.drawable.s_rate_cap);
			showXingjiImage(R.id.imgvi_xingji3,R.drawable.s_rate_cap);
			showXingjiImage(R.id.imgvi_xingji4,R.drawable.s_rate_cap);
			showXingjiImage(R.id.imgvi_xingji5,R.drawable.s_rate_cap);
		}else if(donetimes>=850){//4个cap图标
			showXingjiImage(R.id.imgvi_xingji1,R.drawable.s_rate_cap);
			showXingjiImage(R.id.imgvi_xingji2,R.drawable.s_rate_cap);
			showXingjiImage(R.id.imgvi_xingji3,R.drawable.s_rate_cap);
			showXingjiImage(R.id.imgvi_xingji4,R.drawable.s_rate_cap);
		}else if(donetimes>=680){//3个cap图标
			showXingjiImage(R.id.imgvi_xingji1,R.drawable.s_rate_cap);
			showXingjiImage(R.id.imgvi_xingji2,R.drawable.s_rate_cap);
			showXingjiImage(R.id.imgvi_xingji3,R.drawable.s_rate_cap);
		}else if(donetimes>=530){//2个cap图标
			showXingjiImage(R.id.imgvi_xingji1,R.drawable.s_rate_cap);
			showXingjiImage(R.id.imgvi_xingji2,R.drawable.s_rate_cap);
		}else if(donetimes>=400){//1个cap图标
			showXingjiImage(R.id.imgvi_xingji1,R.drawable.s_rate_cap);
		}else if(donetimes>=290){//5个蓝色图标
			showXingjiImage(R.id.imgvi_xingji1,R.drawable.s_rate_blue);
			showXingjiImage(R.id.imgvi_xingji2,R.drawable.s_rate_blue);
			showXingjiImage(R.id.imgvi_xingji3,R.drawable.s_rate_blue);
			showXingjiImage(R.id.imgvi_xingji4,R.drawable.s_rate_blue);
			showXingjiImage(R.id.imgvi_xingji5,R.drawable.s_rate_blue);
		}else if(donetimes>=200){//4个蓝色图标
			showXingjiImage(R.id.imgvi_xingji1,R.drawable.s_rate_blue);
			showXingjiImage(R.id.imgvi_xingji2,R.drawable.s_rate_blue);
			showXingjiImage(R.id.imgvi_xingji3,R.drawable.s_rate_blue);
			showXingjiImage(R.id.imgvi_xingji4,R.drawable.s_rate_blue);
		}else if(donetimes>=130){//3个蓝色图标
			showXingjiImage(R.id.imgvi_xingji1,R.drawable.s_rate_blue);
			showXingjiImage(R.id.imgvi_xingji2,R.drawable.s_rate_blue);
			showXingjiImage(R.id.imgvi_xingji3,R.drawable.s_rate_blue);
		}else if(donetimes>=80){//2个蓝色图标
			showXingjiImage(R.id.imgvi_xingji1,R.drawable.s_rate_blue);
			showXingjiImage(R.id.imgvi_xingji2,R.drawable.s_rate_blue);
		}else if(donetimes>=50){//1个蓝色图标
			showXingjiImage(R.id.imgvi_xingji1,R.drawable.s_rate_blue);
		}else if(donetimes>=15){//5个红色图标
			showXingjiImage(R.id.imgvi_xingji1,R.drawable.s_rate_red);
			showXingjiImage(R.id.imgvi_xingji2,R.drawable.s_rate_red);
			showXingjiImage(R.id.imgvi_xingji3,R.drawable.s_rate_red);
			showXingjiImage(R.id.imgvi_xingji4,R.drawable.s_rate_red);
			showXingjiImage(R.id.imgvi_xingji5,R.drawable.s_rate_red);
		}else if(donetimes>=10){//4个红色图标
			showXingjiImage(R.id.imgvi_xingji1,R.drawable.s_rate_red);
			showXingjiImage(R.id.imgvi_xingji2,R.drawable.s_rate_red);
			showXingjiImage(R.id.imgvi_xingji3,R.drawable.s_rate_red);
			showXingjiImage(R.id.imgvi_xingji4,R.drawable.s_rate_red);
		}else if(donetimes>=6){//3个红色图标
			showXingjiImage(R.id.imgvi_xingji1,R.drawable.s_rate_red);
			showXingjiImage(R.id.imgvi_xingji2,R.drawable.s_rate_red);
			showXingjiImage(R.id.imgvi_xingji3,R.drawable.s_rate_red);
		}else if(donetimes>=3){//2个红色图标
			showXingjiImage(R.id.imgvi_xingji1,R.drawable.s_rate_red);
			showXingjiImage(R.id.imgvi_xingji2,R.drawable.s_rate_red);
		}else if(donetimes>=1){//1个红色图标
			showXingjiImage(R.id.imgvi_xingji1,R.drawable.s_rate_red);
		}
	}
	
	/**
	 * 显示星级图标
	 */
	public void showXingjiImage(int viewid, int imageid){
		// Sets the drawable and makes the slot visible together, which undoes an earlier
		// hideXingjiImage on the same id.
		ImageView imgView=(ImageView) parentView.findViewById(viewid);
		imgView.setImageResource(imageid);
		imgView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏星级图标
	 */
	public void hideXingjiImage(int viewid){
		ImageView imgView=(ImageView) parentView.findViewById(viewid);
		imgView.setVisibility(View.GONE);
	}
}

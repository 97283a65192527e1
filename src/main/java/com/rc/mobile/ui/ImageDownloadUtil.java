/*
 * Shows a placeholder, then fills an ImageView or a Button from a locally cached image file,
 * downloading that file through HttpUtil first if it cannot be loaded. The cache path is
 * Setting.IMAGESAVEPATH plus the Md5Util digest of the URL, so every request for the same URL
 * shares one file. The image is applied only if the view's tag still equals the given tag, which
 * keeps a reused view from showing an image meant for another item.
 */
package com.rc.mobile.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;

import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.global.Setting;
import com.rc.mobile.util.HttpUtil;
import com.rc.mobile.util.Md5Util;
import com.rc.mobile.util.MobileUtil;

public class ImageDownloadUtil {
    public void downloadImage(final ImageView imageView, final String tag, final String imageurl) {
    	imageView.setImageResource(R.drawable.defaultimage_null);
		// A null or empty URL leaves the placeholder in place.
		if(imageurl==null||imageurl.length()==0)return;
	   final String imagepath=Setting.IMAGESAVEPATH+Md5Util.getMD5(imageurl);
		Bitmap bit =MobileUtil.loadBitmapByPath(imagepath);
		
		if(bit!=null){
			if(imageView!=null&&imageView.getTag()!=null&&imageView.getTag().equals(tag))
			imageView.setImageBitmap(bit);
		}else{
		        HttpUtil.DownloadSourceFile(imageurl, null, tag,imagepath,new  HttpUtil.HttpSourceFileListener(){

				@Override
				public void onOver(final String id,final String localPath) {
                     
					   Bitmap bitTemp=MobileUtil.loadBitmapByPath(localPath);
					   
					   if(bitTemp!=null&&imageView!=null&&imageView.getTag()!=null&&imageView.getTag().equals(tag)){
						   imageView.setImageBitmap(bitTemp);
					   }

					
				}

				// Nothing happens on a download error, so the placeholder stays.
				public void onError(Throwable e, String id,String localPath) {
		
					
				}});
		}
	}
    
    public void downloadImage(final Button button, final String tag, final String imageurl) {
    	
    	final String imagepath=Setting.IMAGESAVEPATH+Md5Util.getMD5(imageurl);
    	// For buttons the image goes into the background, replacing the placeholder background.
    	button.setBackgroundResource(R.drawable.defaultimage_null);
		Bitmap bit =MobileUtil.loadBitmapByPath(imagepath);
		
		if(bit!=null){
			if(button!=null&&button.getTag()!=null&&button.getTag().equals(tag)){
				BitmapDrawable bd = new BitmapDrawable(bit);
		   	    button.setBackgroundDrawable(bd);
			}
		}else{
		        HttpUtil.DownloadSourceFile(imageurl, null, tag,imagepath,new  HttpUtil.HttpSourceFileListener(){

				@Override
				public void onOver(final String id,final String localPath) {
                     
					   Bitmap bitTemp=MobileUtil.loadBitmapByPath(localPath);
					   
					   if(bitTemp!=null&&button!=null&&button.getTag()!=null&&button.getTag().equals(tag)){
						   BitmapDrawable bd = new BitmapDrawable(bitTemp);
				    	    button.setBackgroundDrawable(bd);
					   }

					
				}

				public void onError(Throwable e, String id,String localPath) {
		
					
				}});
		}
	}
}

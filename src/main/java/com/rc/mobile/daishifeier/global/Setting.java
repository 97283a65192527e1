package com.rc.mobile.daishifeier.global;

import android.os.Environment;

/**
 * 应用设置
 */
public class Setting {

	/** 下载图片和拍照图片的保存目录，以 / 结尾 */
	public static final String IMAGESAVEPATH = Environment.getExternalStorageDirectory().getPath() + "/daishifeier/images/";

}

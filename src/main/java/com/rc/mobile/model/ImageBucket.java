/*
 * Plain holder for a named group of ImageItem entries and their count.
 */
package com.rc.mobile.model;

import java.util.List;

/**
 * 功能：相册组信息
 */
public class ImageBucket {

	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
	
}

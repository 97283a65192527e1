/*
 * Serializable record of one image's id, its paths and its selection state, which starts
 * unselected.
 */
package com.rc.mobile.model;

/**
 * 功能：相册组成项
 */
public class ImageItem extends EntityBase {

	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
	
}

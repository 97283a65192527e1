/*
 * Shows a horizontally swiping gallery of news images with a row of dot indicators beneath it, one
 * dot per image. loadNews copies the items that have an image URL into newsItems, builds one dot
 * per item and starts downloads for images not yet cached on the SD card. The adapter draws each
 * image from its cache path, or from a placeholder when the file is missing. When a download
 * finishes, loadImageSuccess puts the bitmap straight into the view if that image is selected,
 * then refreshes the gallery. screenWidth must be set before items load, since it sizes every
 * image.
 */
package com.rc.mobile.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.global.Setting;
import com.rc.mobile.daishifeier.model.FirstScrollOut;
import com.rc.mobile.util.HttpUtil;
import com.rc.mobile.util.Md5Util;
import com.rc.mobile.util.MobileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageNewsLayout extends RelativeLayout implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener{
	/**
	 * Copies of the loaded items that have an image URL; a list index here is the gallery position
	 * and the dot index.
	 */
	private List<FirstScrollOut> newsItems=new ArrayList<FirstScrollOut>();
	private LinearLayout layoutDotmasks;
	private ImageNewsDataAdapter imageNewsDataAdapter;
	private ImageNewsGallery galleryImages;
	/**
	 * Dot views in the same order as newsItems, so dot i marks gallery position i.
	 */
	private List<TextView> txtViDotMasks = new ArrayList<TextView>();
	/**
	 * Last view built for each gallery position, keyed by the position as a string; a later
	 * getView for the same position replaces the entry.
	 */
	private Map<String, ImageView> imgViMap = new HashMap<String, ImageView>();
	public interface ImageNewsListener
	{
		void onClick(FirstScrollOut item);
	}
	public interface ImageNewsGalleryListener
	{
		public void scrollSideNoImage(int keyCode);
		public boolean canScroll(int keyCode);
	}
	public ImageNewsListener imageNewsListener;
	public ImageNewsGalleryListener imageNewsGalleryListener=null;
	/**
	 * Image width in pixels; while it stays 0, every image view gets a width and height of 0.
	 */
	public int screenWidth=0;
	/**
	 * Image height is screenWidth divided by this; e.g. 1080 / 1.7777… = 607.5, cast to 607.
	 */
	public double heightPersent=1.7777777777777777;
	public ImageNewsLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);	
		init(context);
	}
	public ImageNewsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public ImageNewsLayout(Context context) {
		super(context);
		init(context); 
	}
	/**
	 * Resizes a dot and sets its colour. It casts to LinearLayout.LayoutParams, so the view must
	 * already sit in layoutDotmasks.
	 */
	private void setTextViewSelectState(TextView txtVi,boolean isSelect){
		int size;
		LinearLayout.LayoutParams layoutparam;
		if(isSelect){
			size=(int) getContext().getResources().getDimension(R.dimen.news_imagenews_dotmasks_select_size);
			layoutparam= (LinearLayout.LayoutParams)txtVi.getLayoutParams();
			layoutparam.width=size;
			layoutparam.height=size;
			layoutparam.leftMargin=5;
			layoutparam.rightMargin=5;
			layoutparam.gravity=Gravity.CENTER;
			txtVi.setLayoutParams(layoutparam); 
			txtVi.setBackgroundResource(R.color.news_imagenews_dotmasks_select);
		}else{
			size=(int) getContext().getResources().getDimension(R.dimen.news_imagenews_dotmasks_normal_size);
			layoutparam= (LinearLayout.LayoutParams)txtVi.getLayoutParams();
			layoutparam.width=size;
			layoutparam.height=size;
			layoutparam.leftMargin=5;
			layoutparam.rightMargin=5;
			layoutparam.gravity=Gravity.CENTER;
			txtVi.setLayoutParams(layoutparam); 
			txtVi.setBackgroundResource(R.color.news_imagenews_dotmasks_normal);
		}
	}
	private void createDotMask(boolean isSelect){
		TextView txtVi=new TextView(getContext());
		// The view is added before styling because addView gives it the LinearLayout params that
		// setTextViewSelectState reads and changes.
		layoutDotmasks.addView(txtVi);
		txtViDotMasks.add(txtVi);
		setTextViewSelectState(txtVi,isSelect);
	}
	/**
	 * Marks only the dot at selectedPosition as selected and resets all the others; a position
	 * outside the list leaves every dot unselected.
	 */
	private void setItemSelectedChanged(int selectedPosition){
		TextView txtVi;
		for(int i=0;i<txtViDotMasks.size();i++){
			txtVi=txtViDotMasks.get(i);
			setTextViewSelectState(txtVi,i==selectedPosition);
		}
	}
	/**
	 * Called when a download finishes. It finds the first item whose objid equals fileid and stops
	 * at that match. Only the selected position gets its view updated at once; other positions
	 * pick up the file the next time the adapter builds their view.
	 */
	private void loadImageSuccess(String fileid,final String filepath){
		for(int i=0;i<newsItems.size();i++){
			FirstScrollOut imageNewsItem=newsItems.get(i);
			if(fileid!=null&&fileid.equals(imageNewsItem.getObjid())){//找到对应的图片视图对象
				if(galleryImages.getSelectedItemPosition()==i){
					if(imgViMap.containsKey(i+"")){
						ImageView imgVi=imgViMap.get(i+"");
						Bitmap bitmap=MobileUtil.loadBitmapByPath(filepath);
						if(bitmap!=null){
							try {
								imgVi.setImageBitmap(bitmap);
								ViewGroup.LayoutParams layoutparam=imgVi.getLayoutParams();
								layoutparam.width=screenWidth;
								layoutparam.height=(int) (screenWidth/heightPersent);
								imgVi.setLayoutParams(layoutparam);
								imgVi.setPadding(0, 0, 0, 0);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}									
				}
				break;
			}
		}	
		// Runs even when no item matched, so the gallery rebuilds its views from the cache files.
		imageNewsDataAdapter.notifyDataSetChanged();
	}
	/**
	 * Replaces the shown items. An empty list clears the items and dots; otherwise items without
	 * an image URL are dropped and the first kept item gets the selected dot.
	 */
	public void loadNews(List<FirstScrollOut> listNews){
		if(listNews.size()>0){
			synchronized(FirstScrollOut.class){
				newsItems.clear();
				layoutDotmasks.removeAllViews();
				txtViDotMasks.clear();
				for(int i=0;i<listNews.size();i++){
					FirstScrollOut objNews=listNews.get(i);
					String bigimage=objNews.getImageurl();
					if(bigimage!=null&&!"".equals(bigimage)){
						FirstScrollOut imageNewsItem=new FirstScrollOut();
						imageNewsItem.setObjid(objNews.getObjid());
						imageNewsItem.setTitle(objNews.getTitle());
						imageNewsItem.setImageurl(objNews.getImageurl());
						imageNewsItem.setType(objNews.getType());
						imageNewsItem.setValue(objNews.getValue());
						imageNewsItem.setCreatetime(objNews.getCreatetime());
						imageNewsItem.setSortno(objNews.getSortno());
						newsItems.add(imageNewsItem);				
						// The first item kept, not the first item passed in, gets the selected
						// dot; e.g. if input item 0 has no URL, input item 1 gets it.
						if(newsItems.size()==1)
							createDotMask(true);
						else 
							createDotMask(false);
					}
				}
			}
			// Runs after newsItems is complete, because it walks that list to choose what to
			// fetch.
			toDownloadImages();//下载没有的图片	
			if(listNews.size()>0)
				galleryImages.setSelection(0);
		}else{
			newsItems.clear();
			layoutDotmasks.removeAllViews();
			txtViDotMasks.clear();
		}
		imageNewsDataAdapter.notifyDataSetChanged();      
	}
	//下载相关资源，并在加载图片
	private void downloadResourceFile(final String fileid,final String filepath,String url){
		HttpUtil.DownloadSourceFile(url, null, fileid, filepath, new HttpUtil.HttpSourceFileListener() {			
			@Override
			public void onOver(String fileid, String localPath) {
				loadImageSuccess(fileid,localPath);
			}		
			@Override
			public void onError(Throwable error, String fileid,String localPath) {
				
			}
		});	    	
	}
	/**
	 * Does nothing without an SD card. For each item with a non-empty objid, it downloads the
	 * image when the cache file is missing or does not decode to a bitmap.
	 */
	private void toDownloadImages(){
		if(MobileUtil.HasSDCard()){	
			for(int i=0;i<newsItems.size();i++){
				FirstScrollOut imageNewsItem=newsItems.get(i);
				if(imageNewsItem.getObjid()!=null&&!"".equals(imageNewsItem.getObjid())){
					// The cache name is the MD5 of objid plus image URL; the adapter builds the
					// same path, so both formulas must stay in step.
					String imgpath=Setting.IMAGESAVEPATH+"firstscrollimage"+ Md5Util.getMD5(imageNewsItem.getObjid()+imageNewsItem.getImageurl());
					File fbimg=new File(imgpath);
					if(!fbimg.exists()){
						downloadResourceFile(imageNewsItem.getObjid(), imgpath,imageNewsItem.getImageurl());
					}else{
						Bitmap bmp=MobileUtil.loadBitmapByPath(imgpath);
						if(bmp==null){
							downloadResourceFile(imageNewsItem.getObjid(), imgpath,imageNewsItem.getImageurl());
						}
					}
				}
			}
		}
	}
	private void load(){
		imageNewsDataAdapter=new ImageNewsDataAdapter(getContext());
		galleryImages.setAdapter(imageNewsDataAdapter);
	}
	/**
	 * Inflates the layout, wires the gallery's selection and click events to this class, and gives
	 * the gallery a listener that forwards to imageNewsGalleryListener. Because the forwarder
	 * reads that field on each call, the field can be set after construction.
	 */
	private void init(Context context){
		View mainlayout=LayoutInflater.from(context).inflate(R.layout.common_image_news_layout, null);
		this.addView(mainlayout);
		galleryImages=(ImageNewsGallery)mainlayout.findViewById(R.id.common_imagenews_gallery);
		layoutDotmasks=(LinearLayout)mainlayout.findViewById(R.id.common_imagenews_dotmasks);
		galleryImages.setOnItemSelectedListener(this);
		galleryImages.setOnItemClickListener(this);
		galleryImages.setFadingEdgeLength(0);
		galleryImages.setSpacing(0);
		galleryImages.imageNewsGalleryListener=new ImageNewsGalleryListener() {
			@Override
			public void scrollSideNoImage(int keyCode) {
				if(imageNewsGalleryListener!=null)
					imageNewsGalleryListener.scrollSideNoImage(keyCode);
			}
			@Override
			public boolean canScroll(int keyCode) {
				// With no outer listener set, scrolling is allowed.
				if(imageNewsGalleryListener!=null)
					return imageNewsGalleryListener.canScroll(keyCode);
				else
					return true;
			}
		};
		load();
	}
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,long id) {
		if(imageNewsListener!=null){
			imageNewsListener.onClick(newsItems.get(position));
		}
	}
	@Override
	public void onItemSelected(AdapterView<?> adapter, View view, int position,
			long id) {
		setItemSelectedChanged(position);   
	}
	@Override
	public void onNothingSelected(AdapterView<?> adapter) {
		
	}
	/**
	 * Supplies one image view per entry of newsItems.
	 */
	public class ImageNewsDataAdapter extends BaseAdapter{
		private Context mContext;     
		public ImageNewsDataAdapter(Context context) {
	        	mContext = context;	    
		}
	    public int getCount() {
			return newsItems.size();
		}
	    /**
	     * Returns the position itself, not the item.
	     */
	    public Object getItem(int position) { 
	    	return position;
	    }
	    public long getItemId(int position) {
	        return position;
	    } 
        public View getView(int position, View convertView, ViewGroup parent) { 	 
    		// Builds a new ImageView on every call and ignores convertView.
    		ImageView imgVi = new ImageView(mContext);
        	if(MobileUtil.HasSDCard()){     			
    			String imgpath=Setting.IMAGESAVEPATH+"firstscrollimage"+Md5Util.getMD5(newsItems.get(position).getObjid()+newsItems.get(position).getImageurl());
    			Bitmap bitmap=MobileUtil.loadBitmapByPath(imgpath);
    			if(bitmap==null)
    				bitmap=BitmapFactory.decodeResource(getContext().getResources(), R.drawable.defaultimage_null);
    			imgVi.setImageBitmap(bitmap);
        	}else{
        		Bitmap bitmap=BitmapFactory.decodeResource(getContext().getResources(), R.drawable.defaultimage_null);
        		imgVi.setImageBitmap(bitmap);
        	}
			// Every image gets screenWidth by screenWidth/heightPersent, the same size
			// loadImageSuccess applies.
			Gallery.LayoutParams layoutparam=new Gallery.LayoutParams(screenWidth, (int) (screenWidth/heightPersent));
			imgVi.setLayoutParams(layoutparam);
			imgVi.setPadding(0, 0, 0, 0);
			imgViMap.put(position+"", imgVi);
            return imgVi;
        }    	
	}
}

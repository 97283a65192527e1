/*
 * Loads bundled assets: PNG images from images/ and .properties text from assetsData/, returned as
 * a list of lines, the last such line, or the whole content. Each public loader first stores its
 * directory in the shared static filePath, then joins it with the given name and an extension.
 * Errors are swallowed: images come back null, line lists empty or partial, last-line strings
 * empty.
 */
package com.rc.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ResManager {

	/** 图片文件目录 */
	public static final String IMAGES_DIR = "images/";
	
	/** 文本文件目录 */
	public static final String TEXTS_DIR = "assetsData/".intern();
	
	/** 图片文件格式 */
	private static final String IMAGE_FILE_FORMAT = ".png".intern();
	
	/** 文本文件格式 */
	private static final String TEXT_FILE_FORMAT = ".properties".intern();

	/**
	 * Shared by every loader and reassigned on each call, so it holds only the directory of the
	 * latest load.
	 */
	private static String filePath = "".intern();

	/**
	 * 加载图形资源
	 * @param ctx Activity
	 * @param screenWidth 屏幕宽度
	 * @param imageSrc assets/images下的文件名（不含扩展名）
	 * @return 
	 */
	public static Bitmap loadImageRes(Activity ctx, int screenWidth, String imageSrc){
		
		Bitmap bitmap = null;
		InputStream is = null;
		FileInputStream fis = null;
		boolean isClose = false;
		
		filePath = IMAGES_DIR;
		// With imageSrc "logo" the asset opened is images/logo.png; a missing file throws and
		// leaves bitmap null.
		try{
			is =ctx.getAssets().open( filePath + imageSrc + IMAGE_FILE_FORMAT );
			if(null != is){
				// decodeStream gives null for data it can't decode, so null covers both missing
				// and unreadable images.
				bitmap = BitmapFactory.decodeStream(is);
			}
		}catch(Exception e){
			
		}finally{
			try{
				if(null != is){
					is.close();
				}
				if(isClose){
					fis.close();
				}
			}catch(Exception e){
			}
		}
		
		return bitmap;
	}
	
	/**
	 * 加载文本资源xxx.properties
	 * 把字符串按行转成string list
	 * 
	 * @param textFile
	 * @return
	 */
	public static ArrayList<String> loadTextRes(String  textFile, Context context){
		filePath = TEXTS_DIR;

		// For example, textFile "city" reads assetsData/city.properties.
		return loadProperties(filePath + textFile + TEXT_FILE_FORMAT, context);
	}
	
	/**
	 * load properties file
	 * 
	 * @param filename
	 * @return
	 */
	private static ArrayList<String> loadProperties(String filename, Context context) {
		Log.d( "loadProperties",  "loadProperties");
		ArrayList<String> properties = new ArrayList<String> ();
		StringBuffer tempStr = new StringBuffer();
		int ch = 0;
		
		InputStream is = null;
		FileInputStream fis = null;
		boolean isClose = false;
		InputStreamReader r = null;
		
		try {
			Log.d("loadProperties", "the filename is: " + filename);
			is = context.getAssets().open(filename);
			// Decodes UTF-8 one char at a time; a line ends at '\n', and the trim below also drops
			// a trailing '\r'.
			r = new InputStreamReader(is, "UTF-8");
			
			// The outer loop stops once read returns -1; a final line with no trailing newline is
			// still kept, because the inner loop exits with ch == -1 after filling tempStr.
			while (ch != -1) {
				// There is no 'clear' method for StringBuffer.
				tempStr.delete(0, tempStr.length());

				while((ch = r.read()) != -1){
					if (ch == '\n') {
						break;
					}
					tempStr.append((char)ch);
				}

				String line =tempStr.toString().trim();
				Log.d("loadProperties", "line: " + line);
				// Lines that are blank or start with '#' after trimming are skipped; the rest are
				// kept in file order, with no key=value splitting.
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				
				properties.add(line);
			}
		} catch (IOException e) {
			
		}finally{
			try{
				if(null != is){
					is.close();
				}
				if(isClose){
					fis.close();
				}
				if(r != null){
					r.close();
				}
			}catch(IOException e){
			}
		}

		// On an IOException, such as a missing asset, the lines collected so far (possibly none)
		// are returned.
		return properties;
	}
	
	/**
	 * 逐行读取文本资源xxx.properties，返回最后读到的一行
	 * 
	 * @param textFile
	 * @return
	 */
	public static String loadTextResStr(String textFile, Context context) {
		filePath = TEXTS_DIR;
		
		return loadPropertiesStr(filePath + textFile
				+ TEXT_FILE_FORMAT, context);
	}
	
	/**
	 * 加载文本资源xxx.properties
	 * 返回文件的全部内容
	 * 
	 * @param textFile
	 * @return
	 */
	public static String loadTextResStrAll(String textFile, Context context) {
		filePath = TEXTS_DIR;
		// Reading is handed to FileUtil.read, with the path built as in loadTextRes.
		return FileUtil.read(context, filePath + textFile
				+ TEXT_FILE_FORMAT);
	}

	/**
	 * load properties file
	 * 
	 * @param filename
	 * @return
	 */
	private static String loadPropertiesStr(String filename, Context context) {
		Log.d( "loadProperties",  "loadProperties");
		StringBuffer tempStr = new StringBuffer();
		int ch = 0;
		String lastLine = "";
		
		InputStream is = null;
		FileInputStream fis = null;
		boolean isClose = false;
		InputStreamReader r = null;
		
		try {
			Log.d("loadProperties", "the filename is: " + filename);
			is = context.getAssets().open(filename);
			r = new InputStreamReader(is, "UTF-8");
			
			// Reads line by line the same way as loadProperties, and keeps the last line read.
			while (ch != -1) {
				// There is no 'clear' method for StringBuffer.
				tempStr.delete(0, tempStr.length());

				while((ch = r.read()) != -1){
					if (ch == '\n') {
						break;
					}
					tempStr.append((char)ch);
				}

				String line =tempStr.toString().trim();
				Log.d("loadProperties", "line: " + line);
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				// Each kept line overwrites the previous one, so for the lines "a", "#x", "b" the
				// result is "b".
				lastLine = line;
			}
		} catch (IOException e) {
			
		}finally{
			try{
				if(null != is){
					is.close();
				}
				if(isClose){
					fis.close();
				}
				if(r != null){
					r.close();
				}
			}catch(IOException e){
			}
		}

		// The last line that is neither blank nor a '#' comment, trimmed; "" when there is none.
		return lastLine;
	}
}

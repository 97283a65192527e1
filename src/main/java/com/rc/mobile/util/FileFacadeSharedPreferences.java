/*
 * Reads and writes string entries in a named, app-private SharedPreferences file, turning any
 * exception into a null map on reads or false on writes.
 */
package com.rc.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * SharedPreference的配置文件实用类
 */
public class FileFacadeSharedPreferences {

	/** 
	 * @describe 传入一个文件名，读取SharedPreferences下的数据
	 * @param context 当前界面信息
	 * @param fileName SharedPreferences下的文件名称
	 * @return 文件信息读取成功，返回数据；文件信息读取失败，返回null
	 */
	public static HashMap<String, String> readSharedPreferences(Context context, String fileName, List<String > label)
	{
		HashMap<String, String> returnInfo = null;
		try 
		{
			SharedPreferences systemInfo = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
			 returnInfo = new HashMap<String, String>();
			
			for (int i = 0; i < label.size(); i++) 
			{
				
				String key = label.get(i);
				// Keys absent from the file map to "", so a stored empty string and a missing key
				// look the same; a duplicate label just overwrites its one entry.
				String value = systemInfo.getString(key, "");
				
				returnInfo.put(key, value);
			}
		} 
		catch (Exception e) 
		{
			// A failure, such as a null context or label list, discards any partly filled map.
			returnInfo = null;
		}
		return returnInfo;
	}
	
	/** 
	 * @describe 传入一个文件名，和一组数据，将这些数据写入SharedPreferences文件中
	 * @param context 当前界面信息
	 * @param fileName SharedPreferences下的文件名称
	 * @return 写入成功返回true；写入失败返回false
	 */
	public static boolean writeSharedPreferences(Context context, String fileName, HashMap<String, String> values)
	{
		
		boolean isWriteSuc = false;
		try 
		{
			SharedPreferences systemInfo = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
			
			SharedPreferences.Editor editor = systemInfo.edit();
			
			Set<String> keys = values.keySet();
			Iterator<String> itor = keys.iterator();
			while (itor.hasNext()) 
			{
				String key = itor.next();
				String value = values.get(key);
				editor.putString(key, value);
			}
			
			// All the puts above are applied together by this one synchronous commit.
			editor.commit();
			// True here means only that nothing threw before this point.
			isWriteSuc = true;
			
		} 
		catch (Exception e) 
		{
			isWriteSuc = false;
		}
		return isWriteSuc;
	}
}

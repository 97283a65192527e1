/*
 * Serializable response envelope with an integer result code starting at 0, a payload object, and
 * an error list that starts empty rather than null.
 */
package com.rc.mobile.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：请求接口报文输出
 */
public class JsonMsgOut extends EntityBase {

	public int resultCode = 0;
	public List<ErrorInfo> errorInfos = new ArrayList<ErrorInfo>();
	public Object obj;
	
	public class ErrorInfo {
		public String errorMsg;
		public int errorCode;
	}
}

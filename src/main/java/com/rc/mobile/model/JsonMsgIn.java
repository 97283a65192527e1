/*
 * Serializable request envelope that pairs an arbitrary input object with a token string.
 */
package com.rc.mobile.model;

/**
 * 功能： 请求接口报文输入
 */
public class JsonMsgIn extends EntityBase {

	public Object obj;		// 输入参数
	public String token;	// 令牌
	
}

/*
 * Invokes, by reflection, a method declared on the instance's runtime class, chosen by name or,
 * when no name is set, the only declared method.
 */
package com.rc.mobile.bo;

import java.lang.reflect.Method;

/***
 *自定义的回调方法
 *
 */
public class CallbackMethod{
	private String method_name;

	public	CallbackMethod(){
		
	}
	public	CallbackMethod(String method_name){
		this.method_name=method_name;
	}
	
	

	/**
	 * 使用反射调用方法
	 *
	 * @param args
	 * @return
	 */
	public Object invoke(Object... args) {

		// getClass gives the runtime subclass, so only that subclass's own declared methods are
		// searched, not inherited ones.
		Class cs = this.getClass();
		try {
			
			// 得到当前方法
			Method[] ms = cs.getDeclaredMethods();
			Method m=null;
			// With no name the class must declare exactly one method; with a name, the first
			// declared method of that name is used.
			if(method_name==null&&ms.length==1)
			{
				m=ms[0];
			}else if(method_name!=null&&ms.length>=1){
				for(Method candidate:ms)
				{
					if(method_name.equals(candidate.getName()))
					{
						m=candidate;
						break;
					}
				}
			}else{
				return null;
			}
			m.setAccessible(true); //允许访问私有方法
			return m.invoke(this, args);
		} catch (Exception e) {
			// Any failure, including no method of that name leaving m null, surfaces as a
			// RuntimeException wrapping the cause.
			throw new RuntimeException(e);
		}
	}

	public String getMethod_name() {
		return method_name;
	}

	public void setMethod_name(String method_name) {
		this.method_name = method_name;
	}
	
	
	
}

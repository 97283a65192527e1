package com.rc.mobile.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**<pre>
 * Android 客户端中，findViewById次数极多，编写繁琐，通过注解方式简化编写
 * 
 */
@Target( {ElementType.FIELD,ElementType.PARAMETER,ElementType.METHOD} )  
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectResource {
	/**
	 * 控件ID
	 * @return
	 */
	public int id() default -1;
	
}

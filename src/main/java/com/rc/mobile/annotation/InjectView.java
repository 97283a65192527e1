package com.rc.mobile.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**<pre>
 * Android 客户端中，findViewById次数极多，编写繁琐，通过注解方式简化编写
 * 
 *
 */
@Target( {ElementType.FIELD} )  
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectView {
	/**
	 * 控件描述，可写可不写
	 * @return
	 */
	public String key() default "";
	/**
	 * 控件ID
	 * @return
	 */
	public int id() default -1;
	/**
	 * 对控件添加点击事件
	 * 1.通过注解设置点击事件。只需要添加click属性即可，同时控件系留必须为Public
	 * <li>即：
	 * @InjectView(id=R.id.btn_hello,click="helloMe")
	 * public Button btn;
	 * public void helloMe(View v)
	 * { ... ..
	 * }
	 * 2.也可直接在代码中设置控件的点击事件。
	 * @return 点击事件的方法名称
	 */
	public String click() default "";
	
	/**
	 * 控件长按事件
	 * @return
	 */
	public String longClick() default "";
	/**
	 * 触屏事件注册
	 * @return
	 */
	public String Touch() default "";
	/**
	 * 焦点改变事件
	 * @return
	 */
	public String focuschange() default "";
}

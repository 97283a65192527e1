/*
 * Wires views to fields and handler methods by reflection. inJectAll walks the object's class and
 * its superclasses. For each @InjectView field it finds the view by id in the Activity or View and
 * stores it in the field. For each non-empty handler name in the annotation, it looks up a method
 * with the matching listener signature and registers a listener that calls it. It must run after
 * the content view exists; before that, findViewById gives null, the field gets null and no
 * listener is set. One shared instance comes from getInstance.
 */
package com.rc.mobile.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.rc.mobile.annotation.InjectView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 按 @InjectView 注解查找控件并赋给字段，同时注册注解中写明的事件方法
 */
public class Injector {

	private static Injector instance = null;

	/**
	 * Synchronized so threads calling at the same time all get the same instance.
	 */
	public static synchronized Injector getInstance() {
		if (instance == null) {
			instance = new Injector();
		}
		return instance;
	}

	/**
	 * 注入 Activity 或 View 中所有带 @InjectView 的字段
	 */
	public void inJectAll(Object obj) {
		Class<?> clazz = obj.getClass();
		// Walking up includes fields declared in app base classes; the walk stops at the first
		// class whose name starts with android., so framework classes are never scanned.
		while (clazz != null && !clazz.getName().startsWith("android.")) {
			for (Field field : clazz.getDeclaredFields()) {
				InjectView inject = field.getAnnotation(InjectView.class);
				if (inject == null) {
					continue;
				}
				try {
					View view = findView(obj, inject.id());
					// Lets private fields be filled.
					field.setAccessible(true);
					field.set(obj, view);
					if (view != null) {
						setListeners(obj, view, inject);
					}
				} catch (Exception ex) {
					// A failure is printed and the loop moves on to the other fields. A missing
					// handler method also lands here, after the field has already been set.
					ex.printStackTrace();
				}
			}
			clazz = clazz.getSuperclass();
		}
	}

	private View findView(Object obj, int id) {
		if (obj instanceof Activity) {
			return ((Activity) obj).findViewById(id);
		}
		if (obj instanceof View) {
			return ((View) obj).findViewById(id);
		}
		// Any other kind of object gets null for every field.
		return null;
	}

	private void setListeners(final Object obj, View view, InjectView inject) throws NoSuchMethodException {
		// An empty name means no listener of that kind is registered.
		if (inject.click().length() > 0) {
			final Method method = findMethod(obj, inject.click(), View.class);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					invoke(method, obj, v);
				}
			});
		}
		if (inject.longClick().length() > 0) {
			final Method method = findMethod(obj, inject.longClick(), View.class);
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The event counts as consumed only when the handler returns Boolean true; a
					// void handler or false leaves it unconsumed.
					return Boolean.TRUE.equals(invoke(method, obj, v));
				}
			});
		}
		if (inject.Touch().length() > 0) {
			// getDeclaredMethod matches parameter types exactly, so the handler must take exactly
			// (View, MotionEvent).
			final Method method = findMethod(obj, inject.Touch(), View.class, MotionEvent.class);
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return Boolean.TRUE.equals(invoke(method, obj, v, event));
				}
			});
		}
		if (inject.focuschange().length() > 0) {
			// boolean.class is the primitive type, so the handler must declare a primitive
			// boolean, not Boolean.
			final Method method = findMethod(obj, inject.focuschange(), View.class, boolean.class);
			view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					invoke(method, obj, v, hasFocus);
				}
			});
		}
	}

	/**
	 * Searches declared methods, private ones included, from the object's own class up through
	 * every superclass. The first match wins, so a subclass method hides one with the same name
	 * and parameters in a superclass.
	 */
	private Method findMethod(Object obj, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
		Class<?> clazz = obj.getClass();
		while (clazz != null) {
			try {
				Method method = clazz.getDeclaredMethod(name, parameterTypes);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException ex) {
				clazz = clazz.getSuperclass();
			}
		}
		throw new NoSuchMethodException(name);
	}

	private Object invoke(Method method, Object obj, Object... args) {
		try {
			return method.invoke(obj, args);
		} catch (Exception ex) {
			// Reflection errors, including an exception thrown by the handler itself, are rethrown
			// unchecked from inside the listener callback.
			throw new RuntimeException(ex);
		}
	}
}

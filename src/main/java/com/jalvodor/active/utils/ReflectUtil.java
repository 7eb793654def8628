/*
 * Static reflection helpers that read fields and call methods by name, and find a member class by
 * its simple name. The field readers use getDeclaredField, so they can reach private fields but
 * only those declared on the exact class searched. The method callers use getMethod, so they see
 * only public methods, inherited ones included. Each lookup failure surfaces as the checked
 * reflection exception the method declares.
 */
package com.jalvodor.active.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {
	/**
	 * 获得静态属性值
	 */
	public static Object getFieldValue(Class<?> c, String fieldName)
			throws SecurityException, NoSuchFieldException,
			IllegalArgumentException, IllegalAccessException {
		// get(null) works only for a static field; an instance field makes it throw
		// NullPointerException.
		Field field = c.getDeclaredField(fieldName);
		field.setAccessible(true);
		return field.get(null);
	}

	/**
	 * 获得对象属性值
	 */
	public static Object getFieldVlaue(Object obj, String fieldName)
			throws IllegalArgumentException, IllegalAccessException,
			SecurityException, NoSuchFieldException {
		// Only the runtime class itself is searched, so a field declared in a superclass raises
		// NoSuchFieldException; the overload taking the declaring class covers that case.
		Field field = obj.getClass().getDeclaredField(fieldName);
		field.setAccessible(true);
		return field.get(obj);
	}

	/**
	 * 按指定类获得对象的属性值
	 */
	public static Object getFieldVlaue(Object obj, Class<?> c, String fieldName)
			throws IllegalArgumentException, IllegalAccessException,
			SecurityException, NoSuchFieldException {
		Field field = c.getDeclaredField(fieldName);
		field.setAccessible(true);
		return field.get(obj);
	}

	/**
	 * 调取静态函数
	 */
	public static Object callMethod(Class<?> c, String methodName,
			Class<?>[] paramTypes, Object[] paramVals) throws SecurityException,
			NoSuchMethodException, IllegalArgumentException,
			IllegalAccessException, InvocationTargetException {
		Method method = null;
		if (paramTypes == null) {
			// A null paramTypes selects the no-argument overload, and a null paramVals likewise
			// invokes it with no arguments.
			method = c.getMethod(methodName);
		} else {
			method = c.getMethod(methodName, paramTypes);
		}
		method.setAccessible(true);
		return paramVals == null ? method.invoke(null)
				: method.invoke(null, paramVals);
	}

	/**
	 * 调取对象函数
	 */
	public static Object callMethod(Object obj, String methodName,
			Class<?>[] paramTypes, Object[] paramVals) throws SecurityException,
			NoSuchMethodException, IllegalArgumentException,
			IllegalAccessException, InvocationTargetException {
		Method method = null;
		if (paramTypes == null) {
			method = obj.getClass().getMethod(methodName);
		} else {
			method = obj.getClass().getMethod(methodName, paramTypes);
		}
		method.setAccessible(true);
		return paramVals == null ? method.invoke(obj) : method.invoke(obj,
				paramVals);
	}

	/**
	 * 获得内部对象Inner Class
	 */
	public static Class<?> getInnerClass(Class<?> cls, String innerClsName) {
		Class<?> c = null;
		Class<?>[] inners = cls.getDeclaredClasses();
		for (Class<?> inner : inners) {
			// The first declared member class with a matching simple name wins; null is returned
			// when none matches.
			if (innerClsName.equals(inner.getSimpleName())) {
				c = inner;
				break;
			}
		}
		return c;
	}
}

/*
 * Checks whether a class is an array type or any Collection implementation, and turns any object
 * into JSON text with a new default Gson on each call.
 */
package com.jalvodor.data;

import com.google.gson.Gson;

import java.util.Collection;

/**
 * 数组和集合作为一个JSON字段提交
 */
public class JSONHelper {

	public static boolean isArray(Class<?> clazz) {
		return clazz.isArray();
	}

	public static boolean isCollection(Class<?> clazz) {
		return Collection.class.isAssignableFrom(clazz);
	}

	public static String toJSON(Object obj) {
		return new Gson().toJson(obj);
	}
}

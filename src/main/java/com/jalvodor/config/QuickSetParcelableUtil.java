/*
 * Copies an object's fields into a Parcel by reflection and rebuilds an object from them.
 * getFields collects the non-static, non-transient fields of a class and its superclasses up to
 * Object, and write and read walk that list in the same order. The class passed to read must
 * therefore be the runtime class that was written.
 */
package com.jalvodor.config;

import android.os.Parcel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过反射逐个字段读写Parcel：写入对象(含父类)的所有非静态字段，读出时按同样的顺序填回
 */
public class QuickSetParcelableUtil {

	private static List<Field> getFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	public static void write(Parcel dest, Object obj) {
		try {
			for (Field field : getFields(obj.getClass())) {
				dest.writeValue(field.get(obj));
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public static <T> T read(Parcel source, Class<T> clazz) {
		try {
			// An accessible no-argument constructor is required; a failure here or in any field
			// assignment is rethrown as RuntimeException.
			T obj = clazz.getDeclaredConstructor().newInstance();
			for (Field field : getFields(clazz)) {
				field.set(obj, source.readValue(clazz.getClassLoader()));
			}
			return obj;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

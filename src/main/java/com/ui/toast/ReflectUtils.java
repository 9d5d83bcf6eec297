/*
 * Reads a field by name through reflection, walking from the object's class up through each
 * superclass until one declares the field. It returns the value from the first class that declares
 * it, or null if no class in the chain does.
 */
package com.ui.toast;

import java.lang.reflect.Field;

/**
 * 反射读取字段，父类中的字段也能找到
 */
public class ReflectUtils {

	public static Object getField(Object obj, String name) throws IllegalAccessException {
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				// Lets private and protected fields be read too.
				field.setAccessible(true);
				return field.get(obj);
			} catch (NoSuchFieldException e) {
				// 继续在父类里找
			}
		}
		return null;
	}
}

/*
 * Wraps Java reflection lookups and calls so that a failure is logged and turned into a null (or
 * false) result instead of a checked exception. Lookups by class name load the class with
 * Class.forName and then delegate to the overloads that take a Class. newInstance combines
 * getConstructor with the constructor call, and getSystemProperty chains getMethod and invoke to
 * read android.os.SystemProperties. Callers must check each result for null before using it.
 */
package com.samsung.sgi.app.launcher.windset;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Provides util methods for reflections.
 */
public final class Reflection {

	private static final String TAG = Reflection.class.getSimpleName();

	private Reflection() {
	}

	public static Class<?> getClass(String className) {
		Class<?> result = null;
		try {
			// Class.forName also initializes the class, running its static initializers.
			result = Class.forName(className);
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "exception", e);
		}
		return result;
	}

	public static Field getField(String className, String fieldName,
			boolean accessible) {
		Field result = null;
		try {
			result = getField(Class.forName(className), fieldName, accessible);
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "exception", e);
		}
		return result;
	}

	/**
	 * Returns defaultValue when the method cannot be found, when the call fails, or when it yields
	 * null or an empty string.
	 */
	public static String getSystemProperty(String name, String defaultValue) {
		String result = defaultValue;
		String className = "android.os.SystemProperties";
		String methodName = "get";
		Class<?>[] parameterTypes = new Class<?>[] { String.class };

		Method method = getMethod(className, methodName, parameterTypes, true);

		if (method != null) {
			// The method is static, so the receiver is null, and name is passed as the single
			// String argument that matches parameterTypes.
			String temp = (String) invoke(null,
					method, name);
			if (temp == null || temp.isEmpty()) {
				temp = defaultValue;
			}

			result = temp;
		}

		return result;
	}

	public static Field getField(Class<?> clazz, String fieldName,
			boolean accessible) {
		Field result = null;
		try {
			// getDeclaredField finds fields of any visibility declared on this class, but not
			// inherited ones. Only NoSuchFieldException is caught, so unchecked exceptions from
			// either call propagate.
			result = clazz.getDeclaredField(fieldName);
			result.setAccessible(accessible);
		} catch (NoSuchFieldException e) {
			Log.e(TAG, "exception", e);
		}
		return result;
	}

	/**
	 * Finds only a no-argument method declared directly on the class; methods that take parameters
	 * need the parameterTypes overload.
	 */
	public static Method getMethod(String className, String methodName,
			boolean accessible) {
		try {
			Class<?> clazz = Class.forName(className);
			Method method = clazz.getDeclaredMethod(methodName);
			method.setAccessible(accessible);
			return method;
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "exception", e);
		} catch (NoSuchMethodException e) {
			Log.e(TAG, "exception", e);
		}
		return null;
	}

	public static Method getMethod(String className, String methodName,
			Class<?>[] parameterTypes, boolean accessible) {
		try {
			Class<?> clazz = Class.forName(className);
			Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
			method.setAccessible(accessible);
			return method;
		} catch (NoSuchMethodException e) {
			Log.e(TAG, "exception", e);
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "exception", e);
		}

		return null;
	}

	public static Method getMethod(Class<?> clazz, String methodName,
			Class<?>[] parameterTypes, boolean accessible) {
		Method result = null;

		try {
			result = clazz.getDeclaredMethod(methodName, parameterTypes);
			result.setAccessible(accessible);
		} catch (NoSuchMethodException e) {
			Log.e(TAG, "exception", e);
		}

		return result;
	}

	public static Method getMethod(Class<?> clazz, String methodName,
			boolean accessible) {
		Method result = null;
		try {
			result = clazz.getDeclaredMethod(methodName);
			result.setAccessible(accessible);
		} catch (NoSuchMethodException e) {
			Log.e(TAG, "exception", e);
		}
		return result;
	}

	/**
	 * Class.getMethod searches public methods only, including those inherited from superclasses
	 * and interfaces, unlike getDeclaredMethod in the getMethod overloads.
	 */
	public static Method getMethodSuperclass(Class<?> clazz, String methodName,
			Class<?>[] parameterTypes, boolean accessible) {
		Method result = null;
		try {
			result = clazz.getMethod(methodName, parameterTypes);
			result.setAccessible(accessible);
		} catch (NoSuchMethodException e) {
			Log.e(TAG, "exception", e);
		}

		return result;
	}

	public static Method getMethodSuperclass(Class<?> clazz, String methodName,
			boolean accessible) {
		Method result = null;
		try {
			result = clazz.getMethod(methodName);
			result.setAccessible(accessible);
		} catch (NoSuchMethodException e) {
			Log.e(TAG, "exception", e);
		}

		return result;
	}

	public static Constructor<?> getConstructor(String className,
			Class<?>[] parameterTypes, boolean accessible) {
		Constructor<?> result = null;
		try {
			Class<?> clazz = Class.forName(className);
			result = getConstructor(clazz, parameterTypes, accessible);
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "exception", e);
		}

		return result;
	}

	public static Constructor<?> getConstructor(Class<?> clazz,
			Class<?>[] parameterTypes, boolean accessible) {
		Constructor<?> result = null;
		try {
			result = clazz.getDeclaredConstructor(parameterTypes);
			result.setAccessible(accessible);
		} catch (NoSuchMethodException e) {
			Log.e(TAG, "exception", e);
		}

		return result;
	}

	/**
	 * A missing class is reported through printStackTrace rather than the log, then null is
	 * returned.
	 */
	public static Object newInstance(String className,
			Class<?>[] parameterTypes, Object[] args, boolean accessible) {
		Object result = null;

		try {
			Class<?> clazz = Class.forName(className);
			result = newInstance(clazz, parameterTypes, args, accessible);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static Object newInstance(Class<?> clazz, Class<?>[] parameterTypes,
			Object[] args, boolean accessible) {
		Object result = null;

		Constructor<?> cons = getConstructor(clazz, parameterTypes, accessible);

		if (cons != null) {
			try {
				// An exception thrown by the constructor itself arrives wrapped in
				// InvocationTargetException and is logged like the others, so null stands for any
				// failure.
				result = cons.newInstance(args);
			} catch (IllegalArgumentException e) {
				Log.e(TAG, "exception", e);
			} catch (InstantiationException e) {
				Log.e(TAG, "exception", e);
			} catch (IllegalAccessException e) {
				Log.e(TAG, "exception", e);
			} catch (InvocationTargetException e) {
				Log.e(TAG, "exception", e);
			}
		}

		return result;
	}

	/**
	 * Returns the method's result, boxed for primitives, or null after logging a failure. A method
	 * that returns null or is void cannot be told apart from a failed call.
	 */
	public static Object invoke(Object receiver, Method method, Object... args) {

		Object result = null;

		try {
			result = method.invoke(receiver, args);
		} catch (IllegalArgumentException | IllegalAccessException
				| InvocationTargetException e) {
			Log.e(TAG, "exception", e);
		}

		return result;
	}

	/**
	 * Null means either a null field value or a failure; for a static field the receiver is
	 * ignored.
	 */
	public static Object getFieldValue(Object receiver, Field field) {
		Object result = null;
		try {
			result = field.get(receiver);
		} catch (IllegalArgumentException | IllegalAccessException e) {
			Log.e(TAG, "exception", e);
		}
		return result;
	}

	/**
	 * Returns false only when set throws IllegalArgumentException or IllegalAccessException, for
	 * example when the value's type does not match the field.
	 */
	public static boolean setFieldValue(Object receiver, Field field,
			Object value) {
		boolean result = true;
		try {
			field.set(receiver, value);
		} catch (IllegalArgumentException | IllegalAccessException e) {
			Log.e(TAG, "exception", e);
			result = false;
		}
		return result;
	}
}

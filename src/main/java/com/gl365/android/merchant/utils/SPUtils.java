/*
 * Wraps SharedPreferences reads and writes by key in a named preference file, where a null or
 * empty filename selects share_data. put chooses the editor method by the value's runtime type and
 * get chooses the getter by the default value's type, so a key must be read with the same type it
 * was written with. Edits go through SharedPreferencesCompat, which calls apply when it can and
 * commit otherwise. The push-binding flag lives apart, in pre_tuisong under the key share_data,
 * and is written with commit.
 */
package com.gl365.android.merchant.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * SharedPreferences的工具类
 */
public class SPUtils {

	/** 文件名称为 */
	public static final String FILE_NAME = "share_data";
	/** 没有new出来 */
	public SPUtils() {
		// Every constructor call throws, so the class is used only through its static methods.
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 保存数据的方法
	 *
	 * @param context
	 *            上下文环境
	 * @param key
	 *            存储节点名称
	 * @param object
	 *            存储节点的值
	 * @param filename
	 *            文件名称
	 */
	public static void put(Context context, String key, Object object, String filename) {
		SharedPreferences.Editor editor;
		// 注意！！！这里是文件名称
		if (filename != null && !filename.equals("")) {
			SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
			editor = sp.edit();
		} else {
			SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
			editor = sp.edit();
		}
		// A null object matches none of the instanceof checks and reaches object.toString(), which
		// throws NullPointerException. Any other unsupported type is stored as its toString()
		// string, so a Double 1.5 is saved as "1.5".
		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			/** 其他类型的转换一下 */
			editor.putString(key, object.toString());
		}
		/**
		 * 因为api的原因，我们要自己做一下处理
		 */
		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 获取保存的数据
	 *
	 * @param context
	 *            上下文
	 * @param key
	 *            节点存储名称
	 * @param defaultObject
	 *            默认值
	 * @param filename
	 *            文件名称
	 * @return 返回读取的数据--关键以哪种格式存储就要以哪种格式获取
	 */
	public static Object get(Context context, String key, Object defaultObject, String filename) {
		SharedPreferences sp;
		if (filename != null && !filename.equals("")) {
			sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		} else {
			sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		}
		// SharedPreferences throws ClassCastException when the stored value has a different type,
		// for example a String default for a key written with putInt. A default of an unsupported
		// type, including null, returns null without reading anything.
		if (defaultObject instanceof String) {
			return sp.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		} else {
			return null;
		}
	}

	/**
	 * 移除某个key值对应的值
	 *
	 * @param context
	 *            上下文环境
	 * @param key
	 *            存储节点名称
	 * @param filename
	 *            文件名称
	 */
	public static void remove(Context context, String key, String filename) {
		SharedPreferences sp;
		if (filename != null && !filename.equals("")) {
			sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		} else {
			sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 清除所有数据
	 *
	 * @param context
	 *            上下文环境
	 * @param filename
	 *            文件名称
	 */
	public static void clear(Context context, String filename) {
		SharedPreferences sp;
		if (filename != null && !filename.equals("")) {
			sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		} else {
			sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = sp.edit();
		// Removes every key in the chosen file, not only the keys written through put.
		editor.clear();
		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 查询某个key是否已经存在
	 *
	 * @param context
	 *            上下文环境
	 * @param key
	 *            存储节点名称
	 * @param filename
	 *            文件名称
	 * @return <code>true</code> 存在
	 */
	public static boolean contains(Context context, String key, String filename) {
		SharedPreferences sp;
		if (filename != null && !filename.equals("")) {
			sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		} else {
			sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		}
		return sp.contains(key);
	}

	/**
	 * 返回所有的键值对
	 *
	 * @param context
	 *            上下文环境
	 * @param filename
	 *            文件名称
	 * @return 实体键值对的集合
	 */
	public static Map<String, ?> getAll(Context context, String filename) {
		SharedPreferences sp;
		if (filename != null && !filename.equals("")) {
			sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		} else {
			sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		}
		return sp.getAll();
	}

	/**
	 * 判断是否绑定
	 */
	public static boolean isBind(Context context) {
		SharedPreferences sp = context.getSharedPreferences("pre_tuisong", Context.MODE_PRIVATE);
		// Reads the flag written by bind and unbind; it is false until bind has run.
		return sp.getBoolean(FILE_NAME, false);
	}

	/**
	 * 绑定推送
	 */
	public static void bind(Context context) {
		SharedPreferences sp = context.getSharedPreferences("pre_tuisong", Context.MODE_PRIVATE);
		// commit writes synchronously on the calling thread, unlike the apply path that put uses.
		sp.edit().putBoolean(FILE_NAME, true).commit();
	}

	/**
	 * 解绑推送
	 */
	public static void unbind(Context context) {
		SharedPreferences sp = context.getSharedPreferences("pre_tuisong", Context.MODE_PRIVATE);
		sp.edit().putBoolean(FILE_NAME, false).commit();
	}

	/**
	 * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
	 */
	private static class SharedPreferencesCompat {
		/**
		 * Resolved once when the nested class loads; null means Editor has no apply method, so
		 * every write falls back to commit.
		 */
		private static final Method sApplyMethod = findApplyMethod();

		/**
		 * 反射查找查找apply的方法
		 */
		@SuppressWarnings({ "unchecked", "rawtypes" })
		private static Method findApplyMethod() {
			try {
				Class clz = SharedPreferences.Editor.class;
				return clz.getMethod("apply");
			} catch (NoSuchMethodException e) {
				return null;
			}
		}

		/**
		 * 如果找到则使用apply执行，否则使用commit
		 */
		public static void apply(SharedPreferences.Editor editor) {
			// Any reflective failure, including an exception thrown by apply itself, is ignored
			// and commit runs instead, so the edit is still attempted.
			try {
				if (sApplyMethod != null) {
					sApplyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException e) {

			} catch (IllegalAccessException e) {

			} catch (InvocationTargetException e) {

			}
			editor.commit();
		}
	}
}

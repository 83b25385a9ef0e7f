/*
 * Reads and writes app settings in one private SharedPreferences file, storing each value with the
 * editor method that matches its runtime type. Lists are turned into Base64 strings of Java
 * serialization so they can be stored as plain strings too.
 */
package com.obletro.pkexam.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences 工具类，所有数据存在同一个文件中
 */
public class SPUtils {

	public static final String FILE_NAME = "share_data";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 按值的类型保存(String/Integer/Boolean/Float/Long，其它类型存 toString)，null 删除该键
	 */
	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = getSp(context).edit();
		if (object == null) {
			editor.remove(key);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			editor.putString(key, object.toString());
		}
		// commit writes to disk before put returns.
		editor.commit();
	}

	/**
	 * 返回保存的值；没有该键或保存的类型与默认值不同时返回默认值
	 */
	public static Object get(Context context, String key, Object defaultObject) {
		Object value = getSp(context).getAll().get(key);
		// Classes must match exactly. A Double given to put is stored as a String via toString, so
		// reading it with default 0.0 returns 0.0. A null default accepts any stored type.
		if (value == null || (defaultObject != null && value.getClass() != defaultObject.getClass())) {
			return defaultObject;
		}
		return value;
	}

	public static void remove(Context context, String key) {
		getSp(context).edit().remove(key).commit();
	}

	/**
	 * 列表序列化为 Base64 字符串，元素须可序列化
	 */
	public static String courseList2String(List<?> list) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(list);
		// Closing the object stream first flushes its buffered bytes; reading bos before that
		// could return cut-short data.
		oos.close();
		return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * courseList2String 的逆操作；空字符串得到空列表
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> String2CourseList(String str)
			throws IOException, ClassNotFoundException {
		if (TextUtils.isEmpty(str)) {
			return new ArrayList<T>();
		}
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
		try {
			// The cast is unchecked, so a list of another element type fails with
			// ClassCastException only when an element is used.
			return (List<T>) ois.readObject();
		} finally {
			ois.close();
		}
	}
}

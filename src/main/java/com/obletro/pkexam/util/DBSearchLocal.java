/*
 * Reads the saved city and district names from SharedPreferences and maps them to region ids in
 * the local tk_region_city table. The district id is preferred when one is found under the city.
 */
package com.obletro.pkexam.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obletro.pkexam.app.Constant;
import com.obletro.pkexam.db.util.CityDBHelper;

import java.io.IOException;

/**
 * 在本地地区库中查找按关键字搜学校时所用的地区
 */
public class DBSearchLocal {

	/**
	 * 搜索范围的地区 id：已选区县(在所选城市下)的 id，否则所选城市的 id；关键字本身由服务器按学校名匹配。
	 * 查不到时返回 "0"
	 */
	public static String getID(Context context, String keywords) {
		String city = (String) SPUtils.get(context, Constant.CITYSTR, "");
		String area = (String) SPUtils.get(context, Constant.AREASTR, "");
		CityDBHelper helper = new CityDBHelper(context);
		try {
			helper.createDataBase();
			SQLiteDatabase db = helper.getWritableDatabase();
			String cityId = queryId(db, "select id from tk_region_city where name=? and level=2", city);
			String areaId = TextUtils.isEmpty(area) ? "0"
					: queryId(db, "select id from tk_region_city where name=? and pid=?", area, cityId);
			db.close();
			return "0".equals(areaId) ? cityId : areaId;
		} catch (IOException e) {
			e.printStackTrace();
			return "0";
		}
	}

	/**
	 * Takes the first column of the first row, or "0" when the query returns no rows.
	 */
	private static String queryId(SQLiteDatabase db, String sql, String... args) {
		Cursor cursor = db.rawQuery(sql, args);
		String id = cursor.moveToFirst() ? cursor.getString(0) : "0";
		cursor.close();
		return id;
	}
}

/*
 * Creates an empty tk_region_city table when city.db is first opened, and fills it from a CSV
 * asset through createDataBase. Callers must run createDataBase before querying, since onCreate
 * adds no rows.
 */
package com.obletro.pkexam.db.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 地区库 tk_region_city(id, name, first_char, pid, level, sort)，首次使用时从 assets/tk_region_city.csv 导入
 */
public class CityDBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "city.db";
	private static final String ASSET = "tk_region_city.csv";
	private final Context context;

	public CityDBHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table tk_region_city(id integer primary key, name text, first_char text,"
				+ " pid integer, level integer, sort integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 表为空时导入地区数据
	 */
	public void createDataBase() throws IOException {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from tk_region_city", null);
		// Imports only when the count is exactly 0; any other count returns at once.
		boolean empty = cursor.moveToFirst() && cursor.getInt(0) == 0;
		cursor.close();
		if (!empty) {
			return;
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(ASSET), "UTF-8"));
		db.beginTransaction();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				// Blank lines and lines starting with # are skipped. Every other line is split on
				// commas and bound in order to the six columns: "5,Name,N,1,2,3" gives id 5 and
				// sort 3.
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				db.execSQL("insert into tk_region_city(id, name, first_char, pid, level, sort) values(?, ?, ?, ?, ?, ?)",
						line.split(","));
			}
			// If any insert throws, endTransaction rolls back without this mark, so the table
			// stays empty and the next call retries the whole import.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			reader.close();
		}
	}
}

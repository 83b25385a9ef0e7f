/*
 * City picker. It reads the level-2 rows of tk_region_city from the database that CityDBHelper
 * prepares and shows them in a list. On a tap it stores the city name in preferences and opens
 * SelectAreaActivity with the city's id as the pid extra.
 */
package com.obletro.pkexam.ui.mineinfo;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.adapter.basic.AreaListAdapter;
import com.obletro.pkexam.app.Constant;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.bean.Area;
import com.obletro.pkexam.db.util.CityDBHelper;
import com.obletro.pkexam.ui.mineinfo.detail.SelectAreaActivity;
import com.obletro.pkexam.util.SPUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 选择城市：选中后进入该城市的区县列表
 */
public class LocationActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Filled in initData. Its order matches the list rows, so a click position indexes it
	 * directly.
	 */
	private ArrayList<Area> data = new ArrayList<Area>();
	private ListView location_lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_layout);
		init();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.navigation_title_tv)).setText("选择城市");
		findViewById(R.id.navigation_back_btn).setOnClickListener(this);
		// Text from the caller, shown blank when the extra is absent.
		String current = getIntent().getStringExtra("currentStr");
		((TextView) findViewById(R.id.location_tv)).setText(current == null ? "" : current);
		location_lv = (ListView) findViewById(R.id.location_lv);
		location_lv.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		CityDBHelper dbHelper = new CityDBHelper(this);
		try {
			// createDataBase runs before the database is opened. If it throws an IOException, the
			// query is skipped and the list stays empty.
			dbHelper.createDataBase();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// 城市一级：level 为 2 的行
			Cursor cursor = db.rawQuery("select * from tk_region_city where level=? order by sort", new String[] { "2" });
			while (cursor.moveToNext()) {
				// Columns are looked up by name, so the query does not depend on the table's
				// column order.
				data.add(new Area(cursor.getInt(cursor.getColumnIndex("id")),
						cursor.getString(cursor.getColumnIndex("name")),
						cursor.getString(cursor.getColumnIndex("first_char")),
						cursor.getInt(cursor.getColumnIndex("pid")),
						cursor.getInt(cursor.getColumnIndex("level")),
						cursor.getInt(cursor.getColumnIndex("sort"))));
			}
			cursor.close();
			db.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Set after the try block, so the list also gets an adapter, an empty one, after an
		// IOException.
		location_lv.setAdapter(new AreaListAdapter(this, data));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.navigation_back_btn) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Area city = data.get(position);
		// The name is saved before the next screen opens, and this screen stays on the back stack
		// beneath it.
		SPUtils.put(this, Constant.CITYSTR, city.getName());
		Intent intent = new Intent(this, SelectAreaActivity.class);
		intent.putExtra("pid", city.getId());
		startActivity(intent);
	}
}

/*
 * Lists the areas stored under one parent region and passes the chosen one on to school selection.
 * initData reads the "pid" extra, and getAreaList loads the matching rows of tk_region_city
 * through CityDBHelper into Area objects for the adapter. Tapping a row saves the area name and
 * the combined city-and-area text with SPUtils, opens SelectSchoolActivity and closes
 * LocationActivity.
 */
package com.obletro.pkexam.ui.mineinfo.detail;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.adapter.basic.AreaListAdapter;
import com.obletro.pkexam.app.AppManager;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.bean.Area;
import com.obletro.pkexam.db.util.CityDBHelper;
import com.obletro.pkexam.ui.mineinfo.LocationActivity;
import com.obletro.pkexam.util.SPUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择区域 Activity
 * 
 */
public class SelectAreaActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ImageView back_iv;
	private TextView title_tv;
	private List<Area> data;
	private AreaListAdapter adapter;
	private ListView list_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_area);
		init();
	}

	@Override
	protected void initData() {
		// A missing "pid" key yields 0 from Bundle.getInt, which then queries the rows whose pid
		// is 0.
		int pid = getIntent().getExtras().getInt("pid");
		data = getAreaList(pid);
		adapter = new AreaListAdapter(this, data);
		list_view.setAdapter(adapter);
	}

	@Override
	protected void initView() {
		title_tv = (TextView) findViewById(R.id.navigation_title_tv);
		title_tv.setText(R.string.select_area);
		back_iv = (ImageView) findViewById(R.id.navigation_back_btn);
		back_iv.setOnClickListener(this);
		list_view = (ListView) findViewById(R.id.select_area_lv);
		list_view.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.navigation_back_btn:
			finish();
			break;
		}
	}

	// 从Sqllite中查找相关的城市信息
	private ArrayList<Area> getAreaList(int pid) {
		CityDBHelper dbHelper = new CityDBHelper(this);
		ArrayList<Area> list = new ArrayList<Area>();
		try {
			// createDataBase runs before the database is opened so that the table exists for the
			// query; an IOException from this try block skips the rest of it.
			dbHelper.createDataBase();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// The pid is bound as a string argument. Columns are looked up by name, so their order
			// in the table does not matter.
			Cursor cursor = db.rawQuery("select * from tk_region_city where pid=?", new String[] { String.valueOf(pid) });
			while (cursor.moveToNext()) {
				Area city = new Area(
						cursor.getInt(cursor.getColumnIndex("id")),
						cursor.getString(cursor.getColumnIndex("name")),
						cursor.getString(cursor.getColumnIndex("first_char")),
						cursor.getInt(cursor.getColumnIndex("pid")),
						cursor.getInt(cursor.getColumnIndex("level")),
						cursor.getInt(cursor.getColumnIndex("sort")));
				list.add(city);
			}
			cursor.close();
			db.close();
			return list;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// On IOException the list is returned as it was built so far, which is empty when setup
		// failed, so the screen shows no areas.
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, SelectSchoolActivity.class);
		String areaName = data.get(position).getName();
		SPUtils.put(this, "areaSTR", areaName);
		String cityName = (String) SPUtils.get(this, "citySTR", "");
		// The city name saved earlier under "citySTR" is joined with no separator, so city "A" and
		// area "B" give "AB". An unset city gives just the area name.
		SPUtils.put(this, "cityareaSTR", cityName+areaName);
		startActivity(intent);
		// LocationActivity is closed, while this screen stays in the back stack behind
		// SelectSchoolActivity.
		AppManager.getAppManager().finishActivity(LocationActivity.class);
	}
	
	@Override
	public void onResume() {
		// Page analytics are paired: start and resume here, end and pause in onPause.
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
}

/*
 * Runs the app's main screen. Four fragments share one container, and a radio-button tab bar
 * brings one of them forward at a time through showContent. A side drawer lists subjects for the
 * practice and competition tabs, or classes for the homework tab, chosen by menuType. On start it
 * sets up update checks, crash reporting, the per-user database, location and push. It then either
 * asks for a study id through a dialog or sends the network tasks that load type lists, subject
 * lists and classes. Each task reports back into onFinsh, onError or onNetError, keyed by
 * Operation, and these fill the drawer lists and pass data to the fragments.
 */
package com.obletro.pkexam.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.lidroid.xutils.DbUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.obletro.pkexam.R;
import com.obletro.pkexam.adapter.basic.MenuChooseAdapter;
import com.obletro.pkexam.adapter.basic.OtherMenuChooseAdapter;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.ExamAsyncTask;
import com.obletro.pkexam.asynctask.NetAsyncTask;
import com.obletro.pkexam.asynctask.TeacherAsyncTask;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.db.util.CityDBHelper;
import com.obletro.pkexam.dialog.StudyIdDialog;
import com.obletro.pkexam.dto.CourseLarge;
import com.obletro.pkexam.dto.CourseSmall;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.MyClassResult;
import com.obletro.pkexam.dto.result.MyClassResult.Classes;
import com.obletro.pkexam.dto.result.SubjectListResult;
import com.obletro.pkexam.dto.result.SubjectListResult.Subject;
import com.obletro.pkexam.dto.result.TypeListResult;
import com.obletro.pkexam.fragment.CompetitionF;
import com.obletro.pkexam.fragment.HomeWorkFragment;
import com.obletro.pkexam.fragment.MineF;
import com.obletro.pkexam.fragment.PracticeF;
import com.obletro.pkexam.time.ServerTimer;
import com.obletro.pkexam.ui.setting.ModifyStudyIdActivity;
import com.obletro.pkexam.util.L;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SDCardUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.tool.ImageTools;
import com.obletro.pkexam.util.tool.PkExamTools;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
public class MainActivity extends BaseActivity {
	private FragmentManager mFm = null;
	private PracticeF practiceF = null;

	private MineF mineF = null;
	private CompetitionF competitionF;
	private HomeWorkFragment homeWorkFragment;
	/**
	 * Transaction reused by showContent; each call replaces it with a fresh one, so it holds no
	 * state between tab switches.
	 */
	private FragmentTransaction mFt;

	private RadioGroup main_tab_rg = null;
	private RadioButton main_tab_homework = null;
	private RadioButton main_tab_exam, main_tab_competition;

	private LocationClient mLocationClient = null;
	private StudyIdDialog dialog;
	private String studyId;

	private TextView menu_title;
	private ListView menu_listView;
	private MenuChooseAdapter menuAdapter = null;
	private OtherMenuChooseAdapter otherMenuAdapter = null;
	private DrawerLayout mDrawer_layout;
	/**
	 * Alias for whichever subject list the drawer currently shows: it is re-pointed to
	 * menuDatasPrac or menuDatasCompe, and menuAdapter is handed the same list each time.
	 */
	private List<SubjectListResult.Subject> menuDatas;
	private List<Subject> menuDatasPrac;
	private List<Subject> menuDatasCompe;
	private List<MyClassResult.Classes> menuDatasClass;
	private TextView modify_studyid_text;
	/**
	 * Zero-based index into the current drawer list, set when a row is tapped and read again when
	 * the setSubject reply arrives, so it links a click to its later response.
	 */
	private int chooseItem = 0;
	/**
	 * "0" means the homework tab, "1" practice and "2" competition; it starts at "2" because
	 * initView's first transaction leaves only the competition fragment visible.
	 */
	private String menuType = "2";
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UmengUpdateAgent.update(MyApp.getInstance());
		setContentView(R.layout.activity_main);
		CrashReport.setUserId((String) SPUtils.get(MyApp.getInstance(),
				"UserName", "未知"));
		init();
		mSwipeBackLayout.setEnableGesture(false);
		initDB();
		initBaiDuLBS();
		PushAgent.getInstance(this).enable();
		L.e("token id:" + UmengRegistrar.getRegistrationId(this));
		studyId = (String) SPUtils.get(this, "StudyId", "");
		token = (String) SPUtils.get(this, "Token", "");
		// A study id of "0" or "null" means no study stage is set yet. The dialog cannot be
		// cancelled, and its two layouts route to onClick, whose setStudy reply starts the same
		// loads as the else branch.
		if ("0".equals(studyId) || "null".equals(studyId)) {
			dialog = new StudyIdDialog(this);
			dialog.setCancelable(false);
			dialog.show();
			if (dialog.findViewById(R.id.junior_cat_layout) != null)
				dialog.findViewById(R.id.junior_cat_layout).setOnClickListener(
						this);
			if (dialog.findViewById(R.id.senior_tiger_layout) != null)
				dialog.findViewById(R.id.senior_tiger_layout)
						.setOnClickListener(this);
		} else {

			// A practice course list cached by an earlier typeList reply. If it parses to a
			// non-empty list it is shown at once; otherwise, including when parsing throws, a
			// progress dialog waits for the network.
			String courseListString = (String) SPUtils.get(this,
					"key_practice_list", "");
			List<CourseSmall> smallTypeList = new ArrayList<CourseSmall>();
			try {
				smallTypeList = SPUtils.String2CourseList(courseListString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!smallTypeList.isEmpty()) {
				practiceF.setTypeList(smallTypeList);
			} else {
				showProgressDialog();
			}
			// Five requests go out in parallel: type lists and subject lists for group "1"
			// (practice) and group "2" (competition), plus the class list; each reply lands in
			// onFinsh.
			new ExamAsyncTask(this, this, Operation.typeList)
					.execute(ParamUtils.getTypeListParam("1", studyId, token));
			new ExamAsyncTask(this, this, Operation.typeList)
					.execute(ParamUtils.getTypeListParam("2", studyId, token));
			new ExamAsyncTask(this, this, Operation.subjectList)
					.execute(ParamUtils.getSubjectListParam("1", token, "0"));
			new ExamAsyncTask(this, this, Operation.subjectList)
					.execute(ParamUtils.getSubjectListParam("2", token, "1"));
			new TeacherAsyncTask(this, this, Operation.myClass)
					.execute(ParamUtils.getMyClassParam(token, "1", "20"));
		}
	}

	/**
	 * Titles the practice fragment with the first subject flagged "1". Example: flags
	 * ["2","1","1"] give the second subject's name; with no flagged subject the title is left as
	 * it was.
	 */
	public void setPracticeTitle() {
		for (int i = 0; i < menuDatasPrac.size(); i++) {
			Subject subject = menuDatasPrac.get(i);
			if (TextUtils.equals("1", subject.getIsSelect())) {
				practiceF.setTitle(subject.getSubjectName());
				return;
			}
		}
	}

	/**
	 * Same rule as setPracticeTitle, applied to the competition list and fragment.
	 */
	public void setCompeTitle() {
		for (int i = 0; i < menuDatasCompe.size(); i++) {
			Subject subject = menuDatasCompe.get(i);
			if (TextUtils.equals("1", subject.getIsSelect())) {
				competitionF.setTitle(subject.getSubjectName());
				return;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the shared server timer before the activity goes away; the null check covers a
		// timer that was never created.
		ServerTimer timer = ServerTimer.getInstance();
		if (timer != null) {
			timer.stopTimer();
		}
		super.onDestroy();
	}

	private void initBaiDuLBS() {
		// The location client is owned by the application object, so this activity only sets its
		// options and starts it.
		mLocationClient = ((MyApp) getApplication()).mLocationClient;
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
		startLocation();
	}

	/**
	 * 开启定位
	 */
	public void startLocation() {
		// The started check keeps repeated calls from restarting a client that is already running.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		menu_listView = (ListView) findViewById(R.id.menu_listView);
		View headView = LayoutInflater.from(this).inflate(R.layout.menu_head,
				null);
		menu_title = (TextView) headView.findViewById(R.id.menu_title);
		menu_title.setText(ImageTools.getStudyText(this));
		modify_studyid_text = (TextView) headView
				.findViewById(R.id.modify_studyid_text);
		modify_studyid_text.setOnClickListener(this);
		// The header is added as non-selectable, so list positions are one greater than data
		// indexes: position 1 is index 0.
		menu_listView.addHeaderView(headView, null, false);
		menu_listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the header view
				if (TextUtils.equals("2", menuType)) {
					// Example: tapping the third row (position 3) reads index 2. Tapping the
					// subject already flagged "1" only closes the drawer; otherwise the index is
					// stored and a setSubject request is sent, and the flags change only when
					// onFinsh receives the reply.
					Subject subject = menuDatasCompe.get(position - 1);
					if (TextUtils.equals("1", subject.getIsSelect())) {
						closeDrawer();
					} else {
						chooseItem = position - 1;
						new ExamAsyncTask(MainActivity.this, MainActivity.this,
								Operation.setSubject)
								.execute(ParamUtils.getSetSubjectParam("2",
										subject.getSubjectId(), (String) SPUtils
												.get(MyApp.getInstance(),
														"Token", "")));
					}
				} else if (TextUtils.equals("1", menuType)) {
					Subject subject = menuDatasPrac.get(position - 1);
					if (TextUtils.equals("1", subject.getIsSelect())) {
						closeDrawer();
					} else {
						chooseItem = position - 1;
						new ExamAsyncTask(MainActivity.this, MainActivity.this,
								Operation.setSubject)
								.execute(ParamUtils.getSetSubjectParam("1",
										subject.getSubjectId(), (String) SPUtils
												.get(MyApp.getInstance(),
														"Token", "")));
					}
				} else {
					// Classes are switched locally with no request: the drawer closes, and only an
					// unchecked class reloads homework and moves the check mark, so after the loop
					// just the tapped class is checked.
					Classes classes = menuDatasClass.get(position - 1);

					closeDrawer();
					if (!classes.isChecked()) {
						showProgressDialog();
						homeWorkFragment.showClassHomeworkList(classes);
						homeWorkFragment.showClassDetailLayout();
						chooseItem = position - 1;
						for (int i = 0; i < menuDatasClass.size(); i++) {
							if (chooseItem == i) {
								menuDatasClass.get(chooseItem).setChecked(true);
							} else {
								menuDatasClass.get(i).setChecked(false);
							}
							otherMenuAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		// Both adapters start on fresh empty lists; later replies swap in new lists through
		// setData rather than filling these.
		menuDatas = new ArrayList<SubjectListResult.Subject>();
		menuDatasPrac = new ArrayList<SubjectListResult.Subject>();
		menuDatasCompe = new ArrayList<SubjectListResult.Subject>();
		menuDatasClass = new ArrayList<MyClassResult.Classes>();
		menuAdapter = new MenuChooseAdapter(MyApp.getInstance(),
				R.drawable.single_radio_chice_name, menuDatas);
		otherMenuAdapter = new OtherMenuChooseAdapter(MyApp.getInstance(),
				R.drawable.ico_class, menuDatasClass);
		menu_listView.setAdapter(menuAdapter);
		mDrawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mFm = getSupportFragmentManager();
		// A recreated activity gets its fragments back from the saved state under their tags.
		homeWorkFragment = mFm.findFragmentByTag("homeWorkFragment") != null ? (HomeWorkFragment) mFm.findFragmentByTag("homeWorkFragment") : HomeWorkFragment.newInstance();
		practiceF = mFm.findFragmentByTag("Exam") != null ? (PracticeF) mFm.findFragmentByTag("Exam") : new PracticeF();
		mineF = mFm.findFragmentByTag("Mine") != null ? (MineF) mFm.findFragmentByTag("Mine") : new MineF();
		competitionF = mFm.findFragmentByTag("competitionF") != null ? (CompetitionF) mFm.findFragmentByTag("competitionF") : new CompetitionF();
		main_tab_rg = (RadioGroup) findViewById(R.id.main_tab_rg);
		main_tab_exam = (RadioButton) findViewById(R.id.main_tab_exam);
		main_tab_competition = (RadioButton) findViewById(R.id.main_tab_competition);
		main_tab_homework = (RadioButton) findViewById(R.id.main_tab_homework);
		// Each tab sets the drawer header, adapter, lock mode and menuType, then picks a fragment:
		// homework 0, competition 1, practice 2. Any other id shows the mine fragment with the
		// drawer locked closed.
		main_tab_rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup rg, int checkedId) {
				if (main_tab_homework.getId() == checkedId) {
					menu_title.setText(R.string.select_class);
					modify_studyid_text.setVisibility(View.GONE);
					menu_listView.setAdapter(otherMenuAdapter);
					mDrawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
					menuType = "0";
					showContent(0);
					// Re-attaches the current class list so the drawer shows it once the adapter
					// has been swapped back.
					classMenuSetData(menuDatasClass);
				} else if (main_tab_exam.getId() == checkedId) {
					menu_title.setText(ImageTools.getStudyText(MyApp
							.getInstance()));
					modify_studyid_text.setVisibility(View.VISIBLE);
					menu_listView.setAdapter(menuAdapter);
					mDrawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
					menuType = "1";
					showContent(2);
					// menuDatas is re-pointed before the adapter update and title refresh so that
					// later setSubject handling works on the practice list.
					menuDatas = menuDatasPrac;
					menuAdapter.setData(menuDatas);
					setPracticeTitle();
				} else if (main_tab_competition.getId() == checkedId) {
					menu_title.setText(ImageTools.getStudyText(MyApp
							.getInstance()));
					modify_studyid_text.setVisibility(View.VISIBLE);
					menu_listView.setAdapter(menuAdapter);
					menuType = "2";
					mDrawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
					showContent(1);
					menuDatas = menuDatasCompe;
					menuAdapter.setData(menuDatas);
					setCompeTitle();
				} else {
					mDrawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
					showContent(3);
				}
			}
		});
		// Adds all four fragments in one transaction, leaving only competitionF visible. This is
		// skipped when competitionF is already attached, as when the tagged lookups above found
		// existing instances.
		if (!competitionF.isAdded()) {
		mFm.beginTransaction()
				.add(R.id.main_content, competitionF, "competitionF")
				.add(R.id.main_content, practiceF, "Exam")
				.hide(practiceF)
				.add(R.id.main_content, homeWorkFragment, "homeWorkFragment")
				.hide(homeWorkFragment).add(R.id.main_content, mineF, "Mine")
				.hide(mineF).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.commitAllowingStateLoss();
		}
	}

	/**
	 * Replaces both the field and the adapter's data, so the field and the drawer stay on the same
	 * list.
	 */
	public void classMenuSetData(List<Classes> menuDatasClass) {
		this.menuDatasClass = menuDatasClass;
		otherMenuAdapter.setData(menuDatasClass);
	}
	
	public void closeDrawer(){
		mDrawer_layout.closeDrawer(GravityCompat.START);
	}
	
	/**
	 * Refreshes the subject adapter before opening. Any menuType other than "1", the homework
	 * value "0" included, loads the competition list.
	 */
	public void openDrawer(){
		if (TextUtils.equals("1", menuType)) {
			menuDatas = menuDatasPrac;
			menuAdapter.setData(menuDatas);
		} else {
			menuDatas = menuDatasCompe;
			menuAdapter.setData(menuDatas);
		}

		mDrawer_layout.openDrawer(GravityCompat.START);
	}
	@Override
	public void onBackPressed() {
		// Back closes an open drawer first and leaves the activity only when the drawer is already
		// closed.
		if (mDrawer_layout.isDrawerOpen(GravityCompat.START)) {
			closeDrawer();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Keeps one database per user, named from the stored "Phone" value. It is recreated only when
	 * none exists or the stored "dbname" differs. Example: a new phone value opens
	 * "<phone>_xdb.db" under the XDB folder and records that name.
	 */
	private void initDB() {
		String userNameDB = (String) SPUtils.get(this, "Phone", "zxx");
		if (MyApp.xDb == null
				|| !TextUtils.equals(userNameDB,
						(String) SPUtils.get(this, "dbname", ""))) {
			// Created at version 1 with an empty upgrade listener, so a version change runs no
			// migration.
			MyApp.xDb = DbUtils.create(this,
					SDCardUtils.SDPATH + "XDB" + File.separator, userNameDB
							+ "_xdb.db", 1, new DbUtils.DbUpgradeListener() {

						@Override
						public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {

						}
					});
			SPUtils.put(this, "dbname", userNameDB);
		}

		// 初始化地区的数据库助手
		CityDBHelper dbHelper = new CityDBHelper(this);
		// A failure while creating the city database is only logged; startup continues.
		try {
			dbHelper.createDataBase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides all four fragments, then shows one; any index other than 0, 1 or 2 shows mineF.
	 * commitAllowingStateLoss lets the switch run after state has been saved without throwing, but
	 * then the change may be lost if the activity is recreated.
	 */
	private void showContent(int index) {
		mFt = mFm.beginTransaction();
		mFt.hide(homeWorkFragment);
		mFt.hide(practiceF);
		mFt.hide(competitionF);
		mFt.hide(mineF);

		if (index == 0) {
			mFt.show(homeWorkFragment);
		} else if (1 == index) {
			mFt.show(competitionF);
		} else if (2 == index) {
			mFt.show(practiceF);
		} else {
			mFt.show(mineF);
		}
		mFt.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		mFt.commitAllowingStateLoss();
	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		// studyId is set before the request so the setStudy reply in onFinsh can store and use the
		// chosen value.
		switch (v.getId()) {
		case R.id.junior_cat_layout:
			showProgressDialog();
			studyId = "1";
			new NetAsyncTask(this, this, Operation.setStudy)
					.execute(ParamUtils.getSetStudyParam(studyId, token));
			break;
		case R.id.senior_tiger_layout:
			showProgressDialog();
			studyId = "2";
			new NetAsyncTask(this, this, Operation.setStudy)
					.execute(ParamUtils.getSetStudyParam(studyId, token));
			break;
		case R.id.modify_studyid_text:
			// Study id changes happen in another activity; onResume checks the stored
			// "is_modify_studyid" flag to reload afterwards.
			startActivity(new Intent(this, ModifyStudyIdActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		switch (operation) {
		case typeList:
			TypeListResult result = (TypeListResult) baseDTO;
			// Group "1" type lists go to the practice fragment and are cached as a string for
			// onCreate's fast path next launch; every other group goes to competitionF unchanged.
			if (TextUtils.equals("1", result.getGroupId())) {
				if (result != null) {
					List<CourseLarge> largeTypeList = result.getTypeList();
					List<CourseSmall> smallTypeList = PkExamTools
							.getCourseSmallList(largeTypeList);
					if (!smallTypeList.isEmpty()) {
						practiceF.setTypeList(smallTypeList);
						try {
							SPUtils.put(this, "key_practice_list",
									SPUtils.courseList2String(smallTypeList));
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				competitionF.covertData(baseDTO);
			}
			// The base handler also runs for typeList replies, after the fragments are updated.
			super.onFinsh(baseDTO, operation, obj);
			break;
		case setStudy:
			// After the study id is saved, the same five loads as in onCreate are sent, since none
			// ran while the dialog was up.
			dialog.dismiss();
			SPUtils.put(this, "StudyId", studyId);
			new ExamAsyncTask(this, this, Operation.typeList) // 考点练习
					.execute(ParamUtils.getTypeListParam("1", studyId, token));
			new ExamAsyncTask(this, this, Operation.typeList) // 竞赛训练
					.execute(ParamUtils.getTypeListParam("2", studyId, token));
			new ExamAsyncTask(this, this, Operation.subjectList) // 考点练习科目
					.execute(ParamUtils.getSubjectListParam("1", token, "0"));

			new ExamAsyncTask(this, this, Operation.subjectList) // 竞赛训练科目
					.execute(ParamUtils.getSubjectListParam("2", token, "1"));
			new TeacherAsyncTask(this, this, Operation.myClass)
					.execute(ParamUtils.getMyClassParam(token, "1", "20"));
			break;
		case subjectList:
			SubjectListResult subjectListResult = (SubjectListResult) baseDTO;
			if (subjectListResult != null) {
				// A null subject list leaves the previous list and title in place.
				if (TextUtils.equals("1", subjectListResult.getGroupId())) {
					if (subjectListResult.getSubjectList() != null) {
						menuDatasPrac = subjectListResult.getSubjectList();
						// A subject list becomes menuDatas only while its own tab is active. The
						// other list is brought in on tab switch or in openDrawer.
						if (TextUtils.equals("1", menuType)) {
							menuDatas = menuDatasPrac;
							menuAdapter.setData(menuDatas);
						}
						setPracticeTitle();
					}
				} else if (subjectListResult.getSubjectList() != null) {
					menuDatasCompe = subjectListResult.getSubjectList();
					// The competition list becomes menuDatas whenever menuType is not "1", the
					// homework value "0" included.
					if (!TextUtils.equals("1", menuType)) {
						menuDatas = menuDatasCompe;
						menuAdapter.setData(menuDatas);
					}
					setCompeTitle();
				}
			}
			break;
		// Applies the stored chooseItem. Example: chooseItem 1 in a list of three gives flags
		// "2","1","2". The tab's title is then refreshed and its type list reloaded for the new
		// subject.
		case setSubject:
			closeDrawer();
			// chooseItem must lie within menuDatas; the tap handler took it from the list that
			// menuDatas points to for the current tab.
			for (int i = 0; i < menuDatas.size(); i++) {
				if (chooseItem == i) {
					menuDatas.get(chooseItem).setIsSelect("1");
				} else {
					menuDatas.get(i).setIsSelect("2");
				}
				menuAdapter.notifyDataSetChanged();
			}
			if (TextUtils.equals("2", menuType)) {
				for (int i = 0; i < menuDatasCompe.size(); i++) {
					if (chooseItem == i) {
						menuDatasCompe.get(chooseItem).setIsSelect("1");
					} else {
						menuDatasCompe.get(i).setIsSelect("2");
					}
					menuAdapter.notifyDataSetChanged();
				}
				setCompeTitle();
				new ExamAsyncTask(this, this, Operation.typeList)
						.execute(ParamUtils.getTypeListParam("2", studyId, token));
			} else if (TextUtils.equals("1", menuType)) {
				for (int i = 0; i < menuDatasPrac.size(); i++) {
					if (chooseItem == i) {
						menuDatasPrac.get(chooseItem).setIsSelect("1");
					} else {
						menuDatasPrac.get(i).setIsSelect("2");
					}
					menuAdapter.notifyDataSetChanged();
				}
				setPracticeTitle();
				new ExamAsyncTask(this, this, Operation.typeList)
						.execute(ParamUtils.getTypeListParam("1", studyId, token));
			}
			break;
		// A non-empty class list shows the class drawer and loads the first checked class's
		// homework; the return leaves onFinsh at once. With no checked class, the list is cleared
		// and the detail layout hidden. An empty list leaves the fragment unchanged.
		case myClass:
			MyClassResult classResult = (MyClassResult) baseDTO;
			if (classResult != null && classResult.getData() != null) {
				menuDatasClass = classResult.getData();
				if(!menuDatasClass.isEmpty()){
					homeWorkFragment.showClassDrawerText();
					classMenuSetData(menuDatasClass);
					homeWorkFragment.hideEmptyView();
					homeWorkFragment.showTopArrow();
					homeWorkFragment.showClassDetailLayout();
					for (Classes classes : menuDatasClass) {
						if (classes.isChecked()) {
							homeWorkFragment.showClassHomeworkList(classes);
							return;
						}
					}
					homeWorkFragment.showClassHomeworkList(null);
					homeWorkFragment.hideClassDetailLayout();
				}
			}
			break;

		default:
			super.onFinsh(baseDTO, operation, obj);
			break;
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case myClass:
			MyClassResult mResult = (MyClassResult) baseDTO;
			// For result code "60000" the homework fragment is reset to its empty, recommendation
			// state, and the return skips the base error handler.
			if (TextUtils.equals("60000", mResult.getResCode())) {
				if ("12013".equals(baseDTO.getResCode())
						|| "12014".equals(baseDTO.getResCode())) {
					PkExamTools.logout(this);
				}
				dismissProgressDialog();
				homeWorkFragment.hideClassDrawerText();
				homeWorkFragment.showRecommendEmptyView();
				homeWorkFragment.hideClassDetailLayout();
				homeWorkFragment.setResult(null);
				homeWorkFragment.showRedPointImage();
				return;
			}
			break;
		case setSubject:
			// Closing the drawer on failure leaves the isSelect flags unchanged, so the old
			// subject stays selected.
			closeDrawer();
			break;
		default:
			break;
		}
		super.onError(baseDTO, operation);
	}

	@Override
	public void onNetError(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case setSubject:
			// Network failures of setSubject are handled like errors: the drawer closes and the
			// selection stays as it was.
			closeDrawer();
			break;
		default:
			break;
		}
		super.onNetError(baseDTO, operation);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// When the stored flag is set, the study id is re-read and the subject lists and classes
		// are reloaded for it, and the drawer header is updated.
		boolean isModifyStudyId = (Boolean) SPUtils.get(this,
				"is_modify_studyid", false);
		if (isModifyStudyId) {
			studyId = (String) SPUtils.get(this, "StudyId", "");
			closeDrawer();
			new ExamAsyncTask(this, this, Operation.subjectList) // 考点练习科目
					.execute(ParamUtils.getSubjectListParam("1", token, "0"));

			new ExamAsyncTask(this, this, Operation.subjectList) // 竞赛训练科目
					.execute(ParamUtils.getSubjectListParam("2", token, "0"));
			new TeacherAsyncTask(this, this, Operation.myClass)
					.execute(ParamUtils.getMyClassParam(token, "1", "20"));
			menu_title.setText(ImageTools.getStudyText(MyApp.getInstance()));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The analytics pause call pairs with the onResume call above.
		MobclickAgent.onPause(this);
	}
}

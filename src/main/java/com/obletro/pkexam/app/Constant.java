/*
 * Holds app-wide constants shared across screens: string keys for saved preferences and Intent
 * extras, int request and result codes, message codes and status flags, question-type and grade
 * labels, push broadcast actions and cycle-id keys. None of these has behaviour of its own. Each
 * value has meaning only where a writer and a reader use the same constant, so changing a string
 * or int breaks any stored data or pending Intent that still carries the old one. Several values
 * repeat across groups, such as the string "1" and the int 10000, so each is unique only within
 * its own group.
 */
package com.obletro.pkexam.app;

import com.obletro.pkexam.util.SDCardUtils;

/**
 * 定义常量
 * 
 */
public class Constant {
	
	/** 注册：传参常量 */
	public static final int REGISTER = 1;

	/** 忘记密码：传参常量 */
	public static final int FORGET_PASSWORD = 2;

	/** 修改个人信息：手机号码、年级、学校修改 (RequestCode) */
	public static final int MODIFY_MOBILE = 3;
	/**
	 * Request codes 3, 4 and 5 for mobile, grade and school changes differ from each other and
	 * from MODIFY_GENDER and MODIFY_STUDYID below, so one result handler can tell all five apart.
	 */
	public static final int CHANGE_GRADE = 4;
	public static final int CHANGE_SCHOOL = 5;

	/** 变量 常量 */
	public static final String PASSWORD = "PassWord";
	/** 返回登录页面 */
	public static final int RESULT_BACK = -1;
	
	/**
	 * This has the same value, -1, as RESULT_BACK, so a check on the int alone cannot tell the two
	 * apart.
	 */
	public static final int KEY_PRACTICE_CHECK = -1;

	/** 默认键值 */
	public static final String USERID = "UserId";
	/**
	 * Key strings mix case styles, such as "UserId" and "areaSTR". Readers should use these
	 * constants, because a key that differs only in case reaches a different entry.
	 */
	public static final String WEB_SOCKET_CONNECTION = "WebSocketConnection";
	/**
	 * MyApp reads this preference key when a push notification is clicked. An empty or absent
	 * value sends the user to LoginActivity instead of the target screen.
	 */
	public static final String TOKEN = "Token";
	public static final String GRADESTR = "gradeStr";
	public static final String SCHOOLSTR = "schoolStr";
	public static final String AREASTR = "areaSTR";
	public static final String CITYSTR = "citySTR";
	public static final String CITYAREASTR = "cityareaSTR";
	public static final String STUDYID = "StudyId";
	public static final String LOGINFIRST = "LoginFirst";
	public static final String LOGINSUCCESS = "LoginSuccess";
	public static final String USER_REAL_NAME = "user_real_name";
	public static final String CLASS_ID = "class_id";
	public static final String CLASS_NAME = "class_name";

	public static final String KEY_BOARD = "key_board";
	public static final String KEY_OPERATION = "key_operation";
	public static final String KEY_TOTAL_NUM = "key_total_num";
	public static final String KEY_CURRENT_INDEX = "key_current_index";
	
	public static final String KEY_SUBMIT_EXAMRESULT = "key_Submit_examResult";
	public static final String KEY_PRACTICE_EXAMRESULT = "key_practice_examResult";
	public static final String KEY_SUBMITDATE = "key_submitDate";
	public static final String KEY_CORRECT_COUNT = "key_Correct_Count";
	public static final String KEY_UNMARK_COUNT = "key_unmark_count";
	public static final String KEY_USETIME = "key_useTime";
	public static final String KEY_HOMEWORK_ID = "key_homework_id";
	public static final String KEY_HOME_ID = "key_home_id";
	
	public static final String KEY_WISHWALL_RESULT = "key_wishwall_result";
	
	public static final String KEY_TYPE_NAME = "key_type_name";
	//图文方式
	public static final String KEY_QUESTION = "key_question";
	/**
	 * Reminder sends KEY_MATCH_FAILED as the Message.what of its timeout, so a handler passed to
	 * Reminder.startTask branches on this value.
	 */
	public static final int KEY_MATCH_SUCCESS = 10000;
	public static final int KEY_MATCH_FAILED = 10001;
	
	public static final int KEY_COUNTDOWN_TIMEOUT = 40000;
	
	/** 注册进入---传递变量 */
	public static final String KEY_REGISTER_TYPE = "key_register_type";

	/** KEY_SHOW_ANSWER---状态变量 */
	public static final int KEY_SHOW_ANSWER_UNFINISHED = 20000;
	/**
	 * Answer states 20000 and 30000 lie outside the 10000 and 10001 match codes, so both sets can
	 * be handled in one switch without clashing.
	 */
	public static final int KEY_SHOW_ANSWER_FINISHED = 30000;

	/** 标记---判断进入来源 */
	public static final String KEY_IS_HOMEWORK_PRACTICE = "key_is_homework_practice";// 练习进入
	public static final String KEY_IS_WRONG = "key_is_wrong";// 收藏进入
	public static final String KEY_POSITION = "key_position";

	/** 标记---KEY_IS_GETUSERINFO */
	public static final String KEY_IS_GETUSERINFO = "key_is_getuserinfo";

	/** 标记---刷新练习列表 */
	public static final String IS_SUBMIT_PRACTICE = "is_submit_practice";
	/** 标记---刷新作业列表 */
	public static final String IS_SUBMIT_HOMEWORK = "is_submit_homework";
	/** 标记---刷新收藏列表 */
	public static final String IS_CANCEL_COLLECT = "is_cancel_collect";
	/** 标记---学籍号已修改 */
	public static final String IS_MODIFY_STUDYID = "is_modify_studyid";
	/** 标记---年级已修改 */
	public static final String IS_MODIFY_GRADESTR = "is_modify_gradestr";
	/** 标记---刷新错题列表 */
	public static final String IS_DELETE_WRONG_QUESTION = "is_delete_wrong_question";

	/** 操作标记---练习 */
	public static final int PRACTICE_OPERATION = 10;
	/** 操作标记---解析 */
	public static final int PARSE_OPERATION = 20;
	/** 操作标记---收藏/取消---收藏列表 */
	public static final int COLLECT_OPERATION = 30;
	/** 操作标记---删除---错题列表 */
	public static final int WRONG_BOOK_OPERATION = 40;

	/**
	 * Negative values keep the gender and study-id changes apart from the positive request codes 3
	 * to 5 above.
	 */
	public static final int MODIFY_GENDER = -20;// 性别的修改
	public static final int MODIFY_STUDYID = -10;// 学籍号的修改

	/**流程控制标记*/
	public static final String KEY_IS_ENTER_NEWYEAR = "key_is_enter_newyear";// 是否过新年
	public static final String KEY_IS_ONE_AGAIN = "key_is_one_again";// 是否一车到底
	public static final String KEY_IS_PASTCHAMPION = "key_is_pastchampion";// 是否过去的实力史记擂主
	public static final String KEY_IS_REFRESH_FRIEND = "key_is_refresh_friend";// 是否刷新挑战列表
	public static final String KEY_IS_REFRESH_CONVERSATION = "key_is_refresh_conversation";// 是否刷新私信列表
	public static final String KEY_IS_LOCAL_SEARCH = "key_is_local_search";// 是否摘挑战组的对手，未找到时能否查找本地题库 
	public static final String KEY_IS_SHOW_MULTI_DIALOG = "key_is_show_multi_dialog";// 是否显示提示多选不能少选的对话框
	
	public static final String KEY_IS_SELF_SURRENDER = "key_is_self_surrender";
	public static final String KEY_RES_DATA = "key_res_data";
	
	//宏观循环流程控制
	public static final String KEY_TYPE_ID = "key_typeId";
	public static final String KEY_TOTAL_NUMS = "key_total_nums";
	public static final String KEY_LARGE_TYPE_NAME = "key_large_type_name";
	public static final String KEY_IS_SHOW_RULE_POPWINDOW = "key_is_show_rule_popwindow";// 是否显示挑战规则页面
	public static final String KEY_IS_NEW_REPLY = "key_is_new_reply";// 私信列表“回复”加提示

	
	public static final String KEY_OPPONENT_INFO = "key_opponent_info";
	public static final String KEY_PRACTICE_LIST = "key_practice_list";
	
	//bitmap
	public static final String KEY_BG_CUTTERLINE_RESULT = "key_bg_cutterline_result";
	
	/**
	 * MyApp puts the push "tid" under this extra when it opens ChatActivity for push types "5" and
	 * "6".
	 */
	public static final String KEY_CHAT_ID = "key_chat_id";
	public static final String KEY_FRIEND_LIST = "key_friend_list";
	public static final String KEY_CONVERSATION = "key_conversation";
	public static final String KEY_UNREAD_COUNT = "key_unread_count";


	/** 联网超时标记 */
	public static final int LOADING_LENGTH = 2000;
	
	/** 题型标记 */
	public static final String TYPE_QUESTION_SINGLE = "1";
	/**
	 * Question types are strings, so "2" has to be matched with equals rather than against an int
	 * 2.
	 */
	public static final String TYPE_QUESTION_MULTI = "2";
	public static final String TYPE_QUESTION_JUDGE = "3";

	/** Annotation注解标识: 分享 */
	public static final String DESCRIPTOR = "com.umeng.share";

	/** 分享: 框架 */
	public static final String SHARE_FILE_PATH = SDCardUtils.SDPATH;

	/** 从二级选项中返回给：修改个人信息 */
	public static final int CUTHEAD_REQUESTCODE = 3;
	/**
	 * CUTHEAD_REQUESTCODE, PHOTO_REQUESTCODE and ALBUM_REQUESTCODE are 3, 2 and 1, the same ints
	 * as MODIFY_MOBILE, FORGET_PASSWORD and REGISTER. A screen that receives results from both
	 * groups cannot tell them apart by request code alone.
	 */
	public static final int PHOTO_REQUESTCODE = 2;
	public static final int ALBUM_REQUESTCODE = 1;

	/** Umeng推送---标记 */
	public static final String JSON_ParseError = "JSON_ParseError"; 
	public static final String LOGINTYPE = "login_type";
	public static final int ANDROID = 1;

	/** 年级 */
	public static final String JUNIOR_ONE = "初一";
	public static final String JUNIOR_TWO = "初二";
	public static final String JUNIOR_THREE = "初三";
	public static final String SENIOR_ONE = "高一";
	public static final String SENIOR_TWO = "高二";
	public static final String SENIOR_THREE = "高三";
	
	/** 用户封装后 Key（用户信息）*/
	public static final String USER_NAME = "UserName";
	public static final String USER_PHONE = "Phone";
	public static final String GENDER = "gender";
	public static final String USER_HEAD = "UserHead";
	public static final String AREA = "area";
	public static final String DB_NAME = "dbname";
	// user封装
	public static final String USER_ALIA = "UserAlia";
	public static final String USER_LEVEL = "UserLevel";
	public static final String USER_TIDOU = "UserTidou";
	public static final String USER_BACKGROUND = "UserBackground";
	
	/** 用户封装后Type（学年类型-年级） */
	public static final String JUNIOR = "1";
	/**
	 * Stage types "1" and "2" are the same strings as PRACTICE, COMPETITIVE and the single and
	 * multi question types, so a stored "1" only has meaning together with the key it was saved
	 * under.
	 */
	public static final String SENIOR = "2";

	/** 用户选择模式 */
	public static final String COMPETITIVE = "2";
	public static final String PRACTICE = "1";
	
	/**
	 * MyApp stores the push registration id under this preference key at startup.
	 */
	public static final String UM_KEY = "umeng_key";
	/** 接收推送广播Action */
	public static final String BROADCAST_ACTION_CHAT = "com.obletro.pkexam.broadcast.chat";
	/**
	 * MyApp broadcasts BROADCAST_ACTION_CHAT for push type "5" and this action for type "6", each
	 * with the push extras "tid" and "tdata". A receiver has to register for these exact action
	 * strings.
	 */
	public static final String BROADCAST_ACTION_APPLYFOR = "com.obletro.pkexam.broadcast.applyfor";

	/**
	 * Cycle-id keys come in matching KEY_NEW_ and KEY_OLD_ pairs for the same five periods, so
	 * adding a period means adding both keys.
	 */
	public static final String KEY_NEW_YEAR_CYCLEID = "key_new_year_cycleid";
	public static final String KEY_NEW_HALF_YEAR_CYCLEID = "key_new_half_year_cycleid";
	public static final String KEY_NEW_MONTH_CYCLEID = "key_new_month_cycleid";
	public static final String KEY_NEW_WEEK_CYCLEID = "key_new_week_cycleid";
	public static final String KEY_NEW_DAY_CYCLEID = "key_new_day_cycleid";
	
	public static final String KEY_OLD_YEAR_CYCLEID = "key_old_year_cycleid";
	public static final String KEY_OLD_HALF_YEAR_CYCLEID = "key_old_half_year_cycleid";
	public static final String KEY_OLD_MONTH_CYCLEID = "key_old_month_cycleid";
	public static final String KEY_OLD_WEEK_CYCLEID = "key_old_week_cycleid";
	public static final String KEY_OLD_DAY_CYCLEID = "key_old_day_cycleid";
	
	public static final String KEY_PRACTICE_REPORT_TYPE = "key_practice_report_type";
	
	/**
	 * This is the string "10000", unlike the int KEY_MATCH_SUCCESS with the same digits, so it is
	 * compared with equals against a String field.
	 */
	public static final String NET_SUCCESS = "10000";
}

/*
 * Helpers for login and answering. logout clears the saved session and opens the login page. The
 * question helpers share one answer format: getOptionList turns answer strings into Option flags,
 * getOptionStr turns the flags back into a string, and the counting and judging methods read those
 * flags.
 */
package com.obletro.pkexam.util.tool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obletro.pkexam.R;
import com.obletro.pkexam.app.AppManager;
import com.obletro.pkexam.app.Constant;
import com.obletro.pkexam.dto.CourseLarge;
import com.obletro.pkexam.dto.CourseSmall;
import com.obletro.pkexam.dto.Option;
import com.obletro.pkexam.dto.Question;
import com.obletro.pkexam.ui.login.LoginActivity;
import com.obletro.pkexam.util.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 答题与登录相关的工具方法。答案以从1开始的选项序号表示，多个用逗号分隔，如 "1,3"
 */
public class PkExamTools {

	/**
	 * 退出登录：清除登录状态和本人资料，关闭所有页面并回到登录页(可用 Application Context 调用)
	 */
	public static void logout(Context context) {
		// The login flag is set to false, then each listed key is deleted; keys not in the list
		// stay.
		SPUtils.put(context, Constant.LOGINSUCCESS, false);
		for (String key : new String[] { Constant.TOKEN, "Phone", "PassWord", Constant.LOGINTYPE, Constant.GENDER, Constant.GRADESTR,
				Constant.SCHOOLSTR, Constant.USER_REAL_NAME, Constant.USER_ALIA, Constant.USER_HEAD, Constant.USER_BACKGROUND, Constant.USER_TIDOU, Constant.USER_LEVEL, Constant.AREA }) {
			SPUtils.remove(context, key);
		}
		AppManager.getAppManager().finishAllActivity();
		Intent intent = new Intent(context, LoginActivity.class);
		// NEW_TASK is required to start an activity from a non-activity context such as the
		// Application. CLEAR_TASK leaves the login page alone in its task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	public static String getVersionInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Sleeps the given milliseconds; on interrupt the flag is set again so callers can still see
	 * it.
	 */
	public static void stopOneSecond(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * 大类展开成列表：大类自身为标题行(floor 0)，其后是它的小类(floor 1，记下所属大类名)
	 */
	public static List<CourseSmall> getCourseSmallList(List<CourseLarge> largeList) {
		List<CourseSmall> list = new ArrayList<CourseSmall>();
		if (largeList == null) {
			return list;
		}
		for (CourseLarge large : largeList) {
			// The input objects are changed in place, and each large item itself joins the list,
			// so CourseLarge must be a kind of CourseSmall.
			large.setFloor(0);
			list.add(large);
			if (large.getTypeList() != null) {
				for (CourseSmall small : large.getTypeList()) {
					small.setFloor(1);
					small.setLargeTypeName(large.getTypeName());
					list.add(small);
				}
			}
		}
		return list;
	}

	private static List<String> split(String answers) {
		// Spaces are removed before splitting, so " 1, 3" gives ["1","3"]; an empty string gives
		// [""], which matches no option.
		return answers == null ? new ArrayList<String>() : Arrays.asList(answers.replace(" ", "").split(","));
	}

	/**
	 * 选项列表：id 为字母 A、B…，chosen 中的序号为已选，answers 中的序号为正确
	 */
	public static List<Option> getOptionList(String[] options, String chosen, String answers) {
		List<Option> optionList = new ArrayList<Option>();
		if (options == null) {
			return optionList;
		}
		List<String> chosenList = split(chosen), answerList = split(answers);
		for (int i = 0; i < options.length; i++) {
			Option option = new Option();
			option.setId(String.valueOf((char) ('A' + i)));
			option.setContent(options[i]);
			// With chosen "1,3" and answers "3", options A and C are checked and only C is
			// correct.
			option.setCheck(chosenList.contains(String.valueOf(i + 1)));
			option.setCorrect(answerList.contains(String.valueOf(i + 1)));
			optionList.add(option);
		}
		return optionList;
	}

	/**
	 * 已选选项的序号，如 "1,3"；没有选时为 ""
	 */
	public static String getOptionStr(Question question) {
		StringBuilder sb = new StringBuilder();
		List<Option> options = question.getOptionList();
		if (options != null) {
			for (int i = 0; i < options.size(); i++) {
				if (options.get(i).isCheck()) {
					// A comma goes only before the second and later numbers, so A and C checked
					// gives "1,3".
					sb.append(sb.length() == 0 ? "" : ",").append(i + 1);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 是否已作答：拍照题看是否有图片，其它题看是否选了选项
	 */
	public static boolean isAnswer(Question question) {
		// For type "6", any non-zero status counts as answered.
		if ("6".equals(question.getType())) {
			return question.getStatus() != 0;
		}
		return getOptionStr(question).length() > 0;
	}

	/**
	 * "1" 正确，"0" 错误；拍照题和没有选项列表的题取服务器给的 is_correct，未批改时为 null
	 */
	public static String isCorrect(Question question) {
		List<Option> options = question.getOptionList();
		if ("6".equals(question.getType()) || options == null) {
			return question.getIs_correct();
		}
		for (Option option : options) {
			// Every option must match. With answers "1,3" and only A checked, C is correct but
			// unchecked, so the result is "0".
			if (option.isCheck() != option.isCorrect()) {
				return "0";
			}
		}
		return "1";
	}

	/**
	 * 已作答的题数
	 */
	public static String getQuestionCount(List<Question> questionList) {
		int count = 0;
		for (Question question : questionList) {
			if (isAnswer(question)) {
				count++;
			}
		}
		return String.valueOf(count);
	}

	/**
	 * 判为错误的题(未批改的不算)
	 */
	public static List<Question> getWrongList(List<Question> questionList) {
		List<Question> wrongList = new ArrayList<Question>();
		for (Question question : questionList) {
			String correct = isCorrect(question);
			// Ungraded questions (null) are left out; any other value that is not "1" counts as
			// wrong.
			if (correct != null && !"1".equals(correct)) {
				wrongList.add(question);
			}
		}
		return wrongList;
	}

	/**
	 * 作业状态：已批改、已完成(已提交待批改)或未完成
	 */
	public static CharSequence getHomeworkStatues(Context context, String finish, String ismark) {
		// A graded mark wins over the finish flag; otherwise finish "2" means finished and any
		// other value means unfinished.
		if ("1".equals(ismark)) {
			return context.getString(R.string.corrected);
		}
		return context.getString("2".equals(finish) ? R.string.finished : R.string.unfinish);
	}
}

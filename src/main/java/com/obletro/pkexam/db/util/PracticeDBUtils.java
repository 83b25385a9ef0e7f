/*
 * Stores one PracticeBean per pair of examId and questionId in MyApp.xDb, behind a lazily created
 * single instance. insertRecord looks the pair up through queryARecord, then either updates that
 * row or saves a new one. Failures are printed and reported as false or null.
 */
package com.obletro.pkexam.db.util;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.db.bean.PracticeBean;

public class PracticeDBUtils {

	private static PracticeDBUtils instance;

	private PracticeDBUtils() {
	}

	public static PracticeDBUtils getInstance(Context mContext) {
		if (instance == null) {
			instance = new PracticeDBUtils();
		}
		return instance;
	}

	/**
	 * Both columns must match, so a row with the same questionId under another examId is not
	 * returned.
	 */
	public PracticeBean queryARecord(String examId,String questionId) {
		PracticeBean info = null;
		try {
			info = MyApp.xDb.findFirst(Selector.from(PracticeBean.class).where(
					"examId", "=", examId).and("questionId", "=", questionId));
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	public boolean insertRecord(PracticeBean bean) {
		boolean isSuccess = false;
		PracticeBean oldBean = queryARecord(bean.getExamId(),bean.getQuestionId());
		if (oldBean != null) {
			try {
				// The where clause uses both key columns, so only the row for this exam and
				// question is overwritten.
				MyApp.xDb.update(bean,
						WhereBuilder.b("examId", "=", oldBean.getExamId()).and("questionId", "=", oldBean.getQuestionId()), null);
				isSuccess = true;
			} catch (DbException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				MyApp.xDb.save(bean);
				isSuccess = true;
			} catch (DbException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}
}

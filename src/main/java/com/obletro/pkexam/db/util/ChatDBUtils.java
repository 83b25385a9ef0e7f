/*
 * Wraps reads and writes of ChatBean rows in the shared MyApp.xDb database, keyed on the id
 * column, behind a lazily created single instance. insertRecord looks the id up with queryARecord
 * first, then updates the existing row or saves a new one, so it works as an upsert. Database
 * errors are printed and turned into a null result or false.
 */
package com.obletro.pkexam.db.util;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.db.bean.ChatBean;

import java.util.List;

public class ChatDBUtils {

	private static ChatDBUtils instance;

	private ChatDBUtils() {
	}

	public static ChatDBUtils getInstance(Context mContext) {
		if (instance == null) {
			instance = new ChatDBUtils();
		}
		return instance;
	}

	/**
	 * Returns the first row whose id equals the argument, or null when none matches or the query
	 * throws.
	 */
	public ChatBean queryARecord(String id) {
		ChatBean info = null;
		try {
			info = MyApp.xDb.findFirst(Selector.from(ChatBean.class).where("id",
					"=", id));
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	public List<ChatBean> queryAll() {
		List<ChatBean> chatBeanList = null;
		try {
			chatBeanList = MyApp.xDb.findAll(Selector.from(ChatBean.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return chatBeanList;
	}

	public boolean insertRecord(ChatBean bean) {
		boolean isSuccess = false;
		// Example: a bean with id "7" that is already stored is overwritten in place; a new id "8"
		// is saved as a new row.
		ChatBean oldBean = queryARecord(bean.getId());
		if (oldBean != null) {
			try {
				MyApp.xDb.update(bean,
						WhereBuilder.b("id", "=", oldBean.getId()), null);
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

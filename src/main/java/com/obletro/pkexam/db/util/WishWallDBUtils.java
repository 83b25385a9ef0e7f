/*
 * Keeps WishWallBean rows in MyApp.xDb keyed on pk_ct and lists them by comm_id, behind a lazily
 * created single instance. insertRecord calls queryARecord with the bean's pk_ct and updates the
 * matching row or saves a new one, so repeated inserts of the same pk_ct leave one row. Errors are
 * printed and yield null or false.
 */
package com.obletro.pkexam.db.util;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.db.bean.WishWallBean;

import java.util.List;

public class WishWallDBUtils {

	private static WishWallDBUtils instance;

	private WishWallDBUtils() {
	}

	public static WishWallDBUtils getInstance(Context mContext) {
		if (instance == null) {
			instance = new WishWallDBUtils();
		}
		return instance;
	}

	public WishWallBean queryARecord(String pk_ct) {
		WishWallBean info = null;
		try {
			info = MyApp.xDb.findFirst(Selector.from(WishWallBean.class).where("pk_ct",
					"=", pk_ct));
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Returns every row whose comm_id equals the argument; on a DbException the result is null
	 * rather than an empty list.
	 */
	public List<WishWallBean> queryAll(String comm_id) {
		List<WishWallBean> wishwallBeanList = null;
		try {
			wishwallBeanList = MyApp.xDb.findAll(Selector
					.from(WishWallBean.class).where("comm_id", "=", comm_id));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return wishwallBeanList;
	}

	public boolean insertRecord(WishWallBean bean) {
		boolean isSuccess = false;
		// The lookup uses the incoming bean's pk_ct, and the update below matches on that same
		// value.
		WishWallBean oldBean = queryARecord(bean.getPk_ct());
		if (oldBean != null) {
			try {
				MyApp.xDb.update(bean,
						WhereBuilder.b("pk_ct", "=", oldBean.getPk_ct()), null);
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

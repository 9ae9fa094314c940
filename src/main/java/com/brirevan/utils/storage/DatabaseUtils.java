/*
 * Wraps SQLiteDatabase's own integrity check so that any exception it throws is logged rather than
 * passed to the caller.
 */
package com.brirevan.utils.storage;

import android.database.sqlite.SQLiteDatabase;

import com.brirevan.log.LogUtil;

/**
 * 数据库工具类
 */
public class DatabaseUtils {

	private static final String TAG = "DataBaseUtil";

	/**
	 * 判断数据库完整性是否正常======true:正常，false:异常或检查出错
	 * 
	 * @param db 数据库
	 * @return 完整性检查结果
	 */
	public static boolean isDatabaseIntegrityOk(SQLiteDatabase db) {
		try {
			return db.isDatabaseIntegrityOk();
    	} catch (Exception e) {
    		LogUtil.e( TAG, "isDatabaseIntegrityOk error=", e);
		}
		// Reached only when the check threw, which includes being given a null db.
		return false;
    }
}

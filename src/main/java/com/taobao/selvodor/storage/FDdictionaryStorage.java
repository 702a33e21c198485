/*
 * Stores coded dictionary entries (type, code, display name, order) and a version string in an
 * SQLite database behind one process-wide instance. Every read and write takes mSyncLock, opens a
 * connection from the shared helper into the mDB field, and closes it again in release or a
 * finally block, so no connection outlives a call. getName answers from an in-memory map of every
 * entry, keyed "type_code"; every other lookup queries the table each time. Database errors are
 * logged and turn into null, empty or unchanged results rather than exceptions.
 */
package com.taobao.selvodor.storage;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.model.ChildModel;
import com.taobao.diandian.util.TaoLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FDdictionaryStorage {
	
	private static final String TAG = "FDdictionary";
	/**
	 * Column names of DICT_TABLE; every query below selects, filters or orders by them, and the
	 * getName cache builds its keys from the DICT_TYPE and DICT_CODE values.
	 */
	public static final String DICT_CODE = "stdCode";
	public static final String DICT_NAME = "stdName";
	public static final String DICT_TYPE = "dictType";
	public static final String DICT_ORDER = "orderId";
	
	/**
	 * Column and table for the dictionary version string, written by insertVersion and read by
	 * queryVersion.
	 */
	public static final String DICT_VERSION = "version";
	public static final String VERSION_TABLE = "versionTable";
	
	public static final String DICT_TABLE = "dictTable";	       //表名
	
	// 糖尿病相关
	public static final String DM_DIABETE_TYPE = "diabetes_type";  // 糖尿病类型
	public static final String DM_TREAMENT_MANNER = "treatment_manner";  //治疗方式
	public static final String DM_DIABETE_SYMPTOM_TYPE = "diabetes_onset_symptom";  //糖尿病发病症状
	public static final String DM_ASYMP_HYPO = "asymptomatic_hypoglycemia";  // 无症状性低血糖
	public static final String DM_HYPO_TIMES = "hypoglycemia_times";  // 低血糖症状次数
	public static final String DM_GESTURE_STATUS = "gestation_status";  // 妊娠状态
	public static final String DM_OTHER_DIEASE = "other_diseases";  // 其他疾病
	public static final String DM_WORK_STRENGTH = "work_strength";  //工作强度

	/**
	 * Static so the helper is built once by getInstance; every method opens its connection through
	 * it.
	 */
	private static FDdictionaryDBHelper mHelper;
	/**
	 * Connection shared by all methods: each call reassigns it under mSyncLock and closes it
	 * before leaving the lock, so it must not be held across calls.
	 */
	private SQLiteDatabase mDB;
	private Object mSyncLock = new Object();
	/**
	 * Cache for getName mapping "type_code" to name, built lazily by initAllName; insert and
	 * delete leave it as it is.
	 */
	private HashMap<String, String> mDictMap;
	private static FDdictionaryStorage mDictionary = new FDdictionaryStorage();
	private FDdictionaryStorage(){
		 
	}
	
	/**
	 * getInstance is the only way to reach the instance, so the helper for "FDdictionary.db"
	 * (schema version 1) exists before any method uses mHelper.
	 */
	public static FDdictionaryStorage getInstance() {
		if (mHelper == null) {
			mHelper = new FDdictionaryDBHelper(GlobalConfig.getApplication(), "FDdictionary.db", null, 1);
		}
		return mDictionary;
	}

	/**
	 * Closes the cursor before the connection it came from; each read path calls this, so a cursor
	 * must not be used after its method returns.
	 */
	private void release(Cursor cursor){
		if(cursor != null){
			cursor.close();
		}
		if(mDB != null && mDB.isOpen()){
			mDB.close();
		}
	}

	/**
	 * Runs caller-supplied SQL with bound args; a SQLException is logged and swallowed, so the
	 * caller cannot tell that a write failed.
	 */
	public void insert(String sql, Object[] args){

		synchronized (mSyncLock){
            try {
				mDB = mHelper.getWritableDatabase();
				mDB.execSQL(sql, args);

			} catch (SQLException e){
				TaoLog.Loge(TAG, e.getMessage());
            } finally{

				if(mDB != null && mDB.isOpen()){
					mDB.close();
				}
			}
		}
	}

	/**
	 * Display names of one type in orderId order: null when dictType is empty (query returns no
	 * cursor) or on error, an empty array when no row matches.
	 */
	public String[] getData(String dictType){
		Cursor cursor = null;
		synchronized (mSyncLock){
		try{
			List<String> dataList = null;
			String[] result = null;
			// query takes mSyncLock again, which works because Java monitors are reentrant for the
			// thread that already holds them.
			cursor = query(dictType);
			if(cursor != null){
				dataList = new ArrayList<String>();
				while(cursor.moveToNext()){
					int columnIndex = cursor.getColumnIndex(DICT_NAME);
					if(columnIndex >= 0){
						dataList.add(cursor.getString(columnIndex));
					}
				}
			}
			if(dataList != null){
				result = new String[dataList.size()];
				result = dataList.toArray(result);
			}
			return result;
		}catch(Exception e){
			TaoLog.Loge(TAG, e.getMessage());
		}finally{
			// Also runs after the return above, so the cursor and mDB are closed once the array
			// has been built.
			release(cursor);
		}
		}

		return null;
	}


	/**
	 * Reads every row in orderId order, skipping rows with an empty type or code; type
	 * "diabetes_type" with code "1" gives key "diabetes_type_1". A later row with the same key
	 * overwrites an earlier one, so the highest orderId wins, and on an error the rows read so far
	 * are kept.
	 */
	private HashMap<String,String> initAllName(){
		mDictMap = new HashMap<String,String>();
		String orderBy = DICT_ORDER + " asc";  // 按照 orderId 正序
		String[] columns = new String[]{DICT_NAME, DICT_CODE, DICT_TYPE};

		synchronized (mSyncLock){
			Cursor cursor = null;
			try{
				mDB = mHelper.getReadableDatabase();
				cursor = mDB.query(DICT_TABLE, columns, null, null, null, null, orderBy);
				while(cursor.moveToNext()){
					String key = "";
					String name = cursor.getString(cursor.getColumnIndex(DICT_NAME));
					String code = cursor.getString(cursor.getColumnIndex(DICT_CODE));
					String type = cursor.getString(cursor.getColumnIndex(DICT_TYPE));
					if (TextUtils.isEmpty(type) || TextUtils.isEmpty(code))
						continue;
					key = type + "_" + code;
					mDictMap.put(key, name);
				}
			} catch (Exception e) {
				TaoLog.Loge(TAG, e.getMessage());
			} finally{
				release(cursor);
			}
		}
		return mDictMap;
	}


	/**
	 * Returns null for an empty code or a key not in the map. An empty map triggers a full reload,
	 * so while the table is empty every call queries it again.
	 */
	public String getName(String dictType, String stdCode) {

		if (TextUtils.isEmpty(stdCode))
			return null;

		String value = null;

		synchronized (mSyncLock){
		if (mDictMap == null || mDictMap.size() == 0) {
			mDictMap = initAllName();
		}
		String key = dictType + "_" + stdCode;
		if (mDictMap.containsKey(key)) {
			value = mDictMap.get(dictType + "_" + stdCode);
		}
		}
		return value;
	}


	/**
	 * Same rows as getData but as models carrying name and code; the list is created up front, so
	 * an empty dictType, no match or an error yields an empty list, never null.
	 */
	public List<ChildModel> getDataList(String dictType){
		Cursor cursor = null;
		List<ChildModel> dataList = new ArrayList<ChildModel>();
		synchronized (mSyncLock){
		try{
			cursor = query(dictType);
			if(cursor != null){
				while(cursor.moveToNext()){
					ChildModel model = new ChildModel();

					int columnIndex = cursor.getColumnIndex(DICT_NAME);
					if(columnIndex >= 0){
						model.setName(cursor.getString(columnIndex));
					}
					columnIndex = cursor.getColumnIndex(DICT_CODE);
					if(columnIndex >= 0){
						model.setCode(cursor.getString(columnIndex));
					}

					dataList.add(model);
				}
			}
		}catch(Exception e){
			TaoLog.Loge(TAG, e.getMessage());
		}finally{
			release(cursor);
		}
		}

		return dataList;
	}

	/**
	 * Reverse lookup: the code of the lowest-orderId row whose type and name both match; null for
	 * empty input, no match or an error. Returning inside try still runs release.
	 */
	public String queryKey(String dictType, String name){
		if(TextUtils.isEmpty(dictType) || TextUtils.isEmpty(name)){
			return null;
		}
		Cursor cursor = null;
		String sql = DICT_TYPE + "=? and " + DICT_NAME + "=?";
		String orderBy = DICT_ORDER + " asc";
		String[] columns = new String[]{DICT_CODE};
		String[] args = new String[]{dictType, name};
		synchronized (mSyncLock){

			try{
				mDB = mHelper.getReadableDatabase();
				cursor = mDB.query(DICT_TABLE, columns, sql, args, null, null, orderBy);
				if(cursor.moveToNext()){

					int columnIndex = cursor.getColumnIndex(DICT_CODE);
					if(columnIndex >= 0){
						return cursor.getString(columnIndex);
					}
				}
			}catch(Exception e){
				TaoLog.Loge(TAG, e.getMessage());
			}finally{
				release(cursor);
			}
		}
		return null;
	}
	/**
	 * Forward lookup from type and code to name that queries the table directly instead of using
	 * the getName cache.
	 */
	public String queryValue(String dictType, String code){
		if(TextUtils.isEmpty(dictType) || TextUtils.isEmpty(code)){
			return null;
		}
		Cursor cursor = null;
		String sql = DICT_TYPE + "=? and " + DICT_CODE + "=?";
		String orderBy = DICT_ORDER + " asc";
		String[] columns = new String[]{DICT_NAME};
		String[] args = new String[]{dictType, code};
		synchronized (mSyncLock){


			try{
				mDB = mHelper.getReadableDatabase();
				cursor = mDB.query(DICT_TABLE, columns, sql, args, null, null, orderBy);
				if(cursor.moveToNext()){

					int columnIndex = cursor.getColumnIndex(DICT_NAME);
					if(columnIndex >= 0){
						return cursor.getString(columnIndex);
					}
				}
			}catch(Exception e){
				TaoLog.Loge(TAG, e.getMessage());
			}finally{
				release(cursor);
			}
		}
		return null;
	}
	/**
	 * Returns an open cursor that the caller must pass to release(), which also closes mDB. The
	 * caller holds mSyncLock while reading from it.
	 */
	private Cursor query(String dictType){
		// A null result here is what getData turns into null and getDataList into an empty list.
		if(TextUtils.isEmpty(dictType)){
			return null;
		}

		String orderBy = DICT_ORDER + " asc";
		String[] columns = new String[]{DICT_TYPE, DICT_CODE, DICT_NAME, DICT_ORDER};
		String sql = DICT_TYPE + "=?";
		String[] args = new String[]{dictType};
		synchronized (mSyncLock){
			mDB = mHelper.getReadableDatabase();
			return mDB.query(DICT_TABLE, columns, sql, args, null, null, orderBy);
		}
	}

	/**
	 * Appends a row without removing earlier ones; queryVersion reads only the first row it gets
	 * back.
	 */
	public void insertVersion(String version){
		if(TextUtils.isEmpty(version)){
			return ;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("insert into ");
		sb.append(VERSION_TABLE);
		sb.append(" (");
		sb.append(DICT_VERSION);
		sb.append(") values (?)");
		String[] args = new String[]{version};
		synchronized (mSyncLock){
			try{
				mDB = mHelper.getWritableDatabase();
				mDB.execSQL(sb.toString(), args);
			} catch (Exception e){
				TaoLog.Loge(TAG, e.getMessage());
			} finally{

				if(mDB != null && mDB.isOpen()){
					mDB.close();
				}
			}
		}

	}

	/**
	 * No ordering is given, so with several rows the result is whichever row the query returns
	 * first; null when the table is empty or the read fails.
	 */
	public String queryVersion(){
		String version = null;
		Cursor cursor = null;
		String[] columns = new String[]{DICT_VERSION};
		synchronized (mSyncLock){

			try{
				mDB = mHelper.getReadableDatabase();
				cursor = mDB.query(VERSION_TABLE, columns, null, null, null, null, null);
				if(cursor.moveToNext()){
					version = cursor.getString(0);
				}
			}catch(Exception e){
				TaoLog.Loge(TAG, e.getMessage());
			}finally{
				release(cursor);
			}
		}
		return version;
	}
	
	/**
	 * Removes every row of the named table; an empty name does nothing.
	 */
	public void delete(String table){
		if(TextUtils.isEmpty(table)){
			return;
		}
		String sql = "delete from " + table;
		synchronized (mSyncLock){
			try{
				mDB = mHelper.getWritableDatabase();
				mDB.execSQL(sql);
				
			} catch (Exception e){
				TaoLog.Loge(TAG, e.getMessage());
			} finally{
				if(mDB != null && mDB.isOpen()){
					mDB.close();
				}
			}
		}
	}
	
	/**
	 * Closes the helper's connection while mHelper stays set, so the next call opens the database
	 * again.
	 */
	public void closeDB(){
		synchronized (mSyncLock){
			if (mHelper != null)
				mHelper.close();
		}
	}
}

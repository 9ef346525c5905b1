package netlib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 接口数据的本地缓存：按 tag 与 url 存取服务器返回的 json 字符串（表 t_data）
 */
public class DataDBUtil extends BaseDataDBUtil {

	private static DataDBUtil instance;

	private DataDBUtil(Context context) {
		super(context);
	}

	public static synchronized DataDBUtil getInstance(Context context) {
		if (instance == null) {
			instance = new DataDBUtil(context.getApplicationContext() == null ? context
					: context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * @return 缓存的 json 字符串，没有时为 null
	 */
	public synchronized String getList(String tag, String url) {
		SQLiteDatabase db = autogenDBOpenHelper.getReadableDatabase();
		Cursor cursor = db.query(T_DATA, new String[] { DATA_JSON_STR }, DATA_WHERE,
				new String[] { tag, url }, null, null, DATA_ID + " DESC", "1");
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 保存 json 字符串，同一 tag 与 url 只保留最新的一条
	 */
	public synchronized void saveList(String tag, String url, String jsonStr) {
		SQLiteDatabase db = autogenDBOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(T_DATA, DATA_WHERE, new String[] { tag, url });
			ContentValues values = new ContentValues();
			values.put(DATA_TAG, tag);
			values.put(DATA_URL, url);
			values.put(DATA_JSON_STR, jsonStr);
			db.insert(T_DATA, null, values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}

/*
 * Opens the cache database, creating t_data on first use and clearing its rows on upgrade.
 */
package netlib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import netlib.constant.DataSqlDBConstant;

public class DataSQLiteOpenHelper extends SQLiteOpenHelper {
	public DataSQLiteOpenHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DataSqlDBConstant.NEW_TABLE_DATA);
	}

	/**
	 * An existing table keeps its old schema, because the create statement uses IF NOT EXISTS.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 清空原表数据
		db.delete(DataSqlDBConstant.T_DATA, null, null);
		// 确保表存在
		this.onCreate(db);
	}
}

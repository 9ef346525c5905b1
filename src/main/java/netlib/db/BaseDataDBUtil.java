/*
 * Sets up the cache database: the constructor gives the inherited autogenDBOpenHelper a
 * DataSQLiteOpenHelper built with the shared database name and version.
 */
package netlib.db;

import android.content.Context;

import netlib.constant.DataSqlDBConstant;

public class BaseDataDBUtil extends BaseDBUtil implements DataSqlDBConstant {

	protected Context context;

	public BaseDataDBUtil(Context context) {
		this.initDataInConStructors(context);
	}

	@Override
	protected void initDataInConStructors(Context context) {
		this.autogenDBOpenHelper = new DataSQLiteOpenHelper(context, DATABASE_NAME, DB_VERSION);
	}

}

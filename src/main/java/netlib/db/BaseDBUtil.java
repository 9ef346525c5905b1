package netlib.db;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库工具基类：子类在 initDataInConStructors 中创建 autogenDBOpenHelper
 */
public abstract class BaseDBUtil {

	protected SQLiteOpenHelper autogenDBOpenHelper;

	protected abstract void initDataInConStructors(Context context);
}

/*
 * Cache database file name and version; raising the version clears cached rows.
 */
package netlib.constant;

public interface BaseDataDBConstant {
	public final String DATABASE_NAME = "secretchat_cache_data.db";
	public final int DB_VERSION = 2;
}

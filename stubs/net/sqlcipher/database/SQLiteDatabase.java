/*
 * Stand-in for net.sqlcipher.database.SQLiteDatabase (SQLCipher for Android). SQLCipher is served
 * only as native code, so this stand-in hands every call on to android.database.sqlite.SQLiteDatabase.
 * The database file is not encrypted: passwords are accepted and not used, and the KEY clause of
 * SQLCipher's ATTACH DATABASE statement is dropped before the statement reaches SQLite.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.CursorWrapper;
import android.database.SQLException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLiteDatabase {

    /** Stand-in for SQLCipher's cursor factory; the stand-in always makes its own cursors. */
    public interface CursorFactory {
    }

    /** Matches SQLCipher's "ATTACH DATABASE 'file' AS 'name' KEY 'password'". */
    private static final Pattern ATTACH_KEY = Pattern.compile(
            "^(\\s*ATTACH\\s+(?:DATABASE\\s+)?.*?\\s+AS\\s+\\S+)\\s+KEY\\s+'(?:[^']|'')*'\\s*;?\\s*$",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * SQLCipher loads its native libraries here. The stand-in has no native code (it runs on
     * android.database.sqlite), so there is nothing to load.
     */
    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, String password, CursorFactory factory) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, null));
    }

    public void execSQL(String sql) throws SQLException {
        db.execSQL(withoutKey(sql));
    }

    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        db.execSQL(withoutKey(sql), bindArgs);
    }

    public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
        return new CipherCursor(db.rawQuery(sql, selectionArgs));
    }

    public net.sqlcipher.Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                                      String groupBy, String having, String orderBy) {
        return new CipherCursor(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) throws SQLException {
        return db.insertOrThrow(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public String getPath() {
        return db.getPath();
    }

    android.database.sqlite.SQLiteDatabase unwrap() {
        return db;
    }

    /** Drops the KEY clause that only SQLCipher understands from an ATTACH statement. */
    private static String withoutKey(String sql) {
        if (sql == null) {
            return null;
        }
        Matcher m = ATTACH_KEY.matcher(sql);
        return m.matches() ? m.group(1) : sql;
    }

    private static final class CipherCursor extends CursorWrapper implements net.sqlcipher.Cursor {
        CipherCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}

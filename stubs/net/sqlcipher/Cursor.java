/*
 * Stand-in for net.sqlcipher.Cursor (SQLCipher for Android). SQLCipher is served only as native
 * code, so this stand-in is a plain android.database.Cursor, as the real interface extends it.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}

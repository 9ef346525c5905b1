package com.pridania.secretchat.metalkdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The per-user database opened through the SQLCipher stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonHelperTest {

    @Test
    public void messagesAreStoredAndBackupIsAttachedWithItsKeyClause() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase.loadLibs(app);
        PersonHelper helper = new PersonHelper(app, "user1");
        SQLiteDatabase db = helper.getWritableDatabase("");

        ContentValues values = new ContentValues();
        values.put("msgID", "m1");
        values.put("serverMsgId", "s1");
        values.put("body", "hello");
        assertTrue(db.insertOrThrow("messages", null, values) > 0);

        Cursor c = db.rawQuery("SELECT body FROM messages WHERE msgID = ?", new String[]{"m1"});
        assertTrue(c.moveToFirst());
        assertEquals("hello", c.getString(0));
        c.close();

        SQLiteDatabase backup = SQLiteDatabase.openOrCreateDatabase(
                app.getDatabasePath("backup.db").getPath(), "pw", null);
        backup.execSQL("CREATE TABLE IF NOT EXISTS MTMessage_5(autonum INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " senderId TEXT, receiverId TEXT, msgID TEXT, serverMsgId TEXT, sendTime INTEGER, conType INTEGER,"
                + " type INTEGER, body TEXT, conversationId TEXT, msgFlag INTEGER, sendState INTEGER, isMy BOOLEAN, isPlay BOOLEAN)");
        backup.execSQL("ATTACH DATABASE '" + db.getPath() + "' AS 'SOURCE' KEY '';");
        backup.execSQL("INSERT INTO MTMessage_5 SELECT * FROM SOURCE.messages");
        backup.execSQL("DETACH DATABASE SOURCE");
        Cursor copied = backup.rawQuery("SELECT count(*) FROM MTMessage_5", null);
        assertTrue(copied.moveToFirst());
        assertEquals(1, copied.getInt(0));
        copied.close();
    }
}

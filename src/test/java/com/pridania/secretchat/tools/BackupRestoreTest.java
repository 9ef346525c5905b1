package com.pridania.secretchat.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.tools.activity.BackupProgressActivity;
import com.pridania.secretchat.tools.activity.MetalkBackUpsActivity;
import com.pridania.secretchat.tools.activity.MetalkRecoveryDataActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.State;

/**
 * A backup to the cloud and its restore from the tools tab: OSS in China, S3 elsewhere.
 */
public class BackupRestoreTest extends AppTestCase {

    private static int count(String sql) {
        Cursor c = UserDatabaseManager.getInstance().getReadDatabase().rawQuery(sql, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    @Test
    public void backUpAndRestoreInChinaThroughOss() throws Exception {
        assertTrue(backUpAndRestore("+86").startsWith(backend.backend().url() + "oss/"));
    }

    @Test
    public void backUpAndRestoreOutsideChinaThroughS3() throws Exception {
        assertTrue(backUpAndRestore("+44").startsWith(backend.backend().url() + "secretchat-files/backup/"));
    }

    @Test
    public void chatRecordsLeftOutOfTheBackupAreNotRestored() throws Exception {
        // the user leaves the chat records out
        backUpLoseAndRestore("+44", true);

        assertEquals(0, count("SELECT COUNT(*) FROM messages WHERE msgID = 'm-1'"));
        assertEquals(1, count("SELECT COUNT(*) FROM chatSettings WHERE extId = 'friend-1' AND draftMsg = 'a draft'"));
    }

    @Test
    public void aBackupThatCannotBeReadIsNotReportedRestored() throws Exception {
        WalletJobsTest.signIn(backend.state());
        SharedPrefsHelper.putValue("countryCode", "+44");
        ActivityController<MetalkMainActivity> controller = Robolectric.buildActivity(MetalkMainActivity.class).setup();
        backUpFromTools(controller.get(), false);

        // the stored backup is damaged
        synchronized (backend.state()) {
            for (State.StoredFile file : backend.state().files.values()) {
                file.bytes = "not a database".getBytes("UTF-8");
            }
        }
        final BackupProgressActivity download = startRestore(controller);
        final TextView title = download.findViewById(R.id.backup_title);
        final TextView percent = download.findViewById(R.id.sink_percent);
        waitFor("the restore ends", 15000, () -> download.getString(R.string.backup_completed).contentEquals(title.getText())
                || download.getString(R.string.download_failed).contentEquals(percent.getText()));
        assertNotEquals(download.getString(R.string.backup_completed), title.getText().toString());
    }

    /** Backs up a message and a chat's settings, loses them, restores both; the backup's address. */
    @SuppressWarnings("unchecked")
    private String backUpAndRestore(String countryCode) throws Exception {
        State.User u = backUpLoseAndRestore(countryCode, false);

        assertEquals(1, count("SELECT COUNT(*) FROM messages WHERE msgID = 'm-1' AND body = 'see you'"));
        assertEquals(1, count("SELECT COUNT(*) FROM chatSettings WHERE extId = 'friend-1' AND draftMsg = 'a draft'"));
        Map<String, Map<String, Object>> backupsOnServer = backend.state().table("tools.backup", LinkedHashMap.class);
        return String.valueOf(((Map<String, Object>) backupsOnServer.get(u.id).get("latest")).get("chatFileUrl"));
    }

    /**
     * Signs in, stores a message and a chat's settings, backs them up from Tools (optionally
     * leaving the chat records out), loses both and restores the backup; the signed-in user.
     */
    private State.User backUpLoseAndRestore(String countryCode, boolean leaveOutChatRecords) throws Exception {
        State.User u = WalletJobsTest.signIn(backend.state());
        SharedPrefsHelper.putValue("countryCode", countryCode);
        SQLiteDatabase db = UserDatabaseManager.getInstance().getWriteDatabase();
        db.execSQL("INSERT INTO messages (senderId, receiverId, msgID, serverMsgId, sendTime, conType, type, body,"
                + " conversationId, msgFlag, sendState, isMy, isPlay) VALUES ('friend-1', ?, 'm-1', 's-1', 1, 100, 200,"
                + " 'see you', 'friend-1', 0, 1, 0, 0)", new Object[]{u.id});
        db.execSQL("INSERT INTO chatSettings (editMode, extId, isTop, draftMsg, defaultMsg, bgImagePath)"
                + " VALUES (0, 'friend-1', 1, 'a draft', '', '')");

        ActivityController<MetalkMainActivity> controller = Robolectric.buildActivity(MetalkMainActivity.class).setup();
        backUpFromTools(controller.get(), leaveOutChatRecords);

        db.execSQL("DELETE FROM messages");
        db.execSQL("DELETE FROM chatSettings");
        final BackupProgressActivity download = startRestore(controller);
        waitFor("the backup restored", 15000, () -> download.getString(R.string.backup_completed)
                .contentEquals(((TextView) download.findViewById(R.id.backup_title)).getText()));
        return u;
    }

    /** Backs up from the Tools tab, where no backup is yet, optionally leaving the chat records out. */
    private static void backUpFromTools(MetalkMainActivity main, boolean leaveOutChatRecords) throws Exception {
        tapShown(main.findViewById(R.id.main_tab_tools));
        final TextView restore = main.findViewById(R.id.tools_restore_summary);
        waitFor("no backup", 10000, () -> main.getString(R.string.no_backup_yet).contentEquals(restore.getText()));
        assertNotEquals(main.getString(R.string.data_error), String.valueOf(ShadowToast.getTextOfLatestToast()));

        tapShown(main.findViewById(R.id.rl_tools_upload));
        final MetalkBackUpsActivity backups = ToolsJobsTest.follow(MetalkBackUpsActivity.class);
        // the backup file is made (its size shown) before the upload is tapped
        final TextView localSize = backups.findViewById(R.id.allSize);
        waitFor("the local backup made", 10000, () -> localSize.getText().length() > 0);
        assertTrue(localSize.getText().toString().startsWith(backups.getString(R.string.local_data_size, "")));
        if (leaveOutChatRecords) {
            tapShown(backups.findViewById(R.id.chat_record));
        }
        tapShown(backups.findViewById(R.id.immediately_upload_btn));
        final BackupProgressActivity upload = ToolsJobsTest.follow(BackupProgressActivity.class);
        waitFor("the backup uploaded", 15000, () -> upload.getString(R.string.backup_completed)
                .contentEquals(((TextView) upload.findViewById(R.id.backup_title)).getText()));
    }

    /** Opens the backup to restore from the Tools tab and starts restoring all of it; the restore's progress. */
    private static BackupProgressActivity startRestore(ActivityController<MetalkMainActivity> controller) throws Exception {
        final MetalkMainActivity main = controller.get();
        controller.pause().resume();
        waitFor("the backup to restore", 10000, () -> main.findViewById(R.id.rl_tools_down).isEnabled());
        tapShown(main.findViewById(R.id.rl_tools_down));
        final MetalkRecoveryDataActivity recovery = ToolsJobsTest.follow(MetalkRecoveryDataActivity.class);
        waitFor("the backup's size", 10000, () -> ((TextView) recovery.findViewById(R.id.tv_allsize)).getText().length() > 0);
        tapShown(recovery.findViewById(R.id.person_set));
        tapShown(recovery.findViewById(R.id.record_set));
        tapShown(recovery.findViewById(R.id.recovery));
        return ToolsJobsTest.follow(BackupProgressActivity.class);
    }
}

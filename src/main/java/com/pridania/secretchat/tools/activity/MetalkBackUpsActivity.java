/*
 * Builds a local backup database of the signed-in user's chat settings, messages or both, shows
 * its size, and hands it to BackupProgressActivity, either directly or after a password is set.
 * The two selectable views set backupMode through updateButtonStates. BackupDatabaseTask reads
 * that mode on a background thread, copies the chosen tables into a cache database and stores the
 * resulting File in backupFile. When the selection changes to something other than nothing while a
 * task exists, that task is cancelled and a new one started. The upload path waits for the task's
 * running flag to clear before it launches the progress screen, and an OK result from that screen
 * closes this one.
 */
package com.pridania.secretchat.tools.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkCommonActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.FileUploadUtil;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import com.pridania.secretchat.metalkdb.SqlBuilder;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

public class MetalkBackUpsActivity extends MeTalkCommonActivity {

    private View chatRecordView, personSettingsView;

    private TextView dataSizeText;

    private View uploadButton, setPasswordButton;

    /**
     * Set by onPostExecute when the built database file exists, otherwise null; passed to
     * BackupProgressActivity as the file to upload.
     */
    private File backupFile;

    /**
     * The latest backup task; it is replaced rather than reused, because an AsyncTask can execute
     * only once.
     */
    private BackupDatabaseTask backupTask;

    /**
     * 备份模式：-1 未选择任何项， 0 仅备份个人设置，1 仅备份聊天记录，2 备份个人设置和聊天记录
     */
    private int backupMode = 0;

    /**
     * Set only from the password screen's result, so it stays null when the user uploads directly
     * and BackupProgressActivity then receives a null password.
     */
    private String password;

    /**
     * Maps the two selections to backupMode: settings selected with chats unselected gives 0, and
     * both unselected gives -1, which disables both action buttons. A rebuild starts only once a
     * task has existed, so the two default clicks in initWidgetActions, made while backupTask is
     * still null, do not launch one.
     */
    private void updateButtonStates() {

        if (personSettingsView.isSelected() && chatRecordView.isSelected()) {
            backupMode = 2;
        } else if (personSettingsView.isSelected() && !chatRecordView.isSelected()) {
            backupMode = 0;
        } else if (!personSettingsView.isSelected() && chatRecordView.isSelected()) {
            backupMode = 1;
        } else if (!personSettingsView.isSelected() && !chatRecordView.isSelected()) {
            backupMode = -1;
        }

        uploadButton.setEnabled(backupMode != -1);

        setPasswordButton.setEnabled(backupMode != -1);

        if (backupTask != null && backupMode != -1) {
            startBackupTask();
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.metalk_activity_backup);
        // The loading dialog stays up until a backup task's onPostExecute dismisses it.
        showDialog();
        TopView titleView = (TopView) findViewById(R.id.titleView);
        titleView.setLeftImage(R.drawable.metalk_title_back_select);
        titleView.setMiddleContent(getString(R.string.synchronous_cloud));
        dataSizeText = (TextView) findViewById(R.id.allSize);

        personSettingsView = findViewById(R.id.person_settings);

        chatRecordView = findViewById(R.id.chat_record);

        uploadButton = findViewById(R.id.immediately_upload_btn);

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                v.setEnabled(false);
                proceedAfterBackupFinishes();
                v.setEnabled(true);
            }
        });

        setPasswordButton = findViewById(R.id.set_password_btn);

        setPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                v.setEnabled(false);
                Intent setPwd = new Intent(MetalkBackUpsActivity.this, SetPasswordActivity.class);
                setPwd.putExtra("return", 1);
                setPwd.putExtra("title", getString(R.string.encrypted_backup));
                setPwd.putExtra("password_title", getString(R.string.enter_password));
                setPwd.putExtra("password_second_title", getString(R.string.please_re_enter_your_password));
                // Request 5080 returns the confirmed password in the password extra, and
                // onActivityResult then opens the progress screen.
                startActivityForResult(setPwd, 5080);
                v.setEnabled(true);
            }
        });
    }

    @Override protected void initWidgetActions() {

        personSettingsView.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                // Each tap flips the selection; updateButtonStates then recomputes the mode and
                // may rebuild the backup.
                if (personSettingsView.isSelected()) {
                    personSettingsView.setSelected(false);
                } else {
                    personSettingsView.setSelected(true);
                }

                updateButtonStates();

            }
        });

        chatRecordView.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {

                if (chatRecordView.isSelected()) {
                    chatRecordView.setSelected(false);
                } else {
                    chatRecordView.setSelected(true);
                }

                updateButtonStates();

            }
        });

        // 初始化为默认状态（全部选中）
        personSettingsView.performClick();
        // Each performClick toggles, so from unselected views both end up selected; the listeners
        // move backupMode to 0 and then 2, and the explicit 2 below keeps that result.
        chatRecordView.performClick();
        backupMode = 2;
        // Started once the default selection is made, so the backup holds what the screen shows
        // as chosen (started from initView, it could read backupMode's initial 0 and leave the
        // chat records out).
        startBackupTask();
    }

    private void startBackupTask() {
        // A previous task is cancelled before it is replaced; the new task reads whatever
        // backupMode is current when its doInBackground runs.
        if (backupTask != null) {
            backupTask.cancel(true);
            backupTask = null;
        }

        backupTask = new BackupDatabaseTask();

        backupTask.execute();
    }

    /**
     * While the current task is running, a worker thread polls every 100 ms and then posts
     * openBackupProgress to the main looper, so the activity is started on the UI thread; with no
     * task or a finished one, the screen opens at once.
     */
    private void proceedAfterBackupFinishes() {
        final Handler handler = new Handler(Looper.getMainLooper());
        if (backupTask != null && backupTask.running) {
            new Thread(new Runnable() {
                @Override public void run() {
                    try {
                        while (backupTask.running) {
                            Thread.sleep(100);
                        }

                        handler.post(new Runnable() {
                            @Override public void run() {
                                openBackupProgress();
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            openBackupProgress();
        }
    }

    private void openBackupProgress() {
        Intent backupProgress = new Intent(this, BackupProgressActivity.class);
        backupProgress.putExtra(BackupProgressActivity.EXTRA_FILE_KEY, backupFile);
        backupProgress.putExtra(BackupProgressActivity.EXTRA_BACKUP, true);
        backupProgress.putExtra(BackupProgressActivity.EXTRA_PASSWORD, password);
        startActivityForResult(backupProgress, 5081);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5080 && resultCode == RESULT_OK && data != null) {
            password = data.getStringExtra("password");
            openBackupProgress();
        }

        // An OK result from the progress screen ends the backup flow and closes this screen too.
        if (requestCode == 5081 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Builds the backup file off the main thread and returns its path. running is true from
     * onPreExecute until onPostExecute, both of which run on the main thread, and it is the flag
     * that proceedAfterBackupFinishes polls.
     */
    private class BackupDatabaseTask extends AsyncTask<Void, Void, String> {

        boolean running;

        @Override protected String doInBackground(Void... params) {

            String path = null;

            try {
                Context appContext = getApplicationContext();

                // Opens or creates backup.db in the cache path's .other folder through SQLCipher,
                // so the output is an encrypted database file.
                SQLiteDatabase source = SQLiteDatabase.openOrCreateDatabase(
                        LibIOUtil.getCachePath(appContext, ".other", "backup.db"), "BACKUP_DB_PASSWORD",
                        null);

                // Tables left from an earlier run are dropped first, so the backup holds only the
                // current selection.
                source.execSQL("DROP TABLE IF EXISTS MTMessage_5");
                source.execSQL("DROP TABLE IF EXISTS TCZConversationExt_5");
                source.execSQL(
                        "CREATE TABLE IF NOT EXISTS MTMessage_5(autonum INTEGER PRIMARY KEY AUTOINCREMENT,"
                                + " senderId TEXT, receiverId TEXT, msgID TEXT, serverMsgId TEXT, sendTime INTEGER, conType INTEGER, type INTEGER, body TEXT, conversationId TEXT, msgFlag INTEGER, sendState INTEGER, isMy BOOLEAN, isPlay BOOLEAN)");

                source.execSQL(
                        "CREATE TABLE IF NOT EXISTS TCZConversationExt_5(editMode INTEGER,extId TEXT NOT NULL,"
                                + "isTop BOOLEAN,draftMsg TEXT,defaultMsg TEXT,bgImagePath TEXT "
                                + ", PRIMARY KEY(extId))");

                // Attaches the user's own database, located by myUserId, under the alias SOURCE so
                // the merge statements can read its chatSettings and messages tables into the _5
                // tables.
                String sql = SqlBuilder.buildAttachSql(getDatabasePath(myUserId).getPath(),
                        "SOURCE", "");

                source.execSQL(sql);

                // Chat settings are copied for modes 0 and 2 only.
                if (backupMode == 0 || backupMode == 2) {
                    // 备份个人设置
                    source.execSQL(
                            SqlBuilder.buildMergeExtIdSql("TCZConversationExt_5", "SOURCE", "chatSettings"));
                }

                // backupMode 1 or 2 copies messages; with -1 both copies are skipped and the file
                // still holds the two empty tables.
                if (backupMode > 0) {
                    // 备份聊天记录
                    source.execSQL(
                            SqlBuilder.buildMergeMessagesSql("MTMessage_5", "SOURCE", "messages"));
                }

                // Detaches SOURCE so the backup file stands alone. Any exception earlier leaves
                // path null, which onPostExecute treats as no data.
                source.execSQL(SqlBuilder.buildDetachSql("SOURCE"));

                path = source.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return path;
        }

        @Override protected void onPreExecute() {
            super.onPreExecute();
            running = true;
        }

        @Override protected void onPostExecute(String filePath) {
            super.onPostExecute(filePath);

            // A null path and a missing file are handled alike: the empty-data text is shown,
            // backupFile is cleared and both buttons are disabled.
            if (!TextUtils.isEmpty(filePath)) {

                File file = new File(filePath);
                if (file.exists()) {

                    backupFile = file;

                    // Shows the file length converted by FileUploadUtil.bytes2kb inside the
                    // local_data_size text.
                    dataSizeText.setText(getString(R.string.local_data_size,
                            FileUploadUtil.bytes2kb(file.length())));

                    setPasswordButton.setEnabled(true);
                    uploadButton.setEnabled(true);

                } else {
                    dataSizeText.setText(R.string.empty_data);
                    backupFile = null;

                    setPasswordButton.setEnabled(false);
                    uploadButton.setEnabled(false);
                }
            } else {
                dataSizeText.setText(R.string.empty_data);
                backupFile = null;

                setPasswordButton.setEnabled(false);
                uploadButton.setEnabled(false);
            }
            // Cleared only after backupFile has been set, so an upload waiting on this flag picks
            // up the finished file.
            running = false;
            dismissDialog();
        }
    }
}

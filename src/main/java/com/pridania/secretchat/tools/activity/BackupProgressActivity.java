/*
 * Runs a chat backup upload or a restore download and shows its progress. initData reads the
 * extras and does one of three things: uploads the given file, downloads a new-format database,
 * or, for older backups, fetches a zip whose progress arrives through progressHandler. Uploads and
 * new-format downloads report through onProgressChange. Its completion status (-2) either
 * registers the upload with the server or runs ImportTask to attach and merge the downloaded
 * database. The zip path ends in importChatMessages, which parses one JSON message per line on a
 * pool thread. Successful uploads and imports finish in showTransmissionResult, which swaps the
 * progress view for the result buttons.
 */
package com.pridania.secretchat.tools.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkCommonActivity;
import com.pridania.secretchat.beans.chat.ChatModel;
import com.pridania.secretchat.beans.chat.ChatOldModel;
import com.pridania.secretchat.beans.tools.BackupModel;
import com.pridania.secretchat.beans.tools.FileModel;
import com.pridania.secretchat.beans.tools.RestoreDataModel;
import com.pridania.secretchat.chat.helper.msg.BuildMsgHelper;
import com.pridania.secretchat.chat.util.OldChatModelToNewChatModel;
import com.pridania.secretchat.common.view.SinkView;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.FileManager;
import com.pridania.secretchat.framework.helper.FileUploadUtil;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.ZipControl;
import com.pridania.secretchat.framework.helper.aws3.TransmissionBinder;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;
import com.pridania.secretchat.metalkdb.SqlBuilder;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.provider.helper.ChatManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import rx.Observer;

/**
 * 备份进度界面
 */
public class BackupProgressActivity extends MeTalkCommonActivity implements TransmissionBinder.OnProgressChangeListener {

    /** 待导入的文件 */
    public static String EXTRA_FILE_KEY = "file";

    /** 密码 */
    public static String EXTRA_PASSWORD = "password";

    /** 是否是备份，否则是下载 */
    public static String EXTRA_BACKUP = "backup";

    /** 是否当次进行聊天信息选择 */
    public static String EXTRA_SELECT = "select";

    private TopView topView;
    private TextView backupTitle, summaryText;

    private TextView ensureText, secondText;
    private View bottomButtonsLayout;

    private View sinkContainer;
    private SinkView sinkView;
    private TextView percentText;
    private View cancelView;
    /** 传输流 */
    private TransmissionBinder transmissionBinder;
    /** 备份或恢复数据的密码 */
    private String password;
    /** 备份文件 */
    private File backupFile;
    /** 云端恢复使用的数据 */
    private RestoreDataModel.RestoreData restoreData;
    /**
     * isNewVersion is true when "new_version" is 0 or absent. isUpload defaults to true when the
     * backup extra is missing.
     */
    private boolean isUpload, isNewVersion;
    /**
     * Running byte total for the zip download, increased by arg1 of each what == 2 message.
     */
    int transferredBytes = 0;
    /**
     * Chooses what importDatabase merges: 0 merges only chat settings, 1 only messages, and 2
     * both. Any value above 2 merges messages only.
     */
    private int restoreMode = 0;

    @Override
    protected void initData() {
        super.initData();
        LogUtil.e("=======11111=====>");
        Intent intent = getIntent();
        // Only a non-zero "new_version" value selects the older zip restore below.
        isNewVersion = intent.getIntExtra("new_version", 0) == 0;
        password = intent.getStringExtra(EXTRA_PASSWORD);
        isUpload = intent.getBooleanExtra(EXTRA_BACKUP, true);
        restoreMode = intent.getIntExtra(EXTRA_SELECT, 0);
        if (isUpload) {
            backupFile = (File) intent.getSerializableExtra(EXTRA_FILE_KEY);
            if (backupFile != null) {
                // The upload starts right away. Without a file no binder is created, so no
                // progress is ever reported.
                transmissionBinder = FileManager.uploadFile(new FileModel(backupFile, 7), "backup");
            }
        } else {
            restoreData = (RestoreDataModel.RestoreData) intent.getSerializableExtra(EXTRA_FILE_KEY);
            if (restoreData != null) {
                // isUpload is always false inside this branch, so only isNewVersion decides the
                // path.
                if (isNewVersion && !isUpload) {
                    // chatFileSize goes through Long.parseLong, so non-numeric text throws
                    // NumberFormatException here.
                    transmissionBinder = FileManager.download(this, new FileModel(false, restoreData._id, SqlBuilder.toAbsoluteUrl(restoreData.chatFileUrl), Long.parseLong(restoreData.chatFileSize), "backup.db", 7));
                } else if (!isUpload) {
                    LogUtil.e("=======222=====>");
                    // Older backups report through progressHandler instead of a binder, so
                    // transmissionBinder stays null for them.
                    downloadCloudBackup();

                }
            }
        }
        if (transmissionBinder != null) {
            // Passes this activity as the progress listener, so onProgressChange is called for the
            // upload or new-format download.
            transmissionBinder.bind(this);
        }
    }

    /**
     * Receives download messages from FileUploadUtil.Downto. what 0 shows a failure toast, 2 adds
     * arg1 bytes to the running total, and 1 ends the download and starts the import.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("BackupProgressActivity", "msg.what:" + msg.what);
            if (msg.what == 0) {
                Toast.makeText(BackupProgressActivity.this, R.string.data_update_fail, Toast.LENGTH_SHORT).show();
            } else if (msg.what == 2) {
                int length = msg.arg1;
                transferredBytes = length + transferredBytes;
                try {
                    // Percentage of the running total against the backup size; for example, 512000
                    // of 2048000 bytes gives 25. Any exception, such as a non-numeric size, is
                    // swallowed and the bar simply stays where it was.
                    sinkView.setProgress(transferredBytes * 100 / Long.parseLong(restoreData.chatFileSize));
                } catch (Exception e) {
                }


            } else if (msg.what == 1) {
                sinkView.setProgress(sinkView.getMax());
                // The bar is set to full no matter how many bytes were counted, then the import
                // begins.
                importChatMessages();
            }
        }
    };


    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_backup_progress);
        bottomButtonsLayout = findViewById(R.id.bottom_buttons_layout);
        topView = (TopView) findViewById(R.id.titleView);
        backupTitle = (TextView) findViewById(R.id.backup_title);
        summaryText = (TextView) findViewById(R.id.backup_summary);
        ensureText = (TextView) findViewById(R.id.file_ensure);
        secondText = (TextView) findViewById(R.id.file_second);
        sinkContainer = findViewById(R.id.sink_view_container);
        sinkView = (SinkView) findViewById(R.id.sink_view);
        percentText = (TextView) findViewById(R.id.sink_percent);
        cancelView = findViewById(R.id.sink_cancel);
        // Restore mode relabels the title; upload mode keeps the layout's text.
        if (!isUpload) {
            backupTitle.setText(getString(R.string.restoring));
        }
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        topView.setMiddleContent(getString(isUpload ? R.string.chat_Backup : R.string.restore_data));
        topView.setLeftImage(R.drawable.metalk_back_selector);
        ensureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
        secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BackupProgressActivity.this, FileManagerActivity.class);
                intent.putExtra("other", true);
                intent.putExtra("clear", true);
                intent.putExtra("right", R.string.ensure);
                // Tells FileManagerActivity which list to show: 2 for a restore, 1 for an upload.
                intent.putExtra("title", !isUpload ? 2 : 1);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onProgressChange(int status, float total, float current, String url) {
        // -3 is failure. Only the percent text changes, and the bar keeps its last value.
        if (status == -3) {
            if (percentText != null)
                percentText.setText(isUpload ? R.string.upload_fail : R.string.download_failed);
        } else if (status == -2) {
            // -2 means the transfer finished. For an upload, the server is given the reported url,
            // the file length and an MD5 hash of the password. The local file is deleted only when
            // the reply has code 200.
            if (isUpload) {
                showDialog();
                // The url and length each appear twice in the argument list, and a missing
                // backupFile sends 0 for both lengths.
                APIService.backupData(new Observer<BackupModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissDialog();
                        // Reuses the -3 branch so network errors show the same failure text.
                        onProgressChange(-3, 0, 0, null);
                    }

                    @Override
                    public void onNext(BackupModel backupModel) {
                        handleResult(backupModel);
                    }

                    private void handleResult(BackupModel backupModel) {
                        dismissDialog();
                        // A null reply or any code other than 200 counts as failure, and the reply
                        // is passed to toast.
                        if (backupModel != null && backupModel.code == 200) {
                            showTransmissionResult(true);
                            if (backupFile != null)
                                backupFile.delete();
                        } else {
                            showTransmissionResult(false);
                            toast(backupModel);
                        }
                    }
                }, SharedPrefsHelper.getValue("userId", ""), url, backupFile == null ? 0L : backupFile.length(), url, backupFile == null ? 0L : backupFile.length(), 0L, StringHandler.md5(password));
            } else if (isNewVersion) {
                // For a new-format restore, the string reported as url is used as the local path
                // of the downloaded database. The import runs off the main thread.
                new ImportTask().execute(url);

            }
        } else {
            // Any other status is progress. The bar appears and the buttons hide on the first
            // positive byte count.
            if (current > 0) {
                if (sinkContainer != null && sinkView != null && sinkContainer.getVisibility() == View.GONE) {
                    sinkContainer.setVisibility(View.VISIBLE);
                    sinkView.setVisibility(View.VISIBLE);
                }
                if (bottomButtonsLayout != null && bottomButtonsLayout.getVisibility() == View.VISIBLE) {
                    bottomButtonsLayout.setVisibility(View.GONE);
                }
                if (sinkView != null)
                    sinkView.setProgress((int) (current / total * 100));
                if (percentText != null)
                    percentText.setText(FileUploadUtil.bytes2kb((long) current) + "/" + FileUploadUtil.bytes2kb((long) total));
            }
        }
    }

    /**
     * On success, swaps the progress view for the result buttons and completion texts. On failure,
     * delegates to the -3 branch so every error shows one message.
     */
    private void showTransmissionResult(boolean isSuccess) {
        if (isSuccess) {
            if (sinkContainer != null && sinkView != null && sinkContainer.getVisibility() == View.VISIBLE) {
                sinkContainer.setVisibility(View.GONE);
                sinkView.setVisibility(View.GONE);
            }
            if (bottomButtonsLayout != null && bottomButtonsLayout.getVisibility() == View.GONE) {
                bottomButtonsLayout.setVisibility(View.VISIBLE);
            }
            if (percentText != null)
                percentText.setText(isUpload ? R.string.upload_completed : R.string.download_completed);
            // The title reads backup completed for both uploads and restores.
            if (backupTitle != null)
                backupTitle.setText(R.string.backup_completed);
            if (summaryText != null)
                summaryText.setVisibility(View.GONE);
            if (ensureText != null)
                ensureText.setText(R.string.ensure);
            if (secondText != null)
                secondText.setText(isUpload ? R.string.upload_local_file : R.string.download_files_from_Cloud);
        } else {
            onProgressChange(-3, 0, 0, null);
        }
    }

    /**
     * 导入数据
     *
     */
    private void importDatabase(String filePath) {
        SQLiteDatabase db = null;
        try {
            // Attaching the downloaded file as schema SOURCE on the user's open database lets each
            // merge copy rows across with plain SQL on one connection.
            db = UserDatabaseManager.getInstance().getReadDatabase();
            db.execSQL(SqlBuilder.buildAttachSql(filePath, "SOURCE", "BACKUP_DB_KEY_PLACEHOLDER"));
            if (restoreMode > 0) {
                // Mode 1 or 2 merges messages, and mode 0 or 2 merges settings; for example, mode
                // 1 brings in messages only.
                db.execSQL(SqlBuilder.buildMergeMessagesSql("messages", "SOURCE", "MTMessage_5"));
            }
            if (restoreMode == 0 || restoreMode == 2)
                db.execSQL(SqlBuilder.buildMergeExtIdSql("chatSettings", "SOURCE", "TCZConversationExt_5"));
            // Detaches before deleting. The file is removed only after every statement succeeds,
            // so a failed merge leaves it in place.
            db.execSQL(SqlBuilder.buildDetachSql("SOURCE"));
            new File(filePath).delete();
            // Reloads the latest messages so chat views reflect the merged rows.
            ChatManager.getInstance().loadLatestMessages();
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown so ImportTask catches it and reports false.
            throw new RuntimeException(e);
        }
    }

    /**
     * 下载云端备份数据
     */
    public void downloadCloudBackup() {
        Log.d("BackupProgressActivity", "mData.chatFileUrl:" + restoreData.chatFileUrl);
        String fileRoute = "";
        // Only a non-empty url ending in ".zip" is downloaded; anything else closes the screen
        // without restoring.
        if (!TextUtils.isEmpty(restoreData.chatFileUrl) && restoreData.chatFileUrl.endsWith(".zip")) {
            fileRoute = LibIOUtil.getJsonPath(this, myUserId) + "cloudChatMsg.zip";
            // Progress and completion come back through progressHandler, whose what == 1 message
            // calls importChatMessages.
            FileUploadUtil.Downto(restoreData.chatFileUrl, fileRoute, progressHandler);
        } else {
            finish();
        }
    }

    public void importChatMessages() {
        LogUtil.e("=======333=====>");
        // Called from progressHandler on the main thread, so the text is set directly while
        // parsing moves to the pool.
        percentText.setText(getResources().getString(R.string.daoru_ing));
        ThreadUtil.getInstance(BackupProgressActivity.this).getFixedThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                // A url not ending in ".zip" skips everything here, so no result is posted.
                if (restoreData.chatFileUrl.endsWith(".zip")) {
                    File file = new File(LibIOUtil.getJsonPath(BackupProgressActivity.this, myUserId) + "cloudChatMsg.zip");
                    // A one-element array lets the posted Runnable read the outcome set inside the
                    // try.
                    final boolean[] restored = {true};
                    try {
                        // Extracts into the same user directory where cloudChatMsg.json is then
                        // looked for.
                        ZipControl.readByApacheZipFile(file.getPath(), LibIOUtil.getJsonPath(BackupProgressActivity.this, myUserId));
                        File msgfile = new File(LibIOUtil.getJsonPath(BackupProgressActivity.this, myUserId) + "cloudChatMsg.json");
                        Log.d("BackupProgressActivity", "msgfile:" + msgfile);
                        // If the JSON file is missing, nothing is saved but the restore still
                        // counts as success.
                        if (msgfile.exists()) {
                            FileReader fReader = new FileReader(msgfile);
                            BufferedReader reader = new BufferedReader(fReader);
                            Gson gson = new Gson();
                            Map<String, String> topics = new HashMap<String, String>();
                            List<ChatModel> msgList = new ArrayList<ChatModel>();
                            // Reads one JSON object per line in the old model format. A line that
                            // fails to parse or convert is logged and skipped without failing the
                            // restore.
                            while (true) {
                                String json = reader.readLine();
                                if (json != null) {
                                    Log.d("BackupProgressActivity", json);
                                    try {
                                        ChatOldModel oldmodel = gson.fromJson(json, ChatOldModel.class);
                                        BaseMsgBean model = OldChatModelToNewChatModel.convert(oldmodel);
                                        // Messages that the converter returns as null are dropped.
                                        if (model != null) {
                                            msgList.add(BuildMsgHelper.toChatModel(model));
                                        }
                                    } catch (Exception ex) {
                                        LogUtil.e(ex.toString());
                                        ex.printStackTrace();
                                    }
                                } else {
                                    break;
                                }
                            }
                            // All converted messages are saved in one call after the whole file is
                            // read.
                            ChatManager.getInstance().saveMessages(msgList);


                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        restored[0] = false;
                    }
                    // The result, success or failure, is shown on the UI thread.
                    progressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            showTransmissionResult(restored[0]);
                            try {
                                // Only the zip is deleted here, whatever the outcome.
                                new File(LibIOUtil.getJsonPath(BackupProgressActivity.this, myUserId) + "cloudChatMsg.zip").delete();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Runs importDatabase on a background thread and shows the outcome on the main thread in
     * onPostExecute.
     */
    private class ImportTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            // With no path argument nothing is imported, yet true is returned and shown as
            // success.
            if (params != null && params.length > 0) {
                try {
                    importDatabase(params[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            showTransmissionResult(aBoolean);
        }
    }


}

/*
 * Shows a saved chat record file as a message list and lets the user copy, forward, delete or
 * upload/download it. initData picks the file path from the "model" extra, then reads and parses
 * the JSON backup on a background thread. It posts the resulting ChatModels, avatar, group flag
 * and title to the UI thread. initView builds the list, a long-press dialog, the forward/delete
 * bottom buttons and a top-bar menu. The delete handler rewrites the file from the adapter's
 * remaining items and the fields backupBean and recordFile set during loading. Edit mode is
 * entered from the long-press or top-bar menu and left through the left title button or Back.
 */
package com.pridania.secretchat.tools.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.amazonaws.com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkCommonActivity;
import com.pridania.secretchat.beans.chat.ChatModel;
import com.pridania.secretchat.beans.setting.ItemModel;
import com.pridania.secretchat.beans.tools.ChattingBackupBean;
import com.pridania.secretchat.beans.tools.ChattingRecordModel;
import com.pridania.secretchat.beans.tools.FileModel;
import com.pridania.secretchat.chat.helper.msg.BuildMsgHelper;
import com.pridania.secretchat.common.view.dialog.BaseBottomDialog;
import com.pridania.secretchat.common.view.dialog.BaseCenterDialog;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.helper.FileManager;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.tools.adapter.ChattingRecordAdapter;
import com.pridania.secretchat.ui.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class ChattingRecordActivity extends MeTalkCommonActivity {

    private TopView topView;
    /**
     * Resolved in this order: the backup's sender name, then the file name cut before ".zip", then
     * the generic chat-record string.
     */
    private String chatTitle;
    /**
     * Set by the loading thread and later read by delete and upload; it is set to null after the
     * file is deleted because no messages remain.
     */
    private File recordFile;
    private View bottomButtonsLayout;
    private BaseBottomDialog bottomDialog;
    private Dialog centerDialog;
    private ChattingRecordAdapter recordAdapter;
    /**
     * Parsed backup, assigned on the UI thread; the delete handler copies its isGroup,
     * chatFromIcon and chatFromName into the rewritten file.
     */
    private ChattingBackupBean backupBean;
    /**
     * Its isLocalFile flag decides both which path is read and whether the top-bar menu offers
     * upload or download.
     */
    private FileModel fileModel;
    private String filePath;
    // position of the item that opened the center dialog most recently
    private int longClickPosition;

    @Override
    protected void initData () {
        super.initData();

        fileModel = (FileModel) getIntent().getSerializableExtra("model");
        // A cloud file with a known local copy is read from cloudFileLocalPath; anything else uses
        // fileUrl. For example, isLocalFile false with cloudFileLocalPath "/x/a.zip" reads
        // "/x/a.zip", while isLocalFile true always reads fileUrl.
        filePath = !fileModel.isLocalFile && fileModel.cloudFileLocalPath != null ? fileModel.cloudFileLocalPath : fileModel.fileUrl;

        if (!TextUtils.isEmpty(filePath)) {
            // File reading and JSON parsing run off the UI thread; every view and field update is
            // posted back through runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        recordFile = new File(filePath);
                        // If the file is missing nothing is posted, so the list stays empty and
                        // the title keeps the value set in initView.
                        if (recordFile.exists()) {
                            FileInputStream is = new FileInputStream(recordFile);
                            // The buffer is sized from available() and filled by a single read
                            // call.
                            int length = is.available();
                            byte[] buffer = new byte[length];
                            is.read(buffer);
                            String jsonString = new String(buffer, Charset.forName("UTF-8"));
                            is.close();
                            Log.d("jsonString:" + jsonString);
                            Gson gson = new Gson();
                            final ArrayList<ChatModel> models = new ArrayList<ChatModel>();
                            final ChattingBackupBean backup = gson.fromJson(jsonString, ChattingBackupBean.class);
                            // A null backup or a null message list leaves models empty, which
                            // still gets passed to the adapter below.
                            if (backup != null) {
                                if (backup.messages != null) {
                                    ChatModel cm;
                                    for (ChattingRecordModel bean : backup.messages) {
                                        Log.d("bean:" + bean);
                                        cm = BuildMsgHelper.toChatModel(bean);
                                        models.add(cm);
                                    }
                                }
                            }
                            Log.d("models:" + models);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The UI-thread callback checks recordAdapter and topView for
                                    // null, so it does not depend on initView having already run.
                                    backupBean = backup;
                                    if (recordAdapter != null) {
                                        recordAdapter.setChatModels(models);
                                        if (backupBean != null) {
                                            recordAdapter.setAvatarUrl(backupBean.chatFromIcon);
                                            recordAdapter.setShowTips(backupBean.isGroup);
                                        }
                                    }
                                    if (backupBean != null && !TextUtils.isEmpty(backupBean.chatFromName)) {
                                        chatTitle = backupBean.chatFromName;
                                    }
                                    // Example: a file named "chat1.zip" gives the title "chat1".
                                    // indexOf finds the first ".zip", so "a.zip.bak" gives "a".
                                    if (TextUtils.isEmpty(chatTitle) && !TextUtils.isEmpty(recordFile.getName())) {
                                        chatTitle = recordFile.getName();
                                        int end = chatTitle.indexOf(".zip");
                                        if (end > -1) {
                                            chatTitle = chatTitle.substring(0, end);
                                        }
                                    }
                                    if (TextUtils.isEmpty(chatTitle)) {
                                        chatTitle = getString(R.string.chatrecord);
                                    }
                                    if (topView != null) {
                                        topView.setMiddleContent(chatTitle);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Any read or parse failure is only printed, leaving the list empty and
                        // backupBean unset.
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    protected void initView () {
        super.initView();
        setContentView(R.layout.activity_chat_record);

        RecyclerView listView = (RecyclerView) findViewById(R.id.list_view);
        //设置布局管理器
        listView.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new ChattingRecordAdapter(this);
        listView.setAdapter(recordAdapter);
        // The position is stored in longClickPosition before showing the dialog. The dialog is
        // built once and reused, so its listener must read that field rather than the position
        // captured when it was created.
        recordAdapter.setLongClickListener(new ChattingRecordAdapter.OnLongClickListener() {
            @Override
            public void onItemLongClick(View v, final int position) {
                Log.d("onLongClick, view:" + v + ", position:" + position);
                v.setEnabled(false);
                longClickPosition = position;
                if (centerDialog == null) {
                    centerDialog = new BaseCenterDialog(ChattingRecordActivity.this, R.style.my_dialog, new ItemModel[]{new ItemModel(R.string.copy,0,0), new ItemModel(R.string.more,0,1)}, new BaseCenterDialog.OnItemClickListener() {

                        @Override
                        public void onItemClick4(View v, int position1) {
                            // Option 0 copies the message text (a null item yields a clip with
                            // null text). Option 1 enters edit mode and shows the bottom buttons
                            // but, unlike the top-bar Edit, leaves the title bar icons unchanged.
                            if (position1 == 0) {
                                ChatModel msg = recordAdapter.getItem(longClickPosition);
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setPrimaryClip(ClipData.newPlainText("text", msg == null ? null : msg.msg));
                            } else if (position1 == 1) {
                                recordAdapter.setEditMode(true);
                                recordAdapter.notifyDataSetChanged();
                                bottomButtonsLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
                centerDialog.show();
                v.setEnabled(true);
            }
        });
        bottomButtonsLayout = findViewById(R.id.bottom_buttons_layout);
        // The button is disabled only while the adapter's forwardSelected runs synchronously.
        findViewById(R.id.forward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                recordAdapter.forwardSelected();
                v.setEnabled(true);
            }
        });
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                if (recordAdapter != null) {
                    // takeSelected takes the selected messages out of the list; the file is
                    // rewritten with the messages left.
                    recordAdapter.takeSelected();
                    // Snapshot of what is left after removal, copied so the background thread does
                    // not read the adapter.
                    final List<ChatModel> chatModels = new ArrayList<ChatModel>();
                    for (int i = 0; i < recordAdapter.getItemCount(); i++) {
                        chatModels.add(recordAdapter.getItem(i));
                    }
                    // The list is never null here; an empty list goes to the else branch, which
                    // deletes the whole file instead of writing an empty backup.
                    if (chatModels != null && chatModels.size() != 0) {
                        //删除聊天记录
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                FileOutputStream os = null;
                                // Example: "/x/a.zip" is written first as "/x/a.zip.tmp" and then
                                // renamed over the original.
                                File tmpFile = new File(recordFile.getPath() + ".tmp");
                                try {
                                    //先写入临时文件,成功后再替换原文件
                                    os = new FileOutputStream(tmpFile);
                                    Gson gson = new Gson();
                                    // Written in the ChattingBackupBean shape that initData
                                    // parses, keeping the backup's sender and group flag.
                                    List<ChattingRecordModel> records = new ArrayList<ChattingRecordModel>();
                                    for (ChatModel chatModel : chatModels) {
                                        records.add(BuildMsgHelper.toRecordModel(chatModel, null));
                                    }
                                    String json = gson.toJson(new ChattingBackupBean(backupBean.isGroup, backupBean.chatFromIcon, backupBean.chatFromName, records));
                                    LogUtil.e("Json -> " + json);
                                    os.write(json.getBytes("UTF-8"));
                                    os.flush();
                                    os.close();
                                    // Cleared after an explicit close so the finally block does
                                    // not close the stream a second time.
                                    os = null;
                                    // A rename failure is turned into an exception so it reaches
                                    // the same cleanup and failure toast as a write error.
                                    if (!tmpFile.renameTo(recordFile)) {
                                        throw new IOException("rename failed");
                                    }

                                } catch (Exception e) {
                                    // On failure the partly written temporary file is removed and
                                    // the original record is kept.
                                    if (tmpFile.exists()) {
                                        tmpFile.delete();
                                    }

                                    LogUtil.e(e.toString());
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The toast is posted to the UI thread because this
                                            // code runs on the background thread.
                                            Toast.makeText(mContext, getResources().getString(R.string.handling_memo_failed), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } finally {
                                    if (os != null) {
                                        try {
                                            os.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            }
                        }).start();
                    } else {
                        // No messages remain, so the screen closes and the record file itself is
                        // removed; recordFile is nulled so a later upload reports the file as
                        // expired.
                        finish();
                        recordFile.delete ();
                        recordFile = null;
                    }
                }
                v.setEnabled(true);
            }
        });

        topView = (TopView) findViewById(R.id.top_view);
        // Generic title shown until the loading callback replaces it.
        topView.setMiddleContent(getString(R.string.chatrecord));
        topView.setRightImage(R.drawable.metalk_more_caozuo_select);
        topView.setLeftImage(R.drawable.metalk_title_back_select);
        topView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onRightClick(View v) {
                super.onRightClick(v);
                v.setEnabled(false);
                if (bottomDialog == null) {
                    // Created on first use and reused. The third item's label (upload or download)
                    // is fixed from isLocalFile at that moment.
                    bottomDialog = new BaseBottomDialog(ChattingRecordActivity.this, R.style.my_dialog, new ItemModel[]{new ItemModel(R.string.edit, 0, 0), new ItemModel(R.string.forward, 0, 1), new ItemModel(fileModel.isLocalFile ? R.string.upload : R.string.download, 0, 2)}, new BaseBottomDialog.OnItemClickListener() {

                        @Override
                        public void onItemClick3(View v, int position1) {
                            v.setEnabled(false);
                            switch (position1) {
                                // Edit from the menu also clears both title icons and shows a
                                // cancel label on the left, which onLeftClick treats as leaving
                                // edit mode.
                                case 0:
                                    if (recordAdapter != null) {
                                        recordAdapter.setEditMode(true);
                                        recordAdapter.notifyDataSetChanged();
                                    }
                                    if (topView != null) {
                                        topView.setLeftImage(null);
                                        topView.setRightImage(null);
                                        topView.setLeftContent(getString(R.string.cancel));
                                    }
                                    bottomButtonsLayout.setVisibility(View.VISIBLE);
                                    break;
                                case 1:
                                    // Forwards the whole record file described by fileModel, not
                                    // individual messages.
                                    FileManager.forward(ChattingRecordActivity.this, fileModel);
                                    break;
                                case 2:
                                    // A local record is uploaded only while recordFile still
                                    // exists, for example not after a delete emptied it; otherwise
                                    // the expired-file toast is shown.
                                    if (fileModel.isLocalFile) {
                                        if (recordFile != null && recordFile.exists()) {
                                            FileManager.uploadFile(getApplicationContext(), new FileModel(recordFile, 6));
                                        } else {
                                            Toast.makeText(ChattingRecordActivity.this, R.string.file_has_expired, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // 文件不存在才去下载
                                        if (!TextUtils.isEmpty(fileModel.cloudFileLocalPath) && new File(fileModel.cloudFileLocalPath).exists()) {
                                            Toast.makeText(ChattingRecordActivity.this, R.string.file_downloaded, Toast.LENGTH_SHORT).show();
                                        } else {
                                            FileManager.download(ChattingRecordActivity.this, fileModel);
                                        }
                                    }
                                    break;
                            }
                            v.setEnabled(true);
                        }
                    });
                }
                bottomDialog.show();
                v.setEnabled(true);
            }

            @Override
            public void onLeftClick(View v) {
                v.setEnabled(false);
                // In edit mode the left button acts as cancel: it leaves edit mode, hides the
                // bottom buttons and restores both icons; otherwise it closes the screen.
                if (recordAdapter.isEditMode()) {
                    recordAdapter.setEditMode(false);
                    recordAdapter.notifyDataSetChanged();
                    bottomButtonsLayout.setVisibility(View.GONE);
                    topView.setRightImage(R.drawable.metalk_more_caozuo_select);
                    topView.setLeftImage(R.drawable.metalk_title_back_select);
                } else {
                    finish();
                }
                v.setEnabled(true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back mirrors the left title button, so edit mode must be left before the screen can
        // close.
        if (recordAdapter.isEditMode()) {
            recordAdapter.setEditMode(false);
            recordAdapter.notifyDataSetChanged();
            bottomButtonsLayout.setVisibility(View.GONE);
            topView.setRightImage(R.drawable.metalk_more_caozuo_select);
            topView.setLeftImage(R.drawable.metalk_title_back_select);
        } else {
            super.onBackPressed();
        }
    }
}

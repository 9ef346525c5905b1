/*
 * Browses files under local and cloud tabs, each split into three type tabs, showing one
 * FileManagerFragment per combination. Selection, edit mode and file lists are held by FileManager
 * through static calls; this activity registers as its load listener and, outside picker mode, its
 * transmission listener in initWidgetActions and removes both in onDestroy. Launch extras choose
 * picker mode ("other"), a selection cap, whether earlier selections are cleared, and a title mode
 * that locks the screen to uploading local files or downloading cloud files. The send button
 * either returns the checked files as a result or starts the transfer and opens
 * BeforeTransmissionActivity.
 */
package com.pridania.secretchat.tools.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkCommonActivity;
import com.pridania.secretchat.beans.tools.FileModel;
import com.pridania.secretchat.framework.helper.FileManager;
import com.pridania.secretchat.tools.fragment.FileManagerFragment;

import java.util.ArrayList;

public class FileManagerActivity extends MeTalkCommonActivity implements
        FileManager.OnFileLoadListener,
        FileManager.OnFileTransmissionListener {

    private TextView cancelButton;
    private ImageView backButton;
    private ImageView cursorLeft;
    private ImageView cursorMiddle;
    private ImageView cursorRight;
    private TextView localTab;
    private TextView cloudTab;
    private TextView sendButton;
    private ImageView editButton;
    private ImageView previewButton;
    private ImageView uploadButton;
    private ImageView downloadButton;
    private ImageView forwardButton;
    private ImageView deleteButton;
    private TextView memoTab;
    private TextView documentTab;
    private TextView imageTab;
    private LinearLayout bottomButtons;
    /**
     * Fragment currently shown; showFragment hides it before switching, and onFinish creates the
     * first one only while it is null.
     */
    private Fragment currentFragment = null;

    // 1: 备忘录, 2: 文档, 3: 图片
    private int fileType = 1;
    /**
     * Which top tab is active; title modes 1 and 2 fix it to local and cloud respectively.
     */
    private boolean isLocal = true;

    /**
     * Last type tab chosen under each top tab, restored on switching back; for example documents
     * (2) under cloud, then local, then cloud again brings fileType back to 2.
     */
    private int localType = 1;
    private int cloudType = 1;
    private View lookProgressView;
    /**
     * From the "title" extra: 0 is the normal browser, 1 uploads local files, 2 downloads cloud
     * files; it also decides what the send button does.
     */
    private int titleMode = 0;
    /**
     * Picker mode from the "other" extra: edit mode is on from the start, the edit, cancel and
     * bottom bar stay hidden, and send appears once something is checked.
     */
    private boolean isOther = false;

    /**
     * 刷新标签状态
     */
    private void refreshTabs() {
        // Exactly one cursor is shown for fileType 1 to 3; any other value hides all three.
        localTab.setSelected(isLocal);
        cloudTab.setSelected(!isLocal);
        memoTab.setSelected(fileType == 1);
        documentTab.setSelected(fileType == 2);
        imageTab.setSelected(fileType == 3);
        cursorLeft.setVisibility(fileType == 1 ? View.VISIBLE : View.INVISIBLE);
        cursorMiddle.setVisibility(fileType == 2 ? View.VISIBLE
                : View.INVISIBLE);
        cursorRight.setVisibility(fileType == 3 ? View.VISIBLE
                : View.INVISIBLE);
    }

    /**
     * 显示相应的内容Fragment
     * 
     * @return 显示的Fragment
     */
    public Fragment showFragment() {

        // The tag "isLocal,fileType", e.g. "false,2" for cloud documents, lets each of the six
        // combinations be created once with matching arguments and afterwards only shown; the
        // previous one is hidden, not removed, so its state survives. commitAllowingStateLoss also
        // commits after state has been saved, at the cost of losing the change on restore.
        refreshTabs();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLocal", isLocal);
        bundle.putInt("fileType", fileType);
        String tag = isLocal + "," + fileType;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment == null) {
            fragment = new FileManagerFragment();
            fragment.setArguments(bundle);
            transaction.add(R.id.activity_file_manager_fragment_container, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        currentFragment = fragment;
        transaction.commitAllowingStateLoss();
        getFragmentManager().executePendingTransactions();
        return fragment;
    }

    @Override
    protected void initData() {
        // Cloud loading may still be running when initWidgetActions checks isLoadingData; onFinish
        // then dismisses the dialog and shows the first fragment.
        FileManager.initFiles(this);
        FileManager.loadCloudFile(getApplicationContext());
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_file_manager);
        cancelButton = (TextView) findViewById(R.id.cancel);
        backButton = (ImageView) findViewById(R.id.back);
        localTab = (TextView) findViewById(R.id.local);
        cloudTab = (TextView) findViewById(R.id.cloud);
        sendButton = (TextView) findViewById(R.id.send);
        editButton = (ImageView) findViewById(R.id.edit);
        memoTab = (TextView) findViewById(R.id.button_memo);
        documentTab = (TextView) findViewById(R.id.button_document);
        imageTab = (TextView) findViewById(R.id.button_image);
        cursorLeft = (ImageView) findViewById(R.id.cursor_left);
        cursorMiddle = (ImageView) findViewById(R.id.cursor_middle);
        cursorRight = (ImageView) findViewById(R.id.cursor_right);
        previewButton = (ImageView) findViewById(R.id.bottom_edit_preview);
        uploadButton = (ImageView) findViewById(R.id.bottom_edit_upload);
        downloadButton = (ImageView) findViewById(R.id.bottom_edit_download);
        forwardButton = (ImageView) findViewById(R.id.bottom_edit_forward);
        deleteButton = (ImageView) findViewById(R.id.bottom_edit_delete);
        bottomButtons = (LinearLayout) findViewById(R.id.bottom_buttons_layout);
        lookProgressView = findViewById(R.id.button_look_progress);

        Intent intent = getIntent();
        if (intent != null) {
            isOther = intent.getBooleanExtra("other", false);
            if (isOther) {
                // "right" is a string resource id; values of 0 or less keep the layout's label.
                int right = intent.getIntExtra("right", -1);
                if (right > 0) {
                    sendButton.setText(right);
                }
            }
            // A positive max caps how many files can be checked; 0 or a missing extra leaves
            // FileManager's cap as it was.
            int max = intent.getIntExtra("max", 0);
            if (max > 0) {
                FileManager.setMaxCheckedCount(max);
            }
            // Checked files are cleared unless the caller passes clear=false, letting a selection
            // carry over from an earlier screen.
            if (intent.getBooleanExtra("clear", true)) {
                FileManager.clearCheckedFiles();
            }
            titleMode = intent.getIntExtra("title", 0);
            // Modes 1 and 2 hide the other top tab and make the remaining one unclickable, so
            // isLocal cannot change afterwards.
            if (titleMode == 1) {
                cloudTab.setVisibility(View.GONE);
                localTab.setVisibility(View.VISIBLE);
                localTab.setClickable(false);
                localTab.setText(R.string.upload_local_file);
                isLocal = true;
            } else if (titleMode == 2) {
                localTab.setVisibility(View.GONE);
                cloudTab.setVisibility(View.VISIBLE);
                cloudTab.setClickable(false);
                cloudTab.setText(R.string.download_files_from_Cloud);
                isLocal = false;
            }
        }
    }

    @Override
    protected void initWidgetActions() {
        // If loading is still running, a dialog is shown and the first fragment waits for
        // onFinish; otherwise it is shown now. Picker mode starts directly in edit state.
        FileManager.addOnFileLoadListener(this);
        if (FileManager.isLoadingData()) {
            showDialog();
        } else {
            dismissDialog();
            showFragment();
        }
        if (!isOther) {
            FileManager.addOnFileTransmissionListener(this);
        }
        FileManager.setEditState(isOther);
        FileManager.checkFile(getApplicationContext(), null);
    }

    @Override
    public void onBackPressed() {
        // Outside picker mode, back first leaves edit mode and clears the checks; only a back
        // outside edit mode closes the screen.
        if (!isOther && FileManager.getEditState()) {
            FileManager.setEditState(false);
            FileManager.clearCheckedFiles();
        } else {
            super.onBackPressed();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                FileManager.setEditState(false);
                FileManager.clearCheckedFiles();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.local:
                cloudTab.setSelected(false);
                // Switching top tabs restores the type last chosen under that tab; tapping the
                // active tab does nothing.
                if (!isLocal) {
                    isLocal = true;
                    fileType = localType;
                    showFragment();
                }
                break;
            case R.id.cloud:
                if (isLocal) {
                    isLocal = false;
                    fileType = cloudType;
                    showFragment();
                }
                break;
            case R.id.send:
                // Mode 0 returns "count" and an ArrayList copy of the checked files with
                // RESULT_OK; modes 1 and 2 start FileManager.upload or download and open
                // BeforeTransmissionActivity with the "upload" flag. The screen closes in every
                // case.
                if (titleMode == 0) {
                    Intent result = new Intent();
                    result.putExtra("count", FileManager.getCheckedCount());
                    if (FileManager.getCheckedFiles() != null) {
                        ArrayList<FileModel> files = new ArrayList<FileModel>();
                        files.addAll(FileManager.getCheckedFiles());
                        result.putExtra("files", files);
                    }
                    setResult(Activity.RESULT_OK, result);
                } else {
                    Intent intent = new Intent(FileManagerActivity.this,
                            BeforeTransmissionActivity.class);
                    intent.putExtra("upload", titleMode == 1);
                    if (titleMode == 1) {
                        FileManager.upload(getApplicationContext());
                    } else {
                        FileManager.download(getApplicationContext());
                    }
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.edit:
                FileManager.setEditState(true);
                break;
            case R.id.button_look_progress:
                Intent progressIntent = new Intent(FileManagerActivity.this, FileTransmissionActivity.class);
                startActivity(progressIntent);
                break;
            // Each type tab stores its choice in localType or cloudType for the active top tab and
            // rebuilds only when the type changes.
            case R.id.button_memo:
                v.setSelected(true);
                if (fileType != 1) {
                    fileType = 1;
                    if (isLocal) {
                        localType = fileType;
                    } else {
                        cloudType = fileType;
                    }
                    showFragment();
                }
                break;
            case R.id.button_document:
                v.setSelected(true);
                if (fileType != 2) {
                    fileType = 2;
                    if (isLocal) {
                        localType = fileType;
                    } else {
                        cloudType = fileType;
                    }
                    showFragment();
                }
                break;
            case R.id.button_image:
                v.setSelected(true);
                if (fileType != 3) {
                    fileType = 3;
                    if (isLocal) {
                        localType = fileType;
                    } else {
                        cloudType = fileType;
                    }
                    showFragment();
                }
                break;
            case R.id.bottom_edit_preview:
                FileManager.preview(FileManagerActivity.this);
                break;
            // In normal mode a started transfer shows the progress shortcut, which
            // onFileTransmissionFinish hides again; every bulk action leaves edit mode and clears
            // the checks.
            case R.id.bottom_edit_upload:
                FileManager.upload(FileManagerActivity.this);
                if (titleMode == 0) {
                    lookProgressView.setVisibility(View.VISIBLE);
                }
                FileManager.setEditState(false);
                FileManager.clearCheckedFiles();
                break;
            case R.id.bottom_edit_download:
                FileManager.download(FileManagerActivity.this);
                if (titleMode == 0) {
                    lookProgressView.setVisibility(View.VISIBLE);
                }

                FileManager.setEditState(false);
                FileManager.clearCheckedFiles();
                break;
            case R.id.bottom_edit_forward:
                FileManager.forward(FileManagerActivity.this, FileManager.getCheckedFiles());
                FileManager.setEditState(false);
                FileManager.clearCheckedFiles();
                break;
            case R.id.bottom_edit_delete:
                FileManager.delete(getApplicationContext());
                FileManager.setEditState(false);
                FileManager.clearCheckedFiles();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        // The load listener and, outside picker mode, the transmission listener added in
        // initWidgetActions are removed here.
        FileManager.removeOnFileLoadListener(this);
        if (!isOther) {
            FileManager.removeOnFileTransmissionListener(this);
        }
    }

    /**
     * Outside picker mode, edit state swaps the edit and back buttons for cancel and the bottom
     * bar; in picker mode only back is ever shown.
     */
    @Override
    public void onEditStateChange() {
        editButton.setVisibility(!isOther && !FileManager.getEditState() ? View.VISIBLE
                : View.GONE);
        bottomButtons.setVisibility(!isOther && FileManager.getEditState() ? View.VISIBLE
                : View.GONE);
        backButton.setVisibility(isOther || !FileManager.getEditState() ? View.VISIBLE
                : View.GONE);
        cancelButton.setVisibility(!isOther && FileManager.getEditState() ? View.VISIBLE
                : View.GONE);
    }

    /**
     * Each bulk button follows its flag; send is visible only in picker mode with at least one
     * file checked.
     */
    @Override
    public void onFileChecked(boolean canPreview, boolean canUpload, boolean canDownload,
                              boolean canForward, boolean canDelete) {
        previewButton.setEnabled(canPreview);
        uploadButton.setEnabled(canUpload);
        downloadButton.setEnabled(canDownload);
        forwardButton.setEnabled(canForward);
        deleteButton.setEnabled(canDelete);
        sendButton
                .setVisibility(isOther && FileManager.hasChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * Skipped in picker mode, where the transmission listener is never registered.
     */
    @Override
    public void onFileTransmissionFinish() {
        if (lookProgressView != null && !isOther) {
            lookProgressView.setVisibility(View.GONE);
        }
    }

    /**
     * Loading has ended; a fragment is created only if none was shown yet, since initWidgetActions
     * already shows one when loading had finished before it ran.
     */
    @Override
    public void onFinish() {
        dismissDialog();
        if (currentFragment == null) {
            showFragment();
        }

    }

}

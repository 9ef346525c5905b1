/*
 * Shows one file passed as the serializable "file" intent extra: its name, its size or expiry
 * note, and either an image preview or a type icon with buttons to open, download or forward it.
 * initData reads the model and derives fileType, initView binds the views, and initWidgetActions
 * probes the download folder to decide whether a local copy exists, records it in
 * file.cloudFileLocalPath and picks the buttons and preview from that. Downloads started from the
 * action button or the top menu return a TransmissionBinder bound to this activity, so
 * onProgressChange drives the sink progress view and, on completion, stores the path and rebuilds
 * the screen. In landscape, touches toggle the title and button bar.
 */
package com.pridania.secretchat.tools.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkCommonActivity;
import com.pridania.secretchat.beans.setting.ItemModel;
import com.pridania.secretchat.beans.tools.FileModel;
import com.pridania.secretchat.common.view.SinkView;
import com.pridania.secretchat.common.view.dialog.BaseBottomDialog;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.helper.FileManager;
import com.pridania.secretchat.framework.helper.FileUploadUtil;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TimeUtil;
import com.pridania.secretchat.framework.helper.aws3.TransmissionBinder;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.ui.util.Log;
import com.pridania.secretchat.ui.view.DeleteDialog;

import java.io.File;

public class FileDetailActivity extends MeTalkCommonActivity implements TransmissionBinder.OnProgressChangeListener {

    private TopView topView;
    private TextView actionButton;
    private TextView forwardButton;
    private View bottomEventView;
    private TextView fileNameView;
    private ImageView typeImage;
    private ImageView previewImage;
    private TextView tipView;
    private TextView fileSizeView;
    private BaseBottomDialog menuDialog;
    private View detailView;
    private View divider;

    /**
     * Model read in initData; initWidgetActions and the completion callback rewrite its
     * cloudFileLocalPath, and every click handler reads that value to choose between opening and
     * downloading.
     */
    private FileModel file;
    /**
     * Stays -1 until initData sets it from the file name; 6 routes to the memo opener and memo
     * download folder, and 1 gets the image preview (see the comment on that branch).
     */
    private int fileType = -1;

    private SinkView sinkView;
    private TextView sinkPercent;
    private View sinkContainer;
    private View sinkCancel;
    private View bottomButtons;
    /**
     * Binder of the latest download started from this screen; each new download replaces it.
     */
    private TransmissionBinder transmissionBinder;

    /**
     * The dialog is built once and reused, so the upload/download label is fixed by
     * file.isLocalFile at the first call. The third ItemModel argument (0, 1, 2) is the index the
     * switch receives: forward, upload or download, delete.
     */
    private void showMenu() {
        if (menuDialog == null) {
            menuDialog = new BaseBottomDialog(this, R.style.my_dialog, new ItemModel[] {
                    new ItemModel(R.string.forward, 0, 0),
                    new ItemModel(file.isLocalFile ? R.string.upload : R.string.download,
                            0,
                            1),
                    new ItemModel(R.string.delete, 0, 2) }).setOnItemClickListener(new BaseBottomDialog.OnItemClickListener() {
                @Override
                public void onItemClick3(View v, int i) {
                    // The tapped item is disabled while the handler runs and re-enabled
                    // afterwards, so a repeated tap during the call is ignored.
                    v.setEnabled(false);
                    switch (i) {
                        case 0://转发
                            FileManager.forward(FileDetailActivity.this, file);
                            break;
                        case 1://下载、上传
                            if (file.isLocalFile) {
                                FileManager.uploadFile(getApplicationContext(), file);
                            } else {
                                // A remote file whose cloudFileLocalPath is non-empty already has
                                // a local copy, so only a toast is shown instead of a second
                                // download.
                                if (TextUtils.isEmpty(file.cloudFileLocalPath)) {
                                    transmissionBinder = FileManager.download(FileDetailActivity.this,
                                            file);
                                    if (transmissionBinder != null) {
                                        // Binding routes progress callbacks to onProgressChange; a
                                        // null binder means no download was started, so nothing is
                                        // bound.
                                        transmissionBinder.bind(FileDetailActivity.this);
                                    }
                                } else {
                                    Toast.makeText(FileDetailActivity.this,
                                            R.string.file_downloaded, Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                        case 2://删除
                            FileManager.delete(file);
                            // The screen closes after deletion because the shown model no longer
                            // refers to a stored file.
                            finish();
                            break;
                    }
                    v.setEnabled(true);
                }
            });
        }
        menuDialog.show();
    }

    /**
     * Any orientation other than landscape, including an undefined one, yields false.
     */
    public boolean isLandscape() {
        int orientation = getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return true;
            case Configuration.ORIENTATION_PORTRAIT:
                break;
        }
        return false;
    }

    /**
     * Without the extra the activity finishes and fileType stays -1; the file-dependent part of
     * initWidgetActions is guarded by a null check on file.
     */
    @Override
    protected void initData() {
        super.initData();
        file = (FileModel) getIntent().getSerializableExtra("file");
        if (file == null) {
            finish();
            return;
        }
        fileType = FileManager.getFileType(file.fileName);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_file_detail);
        bottomButtons = findViewById(R.id.bottom_buttons_layout);
        topView = (TopView) findViewById(R.id.titleView);
        actionButton = (TextView) findViewById(R.id.file_resume_send);
        forwardButton = (TextView) findViewById(R.id.file_relay);
        bottomEventView = findViewById(R.id.event_file_details_bottom);
        fileNameView = (TextView) findViewById(R.id.file_name);
        fileSizeView = (TextView) findViewById(R.id.file_size);
        typeImage = (ImageView) findViewById(R.id.file_image_type);
        previewImage = (ImageView) findViewById(R.id.image_url);
        tipView = (TextView) findViewById(R.id.file_tip);
        detailView = findViewById(R.id.file_detail);
        divider = findViewById(R.id.divider);
        sinkContainer = findViewById(R.id.sink_view_container);
        sinkView = (SinkView) findViewById(R.id.sink_view);
        sinkPercent = (TextView) findViewById(R.id.sink_percent);
        sinkCancel = findViewById(R.id.sink_cancel);
    }

    /**
     * Builds the whole screen from file and the disk state; it is also rerun after a download
     * completes, so every view it touches is reset here rather than only in initView.
     */
    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        if (file != null) {
            String fileName;
            // Name falls back from fileName to fileUrl with its http prefix filtered, then to the
            // unnamed string; for example an empty fileName and an empty fileUrl display
            // R.string.un_named.
            if (!TextUtils.isEmpty(file.fileName)) {
                fileName = file.fileName;
            } else {
                fileName = FileManager.filterHttpHeadString(file.fileUrl);
            }
            if (TextUtils.isEmpty(fileName)) {
                fileName = getString(R.string.un_named);
            }
            // The title shows the name passed through filterString, while the body text shows it
            // unfiltered.
            topView.setMiddleContent(FileManager.filterString(this, fileName, false));
            topView.setLeftImage(R.drawable.metalk_back_selector);
            topView.setOnTopViewListener(new TopViewListener() {
                @Override
                public void onTopViewClick(View v) {
                    showMenu();
                }
            });

            fileNameView.setText(fileName);

            if (file.isLocalFile) {
                fileSizeView.setText(FileUploadUtil.bytes2kb(file.fileSize));
            } else {
                String size;
                // For cloud files a permenent value of "10" replaces the size with the permanent
                // label.
                if ("10".equals(file.permenent)) {
                    size = getString(R.string.permanent);
                } else {
                    // Stays 0 when the string is empty or not a number, which suppresses both
                    // expiry notes; a future time appends the formatted "expires before" text
                    // after a space, and a past positive time appends the expired text.
                    long expiredDate = 0;
                    try {
                        if (!TextUtils.isEmpty(file.expiredDate)) {
                            expiredDate = Long.parseLong(file.expiredDate);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    size = FileUploadUtil.bytes2kb(file.fileSize);
                    if (expiredDate > System.currentTimeMillis()) {
                        size = size + " "
                                + getString(R.string.the_file_has_expired_before,
                                TimeUtil.getFormatStringByMillisecond(expiredDate));
                    } else if (expiredDate > 0) {
                        size += getString(R.string.file_has_expired);
                    }
                }
                fileSizeView.setText(size);
            }
            // Resets the bar and hides the progress view; needed because this method runs again
            // after a download finishes.
            bottomButtons.setVisibility(View.VISIBLE);
            sinkContainer.setVisibility(View.GONE);
            sinkView.setVisibility(View.GONE);

            // Candidate local path: the per-user download folder for file.type plus the filtered
            // file name; remote type 6 instead uses the memo folder plus the MD5 of the URL, and
            // remote type 1 uses the filtered URL as the name.
            String filePath = LibIOUtil.getDownloadPath(getApplicationContext(),
                    SharedPrefsHelper.getValue("userId", ""), file.type)
                    + FileManager.filterHttpHeadString(file.fileName);
            if (fileType == 6 && !file.isLocalFile) {
                filePath = FileManager.mDownloadMemoPath + StringHandler.md5(file.fileUrl);
            } else if (fileType == 1 && !file.isLocalFile) {
                filePath = LibIOUtil
                        .getDownloadPath(getApplicationContext(),
                                SharedPrefsHelper.getValue("userId", ""),
                                file.type)
                        + FileManager.filterHttpHeadString(file.fileUrl);
            }
            File metalkFile = new File(filePath);
            // If the candidate is missing, fileUrl is used when it names an existing file, else
            // null; if it is a directory, the first .zip or .json entry is taken (none found
            // leaves the earlier value); if it is a plain file, listFiles returns null and its own
            // path is used.
            if (!metalkFile.exists()) {
                File localFile = new File(file.fileUrl);
                if (!localFile.exists()) {
                    file.cloudFileLocalPath = null;
                } else {
                    file.cloudFileLocalPath = file.fileUrl;
                }
            } else {
                File[] files = metalkFile.listFiles();
                if (files != null) {
                    for (File f : files) {
                        if (f != null && (f.getPath().endsWith(".zip") || f.getPath().endsWith(".json"))) {
                            file.cloudFileLocalPath = f.getPath();
                            break;
                        }
                    }
                } else {
                    file.cloudFileLocalPath = metalkFile.getPath();
                }
            }
            // A memo with a local copy opens in the memo viewer and this screen closes; other
            // files with a copy get the more-menu icon and an open-with action; files without a
            // copy get download and forward buttons.
            if (file.isLocalFile || file.cloudFileLocalPath != null) {
                if (file.cloudFileLocalPath != null && fileType == 6) {
                    FileManager.openMemo(this, file);
                    finish();
                } else {
                    topView.setRightImage(R.drawable.metalk_more_caozuo_select);
                    actionButton.setText(R.string.open_with_other_application);
                    forwardButton.setVisibility(View.GONE);
                }
            } else {
                actionButton.setText(R.string.download);
                forwardButton.setVisibility(View.VISIBLE);
                forwardButton.setText(R.string.forward);
            }

            if (fileType == 1 && (file.isLocalFile || file.cloudFileLocalPath != null)) {//图片
                // Images with a local copy may rotate with the sensor; in landscape the preview
                // fills the parent without margins and the title is hidden, while the button bar
                // and details are hidden in either orientation.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                if (isLandscape()) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(0, 0, 0, 0);
                    previewImage.setLayoutParams(layoutParams);
                    topView.setVisibility(View.GONE);
                }
                bottomButtons.setVisibility(View.GONE);
                detailView.setVisibility(View.GONE);
                previewImage.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                // Prefers the downloaded copy; otherwise fileUrl, which for a local file is its
                // own path.
                String imagePath = file.cloudFileLocalPath != null ? file.cloudFileLocalPath
                        : file.fileUrl;
                SimpleImageLoader.loadImage(imagePath, previewImage);
            } else if (file.isLocalFile || file.cloudFileLocalPath != null) {
                // The type icon is selected by drawable level, using file.type as the level.
                typeImage.setImageLevel(file.type);
            }
        }

        actionButton.setOnClickListener(null);
        // Reattached on every run of this method, so after a download the same button switches
        // from downloading to opening.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                if (file.isLocalFile || file.cloudFileLocalPath != null) {
                    // Local files open fileUrl, remote files with a copy open cloudFileLocalPath;
                    // anything else starts a download bound to this activity.
                    FileManager.openOther(FileDetailActivity.this, file.isLocalFile ? file.fileUrl
                            : file.cloudFileLocalPath);
                } else {
                    transmissionBinder = FileManager.download(FileDetailActivity.this,
                            file);
                    if (transmissionBinder != null) {
                        transmissionBinder.bind(FileDetailActivity.this);
                    }
                }
                v.setEnabled(true);
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                FileManager.forward(FileDetailActivity.this, file);
                v.setEnabled(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Open dialogs are dismissed so they do not outlive the activity window.
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        if (menuDialog != null) {
            menuDialog.dismiss();
        }
    }

    /**
     * Type -3 is failure and -2 completion; any other type with a positive process is a progress
     * step. Views are null-checked because the callback can arrive independently of the view
     * setup.
     */
    @Override
    public void onProgressChange(int type, float total, float process, String otherMessage) {
        Log.a("FileDetalActivity", "onProgressChange,  progressType:" + type + ",  uriOrMessage:"
                + otherMessage);
        // 下载失败
        if (type == -3) {
            Toast.makeText(this, getString(R.string.download_failed), Toast.LENGTH_SHORT)
                    .show();
            if (sinkPercent != null)
                sinkPercent.setText(R.string.download_failed);
            if (sinkContainer != null && sinkView != null) {
                sinkContainer.setVisibility(View.GONE);
                sinkView.setVisibility(View.GONE);
            }
            if (bottomButtons != null) {
                bottomButtons.setVisibility(View.VISIBLE);
            }
        } else if (type == -2) {
            // 下载完成
            if (sinkContainer != null && sinkView != null
                    && sinkContainer.getVisibility() == View.VISIBLE) {
                sinkContainer.setVisibility(View.GONE);
                sinkView.setVisibility(View.GONE);
            }
            if (bottomButtons != null && bottomButtons.getVisibility() == View.GONE) {
                bottomButtons.setVisibility(View.VISIBLE);
            }
            // otherMessage carries the downloaded file's path here; a memo opens at once and the
            // screen closes, other files rebuild the screen through initWidgetActions.
            file.cloudFileLocalPath = otherMessage;
            if (fileType == 6) {
                FileManager.openMemo(this, file);
                finish();
            } else {
                initWidgetActions();
                if (sinkPercent != null)
                    sinkPercent.setText(R.string.download_completed);
            }
        } else if (process > 0) {
            if (sinkContainer != null && sinkView != null
                    && sinkContainer.getVisibility() == View.GONE) {
                sinkContainer.setVisibility(View.VISIBLE);
                sinkView.setVisibility(View.VISIBLE);
            }
            if (bottomButtons != null && bottomButtons.getVisibility() == View.VISIBLE) {
                bottomButtons.setVisibility(View.GONE);
            }
            if (sinkView != null)
                sinkView.setProgress((int) ((process / total) * 100));
            if (sinkPercent != null)
                sinkPercent.setText(FileUploadUtil.bytes2kb((long) process) + "/"
                        + FileUploadUtil.bytes2kb((long) total));
        }
    }

    /**
     * Time in ms of the last landscape toggle, used to debounce touches.
     */
    long lastToggleTime = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only in landscape, and at most once per 500 ms, so the several events of one gesture
        // (down, moves, up) toggle once; title and button bar flip together based on the title's
        // visibility, and the event still reaches super.
        if (isLandscape() && (System.currentTimeMillis() - lastToggleTime > 500)) {
            if (topView.getVisibility() == View.VISIBLE) {
                topView.setVisibility(View.GONE);
                bottomButtons.setVisibility(View.GONE);
            } else {
                topView.setVisibility(View.VISIBLE);
                bottomButtons.setVisibility(View.VISIBLE);
            }
            lastToggleTime = System.currentTimeMillis();
        }
        return super.onTouchEvent(event);
    }

    DeleteDialog deleteDialog;
}

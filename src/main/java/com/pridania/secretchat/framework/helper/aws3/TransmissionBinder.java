/*
 * Ties one file-transfer row in a list to cloud transfer callbacks. It holds a FileModel's name,
 * size and path, and receives progress, success and failure as an Aws3Manager.CloudCallback, or
 * from a DownLoadUtils download through progressListener. It pushes each event to an optional
 * OnProgressChangeListener, to the row's ProgressBar and to the adapter. A static list shared by
 * all binders records which rows are checked, and finishing or failing drops the binder from it
 * and calls FileManager.removeFileBinder. On success it unzips, registers or copies the file,
 * depending on its FileManager type number.
 */
package com.pridania.secretchat.framework.helper.aws3;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.beans.tools.FileModel;
import com.pridania.secretchat.framework.helper.FileManager;
import com.pridania.secretchat.framework.helper.FileUploadUtil;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.ZipControl;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.ui.util.DownLoadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TransmissionBinder extends Aws3Manager.CloudCallback.SimpleCloudCallback {

    /**
     * Checked binders, shared by every instance through a static field; null whenever nothing is
     * checked, since check() drops an empty list and getCheckedBinders() recreates it.
     */
    private static List<TransmissionBinder> mChecks;
    private BaseAdapter mAdapter;
    private String fileName;
    private long fileSize;
    private String filePath;
    private String localMemoPath;
    private ImageView icon;
    private TextView title, size;
    private CheckBox checkBox;
    private View divider;
    private ProgressBar progressBar;
    private OnProgressChangeListener mListener;
    private FileModel model;

    /**
     * Returned from every onProgress call: 0 while the transfer runs and -1 after interrupt().
     */
    private int mState = 0;

    public TransmissionBinder(FileModel model) {
        this.model = model;
        this.fileName = model.fileName;
        this.fileSize = model.fileSize;
        this.filePath = model.fileUrl;
    }

    public TransmissionBinder(FileModel model, long fileSize) {
        this.model = model;
        this.fileName = model.fileName;
        this.fileSize = fileSize;
        this.filePath = model.fileUrl;
    }

    /**
     * memoPath is read only in the type 6 branch for non-local messages in onSuccess, so rows that
     * reach that branch need this constructor.
     */
    public TransmissionBinder(FileModel model, long fileSize, String memoPath) {
        this.model = model;
        this.fileName = model.fileName;
        this.fileSize = fileSize;
        this.filePath = model.fileUrl;
        this.localMemoPath = memoPath;
    }

    /**
     * Codes passed as the state argument of OnProgressChangeListener; they are separate from
     * mState, although DOWNLOADING and an interrupted mState are both -1.
     */
    public static final int DOWNLOADING = -1;
    public static final int SUCCESS = -2;
    public static final int FAILED = -3;

    public interface OnProgressChangeListener {
        void onProgressChange(int state, float total, float progress, String message);
    }

    /**
     * Creates the shared list lazily; because check() sets it back to null once it is empty, a
     * list returned here can stop being the one that later checks write to.
     */
    public static List<TransmissionBinder> getCheckedBinders() {
        if (mChecks == null) mChecks = new ArrayList<>();
        return mChecks;
    }

    public static int getCheckedCount() {
        return mChecks != null ? mChecks.size() : 0;
    }

    /**
     * A null listener is ignored, so the previous listener stays in place.
     */
    public void bind(OnProgressChangeListener listener) {
        if (listener != null) {
            mListener = listener;
        }
    }

    /**
     * Adding does not test for duplicates: checking twice stores the binder twice, and one uncheck
     * removes only one entry. An empty list is replaced by null, which getCheckedCount() and
     * isChecked() treat as nothing checked.
     */
    public void check(boolean yes) {
        if (mChecks == null) mChecks = new ArrayList<>();
        if (yes) {
            mChecks.add(this);
        } else {
            mChecks.remove(this);
        }
        if (getCheckedCount() == 0) mChecks = null;
    }

    /**
     * Caches the row's views and the adapter. updateView needs this first, while the progress
     * callbacks skip the view work until it has run.
     */
    public void initView(BaseAdapter adapter, View convertView) {
        mAdapter = adapter;
        title = (TextView) convertView.findViewById(R.id.item_upload_or_download_name_textview);
        size = (TextView) convertView.findViewById(R.id.item_upload_or_download_size_textview);
        checkBox = (CheckBox) convertView.findViewById(R.id.item_upload_or_download_select_checkbox);
        icon = (ImageView) convertView.findViewById(R.id.item_upload_or_download_type_imageview);
        progressBar = (ProgressBar) convertView.findViewById(R.id.item_upload_or_download_progressbar);
        divider = convertView.findViewById(R.id.divider);
    }

    /**
     * Marks the binder as interrupted before failing it, so any later onProgress returns -1; the
     * listener gets FAILED with the toString() of a Throwable whose message is interrupt.
     */
    public void interrupt() {
        mState = -1;
        onFailure(new Throwable("interrupt"));
    }

    /**
     * Progress of a plain HTTP download (DownLoadUtils) into localPath, told to this binder: the
     * percent as progress, 100 percent as success with localPath, a failure as failure.
     */
    public DownLoadUtils.OnProgressListener progressListener(final String localPath) {
        // The done flag lets the first final event win: after 100 percent no further progress or
        // failure is reported, and after a failure no progress or success is reported.
        return new DownLoadUtils.OnProgressListener() {
            private boolean done;

            @Override
            public void onStart() {
                // Reports zero bytes done of fileSize, in the argument order onProgress expects:
                // the whole size second, the amount done third.
                TransmissionBinder.this.onProgress(filePath, fileSize, 0);
            }

            @Override
            public void onProgress(int percent) {
                if (done) {
                    return;
                }
                // For fileSize 2000 and percent 50 this passes 1000 as the amount done. At 100
                // percent, success is announced with localPath, which onSuccess handles as a
                // download when it starts with the path separator.
                TransmissionBinder.this.onProgress(filePath, fileSize, fileSize * percent / 100f);
                if (percent >= 100) {
                    done = true;
                    onSuccess(localPath);
                }
            }

            @Override
            public void onFailure() {
                if (!done) {
                    done = true;
                    TransmissionBinder.this.onFailure(new Throwable("download failed"));
                }
            }
        };
    }

    public boolean isChecked() {
        return mChecks != null && mChecks.contains(this) ? true : false;
    }

    /**
     * Ends the transfer as failed: the binder leaves FileManager's binders and the checked list,
     * the listener gets FAILED with throwable.toString() as the message, and the list is
     * refreshed.
     */
    @Override
    public void onFailure(Throwable throwable) {
        super.onFailure(throwable);

        Log.d("FileTransmissionBinder", "onFailure, throwable:" + throwable.toString());

        FileManager.removeFileBinder(this, false);
        if (mChecks != null) mChecks.remove(this);
        if (mListener != null) {
            mListener.onProgressChange(FAILED, 0, 0, throwable.toString());
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int onProgress(String url, float progress, float total) {
        Log.d("FileTransmissionBinder", "onProgress, uri:" + url + ", total:" + progress + ", progress:" + total);
        // The second argument is the whole size and the third the amount done, as progressListener
        // passes them, so 1000 of 2000 gives 50; a zero size with nothing done gives NaN, which
        // casts to 0.
        int percent = (int) (total / progress * 100);
        if (progressBar != null) {
            progressBar.setProgress(percent);
        }
        if (mListener != null) {
            mListener.onProgressChange(DOWNLOADING, progress, total, url);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Hands mState back to the caller, which reads -1 once interrupt() has run.
        return mState;
    }

    /**
     * Ends the transfer and picks the follow-up from the message and FileManager's type number for
     * fileName. A message starting with the path separator is a local file; any other non-empty
     * message takes the else branch below. An empty message gets no listener call at all.
     */
    @Override
    public void onSuccess(String message) {
        super.onSuccess(message);
        Log.d("FileTransmissionBinder", "onSuccess, uri:" + message);
        FileManager.removeFileBinder(this, false);
        if (mChecks != null) mChecks.remove(this);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        int type = FileManager.getFileType(fileName);
        Log.d("FileTransmissionBinder", "onSuccess, fileName:" + fileName + ", filePath:" + filePath);
        if (!TextUtils.isEmpty(message)) {
            if (message.startsWith(File.separator)) {// a local path means a finished download
                File file = new File(message);
                if (file.exists()) {
                    if (type == 6) {
                        String destnPath = FileManager.mMemoPath;
                        try {
                            // Unzips into a folder keyed by the MD5 of filePath and reports the
                            // returned path; if unzipping throws, FAILED carries
                            // FileManager.mMemoPath, because destnPath was never reassigned.
                            destnPath = ZipControl.readByApacheZipFile(message, FileManager.mDownloadMemoPath + StringHandler.md5(filePath));
                            if (mListener != null) {
                                mListener.onProgressChange(SUCCESS, 0, 0, destnPath);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mListener != null) {
                                mListener.onProgressChange(FAILED, 0, 0, destnPath);
                            }
                        }
                    } else {
                        // Other types register the downloaded file with FileManager before
                        // reporting SUCCESS with its path.
                        FileManager.addFileToModel(new FileModel(file, FileManager.getFileType(file.getPath())));
                        if (mListener != null) {
                            mListener.onProgressChange(SUCCESS, 0, 0, message);
                        }
                    }
                } else {
                    // A local path that does not exist is reported as FAILED with that path.
                    if (mListener != null) {
                        mListener.onProgressChange(FAILED, 0, 0, message);
                    }
                }
            } else {
                // Type 7 needs no local copy and reports SUCCESS with the message at once.
                if (type == 7) {
                    if (mListener != null) {
                        mListener.onProgressChange(SUCCESS, 0, 0, message);
                    }
                } else {
                    // Default target: the per-user download folder for this type, found from the
                    // userId preference, plus fileName filtered by filterHttpHeadString.
                    String path = LibIOUtil.getDownloadPath(MeTalkApplication.getInstance().getApplicationContext(), SharedPrefsHelper.getValue("userId", ""), type) + FileManager.filterHttpHeadString(fileName);
                    if (type == 6) {
                        //下载目录
                        String mDownloaPath = FileManager.mDownloadMemoPath + StringHandler.md5(message);
                        // Calls copyFolder with the parent folders of localMemoPath and of the
                        // target, then copies the memo file to a path keyed by the MD5 of the
                        // message; localMemoPath must be non-null here, and only the
                        // three-argument constructor sets it.
                        FileManager.copyFolder(new File(localMemoPath).getParent(), new File(mDownloaPath).getParent());
                        FileManager.copyFile(localMemoPath, mDownloaPath);
                    } else {
                        if (type == 1) {
                            //原图目录+命名
                            path = LibIOUtil.getDownloadPath(MeTalkApplication.getInstance().getApplicationContext(), SharedPrefsHelper.getValue("userId", ""), type) + FileManager.filterHttpHeadString(message);
                            FileManager.copyFile(filePath, path);
                        } else {
                            FileManager.copyFile(filePath, path);
                        }
                    }
                    // Records the name, the message, the size and the MD5 that StringHandler
                    // computes for the local file, before telling the listener.
                    FileManager.uploadFileUrl(fileName, message, fileSize, StringHandler.md5(new File(filePath)));
                    if (mListener != null) {
                        mListener.onProgressChange(SUCCESS, 0, 0, message);
                    }
                }
            }
        }
    }

    /**
     * Requires initView first. The checkbox shows only in list view and mirrors the shared checked
     * list, the divider hides on the last row, and the icon loads from filePath with FileManager's
     * image resource for the model's type passed along.
     */
    public void updateView(boolean isListView, boolean last) {
        if (TextUtils.isEmpty(fileName)) {
            title.setText(R.string.unnamed_file);
        } else {
            title.setText(FileManager.filterString(fileName));
        }
        size.setText(FileUploadUtil.bytes2kb(fileSize));
        checkBox.setVisibility(isListView ? View.VISIBLE : View.GONE);
        checkBox.setChecked(mChecks != null && mChecks.contains(this) ? true : false);
        SimpleImageLoader.loadImage(filePath, icon, FileManager.getFileTypeImageResource(model));
        divider.setVisibility(last ? View.GONE : View.VISIBLE);
    }
}

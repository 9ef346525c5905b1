/*
 * Shows one network file (its name, size, expiry and icon or thumbnail) and lets the user
 * download, resume, open, forward or delete it. initData reads the intent extras into fields, and
 * initView then uses them. initView works out how much of the file is already on disk, and that
 * size decides the action label and whether the downloading view is shown. For documents that are
 * fully present, it jumps straight to MyJsonFileActivity. downloadFile appends bytes to a file and
 * posts ProgressUpdater to the handler after each chunk, and it registers the connection with
 * FileCacheManager under the file id.
 */
package com.pridania.secretchat.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.service.model.FileMsg;
import com.pridania.secretchat.service.model.NetFileModel;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.DateUtil;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.FileCacheManager;
import com.pridania.secretchat.ui.util.FileUtil;
import com.pridania.secretchat.ui.view.ActionDialog;
import com.pridania.secretchat.ui.view.ActionPanel;
import com.pridania.secretchat.ui.view.TopBarTitleView;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.pridania.secretchat.framework.helper.LibIOUtil;

public class FileDetailsActivity extends BaseReciveActivity {
    private TopBarTitleView topBar;
    /** root layout */
    private RelativeLayout rootLayout;
    /** 文件图标布局*/
    private LinearLayout iconLayout;
    /** 文件缩略图*/
    ImageView thumbnailView;
    /** 文件名称*/
    private TextView nameView;
    /** 文件大小*/
    private TextView sizeView;
    /** 提示文字*/
    TextView hintView;
    /** 文件ICON*/
    private ImageView iconView;
    /** 下载/打开按钮*/
    TextView actionButton;
    /** 更多操作按钮*/
    private ImageView moreButton;
    private TextView secondaryButton;
    private TextView forwardDeleteButton;
    /** 正常状态View*/
    View normalView;
    private TextView deleteView;
    /** 下载状态View*/
    View downloadingView;
    /** progress 文字提示*/
    TextView progressText;
    /** progress 进度条*/
    ProgressBar progressBar;
    private TextView previewButton;
    /**
     * Selects behaviour throughout: "1" opens in MyJsonFileActivity, "2" picks an office or PDF
     * icon and MIME type by extension, and "3" views the file as an image. Any other value gets
     * the thumbnail display. It must be present in the intent, because every branch calls equals
     * on it.
     */
    String fileType;
    // 记录下载已下载字节
    int downloadedBytes=0;
    /**
     * Parsed with Integer.parseInt, so file_size must fit in an int or initView throws
     * NumberFormatException. It is also used as the progress bar maximum.
     */
    int totalBytes;
    int chatPosition = 0;
    Handler handler;
    
    
    NetFileModel netFile;
    FileMsg fileMsg ;
    
    
    /** 本地文件，在所在用户目录下*/
    File localFile;
    /** 缓存文件*/
    File cacheFile;
    
    private String downloadText;
    String downloadingText;
    String openedText;
    String loadingText;
    
    String attachment;
    String token;
    String deleteUrl;
    String memoDir;
    String uploadDir;
    
    ActionDialog deleteDialog;
    
    FileOutputStream outputStream;
    InputStream inputStream;
    String msgId = "";
    
    String forwardDelete = "";
    String endHour = "";
    
    /**
     * Bytes already on disk, from findLocalFileSize. 0 means not started, a value between 0 and
     * totalBytes means partial, and anything else means complete.
     */
    long localSize;
    String fileUrl;
    private HttpURLConnection connection;
    FileCacheManager downloadManager;
    int position;
    /** 0:未完成下载 1: 完成下载 */
    int expired = 0;
    /** topbar提示 0:没有顶部提示栏 1:有顶部提示栏*/
    int topBarFlag = 0;
    /** 操作弹出框  0:弹出没删除操作 1:弹出有删除操作*/
    int actionFlag = 0;
    /** 正在下载文件*/
    boolean isDownloading = false;
    /** 是否保留下载缓存*/
    boolean keepCache = true;
    ActionPanel panel;
    
	@Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        fileType = intent.getStringExtra("type");
        if(intent.getStringExtra("fujian")!=null){
            attachment = intent.getStringExtra("fujian");
            DebugLog.log();
        }
        if(intent.getStringExtra("endhour") != null){
            endHour = intent.getStringExtra("endhour");
        }
        if(intent.getStringExtra("forword_delete") != null){
            forwardDelete = intent.getStringExtra("forword_delete");
        }
        position = intent.getIntExtra("position", 0);
        // The "cposition" extra is read only for office-file type "2".
        if(fileType.equals("2")){
            chatPosition=intent.getIntExtra("cposition", 0);
        }

        Bundle bundle = intent.getBundleExtra("bundle");
        netFile = (NetFileModel) bundle.getSerializable("netfile");
        // A message model is optional. When present, its msgid becomes part of the local folder
        // name built in initView.
        if(bundle.getSerializable("msgmodel") != null){
            fileMsg = (FileMsg) bundle.getSerializable("msgmodel");
            msgId = bundle.getString("msgid");
        }
        new StringBuilder("netfile========").append(netFile.getFile_id());
        DebugLog.log();

     
    }
	@Override
	protected void initView() {
	    
                super.initView();
                setContentView(R.layout.activity_file_detail);
                // FileCacheManager is keyed by clientId, so base-class data must already be set by
                // the time initView runs.
                downloadManager = FileCacheManager.getInstance(this, clientId);
                topBar = (TopBarTitleView) findViewById(R.id.top_bar);
                String name = netFile.getName();
                // Strips only the last extension for the title, so "report.v2.pdf" shows as
                // "report.v2".
                if(name.contains(".")){
                    name = name.substring(0, name.lastIndexOf("."));
                }
                topBar.setTitle(name);
                topBar.setLeftImageResource(R.drawable.icon_back_selector);
                topBar.setRightImageResource(R.drawable.selector_file_more);
                normalView = findViewById(R.id.normal);
                downloadingView = findViewById(R.id.downloading);
                downloadingView.setVisibility(View.GONE);
                deleteView = (TextView) findViewById(R.id.deleted);
                normalView.setVisibility(View.VISIBLE);
                progressText = (TextView) findViewById(R.id.progress_text);
                actionButton = (TextView) findViewById(R.id.action);
                secondaryButton = (TextView) findViewById(R.id.secondary_action);
                forwardDeleteButton = (TextView) findViewById(R.id.secondary_action1);
                previewButton=(TextView)findViewById(R.id.audio_about_preview);
                rootLayout = (RelativeLayout) findViewById(R.id.root);
                nameView = (TextView) findViewById(R.id.name);
                sizeView = (TextView) findViewById(R.id.size);
                hintView = (TextView) findViewById(R.id.hint);
                progressBar = (ProgressBar) findViewById(R.id.progress);
                iconLayout = (LinearLayout) findViewById(R.id.icon_layout);
                thumbnailView = (ImageView) findViewById(R.id.thumbnail);
                moreButton = (ImageView) findViewById(R.id.more);
                if(fileType.equals("3")){
                    actionButton.setBackgroundColor(getResources().getColor(R.color.chat_blue));
                    actionButton.setTextColor(getResources().getColor(R.color.white));
                    previewButton.setVisibility(View.GONE);
                    deleteView.setVisibility(View.VISIBLE);
                }
                
                // "forword_delete" enables the top bar and the delete option in the action popup.
                // "liaotian" keeps the top bar but greys out and disables secondary_action1. Any
                // other value hides both secondary buttons.
                if(forwardDelete.equals("forword_delete")){
                    topBarFlag = 1;
                    actionFlag = 1;
                }else if(forwardDelete.equals("liaotian")){
                    forwardDeleteButton.setEnabled(false);
                    forwardDeleteButton.setClickable(false);
                    forwardDeleteButton.setTextColor(Color.parseColor("#E3E3E3"));
                    topBarFlag = 1;
                    actionFlag = 0;
                }else{
                    forwardDeleteButton.setVisibility(View.GONE);
                    secondaryButton.setVisibility(View.GONE);
                }
                downloadText = getResources().getString(R.string.download_capitalized);
                downloadingText = getResources().getString(R.string.pause);
                loadingText = getResources().getString(R.string.loading);
                openedText = getResources().getString(R.string.open_capitalied);
                // Both directories depend on loginName, so each user has separate download and
                // upload folders.
                memoDir = LibIOUtil.getMemoPath(this, loginName);
                uploadDir = LibIOUtil.getUpMemoPath(this, loginName);
                new StringBuilder("======>filedeltail==").append(netFile.getName()).toString();
                DebugLog.log();
                
                // Zip files live under a folder named "<id>.zip". Other files use "<id><msgId>",
                // so id "42" with msgId "7" and name "a.pdf" gives memoDir + "427/a.pdf". pathPart
                // keeps only the last path segment of each piece.
                if(netFile.getName().endsWith("zip")){
                    localFile = new File(memoDir + pathPart(netFile.getFile_id() + ".zip") + "/" + pathPart(netFile.getName()));
                }else{
                    localFile = new File(memoDir + pathPart(netFile.getFile_id() + msgId) + "/" + pathPart(netFile.getName()));
                    new StringBuilder("======filepath==").append(localFile.getPath()).toString();
                    DebugLog.log();
                }
                
                
                cacheFile = new File(uploadDir + pathPart(netFile.getName()));
                
                token = AccountUtil.getToken(this);
                new StringBuilder("=======filedetail==fileid==>").append(netFile.getFile_id());
                DebugLog.log();
                // Must run after localFile and cacheFile are set, because it reads both and may
                // replace localFile with a file found in an older folder.
                localSize = findLocalFileSize();
                // Seeds the counter with the bytes already on disk, so a resumed download reports
                // progress from that point rather than from zero.
                downloadedBytes = (int) localSize;
                totalBytes = Integer.parseInt(netFile.getFile_size());
                progressBar.setMax(totalBytes);
                
                progressText.setText(loadingText + "..."+"("+"0.0"+"/"+FileUtil.formatSize(totalBytes)+")");
                
                // For example, with totalBytes 2048, 0 bytes shows the download label and 1024
                // bytes shows the pause label. 2048 bytes counts as finished and shows the open
                // label.
                if (localSize == 0) {
                    actionButton.setText(downloadText);
                } else if (localSize > 0 && localSize < totalBytes){
                    actionButton.setText(downloadingText);
                    DebugLog.log();
                    // A partial file may still be downloading from an earlier screen. In that case
                    // the downloading view is shown and a new DownloadCacheHandler is attached, so
                    // progress reaches this instance.
                    if(FileCacheManager.isDownloading(netFile.getFile_id())){
                        DebugLog.log();
                        isDownloading = true;// 正在下载状态
                        downloadingView.setVisibility(View.VISIBLE);
                        normalView.setVisibility(View.GONE);
                        FileCacheManager.setCacheHandler(netFile.getFile_id(), new DownloadCacheHandler(this));
                    }
                    
                } else {
                    expired = 1;
                    actionButton.setText(openedText);
                    hintView.setText(getResources().getString(R.string.overdue_mine));
                    if (fileType.equals("1")) {
                        // Finished documents skip this screen. The code picks a zip inside the
                        // "<id>.zip" folder, where the last zip listed wins, and falls back to the
                        // file name. It then opens MyJsonFileActivity and finishes this activity.
                        Intent intent = new Intent(this,MyJsonFileActivity.class);
                        String gId=pathPart(netFile.getFile_id()+".zip");
                        File file=new File(memoDir+gId);
                        String wenjianm="";
                        if(file.exists()){
                            File[] fs=file.listFiles();
                            for(File f:fs){
                                if(f.getName().endsWith("zip")){
                                    wenjianm=f.getName();
                                }
                            }
                        }
                        // The receiver is the empty string, so this is true only when wenjianm is
                        // empty, that is, when no zip was found.
                        if("".endsWith(wenjianm)) {
                            wenjianm = pathPart(netFile.getName());
                        }
                        if(!"".equals(wenjianm) || wenjianm != null){
                            intent.putExtra("name", memoDir+gId+"/"+wenjianm);
                            intent.putExtra("filename", wenjianm);
                            intent.putExtra("wherefrom", "imbottomview");
                            Bundle b = new Bundle();
                            b.putSerializable("netfile", netFile);
                            intent.putExtras(b);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
                
                nameView.setText(name);
                if(netFile.getTime_end() != null && !"".equals(netFile.getTime_end())){
                    // A time_end containing "-" is not parsed as a timestamp, and only the size is
                    // shown. Otherwise it is read as epoch milliseconds and compared with the
                    // current time.
                    if(netFile.getTime_end().contains("-")){
                        sizeView.setText(FileUtil.formatSize(Long.parseLong(netFile.getFile_size())));
                    }else{
                        // Once the expiry has passed, the main and secondary buttons are greyed
                        // and disabled. topBarFlag is cleared, so initWidgetActions hides the
                        // right top-bar button unless actionFlag is set.
                        if(System.currentTimeMillis()>Long.parseLong(netFile.getTime_end())){
                            sizeView.setText(FileUtil.formatSize(Long.parseLong(netFile.getFile_size()))+"  "+getResources().getString(R.string.valid_expried));
                            actionButton.setEnabled(false);
                            actionButton.setClickable(false);
                            actionButton.setTextColor(Color.parseColor("#E3E3E3"));
                            secondaryButton.setEnabled(false);
                            secondaryButton.setClickable(false);
                            secondaryButton.setTextColor(Color.parseColor("#E3E3E3"));
                            topBarFlag = 0;
                        }else{
                            new StringBuilder("netFile.getTime_end())===").append(DateUtil.formatToHour(netFile.getTime_end()));
                            DebugLog.log();
                            String time_end = "";
                            // An "endhour" extra shows the expiry to the hour. Otherwise only the
                            // date is shown.
                            if("endhour".equals(endHour)){
                                time_end = DateUtil.formatToHour(netFile.getTime_end());
                            }else{
                                time_end = DateUtil.formatToDate(netFile.getTime_end());
                            }
                            sizeView.setText(FileUtil.formatSize(Long.parseLong(netFile.getFile_size()))+"  "+getResources().getString(R.string.download_valid_to)+
                                    " "+time_end+getResources().getString(R.string.download_valid_mine));
                        }
                        
                    }
                    
                }else{
                    sizeView.setText(FileUtil.formatSize(Long.parseLong(netFile.getFile_size())));
                }
                
                iconView = (ImageView) findViewById(R.id.icon);
                if (fileType.equals("1")) {
                    iconView.setImageResource(R.drawable.filedown_icon_document);
                }
                else if(fileType.equals("2")){
                    String name2 = netFile.getName().toLowerCase();
                    if (name2.endsWith("doc") || name2.endsWith("docx")) {
                        iconView.setImageResource(R.drawable.filedown_icon_word);
                    } else if (name2.endsWith("xls")  || name2.endsWith("xlsx")) {
                        iconView.setImageResource(R.drawable.filedown_icon_excel);
                    } else if (name2.endsWith("ppt") || name2.endsWith("pptx")) {
                        iconView.setImageResource(R.drawable.filedown_icon_ppt);
                    } else if (name2.endsWith("pdf")) {
                        iconView.setImageResource(R.drawable.filedown_icon_pdf);
                    }
                } else {
                    iconLayout.setVisibility(View.GONE);
                    thumbnailView.setVisibility(View.VISIBLE);
                    
                    BitmapUtils thumbnailBitmap = new BitmapUtils(this);
                    //获取本地是否已下载原图判断，有图直接显示，没有则显示缩略图
                    if (actionButton.getText().equals(openedText)) {
                    	thumbnailBitmap.display(thumbnailView, localFile.getPath());
                    } else if (netFile.getUrl() != null) {
                    	String url = netFile.getUrl();
                    	// The server image path needs a ".jpg" suffix, so "abc" becomes "abc.jpg".
                    	if(!url.endsWith("jpg")){
                    		url = url+".jpg";
                    	}
                        thumbnailBitmap.display(thumbnailView, ApiUrls.UPLOADURL_HK+"/image/"+url);
                        new StringBuilder("shoudao  url=======").append(netFile.getUrl());
                        DebugLog.log();
                    }
                }
	}
	
	@Override
	protected void initWidgetActions() {
	    super.initWidgetActions();
		// The right top-bar button is kept if either flag is set by initView.
		if(topBarFlag == 0 && actionFlag ==0){
			topBar.hideRightButton();
		}
		topBar.setTopBarLeftListener(new TimePartBackListener(this));
		actionButton.setOnClickListener(new ActionClickListener(this));
		moreButton.setOnClickListener(new FileDetailsMoreClickListener(this));
	
	}
	
	/**
	 * If localFile exists, the file counts as complete and the declared size is returned. If there
	 * is a msgId or the name ends in ".zip", only cacheFile's length is used. Otherwise every
	 * subfolder of memoDir whose name starts with the file id is searched for a regular file with
	 * the same name. The first match replaces localFile and its length is returned, with
	 * cacheFile's length as the fallback.
	 */
	private long findLocalFileSize() {
		long localSize = 0;
		if (localFile.exists()) {
			localSize = Long.parseLong(netFile.getFile_size());
		} else {
			if (!"".equals(msgId) || netFile.getName().endsWith(".zip")) {
				if (cacheFile.exists()) {
					localSize = cacheFile.length();
				}
			} else {
				DebugLog.log();
				File memoFile = new File(memoDir);
				File[] listFiles = memoFile.listFiles();

				for (File file : listFiles) {
					if (file.isDirectory()) {
						new StringBuilder("filedetail===>\n")
								.append(file.getName()).append("\n")
								.append(netFile.getFile_id()).toString();
						DebugLog.log();
						if (file.getName().startsWith(netFile.getFile_id())) {
							DebugLog.log();
							File[] files = file.listFiles();
							for (File f : files) {
								DebugLog.log();
								if (f.getName().equals(netFile.getName())
										&& f.isFile()) {
									DebugLog.log();
									localFile = f;
									return f.length();
								}
							}
						}
					}
				}
				if (cacheFile.exists()) {
					localSize = cacheFile.length();
				}
			}
		}
		return localSize;
	}

    /**
     * Keeps only the last segment of a path and maps ".." to an empty string. For example,
     * "a/b.zip" gives "b.zip" and ".." gives "".
     */
    private static String pathPart(String name) {
        String part = new File(name).getName();
        return "..".equals(part) ? "" : part;
    }
    
    public final void openFile() {
        if (fileType.equals("3")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(localFile), "image/*");
            startActivity(intent);
        } else if(fileType.equals("2")){
            String name = netFile.getName().toLowerCase();

            Intent i = new Intent("android.intent.action.VIEW");
            i.addCategory("android.intent.category.DEFAULT");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The MIME type comes from the lower-cased name's ending. A name matching none of
            // these leaves the intent without data, and a missing handler only shows the cPadTip
            // toast.
            if (name.endsWith("doc") || name.endsWith("docx")) {
                i.setDataAndType(Uri.fromFile(localFile), "application/msword");
            } else if (name.endsWith("xls")  || name.endsWith("xlsx")) {
                i.setDataAndType(Uri.fromFile(localFile), "application/vnd.ms-excel");
            } else if (name.endsWith("ppt") || name.endsWith("pptx")) {
                i.setDataAndType(Uri.fromFile(localFile),
                                 "application/vnd.ms-powerpoint");
            } else if (name.endsWith("pdf")) {
                i.setDataAndType(Uri.fromFile(localFile),
                                 "application/pdf");
            }
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                android.widget.Toast.makeText(this, R.string.cPadTip, android.widget.Toast.LENGTH_SHORT).show();
            }
        }else if(fileType.equals("1")){
            // Uses the same zip lookup as initView, but does not attach the netfile bundle.
            Intent intent = new Intent(this,MyJsonFileActivity.class);
            String gId=pathPart(netFile.getFile_id()+".zip");
            File file=new File(memoDir+gId);
            String wenjianm="";
            if(file.exists()){
                File[] fs=file.listFiles();
                for(File f:fs){
                    if(f.getName().endsWith("zip")){
                        wenjianm=f.getName();
                    }
                }
            }
            if("".endsWith(wenjianm)) {
                wenjianm = pathPart(netFile.getName());
            }
            if(!"".equals(wenjianm) || wenjianm != null){
                new StringBuilder("fileid============detail").append(memoDir).append(gId).append("/").append(wenjianm);
                DebugLog.log();
                intent.putExtra("name", memoDir+gId+"/"+wenjianm);
                intent.putExtra("filename", wenjianm);
                intent.putExtra("wherefrom", "imbottomview");
                startActivity(intent);
                finish();
            }
        }
    }

    /** 下载文件到本地*/
    public final void downloadFile(File file, String url) {
        try {
            // If the file already exists, it is opened in append mode, so new bytes go after those
            // already saved and the earlier part of the file is kept.
            if (!file.exists()) {
                file.createNewFile();
                file.setWritable(true);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The connection is registered under the file id, so FileCacheManager can report this
            // download as in progress and reach its connection from elsewhere.
            FileCacheManager.putConnection(netFile.getFile_id(), connection);
            connection.setConnectTimeout(30000);
            // Blocks until data arrives, so this method must not run on the UI thread. Views are
            // touched only through the posted ProgressUpdater.
            inputStream = connection.getInputStream();
            byte[] buffer = new byte[1024];
            outputStream = new FileOutputStream(file, true);
            int bytes;
            while ((bytes = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytes);
                // 记录下载的字节
                downloadedBytes += bytes;
                // 切换到ui线程更新进度
                handler.post(new ProgressUpdater(this));
                if (!keepCache) {
                }
            }
            // Success is judged by comparing the running total, including bytes from earlier
            // attempts, with the declared size.
            if (downloadedBytes == totalBytes) {
                DebugLog.log();
            } else {
                new StringBuilder("file detail======\u4e0b\u8f7d\u5931\u8d25").append(downloadedBytes).append("=").append(sizeView);
                DebugLog.log();
            }
            // The task is removed after both normal completion and failure, so FileCacheManager no
            // longer reports the download as in progress.
            FileCacheManager.removeTask(netFile.getFile_id());
            outputStream.close();
            inputStream.close();
        } catch (Exception e) {
            FileCacheManager.removeTask(netFile.getFile_id());
            new StringBuilder("file detail======\u4e0b\u8f7d\u5931\u8d25").append(e.toString());
            DebugLog.log();
        } finally {
            // Closing again here covers the exception path, where the close calls inside the try
            // were skipped.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 删除接口*/
    public final void deleteFile() {
    	
        // The token and file id are put into the query string, and the URL is stored in a field
        // rather than requested here. Only a confirmation dialog is shown, and its confirm
        // listener is given this activity.
        deleteUrl = UrlBuilder.getServerUrl(this) + 
                "command=deleteFile&token=" 
                + token + "&fileId="
                + netFile.getFile_id();
        deleteDialog = new ActionDialog(FileDetailsActivity.this, getResources().getString(R.string.delete_chat));
        deleteDialog.show();
        deleteDialog.setOnConfirmListener(new FileDetailsDeleteConfirmListener(this));
    }
    /** 转发接口*/
    public final void forwardFile() {
        
        Intent intent = new Intent(FileDetailsActivity.this, SelectFriendNewActivity.class);
        Bundle bundle = new Bundle();
        // Builds a cloud-file message. The path, MD5 and thumbnail are left empty, and the file is
        // identified by its id and the "yes" cloud flag. The message is serialized to JSON under
        // "news" with type 3 for the friend picker.
        FileMsg messageModel = new FileMsg();
        messageModel.setFileThumbnail("");
        messageModel.setFileState("0");
        messageModel.setFileName(netFile.getName());
        messageModel.setIsRecordFile("");
        messageModel.setFileSizeKMGB(FileUtil.formatSize(Long.parseLong(netFile.getFile_size())));
       
        messageModel.setFileSize(netFile.getFile_size());
        messageModel.setRecordTitle("");
        messageModel.setFileId(netFile.getFile_id());
        messageModel.setFileMD5("");
        messageModel.setFileType(""+FileUtil.getFileType(netFile.getName()));
        messageModel.setFilePath("");
        messageModel.setIsCloudFile("yes");
        messageModel.setFileThumbnailUrl("");
        bundle.putInt("type", 3);
        bundle.putString("news", new Gson().toJson(messageModel));
        intent.putExtras(bundle);
        
        startActivity(intent);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // keepCache starts as true. The download task is dropped when the screen closes only if
        // keepCache has been set to false, so by default a download continues after leaving.
        if (!keepCache) {
        	FileCacheManager.removeTask(netFile.getFile_id());
		}
    }
}

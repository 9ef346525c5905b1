/*
 * Shows one local file passed in by intent: its name, its formatted size, and either a type icon
 * or, for images, a decoded preview. From here the file can be opened in an outside viewer or
 * forwarded to a friend, while delete and top-bar actions go to separate listener classes.
 * initData fills file and fileType from the extras, initView builds the screen from them and
 * creates clientManager, and initWidgetActions wires listeners onto those views, so the three must
 * run in that order.
 */
package com.pridania.secretchat.ui;

import com.pridania.secretchat.R;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridania.secretchat.service.model.FileMsg;
import com.pridania.secretchat.service.model.FilePathModel;
import com.pridania.secretchat.ui.util.ClientManager;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.FileUtil;
import com.pridania.secretchat.ui.util.ImageFileUtil;
import com.pridania.secretchat.ui.view.ActionDialog;
import com.pridania.secretchat.ui.view.ActionPanel;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.io.File;

public class LocalFileDetailsActivity extends BaseReciveActivity{
	private LinearLayout previewContainer;
	private TopBarTitleView topBar;
	private ImageView iconImage;
	private TextView typeText;
	private TextView hintText;
	private TextView imageHintText;

	private TextView nameText;
	private TextView sizeText;
	
	private ImageView previewImage;
	private TextView openButton;
	private TextView forwardButton;
	private TextView deleteButton;
	FilePathModel file;
	Bitmap thumbnailBitmap;

	
	private ImageFileUtil thumbnailLoader;
	ActionPanel shareDialog;
	ActionDialog actionDialog;
	ClientManager clientManager;

	/**
	 * Each listener is given this activity. The buttons and clientManager are assigned only in
	 * initView, so this must run after it or these calls throw NullPointerException.
	 */
	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		topBar.setOnTopBarClickListener(new LocalFileTopBarListener(this));
		openButton.setOnClickListener(new LocalFileOpenClickListener(this));
		forwardButton.setOnClickListener(new LocalFileForwardClickListener(this));
		deleteButton.setOnClickListener(new LocalFileDeleteClickListener(this));
		clientManager.setCallback(new LocalFileClientListener(this));
	}

	/**
	 * The two string extras are copied only when present, so a missing one leaves the field at ""
	 * and later equals checks just fail rather than throw. The "file" extra is required, because
	 * initView dereferences it at once.
	 */
	@Override
	protected void initData() {
		super.initData();
		
		Intent intent = getIntent();
		if (intent.getStringExtra("forword_delete")!=null) {
			forwordDeleteTag = intent.getStringExtra("forword_delete");
		}
		if (intent.getStringExtra("type")!=null) {
			fileType=intent.getStringExtra("type");
		}
		file = (FilePathModel) intent.getSerializableExtra("file");
		
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_local_file_details);
		topBar = (TopBarTitleView)findViewById(R.id.local_file_details_top_bar);
		openButton = (TextView) findViewById(R.id.local_file_details_open_text);
		forwardButton = (TextView) findViewById(R.id.local_file_details_forward_text);
		deleteButton = (TextView) findViewById(R.id.local_file_details_delete_text);
		
		nameText = (TextView) findViewById(R.id.local_file_details_file_name);
		sizeText = (TextView) findViewById(R.id.local_file_details_file_size);
		
		iconImage = (ImageView) findViewById(R.id.local_file_details_file_image);
		previewImage = (ImageView) findViewById(R.id.local_file_details_file_details_image);
		typeText = (TextView) findViewById(R.id.local_file_details_file_details_name);
		previewContainer = (LinearLayout) findViewById(R.id.local_file_details_preview);
		hintText = (TextView) findViewById(R.id.local_file_details_hint);
		imageHintText = (TextView) findViewById(R.id.local_file_details_open_image_text);
		
		topBar.setLeftImageResource(R.drawable.back_btn_bg);
		topBar.setTitle(file.getName());
		topBar.setRightImageResource(R.drawable.ic_share_file);
		
		nameText.setText(file.getName());
		// file_size must parse as a long, so an empty or non-numeric value throws
		// NumberFormatException here and again in forwardFile.
		sizeText.setText(FileUtil.a(Long.parseLong(file.getFile_size())));
		
		thumbnailLoader = ImageFileUtil.a();
		clientManager = ClientManager.getInstance(LocalFileDetailsActivity.this, clientId);
	
		// The icon is chosen by a case-sensitive suffix match: "plan.docx" gets the doc icon,
		// while "plan.PDF" matches no branch and keeps the layout's own icon. "docx" needs its own
		// test because it does not end in "doc".
		String fileName = file.getName();
		if (fileName.endsWith("doc") || fileName.endsWith("docx")) {
			iconImage.setImageResource(R.drawable.chat_ic_doc);
		}else if(fileName.endsWith("xls") || fileName.endsWith("xlsx")){
			iconImage.setImageResource(R.drawable.chat_ic_xls);
		}else if(fileName.endsWith("ppt") || fileName.endsWith("pptx")){
			iconImage.setImageResource(R.drawable.chat_ic_ppt);
		}else if(fileName.endsWith("pdf")){
			iconImage.setImageResource(R.drawable.chat_ic_pdf);
		}
		// Images swap the document block for the decoded bitmap, which is kept in thumbnailBitmap
		// so onDestroy can recycle it. The open button is also restyled to a transparent
		// background with theme-coloured text.
		if (fileType.equals("image")) {
			previewContainer.setVisibility(View.GONE);
			previewImage.setVisibility(View.VISIBLE);
			thumbnailBitmap = ImageFileUtil.a(file.getPath());
			previewImage.setImageBitmap(thumbnailBitmap);
			hintText.setVisibility(View.GONE);
			openButton.setBackgroundColor(getResources().getColor(R.color.tran));
			openButton.setTextColor(getResources().getColor(R.color.theme_color));
			hintText.setVisibility(View.GONE);
			imageHintText.setVisibility(View.VISIBLE);
		}
		initialized = 1;
		// With the default tag "", both flags stay 0; they are raised only for the exact value
		// "forword_delete".
		if (forwordDeleteTag.equals("forword_delete")) {
			deleteFlag = 1;
			forwardDeleteFlag = 1;
		}
		
	}
	
	/**
	 * These initialisers run at construction, before any lifecycle callback, so the defaults hold
	 * even though the fields are declared below the methods that use them.
	 */
	String forwordDeleteTag = "";
	String fileType = "";
	int initialized = 0;
	int deleteFlag = 0;
	int forwardDeleteFlag = 0;
	boolean active = true;
	
	
	/**
	 * Describes the file as a non-cloud FileMsg with no id, MD5 or remote path, using the local
	 * path as its thumbnail and the same size formatting as the screen. It is then handed to
	 * SelectFriendNewActivity as Gson JSON under "news", with type 3.
	 */
	public final void forwardFile(){
		FileMsg msg = new FileMsg();
		msg.setFileThumbnail(file.getPath());
		msg.setFileState("0");
		msg.setFileName(file.getName());
		msg.setIsRecordFile("");
		msg.setFileSizeKMGB(FileUtil.a(Long.parseLong(file.getFile_size())));
		msg.setFileSize(file.getFile_size()+"");
		msg.setRecordTitle("");
		msg.setFileId("");
		msg.setFileMD5("");
		msg.setFileType(FileUtil.d(file.getName())+"");
		msg.setFilePath("");
		msg.setIsCloudFile("no");
		msg.setFileThumbnailUrl("");
		
		Intent selectFriendIntent = new Intent(LocalFileDetailsActivity.this, SelectFriendNewActivity.class);
		Bundle mBundle = new Bundle();
        mBundle.putInt("type", 3);
        mBundle.putString("news", new Gson().toJson(msg));
        selectFriendIntent.putExtras(mBundle);
        startActivity(selectFriendIntent);
	}
	public final void openFile(){
		if (fileType.equals("image")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(file.getPath())), "image/*");
			startActivity(intent);
		}else {
			String path = file.getName();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// A name matching none of these suffixes leaves the intent started with no data or
			// type.
			if(path.endsWith("doc") || path.endsWith("docx")) {
				intent.setDataAndType(Uri.fromFile(new File(file.getPath())), "application/msword");
			}else if(path.endsWith("xls") || path.endsWith("xlsx")){
				intent.setDataAndType(Uri.fromFile(new File(file.getPath())), "application/vnd.ms-excel");
			}else if(path.endsWith("ppt") || path.endsWith("pptx")){
				new StringBuilder("model.getpath=====").append(file.getPath());
				DebugLog.a();
				intent.setDataAndType(Uri.fromFile(new File(file.getPath())), "application/vnd.ms-powerpoint");
			}else if(path.endsWith("pdf")){
				intent.setDataAndType(Uri.fromFile(new File(file.getPath())), "application/pdf");
			}
			startActivity(intent);
		}
	}
	
	
	/**
	 * The bitmap is recycled only if one was decoded and is not already recycled, which frees its
	 * pixel memory; then active is cleared.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (thumbnailBitmap !=null && ! thumbnailBitmap.isRecycled()) {
			thumbnailBitmap.recycle();
		}
		active = false;
	}
	
}

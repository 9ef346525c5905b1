/*
 * Shows the user's cloud files on three swipeable pages, held by the beiwang, doc and pic
 * fragments, with a sliding tab cursor, a title bar and a bottom bar for share and delete.
 * initView builds the views, the three fragments and the pager adapter. It then starts
 * CloudFileLoadTask on a background thread, passing this activity and a Handler created on the UI
 * thread. initWidgetActions then hands tabs, fragment selection callbacks, the title bar and both
 * buttons to listener classes that each receive this activity. The selection lists kept here are
 * package-visible, and updateActionButtons and resetSelectionState turn them into button and title
 * states.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.FileMsg;
import com.pridania.secretchat.service.model.NetFileModel;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.FileUtil;
import com.pridania.secretchat.ui.util.FragmentFactory;
import com.pridania.secretchat.ui.adapter.FilePagerAdapter;
import com.pridania.secretchat.ui.fragment.BaseFragment;
import com.pridania.secretchat.ui.fragment.NetBeiwangFragment;
import com.pridania.secretchat.ui.fragment.NetDocviewFragment;
import com.pridania.secretchat.ui.fragment.NetPicviewFragment;
import com.pridania.secretchat.ui.view.ActionDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.List;

public class MyFilesNetActivity extends BaseReciveActivity {
	
	ViewPager viewPager; //对应的viewPager
	 
	List<BaseFragment> fragments;//Fragment集合
	NetBeiwangFragment beiwangFragment;
	NetDocviewFragment docFragment;
	NetPicviewFragment picFragment;
	
	ActionDialog actionDialog;
		
	private TextView tabFirst,tabSecond,tabThird;

	/**
	 * Pixel width of the cursor bitmap, read from the drawable in initView.
	 */
	int cursorWidth; //动画图片宽度
	/**
	 * Left margin that centres the cursor under one tab: (screen width / 3 − cursorWidth) / 2,
	 * computed in initView.
	 */
	int cursorOffset; 
	ImageView cursorView; //动画图片
	
	private FilePagerAdapter pagerAdapter;
	private TopBarTitleView titleBar;
    LinearLayout bottomBar;
    private TextView shareButton;
    private TextView deleteButton;
	
	
	//云端文件列表
	List<NetFileModel> allFiles;
	/**
	 * All three cloud file lists are created and then cleared in initView before the background
	 * load is started.
	 */
	List<NetFileModel> docFiles;
	List<NetFileModel> picFiles;
	
	/**
	 * Cloud file list address: the cloud base URL followed by command=store_my and the login
	 * token, built in initView.
	 */
	String storeUrl;
	
	/**
	 * Index of the visible page, 0 to 2 in the order the fragments are added; starts on the first
	 * page.
	 */
	int currentTab = 0;
	
	/**
	 * 当前选中的文件列表
	 */
	List<NetFileModel> selectedFiles = new ArrayList<NetFileModel>();
	List<NetFileModel> selectedDocs = new ArrayList<NetFileModel>();
	List<NetFileModel> selectedPics = new ArrayList<NetFileModel>();
	List<NetFileModel> selectedOthers = new ArrayList<NetFileModel>();
	
	List<Integer> selectedPositions = new ArrayList<Integer>();
	List<List<NetFileModel>> pageLists = new ArrayList<List<NetFileModel>>();
	
	List<List<Integer>> pagePositions = new ArrayList<List<Integer>>(); 
	List<Integer> selectedIndexes = new ArrayList<Integer>();
	
	/**
	 * Picks the title bar's right text in resetSelectionState: true shows the cancel-selection
	 * label, false the select-all label.
	 */
	boolean selectAll = true;
	
	/**
	 * 根据选中文件数量更新分享、删除按钮状态，并发送全选状态广播
	 */
	public final void updateActionButtons(){
		// With nothing selected both buttons are greyed and disabled, so share and delete cannot
		// be pressed on an empty selection.
		if (selectedFiles.size()==0) {
			
			deleteButton.setTextColor(Color.parseColor("#6C6C6C"));
			deleteButton.setClickable(false);
			deleteButton.setEnabled(false);
			
			shareButton.setTextColor(Color.parseColor("#6C6C6C"));
			shareButton.setClickable(false);
			shareButton.setEnabled(false);
		}else{
			
			deleteButton.setTextColor(Color.parseColor("#000000"));
			deleteButton.setClickable(true);
			deleteButton.setEnabled(true);
			
			shareButton.setTextColor(Color.parseColor("#000000"));
			shareButton.setClickable(true);
			shareButton.setEnabled(true);
		}
		
		
		// After the buttons, a broadcast on this action reports the selection: push type 130 when
		// exactly six files are selected, 131 for any other count, such as 0, 5 or 7.
		Intent broadIntent = new Intent("mqtt_broadcast_pridania_intent_filter");
    	if(selectedFiles.size() == 6){
    		broadIntent.putExtra("mqtt_broadcast_pridania_push_type_key", 130);
    	}else{
    		broadIntent.putExtra("mqtt_broadcast_pridania_push_type_key", 131);
    	}
    	sendBroadcast(broadIntent);
    	
    	new StringBuilder("jsizi========").append(selectedFiles.size());
    	DebugLog.log();
	}
	
	
	/**
	 * Returns the screen to a no-selection look: title right text from selectAll, cleared position
	 * and index lists, and share and delete greyed and disabled. selectedFiles and the per-type
	 * selected lists are not touched here.
	 */
	public final void resetSelectionState(){
		
		if (selectAll){
			titleBar.setRightText(getResources().getString(R.string.action_select_cancel));
		}else{
			
			 titleBar.setRightText(getResources().getString(R.string.action_select_all));
		}
		
		selectedPositions.clear();
		selectedIndexes.clear();

		deleteButton.setTextColor(Color.parseColor("#6C6C6C"));
		deleteButton.setClickable(false);
		deleteButton.setEnabled(false);
		
		shareButton.setTextColor(Color.parseColor("#6C6C6C"));
		shareButton.setClickable(false);
		shareButton.setEnabled(false);
	}
	
	
	/**
	 * Packs a cloud file into a FileMsg as JSON. Name, id and size are copied, and the size is
	 * also formatted for display. The type is derived from the file name, and the cloud URL goes
	 * into the thumbnail URL. isCloudFile is "yes", the state is "0" and the local-only fields
	 * stay empty. file_size must be a decimal number, or Long.parseLong throws
	 * NumberFormatException.
	 */
	public static String toCloudFileJson(NetFileModel cloudFile){

		FileMsg data = new FileMsg();
		

		data.setFileThumbnail(""); 
		data.setFileState("0");
		data.setFileName(cloudFile.getName());
		data.setIsRecordFile("");
		data.setFileSizeKMGB(FileUtil.formatFileSize(Long.parseLong(cloudFile.getFile_size())));
		data.setFileSize(cloudFile.getFile_size());
		data.setRecordTitle("");
		data.setFileId(cloudFile.getFile_id());
		data.setFileMD5("");
		data.setFileType(FileUtil.getFileType(cloudFile.getName())+"");
		data.setFilePath("");
		data.setIsCloudFile("yes");
		data.setFileThumbnailUrl(cloudFile.getUrl());
		Gson gson = new Gson();
		return gson.toJson(data);
	}
	
	
	
	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_files_net);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		//tab栏
		tabFirst=(TextView)findViewById(R.id.tab_beiwang);
		tabSecond=(TextView)findViewById(R.id.tab_doc);
		tabThird=(TextView)findViewById(R.id.tab_pic);
		

		//标尺图片
		cursorView=(ImageView)findViewById(R.id.cursor);
		
		titleBar = (TopBarTitleView) findViewById(R.id.title_bar);
		
		bottomBar = (LinearLayout)findViewById(R.id.bottom_bar); 
		shareButton = (TextView)findViewById(R.id.tv_share);  
		deleteButton = (TextView)findViewById(R.id.tv_delete); 
		
		bottomBar.setVisibility(View.GONE);//默认底部栏不显示
		

		cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.my_net_cursor_bg).getWidth();
		
		titleBar.setTitle(getResources().getString(R.string.my_cloud));
		titleBar.setLeftImageResource(R.drawable.bg_btn_multi_selected_tip_selector);
		
		resetSelectionState();//重置文件选择状态
		
		// Centres the cursor under the first of three equal tabs. For a 1080 px screen and a 120
		// px cursor, cursorOffset = (360 − 120) / 2 = 120, applied as a matrix translation on the
		// ImageView.
		DisplayMetrics outMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		int windowWidth = outMetrics.widthPixels;		
		//计算初始偏移量
		cursorOffset=(windowWidth/3-cursorWidth)/2;		
		//将动画图片偏移到初始位置
		Matrix matrix=new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursorView.setImageMatrix(matrix);
		
		
		// A limit of 2 keeps both neighbours of any page alive, so with three pages no fragment is
		// destroyed while swiping.
		viewPager.setOffscreenPageLimit(2);

		viewPager.setCurrentItem(0);

	    viewPager.setOnPageChangeListener(new TabPageChangeListener(this));//设置页面滑动监听事件
	    
	    allFiles = new ArrayList<NetFileModel>();
	    docFiles = new ArrayList<NetFileModel>();
	    picFiles = new ArrayList<NetFileModel>();
		
	    fragments = new ArrayList<BaseFragment>();
	    
	    beiwangFragment = (NetBeiwangFragment) FragmentFactory.createFragment(Integer.valueOf(7));
	    docFragment = (NetDocviewFragment) FragmentFactory.createFragment(Integer.valueOf(8));
	    picFragment = (NetPicviewFragment) FragmentFactory.createFragment(Integer.valueOf(9));
	   
	    
	    
	    
	    //向服务器请求云端文件列表
	    String token = AccountUtil.getToken(this);//获取登录令牌
		
		// The token is concatenated directly into the query string.
		storeUrl = UrlBuilder.getCloudBaseUrl(this) + "command=store_my&token="+token;
		
	    allFiles.clear();
	    picFiles.clear();
	    docFiles.clear();
	    
	    // Created on the UI thread, so anything CloudFileLoadTask posts to it runs on the UI
	    // thread.
	    final Handler mHandler = new Handler();
		// The dialog is shown only if the base class provided one, and back or a touch outside can
		// dismiss it.
		if (loadingDialog != null) {

			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(true);
			loadingDialog.show();
			DebugLog.log();
		}

		//后台加载云端文件列表
		new Thread(new CloudFileLoadTask(this, mHandler)).start();
		
	    
	    // Fragments are added in the order 0, 1, 2, matching the indexes given to the tab click
	    // listeners below.
	    fragments.add(beiwangFragment);
	    fragments.add(docFragment);
	    fragments.add(picFragment);
	    
	    //给ViewPager设置适配器
	    pagerAdapter = new FilePagerAdapter(getSupportFragmentManager());
	    viewPager.setAdapter(pagerAdapter);
	    pagerAdapter.setFragments(fragments);
	    
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		
		//给tab按钮设置点击监听事件
		tabFirst.setOnClickListener(new TabClickListener(this,0));
		tabSecond.setOnClickListener(new TabClickListener(this,1));
		tabThird.setOnClickListener(new TabClickListener(this,2));
		
		//为Fragment设置监听事件
		beiwangFragment.setOnFileSelectListener(new BeiwangFileSelectListener(this));
		docFragment.setOnDocSelectListener(new DocFileSelectListener(this));
		picFragment.setCallback(new PicFileSelectListener(this));
		
		titleBar.setOnTopBarClickListener(new TopBarClickListener(this));
		
		shareButton.setOnClickListener(new SendButtonClickListener(this));
		
		deleteButton.setOnClickListener(new DeleteButtonClickListener(this));
	}

	
}

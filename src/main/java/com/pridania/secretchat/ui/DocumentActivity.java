/*
 * Shows the attachments handed over with a chat event in two swipeable pagers, one for files on
 * the device and one for files on the server, each holding three fragments. initData reads the
 * source tag and the serialized attachment list from the intent. initView then builds the views,
 * empties the unzip folder, creates the six fragments and calls groupFiles, which sorts the
 * attachments into edit, network and local lists and splits each side into three sublists by file
 * name. Both pagers share currentPage, and the two tab methods switch which pager is visible.
 * Setup ends by starting a background load against storeUrl while a loading dialog shows.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.service.model.FilePathModel;
import com.pridania.secretchat.service.model.FileShuXingModel;
import com.pridania.secretchat.service.model.FuJianModel;
import com.pridania.secretchat.service.model.NetFileModel;
import com.pridania.secretchat.ui.adapter.FilePagerAdapter;
import com.pridania.secretchat.ui.fragment.BaseFragment;
import com.pridania.secretchat.ui.fragment.BeiwangFragment;
import com.pridania.secretchat.ui.fragment.DocViewFragment;
import com.pridania.secretchat.ui.fragment.NetBeiwangFragment;
import com.pridania.secretchat.ui.fragment.NetDocviewFragment;
import com.pridania.secretchat.ui.fragment.NetPicviewFragment;
import com.pridania.secretchat.ui.fragment.PicviewFragment;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.util.FragmentFactory;
import com.pridania.secretchat.ui.util.ImageFileUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.pridania.secretchat.framework.helper.LibIOUtil;

public class DocumentActivity extends BaseReciveActivity {
	// 视图
	private TextView leftTab;
	private TextView rightTab;
	private TextView tipView;
	private ImageView backButton;
	private TextView tabFirst;
	private TextView tabSecond;
	private TextView tabThird;
	ViewPager localPager, netPager;
	ImageView indicator;
	int indicatorWidth, indicatorOffset;
	RelativeLayout rootLayout;

	// 添加接收到的文档
	private List<FuJianModel> allFiles;
	private List<FileShuXingModel> fileAttributes = new ArrayList<FileShuXingModel>();

	/**
	 * Overwritten in initData with the "wherefrom" extra; initView compares it with "imbottomview"
	 * and "event" to choose how the tip view starts.
	 */
	String fromSource = "";
	// 本地列表
	List<FilePathModel> localFiles = new ArrayList<FilePathModel>();
	/**
	 * Besides zip names, this also receives local documents and pictures whose jpg marker equals
	 * "jpg".
	 */
	List<FilePathModel> localZips = new ArrayList<FilePathModel>();
	List<FilePathModel> localDocs = new ArrayList<FilePathModel>();
	List<FilePathModel> localPics = new ArrayList<FilePathModel>();

	// 网络列表
	List<NetFileModel> netFiles = new ArrayList<NetFileModel>();
	List<NetFileModel> netZips = new ArrayList<NetFileModel>();
	List<NetFileModel> netDocs = new ArrayList<NetFileModel>();
	List<NetFileModel> netPics = new ArrayList<NetFileModel>();

	// 适配器
	private FilePagerAdapter pagerAdapter;

	/**
	 * Page index shared by both pagers; showLocalTab and showNetTab move the newly shown pager to
	 * it.
	 */
	int currentPage = 0;
	// 本地文件
	private List<FuJianModel> localItems = new ArrayList<FuJianModel>();
	List<FuJianModel> netItems = new ArrayList<FuJianModel>();
	// 编辑文件
	List<FuJianModel> editItems = new ArrayList<FuJianModel>();

	private ArrayList<BaseFragment> localFragments;
	private ArrayList<BaseFragment> netFragments;
	private BeiwangFragment beiwangFragment;
	private DocViewFragment docViewFragment;
	private PicviewFragment picViewFragment;
	NetBeiwangFragment netBeiwangFragment;
	NetDocviewFragment netDocViewFragment;
	NetPicviewFragment netPicViewFragment;
	private ImageFileUtil imageUtil;

	// 备忘录路径
	String memoPath;
	// 网络文件列表
	List<NetFileModel> spareNetFiles1;
	List<NetFileModel> spareNetFiles2;
	List<NetFileModel> spareNetFiles3;
	List<NetFileModel> spareNetFiles4;

	/**
	 * Holds every bitmap decoded by locateLocalFiles so onDestroy can recycle the ones not yet
	 * recycled.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	/**
	 * Built in initView from the base URL, the "store_my" command and the account token.
	 */
	String storeUrl;

	/**
	 * Makes the left tab unclickable so tapping the active tab again does nothing, and re-enables
	 * the right tab before swapping which pager is visible.
	 */
	final void showLocalTab() {
		leftTab.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.toptab_local));
		rightTab.setBackgroundDrawable(null);
		leftTab.setClickable(false);
		rightTab.setClickable(true);
		localPager.setCurrentItem(currentPage);
		netPager.setVisibility(View.GONE);
		localPager.setVisibility(View.VISIBLE);
	}

	/**
	 * Mirror of showLocalTab: highlights the right tab, disables it and shows netPager at
	 * currentPage.
	 */
	final void showNetTab() {
		rightTab.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.toptab_net));
		leftTab.setBackgroundDrawable(null);
		leftTab.setClickable(true);
		rightTab.setClickable(false);
		netPager.setCurrentItem(currentPage);
		localPager.setVisibility(View.GONE);
		netPager.setVisibility(View.VISIBLE);
	}

	/**
	 * isBianji is checked before isNet, so an edited network file goes only to editItems. Example:
	 * local a.zip, network b.pdf and local c.png with jpg marker "png" end up as localZips=[a],
	 * netDocs=[b] and localPics=[c]. The total is 3, so the tip shows and the broadcast carries
	 * 131. Nothing happens when allFiles is null, which is every source other than "event".
	 */
	private void groupFiles() {
		if (allFiles != null) {
			String fileName = "";

			for (int i = 0; i < allFiles.size(); i++) {
				if (allFiles.get(i).isBianji()) {
					editItems.add(allFiles.get(i));
				} else if (allFiles.get(i).isNet()) {
					netItems.add(allFiles.get(i));

					// A network entry copies name, size, end time, URL, file id and sender from
					// the attachment.
					NetFileModel netFileModel = new NetFileModel();
					netFileModel.setName(allFiles.get(i).getName());
					netFileModel.setFile_size(allFiles.get(i).getFile_size());
					netFileModel.setTime_end(allFiles.get(i).getTime_end());
					netFileModel.setUrl(allFiles.get(i).getUrl());
					netFileModel.setFile_id(allFiles.get(i).getFile_id());
					netFileModel.setUser_id_from(allFiles.get(i)
							.getUser_id_from());
					fileName = allFiles.get(i).getName();
					// The test has no dot and runs before the document check, so any name ending
					// in "zip" lands here.
					if (fileName.endsWith("zip")) {
						netZips.add(netFileModel);
					} else if (fileName.endsWith(".doc")
							|| fileName.endsWith(".docx")
							|| fileName.endsWith(".xls")
							|| fileName.endsWith(".xlsx")
							|| fileName.endsWith(".ppt")
							|| fileName.endsWith(".pptx")
							|| fileName.endsWith(".pdf")) {
						netDocs.add(netFileModel);
					} else {
						netPics.add(netFileModel);
					}
				} else {
					localItems.add(allFiles.get(i));

					FilePathModel filePathModel = new FilePathModel();
					filePathModel.setName(allFiles.get(i).getName());
					filePathModel.setPath(allFiles.get(i).getPath());
					filePathModel.setFile_size(allFiles.get(i).getFile_size());
					fileName = allFiles.get(i).getName();
					if (fileName.endsWith("zip")) {
						localZips.add(filePathModel);
					} else if (fileName.endsWith(".doc")
							|| fileName.endsWith(".docx")
							|| fileName.endsWith(".xls")
							|| fileName.endsWith(".xlsx")
							|| fileName.endsWith(".ppt")
							|| fileName.endsWith(".pptx")
							|| fileName.endsWith(".pdf")) {
						// A local document with a null jpg marker is added to no sublist, though
						// it stays in localItems.
						if (allFiles.get(i).getJpg() != null) {
							filePathModel.setJpg(allFiles.get(i).getJpg());
							// A marker equal to "jpg" moves the entry into localZips instead of
							// localDocs.
							if (allFiles.get(i).getJpg().equals("jpg")) {
								localZips.add(filePathModel);
							} else {
								localDocs.add(filePathModel);
							}
						}
					} else {
						if (allFiles.get(i).getJpg() != null) {
							filePathModel.setJpg(allFiles.get(i).getJpg());
							if (allFiles.get(i).getJpg().equals("jpg")) {
								localZips.add(filePathModel);
							} else {
								localPics.add(filePathModel);
							}
						}
					}
				}
			}
			localFiles.addAll(localZips);
			localFiles.addAll(localDocs);
			localFiles.addAll(localPics);
			netFiles.addAll(netZips);
			netFiles.addAll(netDocs);
			netFiles.addAll(netPics);

			// Runs only after all six sublists are merged, so the tip and the broadcast use the
			// final counts.
			sendStatusBroadcast();
			// This check needs exactly six, while sendStatusBroadcast treats six or more alike;
			// only at six are the six fragments' state methods called.
			if ((localFiles.size() + netFiles.size() + editItems.size()) == 6) {
				beiwangFragment.setRefreshPending();
				docViewFragment.markSuspended();
				picViewFragment.markBusy();

				netBeiwangFragment.markDirty();
				netDocViewFragment.markDirty();
				netPicViewFragment.suspend();
			}
		}
	}

	/**
	 * Decodes the file at sourcePath and keeps the bitmap for recycling. It then removes the path
	 * and writes the bitmap back to the same place. If decoding throws, the file is left as it is.
	 * Either way the same path is returned.
	 */
	public final String locateLocalFiles(String sourcePath) {
		Bitmap gaosiUrl;
		try {
			gaosiUrl = ImageFileUtil.decodeBitmap(sourcePath);
		} catch (Exception e) {
			return sourcePath;
		}
		bitmaps.add(gaosiUrl);
		// Removal comes before saving, so saveBitmap writes to an empty path.
		LibIOUtil.deleteFolder(new File(sourcePath));
		ImageFileUtil.saveBitmap(gaosiUrl, sourcePath);
		return sourcePath;
	}

	/**
	 * 通知
	 */
	public final void sendStatusBroadcast() {
		// The tip shows whenever any attachment exists across the local, network and edit lists.
		if ((localFiles.size() + netFiles.size() + editItems.size()) != 0) {
			tipView.setVisibility(View.VISIBLE);

		} else {
			tipView.setVisibility(View.GONE);
		}

		Intent readIntent = new Intent("mqtt_broadcast_pridania_intent_filter");
		// Together the two tests mean "six or more": 7 files send push type 130 and 5 send 131.
		// The else-if is always true when reached, so exactly one type is set.
		if ((localFiles.size() + netFiles.size() + editItems.size()) == 6
				|| (localFiles.size() + netFiles.size() + editItems.size()) > 6) {

			readIntent.putExtra(
					"mqtt_broadcast_pridania_push_type_key",
					130);

		} else if ((localFiles.size() + netFiles.size() + editItems.size()) != 6
				|| (localFiles.size() + netFiles.size() + editItems.size()) < 6) {

			readIntent.putExtra(
					"mqtt_broadcast_pridania_push_type_key",
					131);

		}
		// Sent every time, including with zero files, which gives type 131.
		sendBroadcast(readIntent);
	}

	@Override
	protected void initData() {
		super.initData();

		Intent intent = getIntent();
		fromSource = intent.getStringExtra("wherefrom");
		// Only the "event" source loads allFiles; the cast to List<FuJianModel> is unchecked.
		if (fromSource.equals("event")) {
			allFiles = (List<FuJianModel>) intent
					.getSerializableExtra("allpath");
		}

	}

	@Override
	protected void initView() {
		setContentView(R.layout.fragment_document);
		leftTab = (TextView) findViewById(R.id.tab_local);
		rightTab = (TextView) findViewById(R.id.tab_net);
		backButton = (ImageView) findViewById(R.id.back_imgbtn);
		tipView = (TextView) findViewById(R.id.docview_tip);

		localPager = (ViewPager) findViewById(R.id.docview_pager);
		netPager = (ViewPager) findViewById(R.id.docview_pager_net);
		tabFirst = (TextView) findViewById(R.id.tab_first);
		tabSecond = (TextView) findViewById(R.id.tab_second);
		tabThird = (TextView) findViewById(R.id.tab_third);
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);

		// Device mode "1" gets the alternate background image.
		if (DeviceUtil.getMode().equals("1")) {
			rootLayout.setBackgroundResource(R.drawable.document_bg_img);

		}
		// "imbottomview" hides the tip, names ending in "event" show the prompt, and any other
		// source sets the text but hides it. groupFiles can later show it again through
		// sendStatusBroadcast.
		if (fromSource.equals("imbottomview")) {
			tipView.setVisibility(View.GONE);
		} else if (fromSource.endsWith("event")) {
			tipView.setText(getResources().getString(R.string.file_pre_prompt));
			tipView.setVisibility(View.VISIBLE);
		} else {
			tipView.setText(getResources().getString(R.string.file_pre_prompt));
			tipView.setVisibility(View.GONE);
		}

		// 清空解压目录
		String unZipPath = LibIOUtil.getZipPath(this, loginName);
		File file = new File(unZipPath);
		File[] files = file.listFiles();
		for (File file2 : files) {
			if (file2.isDirectory()) {
				File[] dFiles = file2.listFiles();
				for (File file3 : dFiles) {
					file3.delete();
				}

			}
			file2.delete();
		}

		// 加载文件本地路径
		memoPath = LibIOUtil.getMemoPath(this, loginName);

		indicator = (ImageView) findViewById(R.id.docfrg_cursor);
		indicatorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.doclist_cursor_bg).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Centres the cursor under the first of three equal tabs. Example: width 1080 and a 120 px
		// cursor give (360-120)/2 = 120 px.
		indicatorOffset = ((dm.widthPixels / 3) - indicatorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(indicatorOffset, 0);
		indicator.setImageMatrix(matrix);

		localFragments = new ArrayList<BaseFragment>();
		netFragments = new ArrayList<BaseFragment>();

		spareNetFiles2 = new ArrayList<NetFileModel>();
		spareNetFiles3 = new ArrayList<NetFileModel>();
		spareNetFiles4 = new ArrayList<NetFileModel>();

		imageUtil = ImageFileUtil.getInstance();

		// 本地
		beiwangFragment = (BeiwangFragment) FragmentFactory
				.createFragment(4);
		docViewFragment = (DocViewFragment) FragmentFactory
				.createFragment(5);
		picViewFragment = (PicviewFragment) FragmentFactory
				.createFragment(6);

		// 网络
		netBeiwangFragment = (NetBeiwangFragment) FragmentFactory
				.createFragment(7);
		netDocViewFragment = (NetDocviewFragment) FragmentFactory
				.createFragment(8);
		netPicViewFragment = (NetPicviewFragment) FragmentFactory
				.createFragment(9);

		// A single bundle is shared by all three local fragments, so they see the same source,
		// login name and checklist.
		Bundle beiwangBundle = new Bundle();
		beiwangBundle.putString("wherefrom", fromSource);
		beiwangBundle.putString("loginname", loginName);
		beiwangBundle.putSerializable("checklist",
				(Serializable) localItems);

		beiwangFragment.setArguments(beiwangBundle);
		docViewFragment.setArguments(beiwangBundle);
		picViewFragment.setArguments(beiwangBundle);
		localFragments.add(beiwangFragment);
		localFragments.add(docViewFragment);
		localFragments.add(picViewFragment);

		netFragments.add(netBeiwangFragment);
		netFragments.add(netDocViewFragment);
		netFragments.add(netPicViewFragment);

		// Must run after the fragments and tipView exist, because groupFiles calls both.
		groupFiles();

		// A limit of size minus one, which is 2, keeps all three pages alive while swiping; both
		// pagers use the local list's size.
		netPager.setOffscreenPageLimit(localFragments.size() - 1);
		// Each pager gets its own adapter; the field ends up pointing at the local one.
		pagerAdapter = new FilePagerAdapter(getSupportFragmentManager());
		netPager.setAdapter(pagerAdapter);
		pagerAdapter.setFragments(netFragments);
		showNetTab();
		netPager.setCurrentItem(0);
		netPager.setOnPageChangeListener(new PageChangeListener(this));

		localPager.setOffscreenPageLimit(localFragments.size() - 1);
		pagerAdapter = new FilePagerAdapter(getSupportFragmentManager());
		localPager.setAdapter(pagerAdapter);
		pagerAdapter.setFragments(localFragments);
		// showLocalTab runs first to prime the local pager, then showNetTab makes the network tab
		// the visible starting state.
		showLocalTab();
		localPager.setCurrentItem(0);
		localPager.setOnPageChangeListener(new PageChangeListener(this));

		showNetTab();
		localPager.setVisibility(View.GONE);
		netPager.setVisibility(View.VISIBLE);

		String token = AccountUtil.getToken(this);
		storeUrl = UrlBuilder.getBaseUrl(this)
				+ "command="
				+ "store_my"
				+ "&token=" + token;
		// Created on the UI thread so LoadStoreTask can post its results back to it.
		final Handler handler = new Handler();
		// The dialog can be dismissed by back or an outside tap, so the screen is not held while
		// the thread runs.
		if (loadingDialog != null) {
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(true);
			loadingDialog.show();
		}

		Thread thread = new Thread(new LoadStoreTask(this, handler));
		thread.start();
	}

	@Override
	protected void initWidgetActions() {

		// Indices 0 to 2 match the three fragment pages.
		tabFirst.setOnClickListener(new TabClickListener(this, 0));
		tabSecond.setOnClickListener(new TabClickListener(this, 1));
		tabThird.setOnClickListener(new TabClickListener(this, 2));

		tipView.setOnClickListener(new TipClickListener(this));
		backButton.setOnClickListener(new BackClickListener(this));
		leftTab.setOnClickListener(new LocalTabClickListener(this));
		rightTab.setOnClickListener(new NetTabClickListener(this));

		beiwangFragment.setCallback(new BeiwangCallback(this));
		picViewFragment.setListener(new PicCallback(this));

		docViewFragment.setCallback(new DocCallback(this));

		netBeiwangFragment.setOnFileSelectListener(new NetBeiwangCallback(this));
		netDocViewFragment.setOnDocSelectListener(new NetDocCallback(this));
		netPicViewFragment.setCallback(new NetPicCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from request 999 clears the checked items in the local memo fragment.
		if (requestCode == 999) {
			beiwangFragment.clearChecks();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the pixel memory of the bitmaps kept by locateLocalFiles; ones already recycled
		// are skipped.
		for (int i = 0; i < bitmaps.size(); i++) {
			if (!bitmaps.get(i).isRecycled()) {
				bitmaps.get(i).recycle();
			}
		}
	}
}

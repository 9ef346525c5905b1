/*
 * Shows and edits the signed-in user's own profile, which is read again from the local database on
 * every resume to fill the nickname, id, VIP state, gender, area, signature and avatar. Row click
 * listeners open other screens, and onActivityResult applies what they return, chosen by request
 * code. An avatar change starts from the camera (request 11) or the album (10), which both leave
 * an image at tempAvatarPath. It then goes through the crop screen (3) and is uploaded with
 * UploadUtil. changeIcon sends a changeUserInfo request that onDataResult recognises by the tag 2,
 * and on success onDataResult stores pendingIconUrl locally. The cropPending flag carries a
 * pending crop across view re-creation.
 */
package com.pridania.secretchat.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.ClipActivity;
import com.pridania.secretchat.ui.ShowPhonePictureActivity;
import com.pridania.secretchat.ui.config.AppState;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.DateUtil;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.LanguageUtil;
import com.pridania.secretchat.ui.util.ResourceUtil;
import com.pridania.secretchat.ui.view.AvatarPickDialog;
import com.pridania.secretchat.ui.view.ProgressLoadingDialog;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;
import com.pridania.secretchat.ui.view.TopImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.AsyncTaskLoaderImage;
import netlib.net.DataHttpsAsyncTask;
import netlib.net.UploadUtil;
import netlib.util.ErrorCodeUtil;
import netlib.util.ImageUtil;
import com.pridania.secretchat.framework.helper.LibIOUtil;

/**
 * 个人中心(用户自己信息的修改)*
 */
public final class PersonalCenterFragment extends BaseFragment {
	private TextView vipText;// VIP多少天时间
	private TextView idText;// 当前用户名
	TipDialog imageSourceDialog;
	private UserInfoModel userInfo;
	private Bundle savedArgs;
	private View vipRow;// vip 一行
	private View nicknameRow;// 昵称行
	private View signRow;// 个性签名行
	private View genderRow;// 性别行
	private View avatarRow;// 头像行
	private View areaRow;// 所在地区行
	AvatarPickDialog avatarPickDialog;
	private UploadUtil uploader;
	String imagePath;
	private String iconUrl;// 用户 头像url地址
	Bitmap avatarBitmap;
	Handler handler = new Handler();
	TopBarTitleView titleBar;// 当前页面最 上面的标题栏
	TopImageView avatarView;// 用户头像控件 带占位图
	/**
	 * One shared file: the camera writes it, the album branch copies into it, and the crop screen
	 * is given it as input.
	 */
	String tempAvatarPath;// upload_camera_avatar+用户名的图片输出 全路径
	String pendingIconUrl;
	ProgressLoadingDialog loadingDialog;
	TextView areaText;// 显示城市名字
	private ImageView vipIcon;// VIP图标
	private TextView genderText;// 性别
	/**
	 * Maps stored location names to display names for non-Chinese locales; it is filled from a raw
	 * JSON resource.
	 */
	private Map<String, String> cityNames;
	String genderCode;// 性别
	/**
	 * Set before a pick that needs cropping, and cleared once the crop screen is launched or a
	 * result is not OK.
	 */
	boolean cropPending;
	long lastUpdateTime;
	/**
	 * Compared with requestCode in onActivityResult before the RESULT_OK check; nothing in this
	 * class assigns it or areaRequestCode.
	 */
	int genderRequestCode;
	int areaRequestCode;
	PersonalCenterFragmentMQTTBroadcastReceiver receiver = new PersonalCenterFragmentMQTTBroadcastReceiver(this);

	/**
	 * Copies in 1024-byte chunks until read returns -1, e.g. a 2500-byte file is written as 1024,
	 * 1024 and 452 bytes. The caller owns both streams and must close them.
	 */
	private static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];
		int len;
		while ((len = input.read(buffer)) != -1) {
			output.write(buffer, 0, len);
		}
	}

	// 下載并且拉取
	private void loadAvatar(String iconUrl, ImageView img) {
		// A null URL loads nothing; refreshUserInfo also filters out empty URLs before calling
		// this.
		if (iconUrl != null) {
			AsyncTaskLoaderImage.getInstance(context).loadAsync(host, iconUrl,
					img, new PersonalAvatarLoadCallback(this, img));
		}
	}

	private void loadCityMap() {
		String jsonMap = ResourceUtil.readRaw(context,
				R.raw.areas);
		// The type token supplies the generic map type Gson needs; refreshUserInfo reloads the map
		// if it comes back empty.
		cityNames = new Gson().fromJson(jsonMap,
				new MapTypeToken(this).getType());
	}

	// 提交修改头像的请求
	void changeIcon(String newIconUrl) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "changeUserInfo");
		params.put("id", userId);
		params.put("changeField", "icon");
		params.put("data", newIconUrl);
		request = new JsonRequestHelper(context);
		request.setRequestParams(ApiUrls.PROCESSURL, params,
				Model.class.getName());
		task = new DataHttpsAsyncTask(host, taskCallback, request);
		// The 2 given to execute is the value onDataResult checks in extParams[0] to recognise an
		// avatar change.
		taskExecutor.execute(task, 2);
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept so initViews can restore imagePath from the "path" key written in
		// onSaveInstanceState.
		this.savedArgs = savedInstanceState;
		return inflater.inflate(R.layout.fragment_personalcenter, container,
				false);
	}

	@Override
	protected void initData() {
		super.initData();
		loadCityMap();
		uploader = new UploadUtil(context);
		IntentFilter intentFilter = new IntentFilter(
				"mqtt_broadcast_pridania_intent_filter");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, intentFilter);
		}
		// Created here so changeIcon can hand it to each new task; the receiver registered above
		// is unregistered in onDestroy.
		taskCallback = new TaskCallback(this);

	}

	@Override
	protected void initViews(View rootView) {
		titleBar = (TopBarTitleView) rootView
				.findViewById(R.id.title_bar_personalcenter);
		titleBar.setTitle(context.getResources().getString(R.string.zxt_settings));
		avatarRow = rootView.findViewById(R.id.tv_avatar);
		vipText = (TextView) rootView.findViewById(R.id.textview_vip);
		idText = (TextView) rootView.findViewById(R.id.account_name);
		avatarView = (TopImageView) rootView
				.findViewById(R.id.toptextview);
		avatarView.setBlurEnabled(true);
		avatarView.setMoreVisible(true);
		genderText = (TextView) rootView.findViewById(R.id.tv_gender);
		areaText = (TextView) rootView.findViewById(R.id.tv_area);
		nicknameRow = rootView.findViewById(R.id.tv_nickname);
		signRow = rootView.findViewById(R.id.tv_sign);
		genderRow = rootView.findViewById(R.id.tv_genderdit);
		vipRow = rootView.findViewById(R.id.vip_row);
		avatarPickDialog = new AvatarPickDialog(context);
		vipIcon = (ImageView) rootView.findViewById(R.id.vip_icon);
		// The path is built from the login name of the user row in the database, prefixed with
		// "+".
		tempAvatarPath = LibIOUtil.getUploadCameraAvatarPath(context, "+"
				+ ContactDao.getUserInfo(DatabaseManager.getInstance().getReader())
						.getLoginName());
		if (savedArgs != null) {
			imagePath = savedArgs.getString("path");// 图片路径
		}
		// If a pick was waiting for cropping when the views were rebuilt, the crop screen is
		// started now.
		if (cropPending) {
			launchCrop();
		}
		imageSourceDialog = new TipDialog(context);
		loadingDialog = new ProgressLoadingDialog(context);
		areaRow = rootView.findViewById(R.id.tv_area_row);
	}

	void refreshUserInfo() {
		userInfo = ContactDao.getUserInfo(DatabaseManager.getInstance().getReader());
		if (avatarView.getNameView() != null) {
			if (userInfo.getNickName() != null) {
				avatarView.setNickName(userInfo.getNickName());
			}
		}
		if (idText != null) {
			// A non-empty VIP user id is shown in preference to the plain id.
			if (userInfo.getVipUserId() != null
					&& !"".equals(userInfo.getVipUserId())) {
				idText.setText(userInfo.getVipUserId());
			} else {
				if (userInfo.getId() != null) {
					idText.setText(userInfo.getId());
				}
			}
		}

		// An isFree value of 0 gets the grey non-paying style; any other value shows the VIP icon
		// and end time.
		if (userInfo.getIsFree() == 0) {// 没付费状态
			vipIcon.setImageResource(R.drawable.cirle_gray);
			vipText.setText(context.getResources().getString(
					R.string.personalcenter_vip_dateless));
			vipText.setTextColor(getResources().getColor(
					R.color.personalcenter_vip_text_color));
		} else {
			vipIcon.setImageResource(R.drawable.vip_icon_new);
			long endDate = DateUtil.toTimeMillis(userInfo.getVipEndTime());
			long forever = DateUtil.toTimeMillis("3000-01-01");
			// End times on or after the threshold parsed on the line above show the "forever" text
			// instead of the raw time.
			if (endDate >= forever && endDate != 0L) {
				vipText.setText(getResources().getString(R.string.forever_date));
			} else {
				vipText.setText(userInfo.getVipEndTime());
			}
			vipText.setTextColor(getResources().getColor(R.color.vip_color));
		}
		avatarView.setSign("" + userInfo.getSign());
		// Any sex value other than "1", null included, becomes "0", shown as male.
		genderCode = "1".equals(userInfo.getSex()) ? "1" : "0";// 0 男 1 女
		genderText.setText(getResources().getString(
				"1".equals(genderCode) ? R.string.female : R.string.male));
		if (cityNames.size() == 0) {// 获取地区数据
			loadCityMap();
		}
		String areaName = userInfo.getLocation() == null ? "" : userInfo.getLocation().trim();
		// Turns the long form of this province name into its short form before both display and
		// map lookup.
		if ("台湾省".equals(areaName)) {
			areaName = "台湾";
		}
		// Chinese locales show the stored name; other locales look it up in cityNames and fall
		// back to the stored name when no key matches.
		if (LanguageUtil.isChinese(context)) {// 中国
			areaText.setText(areaName);
		} else {
			if (cityNames.containsKey(areaName)) {
				areaText.setText(cityNames.get(areaName));
			} else {
				areaText.setText(areaName);
			}
		}
		// Load the avatar image.
		if (avatarView.getIconView() != null) {
			iconUrl = userInfo.getIcon();
			// A null or empty icon URL shows the default drawable and sets icon state 0.
			if (!(iconUrl == null || iconUrl.equals(""))) {
				this.loadAvatar(iconUrl, avatarView.getIconView());
			} else {
				avatarView.getIconView().setImageResource(R.drawable.bg);
				avatarView.setIconState(0);
			}
		}
	}

	// 拍照
	void openCamera() {
		// Set before launch so the result for request 11 can open the crop screen.
		cropPending = true;
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		try {
			intent.putExtra("output",
					"mounted".equals(Environment.getExternalStorageState()) ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
							? FileProvider.getUriForFile(context, "com.pridania.secretchat.fileProvider", new File(tempAvatarPath))
							: Uri.fromFile(new File(tempAvatarPath)))
							: Uri.parse("content://eu.janmuller.android.simplecropimage.example/"));
			// Lets the camera app write through the content URI granted above.
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 11);
		} catch (ActivityNotFoundException e) {
			// When no camera app exists, a warning is logged and cropPending stays true.
			DebugLog.printWarning();
		}
	}

	// 从相册选取
	void openAlbum() {
		// The picker returns the chosen file's path in the "data" extra under request 10.
		Intent intent = new Intent(context, ShowPhonePictureActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("change_icon", "change_icon");
		startActivityForResult(intent, 10);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gender and area results are applied before the RESULT_OK check, so they depend only on
		// the request code and non-null data.
		if (genderRequestCode == requestCode && data != null) {
			String gender = data.getStringExtra("newGender");
			if (gender != null && !gender.equals("")) {
				if (gender.equals("1")) {
					genderText.setText(getResources().getString(R.string.female));
					userInfo.setSex("1");
				} else {
					genderText
							.setText(getResources().getString(R.string.male));
					userInfo.setSex("0");
				}
			}
		}
		if (areaRequestCode == requestCode && data != null) {
			String area = data.getStringExtra("address");
			if (area != null && !area.equals("")) {
				userInfo.setLocation(area);
				areaText.setText(area);
			}
		}
		// The photo-picking flag is cleared for both photo requests, even when the user cancelled.
		if (requestCode == 10
				|| requestCode == 11)
			AppState.pickingPhoto = false;// 照相 或者选取完毕
		// Clearing the flag here stops a later initViews from starting a crop for an abandoned
		// pick.
		if (resultCode != Activity.RESULT_OK) {
			cropPending = false;
			return;
		}
		// result_ok
		switch (requestCode) {
		// The camera wrote to tempAvatarPath, and cropPending is still true from openCamera, so
		// launchCrop opens the crop screen on that file.
		case 11:
			launchCrop();// 裁剪
			AppState.pickingPhoto = false;
			break;
		case 3:// 裁剪照片
			// The cropped image is shown at once, then uploaded as the "icon" file with no form
			// parameters while the progress dialog starts at 0.
			String filePath = data.getStringExtra("image-path");
			if (filePath != null) {
				imagePath = filePath;
				avatarBitmap = ImageUtil.getBitmapFromMedia(context, imagePath);
				avatarView.setIconBitmap(avatarBitmap);
				// 圖片選取完成
				AppState.pickingPhoto = false;
				loadingDialog.show();
				loadingDialog.setProgress(0);
				Map<String, String> params = new HashMap<String, String>();
				Map<String, String> files = new HashMap<String, String>();
				files.put("icon", imagePath);
				String url = UrlBuilder.getBaseUrl(context, 3)
						+ "command=uploadIcon";
				uploader.excute(url, params, files, new UploadCallback(this));
			}
			break;
		case 10:// 选取照片
			try {
				InputStream input = null;
				OutputStream output = null;
				// Copies the chosen picture into tempAvatarPath so the crop screen always reads
				// the same path; if anything throws, the error is logged and no crop starts.
				File source = new File(data.getStringExtra("data"));
				input = new FileInputStream(source);
				output = new FileOutputStream(tempAvatarPath);
				// 文件复制到 tempAvatarPath
				copyStream(input, output);
				output.close();
				input.close();
				cropPending = true;
				launchCrop();
				AppState.pickingPhoto = false;
			} catch (Exception e) {
				DebugLog.printError();
			}
			break;
		case 20:
			// Request 20 returns a new nickname and 21 a new signature; both update the header
			// view and the in-memory userInfo.
			String newName = data.getExtras().getString("newName");
			avatarView.setNickName(newName);
			userInfo.setNickName(newName);
			break;
		case 21:
			String sign = data.getExtras().getString("newSign");
			userInfo.setSign(sign);
			avatarView.setSign(sign);
			break;

		default:
			break;
		}
	}

	/**
	 * Because the flag is checked and then cleared, each pending pick opens the crop screen at
	 * most once, under request 3.
	 */
	private void launchCrop() {
		if (cropPending) {
			Intent intent = new Intent(context, ClipActivity.class);
			intent.putExtra("image-path", tempAvatarPath);
			startActivityForResult(intent, 3);
			cropPending = false;
		}
	}

	protected void onDataResult(Object data, Object[] extParams) {
		if (loadingDialog != null && loadingDialog.isShowing()) {// 请求完毕的时候隐藏进度条
			loadingDialog
					.setProgress(100);
			// The bar jumps to 100, and DelayedRunnable is posted 100 ms later.
			handler.postDelayed(new DelayedRunnable(this), 100);

		}
		if (data != null) {
			if (data instanceof ErrorModel) {
				ErrorModel em = (ErrorModel) data;
				// Server errors arrive as ErrorModel, and their code is turned into a localized
				// message.
				Toast.makeText(context,
						ErrorCodeUtil.convertErrorCode(context,
								em.getErrorCode()), Toast.LENGTH_SHORT).show();
			} else {
				// For codes 1200 and 1100 the task queue is cleared and the response is not looked
				// at further.
				if (((BaseModel) data).getCode() == 1200
						|| ((BaseModel) data).getCode() == 1100) {
					taskExecutor.cleanQuen();
				} else {
					if (((Integer) extParams[0]).intValue() == 2) {
						// 修改头像
						if (((Model) data).getCode() == 0) {
							// Code 0 means the icon change succeeded: the avatar is reloaded from
							// pendingIconUrl, which is then stored both on the user record and on
							// the user's own contact entry.
							this.loadAvatar(pendingIconUrl, avatarView.getIconView());
							ContactDao.saveIcon(DatabaseManager.getInstance()
									.getWriter(), userId,
									pendingIconUrl);
							Toast.makeText(
									context,
									getResources().getString(
											R.string.saveavatar_success),
									Toast.LENGTH_SHORT).show();
							ContactDao.updateContactIcon(DatabaseManager.getInstance()
									.getWriter(), userId, userId, this.pendingIconUrl);
						} else {
							Toast.makeText(
									context,
									getResources().getString(
											R.string.saveavatar_fail),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}
	}

	@Override
	protected void bindListeners() {
		// 点击VIP条目
		vipRow.setOnClickListener(new VipRowClickListener(this));
		areaRow.setOnClickListener(new AreaRowClickListener(this));
		// 性别
		genderRow.setOnClickListener(new GenderRowClickListener(this));
		avatarRow.setOnClickListener(new AvatarRowClickListener(this));
		imageSourceDialog
				.setOnItemSelectedListener(new PickerItemListener(this));
		// Each listener gets this fragment so it can call back into methods such as openCamera,
		// openAlbum and changeIcon.
		avatarView.setOnAvatarChangeListener(new AvatarChangeListener(this));
		// Nick name row
		nicknameRow.setOnClickListener(new NicknameRowClickListener(
				this));
		// Sign row
		signRow.setOnClickListener(new SignRowClickListener(this));
		// Icon picker.
		avatarPickDialog
				.setOnPickListener(new IconPickListener(this));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the chosen image path across re-creation; initViews reads it back through
		// savedArgs.
		outState.putString("path", imagePath);// 保存图片路徑的信息 ，选择照片之後
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Releases the cached bitmap for the last loaded icon; the receiver unregistered below
		// pairs with the one registered in initData.
		if (iconUrl != null) {
			AsyncTaskLoaderImage.getInstance(context).recycleBitmap(
					host, iconUrl);
		}
		context.unregisterReceiver(receiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		titleBar.refresh();
		// Rereading the profile on every resume makes changes saved by other screens appear here.
		refreshUserInfo();
	}
}

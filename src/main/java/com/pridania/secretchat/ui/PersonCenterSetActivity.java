/*
 * Shows the signed-in user's profile (avatar, nickname, signature, sex, ID, phone, birthday,
 * email, region, job) from the inherited myInfoModel and lets each row be edited. A row either
 * opens an editor activity with startActivityForResult or a bottom picker, and the value that
 * comes back is stored in a "new…" field and sent as a "changeUserInfo" request. Each request is
 * queued with a numeric tag (0 sex, 2 icon, 8 job, 15 email, 17 phone, 20 birthday, 21 region),
 * and handleResult checks the same numbers. On success it writes the value to the local contact
 * database, updates the view and broadcasts push type 227. The avatar goes through several steps:
 * camera (11) or album (10), then ClipActivity (cropType), then an upload, then the tag-2 request,
 * then a 229 broadcast that the registered receiver handles by reloading the icon.
 */
package com.pridania.secretchat.ui;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.config.AppState;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.LanguageUtil;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.util.ResourceUtil;
import com.pridania.secretchat.ui.view.IUpdate;
import com.pridania.secretchat.ui.view.IUpdate.OnCallBackUpdate;
import com.pridania.secretchat.ui.view.ProgressLoadingDialog;
import com.pridania.secretchat.ui.view.PickerTimerView;
import com.pridania.secretchat.ui.view.PickerTimerView.DatePickerTimerViewCallBack;
import com.pridania.secretchat.ui.view.TopBarTitleView;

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

public class PersonCenterSetActivity extends BaseReciveActivity {
	
	/**
	 * Request code for ClipActivity; its result carries the cropped file under "image-path".
	 */
	private  final static int cropType = 3;			// 裁剪的标识码 
	/**
	 * "0" or "1" taken from the sex picker index; held until the tag-0 response so handleResult
	 * knows what to save.
	 */
	String newSex;									// 设置新的性别字段
	
	/**
	 * Job text returned by the job editor; kept until the tag-8 response arrives.
	 */
	private String newDuty;							// 设置新的职业字段
	
	String avatarCapturePath;
	/**
	 * 根据sex获取性别字符串
	 * sex  0表示male 1表示female
	 */
	private String getSexLabel(){
		
		// Caches the label in sexLabel as well as returning it; null or any value other than
		// "0"/"1" gives an empty label.
		if(myInfoModel.getSex()!=null){
			if(myInfoModel.getSex().equals("0")){
				sexLabel = getResources().getString(R.string.male_label);
			}else if (myInfoModel.getSex().equals("1")){
				sexLabel = getResources().getString(R.string.femal_label);
			}else {
				sexLabel = "";
			}
		}else {
			sexLabel = "";
		}
		return sexLabel;
	}
	
	/**
	 * Last label computed by getSexLabel; it is overwritten on every call.
	 */
	String sexLabel;								// 性别的字符串显示
	
	private TopBarTitleView topBar;					// 标题栏
	private RelativeLayout iconRow,					// 头像一行
				nicknameRow,						// 昵称一行
				signRow,							// 签名一行
				sexRow;								// 性别一行
	
	private RelativeLayout birthdayRow,				// 生日一行
					phoneRow,						// 电话一行
					locationRow,					// 地区一行
					dutyRow,						// 职业一行
					phoneNumberRow,					// 电话号码一行
					addressRow,						// 地址一行
					emailRow;						// 邮箱一行
	ImageView avatarImage;							// 用户头像
	private TextView nicknameView,					// 用户昵称
					signView,						// 用户签名
					sexView,						// 用户性别
					 idView,						// 用户ID
					 phoneView;						// 用户电话
	TextView dutyView,								// 用户职业
		locationView;								// 用户地区
	TextView birthdayView,							// 用户生日
		emailView;									// 用户邮箱
	/**
	 * Path returned by ClipActivity; it is uploaded under the form field "icon".
	 */
	String croppedImagePath = "";					// 裁剪后的图片地址
	/**
	 * Value the upload callback returns; sent by updateIcon and, after a tag-2 success, saved to
	 * myInfoModel and both icon columns in the database.
	 */
	String iconPath;
	String avatarFilePath;		// 头像图片中转图片  需要剪切后在赋值给croppedImagePath
	
	/**
	 * Set when a camera capture or album copy is ready to crop; startClipActivity consumes it and
	 * any non-OK result clears it, so the crop screen opens at most once per pick.
	 */
	boolean pendingCrop = false;
	private UploadUtil uploadUtil;
	Bitmap selectedBitmap;
	
	/**
	 * Holds a reference to this activity; registered in initView and unregistered in onDestroy.
	 */
	private MQTTBroadcastReceiver mqttReceiver = new MQTTBroadcastReceiver(this);
	
	ProgressLoadingDialog loadingDialog;
	
	IUpdate avatarPicker;							// 头像来源的选择
	IUpdate pickerView;								// 性别的选择
	PickerTimerView timerPickerView;				// 生日的选择
	
	/**
	 * Phone number from the editor, held until the tag-17 response.
	 */
	private String newPhone = "";
	/**
	 * Region key to display name, parsed from the raw location resource; used by showLocation only
	 * for non-English locales.
	 */
	private Map<String, String> locationNames = new HashMap<String, String>();
	/**
	 * Email from the editor, held until the tag-15 response.
	 */
	private String newEmail = "";
	/**
	 * Region from the picker, held until the tag-21 response and then shown through showLocation.
	 */
	private String newLocation = "";
	
	/**
	 * Used only to delay closing the loading dialog in handleResult.
	 */
	private Handler handler = new Handler();
	
	@Override
	protected void initData() {
		super.initData();
		
		//重新设置  为网络请求赋值
		dataServiceHelper = new IDataServiceHelper(this){
			// Every request this screen queues through dataServiceHelper finishes here, so all of
			// them are handled by handleResult along with their extra arguments.
			@Override
			public void postExecute(String url, Object result, Object... objs) {
				handleResult(result, objs);
			}
		};
		
	}
	
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_person_center_set);
		
		//需要接收mqtt发广播。将此页面的数据改掉。
		IntentFilter intentFilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
		// From API 33 the receiver is registered as not exported. It listens on the same action
		// that sendUpdateBroadcast and handleResult send on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mqttReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mqttReceiver, intentFilter );
		}
		
		topBar = (TopBarTitleView) findViewById(R.id.top_bar);
		topBar.setTitle(getResources().getString(R.string.my_info_label));
		
		// The map starts empty for each activity instance, so the raw JSON is parsed once when the
		// view is built.
		if(locationNames.size() == 0 ){
			String locationData = ResourceUtil.readRaw(this, R.raw.location);
			locationNames = new Gson().fromJson(locationData, new TypeToken<Map<String, String>>(){}.getType());
		}
		
		
		iconRow = (RelativeLayout) findViewById(R.id.icon_row);
		nicknameRow = (RelativeLayout) findViewById(R.id.nickname_row);
		signRow = (RelativeLayout) findViewById(R.id.signature_row);
		sexRow = (RelativeLayout) findViewById(R.id.sex_row);
		
		birthdayRow = (RelativeLayout) findViewById(R.id.birthday_row);
		phoneRow = (RelativeLayout) findViewById(R.id.phone_row);
		dutyView = (TextView) findViewById(R.id.duty_view);
		locationRow = (RelativeLayout) findViewById(R.id.location_row);
		dutyRow = (RelativeLayout) findViewById(R.id.duty_row);
		phoneNumberRow = (RelativeLayout) findViewById(R.id.phone_number_row);
		addressRow = (RelativeLayout) findViewById(R.id.address_row);
		emailRow = (RelativeLayout) findViewById(R.id.email_row);
		
		avatarImage = (ImageView) findViewById(R.id.avatar_image);
		
		nicknameView = (TextView) findViewById(R.id.nickname_view);
		signView = (TextView) findViewById(R.id.signature_view);
		sexView = (TextView) findViewById(R.id.sex_view);
		idView = (TextView) findViewById(R.id.id_view);
		locationView = (TextView) findViewById(R.id.location_view);
		phoneView = (TextView) findViewById(R.id.phone_view);
		birthdayView = (TextView) findViewById(R.id.birthday_view);
		emailView = (TextView) findViewById(R.id.email_view);
		
		loadingDialog = new ProgressLoadingDialog(this);
		
		uploadUtil = new UploadUtil(this);
		
		avatarCapturePath = LibIOUtil.getUploadCameraAvatarPath1(this, 
				"+" + ContactDao.queryMyInfo(DatabaseManager.getInstance().getReadableDb()).getLoginName(), System.currentTimeMillis() + ".png");
		
		// 加载组件值
		//头像
		AsyncTaskLoaderImage.getInstance(this).loadAsync(myInfoModel.getIcon(), myInfoModel.getIcon(), new AsyncTaskLoaderImage.BitmapImageCallback() {
			@Override
			public void onImageLoaded(final Bitmap data, String tag) {
				// May arrive on a loader thread; the view is set on the UI thread.
				avatarImage.post(new Runnable() {
					@Override
					public void run() {
						avatarImage.setImageBitmap(data);
					}
				});
			}
		});
		
		nicknameView.setText(myInfoModel.getNickName());
		signView.setText(myInfoModel.getSign());
		sexView.setText(getSexLabel());
		// Shows the inherited clientId, which every request below also sends as "id".
		idView.setText(clientId);
		
		dutyView.setText(myInfoModel.getDuty());
		
		// Only an exact empty string falls back to "+" plus the login name; any other value, null
		// included, is appended to "".
		if("".equals(myInfoModel.getDisplayPhoneNum())){
			phoneView.setText("+" + myInfoModel.getLoginName());
		}else{
			phoneView.setText("" + myInfoModel.getDisplayPhoneNum());
		}
		
		birthdayView.setText(myInfoModel.getBirthday());
		emailView.setText(myInfoModel.getEmail());
		// A null region becomes "", so showLocation never receives null from here.
		showLocation(myInfoModel.getLocation() == null ? "" : myInfoModel.getLocation().trim());	// 地理位置
		
	}
	
	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		// The picker index decides the source: 0 opens the camera, any other index opens the
		// in-app album.
		iconRow.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// 选择拍照或者相册
				avatarPicker = new IUpdate(PersonCenterSetActivity.this, getString(R.string.take_photo), getString(R.string.choose_album));
				avatarPicker.setOnUpdate(new OnCallBackUpdate(){
					
					@Override
					public void onSelectCallback(int select) {
						if(select == 0){
							takePhoto();
						}else{
							choosePhoto();
						}
					}
				});
				avatarPicker.showAtLocation((View) findViewById(R.id.activity_root_layout), Gravity.BOTTOM, 0, 0);
			}
		});
		nicknameRow.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("nickName", myInfoModel.getNickName());
				intent.setClass(PersonCenterSetActivity.this, PersonSetNicknameActivity.class);
				// Result code 20 only updates memory and the view in onActivityResult; this screen
				// sends no request for it.
				startActivityForResult(intent, 20);
				overridePendingTransition(R.anim.slide_in_right, 0);
			}
		});
		signRow.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonCenterSetActivity.this, PersonSetSignatureActivity.class);
				intent.putExtra("sign", myInfoModel.getSign());
				// Result code 21 is handled like the nickname, with no server request from this
				// screen.
				startActivityForResult(intent, 21);
				overridePendingTransition(R.anim.slide_in_right, 0);
			}
		});
		sexRow.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				initPickerMenu();
			}
		});
		
		//生日
		birthdayRow.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				initPickerTimerView();
			}
		});
		//电话
		phoneRow.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonCenterSetActivity.this, PersonSetPhoneActivity.class);
				intent.putExtra("phone", myInfoModel.getDisplayPhoneNum());
				startActivityForResult(intent, 2222);
				overridePendingTransition(R.anim.slide_in_right, 0);
			}
		});
		//地区
		locationRow.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonCenterSetActivity.this, PersonSetAddressActivity.class);
				intent.putExtra("data", myInfoModel.getLocation());
				startActivityForResult(intent, 3333);
				overridePendingTransition(R.anim.slide_in_right, 0);
			}
		});
		//职业
		dutyRow.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonCenterSetActivity.this, PersonSetDutyActivity.class);
				intent.putExtra("duty", myInfoModel.getDuty());
				startActivityForResult(intent, 4444);
				overridePendingTransition(R.anim.slide_in_right, 0);
			}
		});
		//电话号码
		phoneNumberRow.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonCenterSetActivity.this, PersonSetPhoneNumberActivity.class);
				intent.putExtra("phoneNumber", myInfoModel.getDisplayPhoneNum());
				startActivityForResult(intent, 2222);
				overridePendingTransition(R.anim.slide_in_right, 0);
			}
		});
		//联系地址
		addressRow.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonCenterSetActivity.this, PersonSetContactAddActivity.class);
				intent.putExtra("address", myInfoModel.getAddress());
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, 0);
			}
		});
		//邮箱
		emailRow.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonCenterSetActivity.this, PersonSetEmailActivity.class);
				intent.putExtra("email", myInfoModel.getEmail());
				startActivityForResult(intent, 1111);
				overridePendingTransition(R.anim.slide_in_right, 0);
			}
		});
		
	}
	
	/**
	 * 处理网络请求返回的结果
	 * @param result 返回的数据
	 * @param params 第一个值为请求的标识
	 */
	protected final void handleResult(Object result, Object[] params) {
		// The dialog is shown only during avatar upload. The bar is set to 100 and then closed 100
		// ms later, on the handler's thread.
		if(loadingDialog!=null && loadingDialog.isShowing()){
			loadingDialog.setProgress(100);
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					loadingDialog.dismiss();
				}
			}, 100);
		}
		if(result!=null){
			// Server or network errors show the mapped message and skip every per-command branch.
			if(result instanceof ErrorModel){
				Toast.makeText(this, ErrorCodeUtil.convertErrorCode(this, ((ErrorModel) result).getErrorCode()), Toast.LENGTH_SHORT).show();
			}else{
				new StringBuilder("===============updateview=========>").append(new Gson().toJson(result));DebugLog.debug();
				// Codes 1200 and 1100 clear the pool's queue and return before the command tag is
				// checked, so no local update happens.
				if(((BaseModel)result).getCode() == 1200 || ((BaseModel)result).getCode() == 1100){
					asyncTaskPool.cleanQuen();
					return;
				}
				// The tag read from params[0] is one of the numbers passed to
				// asyncTaskPool.execute below; unknown tags fall through with no action.
				int commandId = (Integer) params[0];
				if(commandId == 2){
					if(((Model)result).getCode() == 0){
						// Push type 229 on the shared action also reaches this activity's own
						// receiver, which reloads the avatar from the database; the empty bundle
						// adds no extras.
						Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
						intent.putExtra("mqtt_broadcast_pridania_push_type_key", 229);
						Bundle bundle = new Bundle();
						intent.putExtras(bundle);
						sendBroadcast(intent);
						
						AsyncTaskLoaderImage.getInstance(PersonCenterSetActivity.this).loadAsync(iconPath, iconPath, new AsyncTaskLoaderImage.BitmapImageCallback() {
							@Override
							public void onImageLoaded(final Bitmap data, String tag) {
								// May arrive on a loader thread; the view is set on the UI thread.
								avatarImage.post(new Runnable() {
									@Override
									public void run() {
										avatarImage.setImageBitmap(data);
									}
								});
							}
						});
						//本地存储一个Icon
						myInfoModel.setIcon(iconPath);
						// The icon is written to the contact row and, two lines later, to the
						// user's own record, so both local copies match iconPath.
						ContactDao.updateContactIcon(DatabaseManager.getInstance().getWritableDb(), clientId, clientId, iconPath);
						Toast.makeText(PersonCenterSetActivity.this, getResources().getString(R.string.modified_success), Toast.LENGTH_SHORT).show();
						ContactDao.updateMyIcon(DatabaseManager.getInstance().getWritableDb(), iconPath, clientId);
						//发广播
						sendUpdateBroadcast();
					}else{
						Toast.makeText(this, getResources().getString(R.string.modified_failed), Toast.LENGTH_SHORT).show();

					}
				}else if(commandId == 0){
					if(((Model)result).getCode() == 0){
						Toast.makeText(PersonCenterSetActivity.this, getResources().getString(R.string.modified_success), Toast.LENGTH_SHORT).show();
						//进行本地保存
						ContactDao.updateMySex(DatabaseManager.getInstance().getWritableDb(), "" + newSex, clientId);
						//内存中设置全局变量
						myInfoModel.setSex(newSex);
						//发广播
						sendUpdateBroadcast();
						//设置显示的性别即可
						sexView.setText(getSexLabel());
					}else{
						Toast.makeText(PersonCenterSetActivity.this, getResources().getString(R.string.modified_failed), Toast.LENGTH_SHORT).show();

					}
					
				}else if(commandId == 20){
					if(((Model)result).getCode() == 0){
						Toast.makeText(PersonCenterSetActivity.this, getResources().getString(R.string.modified_success), Toast.LENGTH_SHORT).show();
						//SQL本地更新一次
						ContactDao.updateMyBirthday(DatabaseManager.getInstance().getWritableDb(), newBirthday, clientId);
						//设置显示的生日日期即可
						birthdayView.setText(newBirthday);
						//发广播
						sendUpdateBroadcast();
					}else{
						Toast.makeText(PersonCenterSetActivity.this, getResources().getString(R.string.modified_failed), Toast.LENGTH_SHORT).show();

					}
					
				}else if(commandId == 15){
					if(((Model)result).getCode() == 0){
						Toast.makeText(PersonCenterSetActivity.this, getResources().getString(R.string.modified_success), Toast.LENGTH_SHORT).show();
						ContactDao.updateMyEmail(DatabaseManager.getInstance().getWritableDb(), newEmail, clientId);
						// 设置界面显示新邮箱
						emailView.setText(newEmail);
						sendUpdateBroadcast();
					}else{
						Toast.makeText(PersonCenterSetActivity.this, getResources().getString(R.string.modified_failed), Toast.LENGTH_SHORT).show();

					}
					
				}else if(commandId == 17){
					if(((Model)result).getCode() == 0){
						Toast.makeText(PersonCenterSetActivity.this, getResources().getString(R.string.modified_success), Toast.LENGTH_SHORT).show();
						ContactDao.updateMyPhone(DatabaseManager.getInstance().getWritableDb(), newPhone, clientId);
						//设置界面 显示新的电话号码
						phoneView.setText(newPhone);
						sendUpdateBroadcast();
					}else{
						Toast.makeText(PersonCenterSetActivity.this, getResources().getString(R.string.modified_failed), Toast.LENGTH_SHORT).show();

					}
					
				}else if(commandId == 21){
					if(((Model)result).getCode() == 0){
						Toast.makeText(PersonCenterSetActivity.this, getResources().getString(R.string.modified_success), Toast.LENGTH_SHORT).show();
						// showLocation maps the saved value for display, so "台湾省" from the server
						// and "台湾" from the picker show the same label.
						ContactDao.updateMyLocation(DatabaseManager.getInstance().getWritableDb(), "" + newLocation, clientId);
						//发广播
						sendUpdateBroadcast();
						//调用showLocation
						PersonCenterSetActivity.this.showLocation(newLocation);
					}else{
						Toast.makeText(PersonCenterSetActivity.this, getResources().getString(R.string.modified_failed), Toast.LENGTH_SHORT).show();

					}
					
				}else if(commandId == 8){
					if(((Model)result).getCode() == 0){
						Toast.makeText(PersonCenterSetActivity.this, getResources().getString(R.string.modified_success), Toast.LENGTH_SHORT).show();
						ContactDao.updateMyDuty(DatabaseManager.getInstance().getWritableDb(), "" + newDuty, clientId);
						//发广播
						sendUpdateBroadcast();
						//设置界面
						dutyView.setText(newDuty);
					}else{
						Toast.makeText(PersonCenterSetActivity.this, getResources().getString(R.string.modified_failed), Toast.LENGTH_SHORT).show();

					}
					
				}
			}
		}
	}
	
	/**
	 * Reuses the inherited jsonHelper, whereas the other requests build a new one; the result
	 * comes back with tag 0.
	 */
	protected final void updateSex(String sex){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "changeUserInfo");
		params.put("id", clientId);
		params.put("changeField", "sex");
		params.put("data", sex);
		jsonHelper.setRequest(ApiUrls.PROCESSURL, params, Model.class.getName());
		asyncTask = new DataHttpsAsyncTask(TAG , dataServiceHelper, jsonHelper);
		asyncTaskPool.execute(asyncTask, 0);
	}
	
	/**
	 * 拍照获取头像
	 */
	private void takePhoto(){
		// Each capture gets a new timestamped file named from "+" plus the login name. pendingCrop
		// is set first so the case-11 result goes on to cropping.
		avatarFilePath = LibIOUtil.getUploadCameraAvatarPath1(this, "+" + ContactDao.queryMyInfo(DatabaseManager.getInstance().getReadableDb()).getLoginName(), System.currentTimeMillis() + ".png");
		pendingCrop = true;
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		try {
			// With external storage mounted, API 24+ gets a FileProvider URI for the file and
			// older versions get a file URI; otherwise a fixed content URI is used.
			intent.putExtra("output", "mounted".equals(Environment.getExternalStorageState()) ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
					? FileProvider.getUriForFile(this, "com.pridania.secretchat.fileProvider", new File(avatarFilePath)) : Uri.fromFile(new File(avatarFilePath)))
					: Uri.parse("content://eu.janmuller.android.simplecropimage.example/"));
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 11);
		} catch (ActivityNotFoundException e) {
			// If no camera activity exists the failure is only logged.
			DebugLog.warn();
		}
	}
	
	/**
	 * 从相册选择头像
	 */
	private void choosePhoto(){
		// Request code 10; the result's "data" extra is read as a file path and copied in
		// onActivityResult.
		Intent intent = new Intent(this, ShowPhonePictureActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("change_icon", "change_icon");
		startActivityForResult(intent, 10);
	}
	
	/**
	 * 提交新的生日
	 */
	private void updateBirthday(String birthday){
		// newBirthday must be set before the request because handleResult reads it for tag 20.
		newBirthday = birthday;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "changeUserInfo");
		params.put("id", clientId);
		params.put("changeField", "birthday");
		params.put("data", birthday);
		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.setRequest(ApiUrls.PROCESSURL, params, Model.class.getName());
		asyncTask = new DataHttpsAsyncTask(TAG , dataServiceHelper, jsonHelper);
		asyncTaskPool.execute(asyncTask, 20);
	}
	
	/**
	 * 提交新的头像地址
	 */
	private void updateIcon(String icon){
		// Tag 2 makes handleResult save iconPath locally and broadcast the avatar change.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "changeUserInfo");
		params.put("id", clientId);
		params.put("changeField", "icon");
		params.put("data", icon);
		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.setRequest(ApiUrls.PROCESSURL, params, Model.class.getName());
		asyncTask = new DataHttpsAsyncTask(TAG , dataServiceHelper, jsonHelper);
		asyncTaskPool.execute(asyncTask, 2);
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
	 * caller must close both.
	 */
	private static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The lock flag is cleared for camera and album results before the result code is checked,
		// so it is cleared even when the user cancels.
		if (requestCode == 10 || requestCode == 11) {
			AppState.needLock=false;
		}
		// A cancelled result may carry no data, so returning here keeps the cases below from
		// reading a null intent.
		if(resultCode!=RESULT_OK) {
			pendingCrop = false;
			return;
		}
		
		switch (requestCode) {
		// The picked file is copied into a new app path, and ClipActivity crops the copy.
		// pendingCrop becomes true only after the copy succeeds, so a failed copy is logged and no
		// crop starts.
		case 10:
			try {
				avatarFilePath = LibIOUtil.getUploadCameraAvatarPath1(this, "+" + ContactDao.queryMyInfo(DatabaseManager.getInstance().getReadableDb()).getLoginName(), System.currentTimeMillis() + ".png");
				
				InputStream in = new FileInputStream(new File(data.getStringExtra("data")));
                OutputStream out = new FileOutputStream(avatarFilePath);
                copyStream(in, out);
                out.close();
                in.close();
                
                pendingCrop = true;
            	startClipActivity();
            	
				AppState.needLock=false;
				return;
			} catch (Exception e) {
				DebugLog.error();
			}
			return;
		case 11:
			// The camera wrote straight to avatarFilePath, so the crop starts from takePhoto's
			// pendingCrop flag.
			startClipActivity();
			AppState.needLock=false;
			break;
		case cropType:
				// A null path does nothing. Otherwise the cropped image is shown at once, the
				// dialog opens at 0, and the upload callback passes the server's string on to
				// updateIcon.
				String path = data.getStringExtra("image-path");
				if(path!=null){
					croppedImagePath = path;
					selectedBitmap = ImageUtil.getBitmapFromMedia(this,croppedImagePath);
					avatarImage.setImageBitmap(selectedBitmap);
					AppState.needLock=false;
					loadingDialog.show();
					loadingDialog.setProgress(0);
					HashMap<String, String> params = new HashMap<String, String>();
					HashMap<String, String> fileMaps = new HashMap<String, String>();
					fileMaps.put("icon", croppedImagePath);
					String url = UrlBuilder.getUrl(this, 3)+"command=uploadIcon";
					uploadUtil.excute(url, params,fileMaps, new DataCallBack<String>() {
						@Override
						public void getData(String data) {
							iconPath = data;
							updateIcon(iconPath);
						}
					});
				}
			break;
		case 20:
			// Nickname and signature are only applied in memory and broadcast; no request is sent
			// from this screen.
			String nickName = data.getExtras().getString("newName");
			nicknameView.setText(nickName);
			myInfoModel.setNickName(nickName);
			sendUpdateBroadcast();
			break;
		case 21:
			String sign = data.getExtras().getString("newSign");
			//设置内存中的全局变量
			myInfoModel.setSign(sign);
			//发广播
			sendUpdateBroadcast();
			//设置显示的界面
			signView.setText(sign);
			break;
		case 1111:
			// The email is held in newEmail so that a tag-15 success can save and show it.
			newEmail= data.getExtras().getString("email");
			//进行网络请求
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("command", "changeUserInfo");
			params.put("id", clientId);
			params.put("changeField", "email");
			params.put("data", newEmail);
			jsonHelper = new JsonRequestHelper(this);
			jsonHelper.setRequest(ApiUrls.PROCESSURL, params, Model.class.getName());
			asyncTask = new DataHttpsAsyncTask(TAG , dataServiceHelper, jsonHelper);
			asyncTaskPool.execute(asyncTask, 15);
			break;
		case 2222:
			new StringBuilder("=======data======>").append(data == null);DebugLog.debug();
			// Both phone rows end here; the value is always read from the "phone" extra and sent
			// as displayPhoneNum with tag 17.
			newPhone = data.getStringExtra("phone");
			//进行网络请求
			HashMap<String, String> params2 = new HashMap<String, String>();
			params2.put("command", "changeUserInfo");
			params2.put("id", clientId);
			params2.put("changeField", "displayPhoneNum");
			params2.put("data", newPhone);
			jsonHelper = new JsonRequestHelper(this);
			jsonHelper.setRequest(ApiUrls.PROCESSURL, params2, Model.class.getName());
			asyncTask = new DataHttpsAsyncTask(TAG , dataServiceHelper, jsonHelper);
			asyncTaskPool.execute(asyncTask, 17);
			break;
		case 3333:
			String location = data.getExtras().getString("data");
			newLocation = location;
			//进行网络请求
			HashMap<String, String> params3 = new HashMap<String, String>();
			params3.put("command", "changeUserInfo");
			params3.put("id", clientId);
			params3.put("changeField", "location");
			// The short form "台湾" is sent as "台湾省", but newLocation keeps the value as picked.
			if("台湾".equals(location)){
				params3.put("data", "台湾省");
			}else{
				params3.put("data", location);
			}
			jsonHelper = new JsonRequestHelper(this);
			jsonHelper.setRequest(ApiUrls.PROCESSURL, params3, Model.class.getName());
			asyncTask = new DataHttpsAsyncTask(TAG , dataServiceHelper, jsonHelper);
			asyncTaskPool.execute(asyncTask, 21);
			break;
		case 4444:
			// The job editor returns its text under "data"; the request goes out with tag 8.
			String duty = data.getExtras().getString("data");
			newDuty = duty;
			//进行网络请求
			HashMap<String, String> params4 = new HashMap<String, String>();
			params4.put("command", "changeUserInfo");
			params4.put("id", clientId);
			params4.put("changeField", "duty");
			params4.put("data", duty);
			jsonHelper = new JsonRequestHelper(this);
			jsonHelper.setRequest(ApiUrls.PROCESSURL, params4, Model.class.getName());
			asyncTask = new DataHttpsAsyncTask(TAG , dataServiceHelper, jsonHelper);
			asyncTaskPool.execute(asyncTask, 8);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs only while a capture or copy is pending, and clears the flag so a second call cannot
	 * open another crop screen.
	 */
	private void startClipActivity() {
		if(pendingCrop){
			Intent intent = new Intent(this,ClipActivity.class);
			intent.putExtra("image-path", avatarFilePath);
			startActivityForResult(intent, cropType);
			pendingCrop =false;
		}
	}
	
	private void initPickerMenu(){
		
		pickerView =new IUpdate(this, getString(R.string.male), getString(R.string.female));
		pickerView.setOnUpdate(new OnCallBackUpdate(){
			
			@Override
			public void onSelectCallback(int select) {
				// The picker index becomes the sex code: 0 gives "0" (first option), 1 gives "1",
				// matching getSexLabel.
				newSex = String.valueOf(select);
				updateSex(newSex);
			}
		});
		pickerView.showAtLocation((View) findViewById(R.id.activity_root_layout), Gravity.BOTTOM, 0, 0);
		
	}

	/**
	 * 设置消息的广播
	 */
	private void sendUpdateBroadcast(){
		LogUtil.info("icon--设置头像--->  发广播 ");
		Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
		// Push type 227 is sent on the shared action; this activity's receiver reacts only to 229.
		intent.putExtra("mqtt_broadcast_pridania_push_type_key", 227);
		sendBroadcast(intent);
	}
	
	/**
	 * Birthday string set by updateBirthday and read by handleResult for tag 20.
	 */
	String newBirthday= "";
	public static class MQTTBroadcastReceiver extends BroadcastReceiver {
		
		final PersonCenterSetActivity activity;
		public MQTTBroadcastReceiver(PersonCenterSetActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing push type reads as -1 and is ignored.
			int pushType = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
			
			if(pushType == 229){
				//新的头像. 头像更新
				UserInfoModel m = ContactDao.queryMyInfo(DatabaseManager.getInstance().getReadableDb());
				// The avatar is reloaded from the database copy of the user's icon, not from
				// iconPath. The receiver's own toString() is passed as the first load argument.
				activity.avatarImage.setTag(m.getIcon());
				AsyncTaskLoaderImage.getInstance(activity).loadAsync(toString(), m.getIcon(), new AsyncTaskLoaderImage.BitmapImageCallback() {
					@Override
					public void onImageLoaded(final Bitmap data, String tag) {
						// May arrive on a loader thread; the view is set on the UI thread.
						activity.avatarImage.post(new Runnable() {
							@Override
							public void run() {
								activity.avatarImage.setImageBitmap(data);
							}
						});
					}
				});
			}
		}
	}
	
	private void initPickerTimerView(){
		
		timerPickerView=new PickerTimerView(PersonCenterSetActivity.this);
		timerPickerView.setDatePickerTimerViewCallBack(new DatePickerTimerViewCallBack() {
			
			@Override
			public void getSelectTime(int year, int month, int day) {
				//进行网络的请求
				updateBirthday(year+"-"+(month<10 ? ("0" + month) : month)+"-"+(day<10 ? ("0" + day) : day));
			}
		});
		timerPickerView.showAtLocation((View) findViewById(R.id.activity_root_layout), Gravity.BOTTOM, 0, 0);
		
	}
	
	private void showLocation(String location){
		
		// Converts the long form to the short key. In a non-English locale a key found in
		// locationNames shows its mapped name; otherwise the raw value is shown.
		if("台湾省".equals(location)){
			location = "台湾";
		}
		
		boolean isEN = LanguageUtil.isEnglish(this);
		if(!isEN && locationNames.containsKey(location)){
			locationView.setText(locationNames.get(location));
		}else{
			locationView.setText(location);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initView. The icon bitmap loaded for this screen is then
		// released.
		unregisterReceiver(mqttReceiver);
		AsyncTaskLoaderImage.getInstance(this).recycleBitmap(TAG,myInfoModel.getIcon());
	}
	
}

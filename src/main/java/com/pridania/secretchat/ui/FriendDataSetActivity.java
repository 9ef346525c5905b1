/*
 * Runs the settings screen for a single friend. It covers the privacy, friend-feed and blacklist
 * switches, deleting the friend, and replacing or removing the avatar shown for that friend. Each
 * server action puts a "command" and both ids into a map, wraps it in a JsonRequestHelper and
 * DataHttpsAsyncTask, and queues it in asyncTaskPool under a numeric code. updateView then
 * branches on that same code to update local tables, send broadcasts and sometimes leave the
 * screen. A new avatar passes through three activity results: camera (11) or gallery (10), then
 * crop (3), then upload. These result codes are a separate channel from the asyncTaskPool codes,
 * so 11 has two unrelated meanings.
 */
package com.pridania.secretchat.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.DeleteFriendIconModel;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.config.AppState;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.util.PinyinHelper;
import com.pridania.secretchat.framework.helper.PinyinUtil;
import com.pridania.secretchat.ui.util.AppSession;
import com.pridania.secretchat.ui.view.ActionDialog;
import com.pridania.secretchat.ui.view.AvatarImageView;
import com.pridania.secretchat.ui.view.ProgressLoadingDialog;
import com.pridania.secretchat.ui.view.NicknameDialog;
import com.pridania.secretchat.ui.view.Switch;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.AsyncTaskLoaderImage;
import netlib.net.DataHttpsAsyncTask;
import netlib.net.UploadUtil;
import netlib.net.VolleyManager;
import netlib.util.ErrorCodeUtil;
import netlib.util.ImageUtil;
import com.pridania.secretchat.framework.helper.LibIOUtil;

public class FriendDataSetActivity extends BaseReciveActivity
{
  Switch privateFriendSwitch;
  private Switch dynamicMySwitch;
  private Switch dynamicFriendSwitch;
  private TextView accessRightTipsView;
  private RelativeLayout accessRightLayout;
  private View avatarLayout;
  private View nickNameLayout;
  Switch blacklistSwitch;

  TopBarTitleView topBar;
  android.os.Handler handler = new Handler();
  private PinyinUtil pinyinUtil;
  AvatarImageView avatarView;
  private ImageView vipIconView;
  ActionDialog actionDialog;
  TipDialog menuDialog;
  /**
   * Decides which screen the user returns to after deleting or blacklisting the friend:
   * MyPrivateFriendActivity when true, MainActivity otherwise.
   */
  boolean isPrivateFriend = false;
  /**
   * Feed flags held as "0" or "1". They change only in updateView, after the server accepts a
   * toggle sent by setDynamicType.
   */
  private String dynamicMy = "0";
  private String dynamicFriend = "0";
  String nickName;
  private String friendIcon;
  ProgressLoadingDialog uploadDialog;
  private Bitmap clipBitmap;
  TipDialog iconDialog;
  TipDialog setIconDialog;
  String cameraImagePath;
  /**
   * Set before the camera starts and after a gallery file is copied. openClipActivity acts only
   * while it is true and then clears it. It is saved with the instance state.
   */
  boolean pendingClip = false;
  /**
   * clipPath holds the cropped image path and is saved as "path" in onSaveInstanceState. friendId
   * is read from the "id" extra and is sent with every request.
   */
  String clipPath = "", newIconPath, friendId;
  private boolean isBlacklisted;
  boolean initialized;
  long startTime = System.currentTimeMillis();
  /**
   * 0 after the custom icon is deleted and 1 after one is set. It is broadcast as the "isIcon"
   * extra and starts from the intent's "isIcon" value.
   */
  int iconType;
  TipDialog deleteIconDialog;
  private UploadUtil uploader;
  NicknameDialog nicknameDialog;

  private static void copyStream(InputStream paramInputStream, OutputStream paramOutputStream) throws IOException
  {
    // Copies in 1024-byte chunks until read returns -1. It closes neither stream, so the caller
    // must close both.
    byte[] arrayOfByte = new byte[1024];
    while (true)
    {
      int i = paramInputStream.read(arrayOfByte);
      if (i == -1)
        break;
      paramOutputStream.write(arrayOfByte, 0, i);
    }
  }

  private void loadIcon(String paramString, ImageView paramImageView)
  {
    // A null or empty URL leaves the view unchanged. Loads are keyed by TAG so that onDestroy can
    // recycle the same cached bitmaps.
    if ((paramString == null) || (paramString.equals("")))
      return;
    AsyncTaskLoaderImage.getInstance(this).loadAsync(this.TAG, paramString, new FriendIconLoadListener(this, paramImageView));
  }

  private void openClipActivity()
  {
    // Both the camera and gallery routes leave the photo at cameraImagePath before this runs. The
    // crop result comes back with request code 3.
    if (!this.pendingClip)
      return;
    Intent localIntent = new Intent(this, ClipActivity.class);
    localIntent.putExtra("image-path", this.cameraImagePath);
    startActivityForResult(localIntent, 3);
    // Clearing the flag keeps a later call, such as the one in initView after recreation, from
    // opening the crop screen twice.
    this.pendingClip = false;
  }

  // 拍照获取头像，结果在 onActivityResult 的请求码 11 中处理
  void takePhoto()
  {
    // Set before launching because the flag is saved with the instance state. If the activity is
    // recreated while the camera is open, initView goes straight to cropping.
    this.pendingClip = true;
    Intent localIntent = new Intent("android.media.action.IMAGE_CAPTURE");
    try
    {
      // With external storage mounted, API 24 and later get a FileProvider content URI because
      // file URIs may not be shared with other apps there; older versions use Uri.fromFile.
      // Without mounted storage a fixed content URI is used.
      localIntent.putExtra("output", "mounted".equals(Environment.getExternalStorageState()) ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, "com.pridania.secretchat.fileProvider", new File(this.cameraImagePath)) : Uri.fromFile(new File(this.cameraImagePath))) : Uri.parse("content://eu.janmuller.android.simplecropimage.example/"));
      // Lets the camera app write into the FileProvider URI that was passed as the output.
      localIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      localIntent.putExtra("return-data", true);
      startActivityForResult(localIntent, 11);
    }
    catch (ActivityNotFoundException localActivityNotFoundException)
    {
      // Only logs when no camera app handles the intent.
      DebugLog.logWarning();
    }
  }

  // 从相册选择头像，结果在 onActivityResult 的请求码 10 中处理
  void choosePhoto()
  {
    // The picker returns the chosen file's path in the "data" extra. onActivityResult copies it to
    // cameraImagePath.
    Intent localIntent = new Intent(this, ShowPhonePictureActivity.class);
    localIntent.putExtra("type", 1);
    localIntent.putExtra("change_icon", "change_icon");
    startActivityForResult(localIntent, 10);
  }

  // 删除为好友设置的头像
  void deleteFriendIcon()
  {
    // Runs under request code 12. The reply is parsed as DeleteFriendIconModel, whose icon becomes
    // the friend's local avatar on success.
    HashMap<String,String> localHashMap = new HashMap();
    localHashMap.put("command", "deleteFriendIcon");
    localHashMap.put("userId",this.clientId);
    localHashMap.put("friendId",this.friendId);
    this.jsonHelper = new JsonRequestHelper(this);
    this.jsonHelper.buildRequest(ApiUrls.PROCESSURL,localHashMap, DeleteFriendIconModel.class.getName());
    this.asyncTask = new DataHttpsAsyncTask(this.TAG, this.dataServiceHelper, this.jsonHelper);
    this.asyncTaskPool.execute(this.asyncTask,12);
  }

  protected final void deleteFriend()
  {
    // Runs under request code 2. On success updateView removes the contact, messages, session and
    // feed entries for this friend.
    HashMap<String,String> localHashMap = new HashMap();
    localHashMap.put("command", "deleteFriends");
    localHashMap.put("friendId",this.friendId);
    localHashMap.put("userId",this.clientId);
    this.jsonHelper = new JsonRequestHelper(this);
    this.jsonHelper.buildRequest(ApiUrls.PROCESSURL,localHashMap, Model.class.getName());
    this.asyncTask = new DataHttpsAsyncTask(this.TAG, this.dataServiceHelper, this.jsonHelper);
    this.asyncTaskPool.execute(this.asyncTask,2);
  }

  //更改动态消息设置属性
  protected final void setDynamicType(int requestCode)
  {
    HashMap<String,String> localHashMap = new HashMap();
    localHashMap.put("command", "setUserDynamicType");
    localHashMap.put("userId",this.clientId);
    localHashMap.put("friendId",this.friendId);
    // Code 11 toggles the friend flag and any other code (18 in updateView) toggles my flag; the
    // other flag is sent unchanged. Example: dynamicMy "0" and dynamicFriend "1" with code 11 send
    // "0" and "0". Anything other than "0" is sent as "0".
    if(requestCode == 11)
    {
      localHashMap.put("dynamicMy",this.dynamicMy);
      localHashMap.put("dynamicFriend", this.dynamicFriend.equals("0")? "1":"0");
    }else
    {
      localHashMap.put("dynamicMy",this.dynamicMy.equals("0")? "1":"0");
      localHashMap.put("dynamicFriend", this.dynamicFriend);
    }

    this.jsonHelper = new JsonRequestHelper(this);
    this.jsonHelper.buildRequest(ApiUrls.PROCESSURL,localHashMap, Model.class.getName());
    this.asyncTask = new DataHttpsAsyncTask(this.TAG, this.dataServiceHelper, this.jsonHelper);
    this.asyncTaskPool.execute(this.asyncTask,requestCode);
  }

  public final void submitFriendRequest(String paramString)
  {
    // Shows a loading dialog that cannot be cancelled. The request goes through the Volley queue,
    // not asyncTaskPool, so its reply reaches FriendRequestResponseListener and never updateView.
    if (this.loadingDialog != null)
    {
      this.loadingDialog.show();
      this.loadingDialog.setCancelable(false);
      this.loadingDialog.setCanceledOnTouchOutside(false);
    }
    FriendRequest localRequest = new FriendRequest(this, UrlBuilder.getProcessUrl(this), Model.class, new FriendRequestResponseListener(this, paramString), new FriendRequestErrorListener(this), paramString);
    VolleyManager.getIntance(getApplicationContext()).getNormalQueue().add(localRequest);
  }

  // 添加该用户到黑名单
  protected final void addToBlacklist()
  {
    // Runs under request code 0. Local blacklist state is written only after the reply, in
    // updateView.
    HashMap<String,String> localHashMap = new HashMap();
    localHashMap.put("command", "addUserToBlack");
    localHashMap.put("userId",this.clientId);
    localHashMap.put("friendId",this.friendId);
    this.jsonHelper = new JsonRequestHelper(this);
    this.jsonHelper.buildRequest(ApiUrls.PROCESSURL,localHashMap, Model.class.getName());
    this.asyncTask = new DataHttpsAsyncTask(this.TAG, this.dataServiceHelper, this.jsonHelper);
    this.asyncTaskPool.execute(this.asyncTask,0);
  }

  // 为好友设置头像
  protected final void addFriendIcon(String icon)
  {
    // Runs under request code 19. On reply updateView writes newIconPath, not this icon argument,
    // into the local tables.
    HashMap<String,String> localHashMap = new HashMap();
    localHashMap.put("command", "addFriendIcon");
    localHashMap.put("userId",this.clientId);
    localHashMap.put("friendId",this.friendId);
    localHashMap.put("icon",icon);
    this.jsonHelper = new JsonRequestHelper(this);
    this.jsonHelper.buildRequest(ApiUrls.PROCESSURL,localHashMap, Model.class.getName());
    this.asyncTask = new DataHttpsAsyncTask(this.TAG, this.dataServiceHelper, this.jsonHelper);
    this.asyncTaskPool.execute(this.asyncTask,19);
  }

  // 将用户从黑名单移除
  protected final void removeFromBlacklist()
  {
    // The local record is deleted before the request is sent. If the server refuses under code 1,
    // updateView marks the friend blacklisted again and rechecks the switch.
    ContactDao.deleteBlacklistRecord(DatabaseManager.getInstance().getWritableDatabase(),this.clientId, this.friendId);
    HashMap<String,String> localHashMap = new HashMap();
    localHashMap.put("command", "removeUserFromBlack");
    localHashMap.put("userId",this.clientId);
    localHashMap.put("friendId",this.friendId);
    this.jsonHelper = new JsonRequestHelper(this);
    this.jsonHelper.buildRequest(ApiUrls.PROCESSURL,localHashMap, Model.class.getName());
    this.asyncTask = new DataHttpsAsyncTask(this.TAG, this.dataServiceHelper, this.jsonHelper);
    this.asyncTaskPool.execute(this.asyncTask,1);
  }

  protected void initData()
  {
    super.initData();
    // getExtras() is dereferenced directly, so the launching intent must carry extras.
    this.friendId = getIntent().getExtras().getString("id");
    this.nickName = getIntent().getStringExtra("nickName");
    // Blacklist state comes from the local database, not from the intent.
    this.isBlacklisted = ContactDao.isInBlacklist(DatabaseManager.getInstance().getReadableDatabase(), this.clientId, this.friendId);
    this.uploader = new UploadUtil(this);
    if (getIntent().getExtras().getString("icon") != null)
      this.friendIcon = getIntent().getExtras().getString("icon");
    this.iconType = getIntent().getExtras().getInt("isIcon");
    this.isPrivateFriend=getIntent().getExtras().getBoolean("IsPrivateFriend");
    this.pinyinUtil = PinyinUtil.getInstance();
    this.dynamicMy = getIntent().getExtras().getString("dynamicMy");
    this.dynamicFriend = getIntent().getExtras().getString("dynamicFriend");
    UserInfoModel localUserInfoModel = ContactDao.getUserInfo(DatabaseManager.getInstance().getReadableDatabase(), this.clientId,this.friendId);
    // The database values replace the intent extras read just above, so getUserInfo decides the
    // starting feed flags.
    this.dynamicMy = localUserInfoModel.getDynamicMy();
    this.dynamicFriend = localUserInfoModel.getDynamicFriend();
  }

  protected void initView()
  {
    this.setContentView(R.layout.activity_friend_data_set);
    this.topBar = (TopBarTitleView)this.findViewById(R.id.top_two_bar);
    this.topBar.setLeftImageResource(R.drawable.title_back_selector);
    this.topBar.setTitle(this.getResources().getString(R.string.my_friend_set));

    this.menuDialog = new TipDialog(this);
    this.nickNameLayout = this.findViewById(R.id.nick_name_name);
    this.avatarLayout = this.findViewById(R.id.avatar);
    this.dynamicMySwitch = ((Switch)this.findViewById(R.id.dynamic_switch_my));
    this.dynamicFriendSwitch = ((Switch)this.findViewById(R.id.dynamic_switch_friend));
    this.blacklistSwitch = ((Switch)this.findViewById(R.id.blacklist_switch));
    this.privateFriendSwitch = ((Switch)this.findViewById(R.id.private_friend_switch));
    this.accessRightTipsView = ((TextView)this.findViewById(R.id.after_add_accessright_tips));
    this.accessRightLayout = ((RelativeLayout)this.findViewById(R.id.after_add_accessright));
    // Only a privacy mode of exactly "1" reveals the access-right rows and checks the
    // private-friend switch.
    if(DeviceUtil.getPrivacyMode().equals("1"))
    {
      this.accessRightTipsView.setVisibility(View.VISIBLE);
      this.accessRightLayout.setVisibility(View.VISIBLE);
      this.privateFriendSwitch.setChecked(true);
    }
    // No listener is attached in this method, so these setChecked calls do not start any server
    // request.
    if(this.dynamicMy.equals("1"))
    {
      this.dynamicMySwitch.setChecked(true);
    }
    if(this.dynamicFriend.equals("1"))
    {
      this.dynamicFriendSwitch.setChecked(true);
    }
    this.initialized = true;
    this.blacklistSwitch.setChecked(this.isBlacklisted);
    this.iconDialog = new TipDialog(this);
    this.setIconDialog = new TipDialog(this);
    this.avatarView = ((AvatarImageView)this.findViewById(R.id.avatar_image));
    this.deleteIconDialog = new TipDialog(this);
    this.nicknameDialog = new NicknameDialog(this);
    this.vipIconView = ((ImageView)this.findViewById(R.id.vip_icon));
    // The login name with a "+" prefix selects the file shared by camera output, gallery copy and
    // crop input.
    this.cameraImagePath = LibIOUtil.getUploadCameraAvatarPath(this, "+" + ContactDao.getMyInfo(DatabaseManager.getInstance().getReadableDatabase()).getLoginName());

    this.uploadDialog = new ProgressLoadingDialog(this);
    if ((this.friendIcon == null) || (this.friendIcon.equals("")))
      this.avatarView.setImageResource(R.drawable.default_avatar);
    else
      this.loadIcon(this.friendIcon, this.avatarView);
    // Restores a pending crop after recreation and reopens ClipActivity at once if one was in
    // progress.
    if (savedInstanceState != null)
    {
      clipPath = savedInstanceState.getString("path");
      this.pendingClip = savedInstanceState.getBoolean("isClip");
    }
    if (pendingClip)
      openClipActivity();
    actionDialog = new ActionDialog(this, getResources().getString(R.string.str_actiondialog_string));
  }

  protected void initWidgetActions()
  {
    this.privateFriendSwitch.setOnCheckedChangeListener(new PrivateFriendSwitchListener(this));
    this.dynamicMySwitch.setOnCheckedChangeListener(new DynamicMySwitchListener(this));
    this.dynamicFriendSwitch.setOnCheckedChangeListener(new DynamicFriendSwitchListener(this));
    // The blacklist switch reacts to clicks, while the other switches react to checked changes.
    this.blacklistSwitch.setOnClickListener(new BlacklistSwitchClickListener(this));
    this.avatarLayout.setOnClickListener(new FriendAvatarClickListener(this));
    this.nickNameLayout.setOnClickListener(new FriendNickNameClickListener(this));
    this.findViewById(R.id.delete_friend).setOnClickListener(new DeleteFriendClickListener(this));
    this.iconDialog.setOnConfirmListener(new FriendIconDialogListener(this));
    this.setIconDialog.setOnConfirmListener(new SetFriendIconDialogListener(this));
    this.findViewById(R.id.setting_layout).setOnClickListener(new FriendSettingLayoutClickListener(this));
    this.deleteIconDialog.setOnConfirmListener(new DeleteFriendIconDialogListener(this));
    this.nicknameDialog.setOnSubmitListener(new FriendNicknameDialogListener(this));
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Codes 10 and 11 clear the global picking flag whatever the result, including a cancel.
    if ((requestCode == 10) || (requestCode == 11))
      AppState.isSelectingPicture = false;
    // Any result other than RESULT_OK, for any request, drops a pending crop.
    if (resultCode != Activity.RESULT_OK)
      this.pendingClip = false;
    else
      switch (requestCode)
      {
        case 3:
          String str = data.getStringExtra("image-path");
          if (str != null)
          {
            this.clipPath = str;
            // The cropped bitmap is shown before the upload finishes. It is kept in clipBitmap so
            // onDestroy can recycle it.
            this.clipBitmap = ImageUtil.getBitmapFromMedia(this, this.clipPath);
            this.avatarView.setImageBitmap(this.clipBitmap);
            this.uploadDialog.show();
            this.uploadDialog.setProgress(0);

            HashMap<String,String> textMap = new HashMap();
            HashMap<String,String> fileMap = new HashMap();
            fileMap.put("icon", this.clipPath);
            // The upload sends the file under the "icon" field to getUploadUrl(this, 3) with
            // "command=uploadIcon" appended. FriendIconUploadListener handles the reply.
            String url = UrlBuilder.getUploadUrl(this, 3) + "command=uploadIcon";
            uploader.excute(url, textMap, fileMap, new FriendIconUploadListener(this));
            AppState.isSelectingPicture = false;
          }
          break;
        case 10:
          try
          {
            File localFile2 = new File(data.getStringExtra("data"));
            FileInputStream localFileInputStream = new FileInputStream(localFile2);
            // Copies the chosen picture to cameraImagePath so the crop step reads from the same
            // place as on the camera route.
            FileOutputStream localFileOutputStream = new FileOutputStream(this.cameraImagePath);
            copyStream(localFileInputStream, localFileOutputStream);
            localFileOutputStream.close();
            localFileInputStream.close();
            this.pendingClip = true;
            openClipActivity();
            AppState.isSelectingPicture = false;
            return;
          }
          catch (Exception localException)
          {
            // Any failure while copying is only logged, and the crop screen is not opened.
            DebugLog.logError();
            return;
          }
        case 11:
          // takePhoto already set pendingClip, and the camera wrote to cameraImagePath, so the
          // crop screen opens here.
          openClipActivity();
          AppState.isSelectingPicture = false;
          break;
      }
  }

  protected void onDestroy()
  {
    super.onDestroy();
    // Releases the bitmaps cached under TAG for the original and new icon URLs, and the cropped
    // bitmap unless it is already recycled.
    if ((this.friendIcon != null) && (!this.friendIcon.equals("")))
      AsyncTaskLoaderImage.getInstance(this).recycleBitmap(this.TAG, this.friendIcon);
    if ((this.newIconPath != null) && (!this.newIconPath.equals("")))
      AsyncTaskLoaderImage.getInstance(this).recycleBitmap(this.TAG, this.newIconPath);
    if ((this.clipBitmap != null) && (!this.clipBitmap.isRecycled()))
      this.clipBitmap.recycle();
  }

  protected void onResume()
  {
    super.onResume();
    // Re-read on every resume so the VIP badge reflects changes made on other screens. A non-zero
    // getIsFree shows the normal icon and zero shows the gray one.
    this.myInfoModel = ContactDao.getMyInfo(DatabaseManager.getInstance().getReadableDatabase());
    if (this.myInfoModel.getIsFree() != 0)
      this.vipIconView.setImageResource(R.drawable.vip_common_user_icon_normal);
    else
      this.vipIconView.setImageResource(R.drawable.vip_common_user_icon_gray);
  }

  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    // initView reads these keys back to resume a crop after recreation.
    paramBundle.putString("path", this.clipPath);
    paramBundle.putBoolean("isClip", this.pendingClip);
  }

  protected void updateView(Object obj, int requestCode)
  {
    super.updateView(obj, requestCode);
    LogUtil.debug("------------------->" + new Gson().toJson(obj));
    // Errors only show a toast with the translated code. No switch or local state is changed.
    if ((obj instanceof ErrorModel))
    {
      Toast.makeText(this, ErrorCodeUtil.convertErrorCode(this, ((ErrorModel)obj).getErrorCode()), Toast.LENGTH_SHORT).show();
    }
    else
    {
      BaseModel localBaseModel = (BaseModel)obj;
      // Codes 1200 or 1100 on any request clear the queue and log the user out, before any
      // request-code branch is checked.
      if ((localBaseModel.getCode() == 1200) || (localBaseModel.getCode() == 1100))
      {
        this.asyncTaskPool.cleanQuen();
        LogoutUtil.logout(this, clientId, this.sAllActivities);
      }
      else if(requestCode == 2)//删除好友
      {
        if(((Model)obj).getCode() == 0)
        {
          ContactDao.deleteContact(DatabaseManager.getInstance().getWritableDatabase(),this.clientId,this.friendId);
          ContactDao.deleteMessages(DatabaseManager.getInstance().getWritableDatabase(),this.clientId,this.friendId);
          ContactDao.deleteSession(DatabaseManager.getInstance().getWritableDatabase(),this.clientId,this.friendId);
          ContactDao.deleteFriendDynamics(DatabaseManager.getInstance().getWritableDatabase(), this.clientId, this.friendId);
          // Sent only after the local rows are gone, so receivers see the friend already removed.
          Intent localIntent1 = new Intent("mqtt_broadcast_pridania_intent_filter");
          localIntent1.putExtra("mqtt_broadcast_pridania_push_type_key", 48);
          sendBroadcast(localIntent1);
        }
        Intent localIntent;
        // The screen leaves whether or not the server accepted the deletion.
        if(!this.isPrivateFriend)//从联系人列表跳转过来的
        {
          localIntent = new Intent(this, MainActivity.class);
        }else
        {//从隐私好友管理跳转过来的
          localIntent = new Intent(this, MyPrivateFriendActivity.class);
        }

        // NEW_TASK with CLEAR_TOP brings the target screen forward and closes the screens above
        // it, including this one.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(localIntent);
        finish();
      }
      else if (requestCode == 0)
      {
        if (((Model)obj).getCode() == 0)
        {
          ContactModel localContactModel = new ContactModel();
          localContactModel.setIcon(this.friendIcon);
          localContactModel.setClientId(this.clientId);
          localContactModel.setId(this.friendId);
          localContactModel.setNickName("" + this.nickName);
          localContactModel.setRemark(ContactDao.getRemark(DatabaseManager.getInstance().getReadableDatabase(),this.clientId, this.friendId));
          // The sort letter is the upper-cased pinyin of the remark's first character, or of the
          // nickname's if the remark is empty, or "#" when both are empty.
          if ((localContactModel.getRemark() == null) || (localContactModel.getRemark().equals("")))
            if ((localContactModel.getNickName() == null) || (localContactModel.getNickName().equals("")))
              localContactModel.setPyf("#");
            else
              localContactModel.setPyf(PinyinHelper.toPinyin(localContactModel.getNickName().substring(0, 1)).toUpperCase());
          else
            localContactModel.setPyf(PinyinHelper.toPinyin(localContactModel.getRemark().substring(0, 1)).toUpperCase());
          localContactModel.setPyfN("" + AppSession.getSortType(localContactModel.getPyf()));
          localContactModel.setVipUserId(ContactDao.getVipUserId(DatabaseManager.getInstance().getReadableDatabase(), this.clientId, this.friendId));
          ContactDao.saveContact(DatabaseManager.getInstance().getWritableDatabase(), localContactModel);
          // The flag is re-read from the database rather than just set, so it matches what was
          // stored.
          ContactDao.setBlacklisted(DatabaseManager.getInstance().getWritableDatabase(), true, this.friendId, this.clientId);
          this.isBlacklisted = ContactDao.isInBlacklist(DatabaseManager.getInstance().getReadableDatabase(), this.clientId, this.friendId);
        }
        else
        {
          // On refusal the switch is unchecked again and the local flag cleared.
          this.blacklistSwitch.setChecked(false);
          ContactDao.setBlacklisted(DatabaseManager.getInstance().getWritableDatabase(), false, this.friendId, this.clientId);
        }
        // Type 25 is broadcast on both outcomes, and the screen then leaves as it does for code 2.
        Intent localIntent1 = new Intent("mqtt_broadcast_pridania_intent_filter");
        localIntent1.putExtra("mqtt_broadcast_pridania_push_type_key", 25);
        sendBroadcast(localIntent1);
        Intent localIntent;
        if(!this.isPrivateFriend)//从联系人列表跳转过来的
        {
          localIntent = new Intent(this, MainActivity.class);
        }else
        {//从隐私好友管理跳转过来的
          localIntent = new Intent(this, MyPrivateFriendActivity.class);
        }

        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(localIntent);
        finish();
      }
      else if (requestCode == 1)
      {
        if (((Model)obj).getCode() == 0)
        {
          ContactDao.setBlacklisted(DatabaseManager.getInstance().getWritableDatabase(), false, this.friendId, this.clientId);
        }
        else
        {
          // The local record was deleted before the request, so a refusal must restore both the
          // switch and the flag.
          this.blacklistSwitch.setChecked(true);
          ContactDao.setBlacklisted(DatabaseManager.getInstance().getWritableDatabase(), true, this.friendId, this.clientId);
        }
        Intent localIntent1 = new Intent("mqtt_broadcast_pridania_intent_filter");
        localIntent1.putExtra("mqtt_broadcast_pridania_push_type_key", 25);
        sendBroadcast(localIntent1);
      }
      else if (requestCode == 12)
      {
        // On success the icon returned by the server replaces the custom one in the contact and
        // session tables and in the view.
        if (((DeleteFriendIconModel)obj).getCode() == 0)
        {
          this.iconType = 0;
          ContactDao.updateContactIcon(DatabaseManager.getInstance().getWritableDatabase(), this.clientId, this.friendId, ((DeleteFriendIconModel)obj).getIcon());
          this.friendIcon = ((DeleteFriendIconModel)obj).getIcon();
          ContactDao.updateSessionIcon(DatabaseManager.getInstance().getWritableDatabase(), this.friendIcon, this.clientId, this.friendId);
          if ((this.friendIcon == null) || (this.friendIcon.equals("")))
            this.avatarView.setImageResource(R.drawable.default_avatar);
          else
            this.loadIcon(this.friendIcon, this.avatarView);
          Intent localIntent2 = new Intent("mqtt_broadcast_pridania_intent_filter");
          localIntent2.putExtra("mqtt_broadcast_pridania_push_type_key", 48);
          sendBroadcast(localIntent2);
          // Type 48 is broadcast first, then type 50 with "isIcon" 0.
          Intent localIntent1 = new Intent("mqtt_broadcast_pridania_intent_filter");
          localIntent1.putExtra("mqtt_broadcast_pridania_push_type_key", 50);
          localIntent1.putExtra("isIcon", this.iconType);
          sendBroadcast(localIntent1);
        }
      }
      else if (requestCode == 19)
      {
        // Writes newIconPath to the contact, user info and session tables, then sends the same two
        // broadcasts as code 12 with "isIcon" 1.
        this.iconType = 1;
        ContactDao.updateContactIcon(DatabaseManager.getInstance().getWritableDatabase(), this.clientId, this.friendId, this.newIconPath);
        ContactDao.updateUserInfoIcon(DatabaseManager.getInstance().getWritableDatabase(), this.clientId, this.friendId, this.newIconPath);
        ContactDao.updateSessionIcon(DatabaseManager.getInstance().getWritableDatabase(), this.newIconPath, this.clientId, this.friendId);
        Intent localIntent2 = new Intent("mqtt_broadcast_pridania_intent_filter");
        localIntent2.putExtra("mqtt_broadcast_pridania_push_type_key", 48);
        sendBroadcast(localIntent2);
        Intent localIntent1 = new Intent("mqtt_broadcast_pridania_intent_filter");
        localIntent1.putExtra("mqtt_broadcast_pridania_push_type_key", 50);
        localIntent1.putExtra("isIcon", this.iconType);
        sendBroadcast(localIntent1);
      }else if(requestCode == 11)
      {
        if (((Model)obj).getCode() == 0)
        {
          // Flips the friend flag only on success, keeping it in step with what setDynamicType
          // sent. For example "1" becomes "0". Both flags are then stored.
          this.dynamicFriend=this.dynamicFriend.equals("0")? "1":"0";
          ContactDao.updateDynamicType(DatabaseManager.getInstance().getWritableDatabase(), this.clientId, this.friendId, this.dynamicMy, this.dynamicFriend);
        }
      }else if(requestCode == 18)
      {
        if (((Model)obj).getCode() == 0)
        {
          // Same as code 11 but for my flag, which is the one toggled when setDynamicType runs
          // with code 18.
          this.dynamicMy=this.dynamicMy.equals("0")? "1":"0";
          ContactDao.updateDynamicType(DatabaseManager.getInstance().getWritableDatabase(), this.clientId, this.friendId, this.dynamicMy, this.dynamicFriend);
        }
      }
    }

  }

}

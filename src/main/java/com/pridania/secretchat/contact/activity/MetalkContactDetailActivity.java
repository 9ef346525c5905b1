/*
 * Shows one contact's profile header above a paged list of their posts, with a bottom bar whose
 * buttons depend on the relationship code passed in. initData reads the signed-in user id, privacy
 * mode and the extras. initView draws a first header from the extras, then requests the first page
 * of posts and the server's copy of the contact. That copy is saved to the local database on a
 * worker thread, then reread into friendInfo on another worker. The handler carries each result
 * back to the main thread, where the bar and header are rebuilt; friendInfo, type and greetingText
 * are shared across these steps.
 */
package com.pridania.secretchat.contact.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazonaws.com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.bundle.ChatBundle;
import com.pridania.secretchat.beans.chat.ChatModel;
import com.pridania.secretchat.beans.contact.AddFriendRequest;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.beans.contact.FriendResponseModel;
import com.pridania.secretchat.beans.contact.PersonInfoModel;
import com.pridania.secretchat.beans.dynamic.DynamicListRequestModel;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.chat.activity.ChattingActivity;
import com.pridania.secretchat.chat.helper.msg.BuildMsgHelper;
import com.pridania.secretchat.common.view.jcvideoplayer.JCVideoPlayer;
import com.pridania.secretchat.common.view.lrecyclerview.interfaces.OnLoadMoreListener;
import com.pridania.secretchat.common.view.lrecyclerview.interfaces.OnNetWorkErrorListener;
import com.pridania.secretchat.common.view.lrecyclerview.recyclerview.LRecyclerView;
import com.pridania.secretchat.common.view.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.dynamic.adapter.MetalkDynamicAdapter;
import com.pridania.secretchat.framework.helper.DutyLocationChangeIdUtils;
import com.pridania.secretchat.framework.helper.PinyinUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;
import com.pridania.secretchat.helper.PermissionHelper;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.provider.helper.ChatManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import rx.Observer;

/**
 * 联系人详情界面
 */
public class MetalkContactDetailActivity extends MeTalkScreenLockActivity {

    /**
     * Built in initView; it is used only to ask for confirmation before unblocking.
     */
    private  MyAlertDialog alertDialog;
    TopView titleView;
    LRecyclerView listView;
    MetalkDynamicAdapter dynamicAdapter;
    /**
     * 添加好友布局
     */
    LinearLayout addFriendLayout;
    /**
     * 好友已添加布局
     */
    LinearLayout isFriendLayout;
    //发消息和拨打电话两个
    RelativeLayout chatLayout,callLayout;
    ImageView callIcon;
    /**
     * 好友请求布局
     */
    LinearLayout friendAcceptLayout;
    RelativeLayout agreeLayout,refuseLayout;
    View headView;
    View headDividerView;
    ImageView userIconView;
    TextView userNameView,userSignView,workExperience1View,workExperience2View,
    education1View,education2View,moreInfoView,locationView,locationFromView;
    ImageView videoIcon;
    ImageView headImageView;
    /**
     * Measured once, after the header image has been laid out. It is the divisor for the title-bar
     * fade.
     */
    private int headHeight;
    /**
     * Read from preferences with default "0", and sent with the friend-info and unblock requests.
     */
    String pricyModel;
    private RelativeLayout emptyFootView;
    boolean isViewInitialized = false;// view是否初始化
    /**
     * type is the relationship code from the extras. It chooses the action bar and the "1"/"0"
     * filter for the posts request. friendNickname and friendIcon start as "" but take whatever
     * the extras hold, which may be null.
     */
    String userId,friendId,friendNickname = "",friendIcon = "",type;
    private List<MetalkDynamicModel> dynamicList = new ArrayList<>();
    /**
     * Starts as an empty model, so taps before the database read see empty fields rather than a
     * null object; loadLocalFriendInfo later replaces it whole.
     */
    PersonInfoModel friendInfo = new PersonInfoModel();
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * Set on the main thread in addFriend before the worker that reads it in case 7 is started.
     */
    String greetingText = "";
    /**
     * Created on the main thread, so handleMessage runs there; worker threads post these codes to
     * reach the UI: 1 after the local read, 2 after the server copy is saved, 5 after unblocking
     * is stored, 7 after a new friend is inserted, 6 after the greeting step.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
           switch (msg.what){
           	case 1:
           	    // Buttons follow the type from the extras, not any field of friendInfo; the header
           	    // refresh comes second and may replace the avatar set there.
           	    setupActionsByType(type);
           	    refreshFriendViews();
               break;
           	case 2:
           	    // The server result is shown only through a fresh database read, so screen and
           	    // database stay in step.
           	    loadLocalFriendInfo();
            break;
           	case 5:
           	    // 解除拉黑后跳到聊天页面
           	     openChat(TextUtils.isEmpty(friendInfo.specialNickName)?friendInfo.nickName:friendInfo.specialNickName,friendId);
           	    // 返回上个页面
           	    Intent intent = new Intent();
			    
			    // Hands RESULT_OK back to the opener, then closes this screen, leaving the chat on
			    // top.
			    setResult(RESULT_OK, intent);
			    finish();
			    break;
           	case 6:
				// Reached whether or not the greeting was built and saved, because case 7's worker
				// posts it after its try block.
				dismissDialog();
				ChattingActivity.start(mContext,
						new ChatBundle(friendNickname, friendId,
								100));
           	//返回上个页面
   			 finish();
			break;
		case 7:
			ThreadUtil.getInstance(mContext).getFixedThreadPool().execute(new Runnable() {
				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					try {
						// Each message gets two fresh random UUIDs and the current time; the two
						// integer codes are passed on as given.
						ChatModel senModel = new ChatModel(new BaseMsgBean(friendId, userId, friendId, UUID.randomUUID().toString(),
								UUID.randomUUID().toString(),
								100,
								207, System.currentTimeMillis()), greetingText);
						BaseMsgBean baseMsgBean = BuildMsgHelper.buildMsgBean(senModel);
						// The bean is turned to JSON with Gson and parsed again so that only its
						// "body" object is stored; a missing "body" throws JSONException, which
						// the catch below absorbs.
						String json = new JSONObject(new Gson().toJson(baseMsgBean)).getJSONObject("body").toString();
						// The state is set before saving, so the stored record carries it.
						senModel.sendState = 1;
						// 插入该聊天的一条记录
						ChatManager.getInstance().saveMessage(senModel, json);
						// The message is saved first, then sent by the conversation and message
						// ids of that saved record.
						ChatManager.sendStoredMessage(senModel.con_id, senModel.s_msgId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Outside the try, so the chat screen still opens if building, saving or
					// sending threw.
					handler.sendEmptyMessage(6);
				}
			});
			break;
           }
        }
    };
    /**
     * Opens the chat only; callers decide whether to set a result and finish.
     */
    private void openChat(String nickname, String friendId) {
    	ChattingActivity.start(this,new ChatBundle(nickname, friendId,100));
    }
    /**
     * 根据好友信息刷新界面
     */
    private void refreshFriendViews() {
		if(friendInfo != null){
			String nickname = TextUtils.isEmpty(friendInfo.specialNickName)?friendInfo.nickName:friendInfo.specialNickName;
		    if(!TextUtils.isEmpty(nickname)){
		    	userNameView.setText(nickname);
		    	titleView.setMiddleContent(nickname);
	    	}
			String avatar = TextUtils.isEmpty(friendInfo.specialIcon)?friendInfo.icon:friendInfo.specialIcon;
			if (!TextUtils.isEmpty(avatar)) {
			    SimpleImageLoader.loadImage(avatar, userIconView,R.drawable.dy_defaut_user_icon);
			}
			if(!TextUtils.isEmpty(friendInfo.sign)){
				userSignView.setText(friendInfo.sign);
			}
			// The video badge appears only when there is a video and no friend-specific icon.
			if(TextUtils.isEmpty(friendInfo.specialIcon)&&!TextUtils.isEmpty(friendInfo.iconVideo)){
				videoIcon.setVisibility(View.VISIBLE);
			}else{
				videoIcon.setVisibility(View.GONE);
			}
			// A non-empty locationId wins and is turned into text by the lookup helper; otherwise
			// free text is shown; if both are empty the row is hidden. Example: empty id, location
			// "X" gives the locations label, a space, then "X".
			if(TextUtils.isEmpty(friendInfo.locationId)){
				if(TextUtils.isEmpty(friendInfo.location)){
					locationView.setVisibility(View.GONE);
				}else{
					// The divider is only ever made visible in this method, so once any row shows
					// it stays shown.
					headDividerView.setVisibility(View.VISIBLE);
					locationView.setVisibility(View.VISIBLE);
					locationView.setText(getResources().getString(R.string.locations)+" "+friendInfo.location);
				}
			}else{
				headDividerView.setVisibility(View.VISIBLE);
				locationView.setVisibility(View.VISIBLE);
				locationView.setText(getResources().getString(R.string.locations)+" "+DutyLocationChangeIdUtils.getInstance().getLoacetionString(friendInfo.locationId));
			}
			if(TextUtils.isEmpty(friendInfo.locationFromId)){
				if(TextUtils.isEmpty(friendInfo.locationFrom)){
					locationFromView.setVisibility(View.GONE);
				}else{
					headDividerView.setVisibility(View.VISIBLE);
					locationFromView.setVisibility(View.VISIBLE);
					locationFromView.setText(getResources().getString(R.string.address_from)+" "+friendInfo.locationFrom);
				}
			}else{
				headDividerView.setVisibility(View.VISIBLE);
				locationFromView.setVisibility(View.VISIBLE);
				locationFromView.setText(getResources().getString(R.string.address_from)+" "+DutyLocationChangeIdUtils.getInstance().getLoacetionString(friendInfo.locationFromId));
			}
			// Size 0 hides both rows, 1 shows only the first, and 2 or more show the first two;
			// entries from index 2 on are never shown. A null list hides both rows. Example: three
			// entries fall to default and show items 0 and 1.
			if(friendInfo.workExperience != null){
				switch (friendInfo.workExperience.size()) {
				case 0:
					workExperience1View.setVisibility(View.GONE);
					workExperience2View.setVisibility(View.GONE);
					break;
				case 1:
					headDividerView.setVisibility(View.VISIBLE);
					workExperience1View.setVisibility(View.VISIBLE);
					workExperience1View.setText(getResources().getString(R.string.now)+"  "+friendInfo.workExperience.get(0).company+"  "+getResources().getString(R.string.working_as)+"  "+DutyLocationChangeIdUtils.getInstance().getDutyString(friendInfo.workExperience.get(0).workDutyId));
					workExperience2View.setVisibility(View.GONE);
					break;
				case 2:
					headDividerView.setVisibility(View.VISIBLE);
					workExperience1View.setVisibility(View.VISIBLE);
					workExperience1View.setText(getResources().getString(R.string.now)+"  "+friendInfo.workExperience.get(0).company+"  "+getResources().getString(R.string.working_as)+"  "+DutyLocationChangeIdUtils.getInstance().getDutyString(friendInfo.workExperience.get(0).workDutyId));
					workExperience2View.setVisibility(View.VISIBLE);
					workExperience2View.setText(getResources().getString(R.string.previouslys)+"  "+friendInfo.workExperience.get(1).company+"  "+getResources().getString(R.string.working_as)+"  "+DutyLocationChangeIdUtils.getInstance().getDutyString(friendInfo.workExperience.get(1).workDutyId));
					break;
				default:
					headDividerView.setVisibility(View.VISIBLE);
					workExperience1View.setVisibility(View.VISIBLE);
					workExperience1View.setText(getResources().getString(R.string.now)+"  "+friendInfo.workExperience.get(0).company+"  "+getResources().getString(R.string.working_as)+"  "+DutyLocationChangeIdUtils.getInstance().getDutyString(friendInfo.workExperience.get(0).workDutyId));
					workExperience2View.setVisibility(View.VISIBLE);
					workExperience2View.setText(getResources().getString(R.string.previouslys)+"  "+friendInfo.workExperience.get(1).company+"  "+getResources().getString(R.string.working_as)+"  "+DutyLocationChangeIdUtils.getInstance().getDutyString(friendInfo.workExperience.get(1).workDutyId));
					break;
				}
			}else{
				workExperience1View.setVisibility(View.GONE);
				workExperience2View.setVisibility(View.GONE);
			}
			// Same rule as work experience: at most the first two education entries are shown, and
			// a null or empty list hides both rows.
			if(friendInfo.education != null){
				switch (friendInfo.education.size()) {
				case 0:
					education1View.setVisibility(View.GONE);
					education2View.setVisibility(View.GONE);
					break;
				case 1:
					headDividerView.setVisibility(View.VISIBLE);
					education1View.setVisibility(View.VISIBLE);
					education1View.setText(getResources().getString(R.string.now)+"  "+friendInfo.education.get(0).educateName+"  "+getResources().getString(R.string.study)+"  "+friendInfo.education.get(0).subject);
					education2View.setVisibility(View.GONE);
					break;
				case 2:
					headDividerView.setVisibility(View.VISIBLE);
					education1View.setVisibility(View.VISIBLE);
					education1View.setText(getResources().getString(R.string.now)+"  "+friendInfo.education.get(0).educateName+"  "+getResources().getString(R.string.study)+"  "+friendInfo.education.get(0).subject);
					education2View.setVisibility(View.VISIBLE);
					education2View.setText(getResources().getString(R.string.previouslys)+"  "+friendInfo.education.get(1).educateName+"  "+getResources().getString(R.string.study)+"  "+friendInfo.education.get(1).subject);
					break;
				default:
					headDividerView.setVisibility(View.VISIBLE);
					education1View.setVisibility(View.VISIBLE);
					education1View.setText(getResources().getString(R.string.now)+"  "+friendInfo.education.get(0).educateName+"  "+getResources().getString(R.string.study)+"  "+friendInfo.education.get(0).subject);
					education2View.setVisibility(View.VISIBLE);
					education2View.setText(getResources().getString(R.string.previouslys)+"  "+friendInfo.education.get(1).educateName+"  "+getResources().getString(R.string.study)+"  "+friendInfo.education.get(1).subject);
					break;
				}
			}else{
				education1View.setVisibility(View.GONE);
				education2View.setVisibility(View.GONE);
			}
		}
	}
    private void setupActionsByType(final String type) {
		// type must not be null here, since a switch on a null String throws NullPointerException.
		// Codes "0"/"2" show the friend bar, "1"/"3" the add bar, "4" the accept bar, "5" none;
		// other codes leave all three as they were.
		switch (type) {
		case "0":// 好友
		case "2":// 已拉黑
			SimpleImageLoader.loadImage(TextUtils.isEmpty(friendInfo.specialIcon)?friendInfo.icon:friendInfo.specialIcon, userIconView,R.drawable.dy_defaut_user_icon);
			friendAcceptLayout.setVisibility(View.GONE);
			addFriendLayout.setVisibility(View.GONE);
			isFriendLayout.setVisibility(View.VISIBLE);
			titleView.setRightImage(R.drawable.metalk_set_select);
			// Replaces the title listener: right opens friend settings with request code 1, whose
			// RESULT_OK makes onActivityResult close this screen.
			titleView.setOnTopViewListener(new TopViewListener() {
				
				@Override
				public void onRightClick(View view) {
					Intent intent = new Intent(MetalkContactDetailActivity.this,MetalkSetFriendActivity.class);
					intent.putExtra("id", friendId);
					startActivityForResult(intent,1);
				}
				
				@Override
				public void onLeftClick(View view) {
					finish();
				}
			});
			// Only when isShowContact is "1" does the call icon use the select drawable and does
			// tapping the call area dial; otherwise the tap does nothing.
			if("1".equals(friendInfo.isShowContact)){
				callIcon.setImageDrawable(getResources().getDrawable(R.drawable.metalk_call_friend_select));
			}else{
				callIcon.setImageDrawable(getResources().getDrawable(R.drawable.metalk_call_friend_press));
			}
			callLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if("1".equals(friendInfo.isShowContact)){
						callFriend();
					}
				}
			});
			chatLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The captured type decides: a blocked contact must confirm unblocking first,
					// and only a dialog answer of 1 calls removeFromBlack.
					if ("2".equals(type)) {
						alertDialog.showMessage(getResources().getString(R.string.sync_tip_title), getResources().getString(R.string.confim_removefromblack), false, false);
						alertDialog.setDialogListener(new MyAlertDialog.MyDialogInterface(){
							@Override
							public void onClick(int which){
								if(which == 1){
									removeFromBlack();
								}
							}
						});
					}else{
						// 聊天
						openChat(TextUtils.isEmpty(friendInfo.specialNickName)?friendInfo.nickName:friendInfo.specialNickName,friendId);
						// Same close-out as handler case 5: RESULT_OK to the opener, then finish.
						Intent intent = new Intent();
					    
					    setResult(RESULT_OK, intent);
					    //返回上个页面
					    finish();
					}
				}
			});
			break;
		case "1":// 添加好友(未加好友)
		case "3":
			friendAcceptLayout.setVisibility(View.GONE);
			addFriendLayout.setVisibility(View.VISIBLE);
			isFriendLayout.setVisibility(View.GONE);
			addFriendLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//跳转添加好友页面
					Intent intent = new Intent(MetalkContactDetailActivity.this, MetalkToAddFriendActivity.class);
					Bundle bundle =new Bundle();
					bundle.putString("id", friendId);
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
					finish();
				}
			});
			break;
		case "4"://(可以同意或拒绝对方的好友请求)
			friendAcceptLayout.setVisibility(View.VISIBLE);
			addFriendLayout.setVisibility(View.GONE);
			isFriendLayout.setVisibility(View.GONE);
			agreeLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Agree sends "1" and refuse sends "2"; addFriend only continues to the
					// database and greeting for "1".
					addFriend(userId,friendId, "1");
				}
			});
			refuseLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					addFriend(userId,friendId, "2");
				}
			});
			break;
		case "5":
			friendAcceptLayout.setVisibility(View.GONE);
			addFriendLayout.setVisibility(View.GONE);
			isFriendLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
    /*
     * 打电话
     */
    private void callFriend(){
    	// Without CALL_PHONE this only asks for it with code 9998; onRequestPermissionsResult then
    	// places the call. The number is showMobile if non-empty, else cellphone; if both are
    	// empty nothing happens. ACTION_CALL dials at once, with no dial screen.
    	if (!PermissionHelper.checkPermission(mContext, Manifest.permission.CALL_PHONE)) {
			PermissionHelper.requestPermissions(mContext, 9998, new String[]{Manifest.permission.CALL_PHONE});
		}else{
			String phoneNum = TextUtils.isEmpty(friendInfo.showMobile)?friendInfo.cellphone:friendInfo.showMobile;
			if(!TextUtils.isEmpty(phoneNum)){
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNum));
				startActivity(intent);
			}
		}
    }
	/*
     * 从服务器获取好友信息
     */
    private void loadFriendInfo() {
    	// Only code 200 stores the data, on a worker thread, then posts 2 for the local reread.
    	// Other codes show the server's message, a null response shows the connect-fail text, and
    	// a transport error shows the unstable-connection text.
    	APIService.getFriendInfo(new Observer<FriendResponseModel>() {
			
			@Override
			public void onNext(FriendResponseModel response) {
				if(response!= null && response.code == 200){
					ThreadUtil.getInstance(MetalkContactDetailActivity.this).getFixedThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							ChatDatabaseDao.savePersonInfo(UserDatabaseManager.getInstance().getWriteDatabase(), userId, friendId, response.data);
							handler.sendEmptyMessage(2);
						}
					});
					
				}else{
					if (response != null) {
	    				toast(response);
	    			} else {
	    				toast(R.string.conect_fail);
	    			}
				}
			}
			
			@Override
			public void onError(Throwable e) {
				toast(getResources().getString(R.string.internet_connection_unstable));
			}
			
			@Override
			public void onCompleted() {
				
			}
		},userId,pricyModel,friendId);
    }
    /*
     * 从本地数据库读取好友信息
     */
    private void loadLocalFriendInfo() {
    	// Runs on the pool and assigns friendInfo from that worker; the main thread uses the new
    	// object only after message 1 arrives.
    	ThreadUtil.getInstance(this).getFixedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				FriendInfoModel friendInfoModel = ChatDatabaseDao.getFriendSettingInfo(UserDatabaseManager.getInstance().getReadDatabase(), userId, friendId);
				friendInfo = ChatDatabaseDao.getPersonInfo(UserDatabaseManager.getInstance().getReadDatabase(), userId, friendId);
				// getPersonInfo must return an object, since these lines write into it directly.
				friendInfo.association = ChatDatabaseDao.getAssociations(UserDatabaseManager.getInstance().getReadDatabase(), userId, friendId);
				friendInfo.education = ChatDatabaseDao.getEducations(UserDatabaseManager.getInstance().getReadDatabase(), userId, friendId);
				friendInfo.workExperience = ChatDatabaseDao.getWorkExperiences(UserDatabaseManager.getInstance().getReadDatabase(), userId, friendId);
				friendInfo.video = ChatDatabaseDao.getUserVideos(UserDatabaseManager.getInstance().getReadDatabase(), userId, friendId);
				// Without a settings row, defaults apply: no special name or icon, model and flags
				// "0", messages received "1". PyFirst and bell then keep what getPersonInfo gave.
				if(friendInfoModel!=null){
					friendInfo.specialNickName = friendInfoModel.specialNickName;
					friendInfo.specialIcon = friendInfoModel.specialIcon;
					friendInfo.model = friendInfoModel.model;
					friendInfo.isInBlack = friendInfoModel.isInBlack;
					friendInfo.isSeeHimDynamic = friendInfoModel.isSeeHimDynamic;
					friendInfo.isAllowHeSeeMyDynamic  = friendInfoModel.isAllowHeSeeMyDynamic ;
					friendInfo.isShowContact = friendInfoModel.isShowContact;
					friendInfo.isReceiveMsg = friendInfoModel.isReceiveMsg;
					friendInfo.PyFirst = friendInfoModel.PyFirst;
					friendInfo.bell = friendInfoModel.bell;
				}else{
					friendInfo.specialNickName = "";
					friendInfo.specialIcon = "";
					friendInfo.model = "0";
					friendInfo.isInBlack = "0";
					friendInfo.isSeeHimDynamic = "0";
					friendInfo.isAllowHeSeeMyDynamic  = "0";
					friendInfo.isShowContact = "0";
					friendInfo.isReceiveMsg = "1";
				}
				handler.sendEmptyMessage(1);
			}
		});
    }
    /**
     *  解除拉黑
     */
    public void removeFromBlack(){
    	// Shows progress, then asks the server to unblock. On 200 a worker clears isInBlack to "0"
    	// locally and posts 5, which opens the chat and closes this screen. A failed call only
    	// hides the progress dialog, with no message.
    	showDialog();
    	APIService.removeUserFromBlack(new Observer<BaseModel>() {
			
			@Override
			public void onNext(BaseModel baseModel) {
				dismissDialog();
				if(baseModel!= null && baseModel.code == 200){
					ThreadUtil.getInstance(mContext).getFixedThreadPool().execute(new Runnable() {
		    			@Override
		    			public void run() {
		    				ChatDatabaseDao.updateFriendBlack(UserDatabaseManager.getInstance().getWriteDatabase(), userId, friendId,"isInBlack", "0");
		    				handler.sendEmptyMessage(5);
		    			}
		    		});
				}else{
					if (baseModel != null) {
	    				toast(baseModel);
	    			} else {
	    				toast(R.string.conect_fail);
	    			}
				}
			}
			
			@Override
			public void onError(Throwable e) {
				dismissDialog();
			}
			
			@Override
			public void onCompleted() {
				
			}
		},friendId,pricyModel);
    }
    /**
     * Finds posts by id and copies the like, comment, share and collect state, then redraws that
     * row. A null model is ignored; the loop does not stop at the first match, so every post with
     * that id is updated.
     */
    public void updateDynamicItem(MetalkDynamicModel model) {
        if (model != null) {
            for (int i = 0; i < dynamicList.size(); i++) {
                if (TextUtils.equals(dynamicList.get(i).getDynamicId(), model.getDynamicId())) {
                    dynamicList.get(i).setIsLike(model.getIsLike());
                    dynamicList.get(i).setCommentNum(model.getCommentNum());
                    dynamicList.get(i).setLikeNum(model.getLikeNum());
                    dynamicList.get(i).setShareNum(model.getShareNum());
                    dynamicList.get(i).setIsCollect(model.getIsCollect());
                    dynamicAdapter.notifyItemChanged(i);
                }
            }

        }
    }
    /**
     * lastDate "0" is the first page and clears the list. Any other value is a paging cursor: an
     * empty page turns on no-more, a non-empty one turns it off. The page is then appended and the
     * footer placeholder is shown only while the list is empty. Example: with the last post dated
     * D, onLoadMore calls loadDynamicList(D) and appends.
     */
    public void loadDynamicList(final String lastDate) {
    	APIService.getUserListDyamic(new Observer<DynamicListRequestModel>() {
			
			@Override
			public void onNext(DynamicListRequestModel requestModel) {
				// requestModel must not be null here; refreshComplete ends every onNext, whatever
				// the code.
				if(requestModel.code==200){
					if ("0".equals(lastDate)) {
                        dynamicList.clear();
                    } else {
                        if (requestModel.getData().size() == 0) {
                            listView.setNoMore(true);
                        } else {
                            listView.setNoMore(false);
                        }
                    }
                    dynamicList.addAll(requestModel.getData());
                    lRecyclerViewAdapter.notifyDataSetChanged();

                    if(dynamicList.size() > 0){
                        emptyFootView.setVisibility(View.GONE);
                    }else{
                        emptyFootView.setVisibility(View.VISIBLE);
                    }
				}else{
					toast(requestModel);
				}
				listView.refreshComplete();
			}
			
			@Override
			public void onError(Throwable e) {
				// On a transport error the list gets a retry hook that repeats this same request
				// with the same lastDate.
				toast(getString(R.string.conect_fail));
                listView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                    @Override
                    public void reload() {
                        loadDynamicList(lastDate);
                    }
                });
			}
			
			@Override
			public void onCompleted() {
				
			}
		},"1".equals(type)?"1":"0",friendId,lastDate);
    }
    /**
     * 对应好友请求发送同意/拒绝
     *
     * @param myId
     * @param targetId
     * @param isAdd
     */
    public void addFriend(final String myId, final String targetId, final String isAdd) {
    	// On 200 with isAdd "1", a greeting is built around the nickname and a worker inserts the
    	// friend row, then posts 7. Case 7 sends the greeting and then posts 6, which opens the
    	// chat and finishes. A successful refuse ("2") only hides the progress dialog, and model
    	// must not be null.
    	showDialog();
    	APIService.addFriendResponseHandle(new Observer<AddFriendRequest>() {
    		@Override
    	    public void onNext(AddFriendRequest model) {
    			dismissDialog();
    			if(model.code==200){
    				if("1".equals(isAdd)){
    					greetingText = getResources().getString(R.string.add_forward)+friendNickname+getResources().getString(R.string.add_after);
    					ThreadUtil.getInstance(MetalkContactDetailActivity.this).getFixedThreadPool().execute(new Runnable() {
	    	    			@Override
	    	    			public void run() {
	    	    				// The index letter is the nickname's first pinyin character in
	    	    				// upper case. Icon and duty come from the local friendInfo; the
	    	    				// contact flags and duty id come from the response data.
	    	    				ChatDatabaseDao.insertFriendIfAbsent(UserDatabaseManager.getInstance().getWriteDatabase(), myId, targetId,
	    	    						friendNickname, "1", friendInfo.icon,
	    	    						friendInfo.duty,
	    	    						PinyinUtil.getInstance().getFirstChar(friendNickname).toUpperCase(),
	    	    						greetingText,
	    	    						model.data.isShowContact,
	    	    						model.data.dutyId,
	    	    						model.data.notReceiveHimEventNotice,
	    	    						model.data.notReceiveHimEvent);
	    	    				handler.sendEmptyMessage(7);
	    	    			}
	    	    		});
					}
				}else{
					toast(model);
				}
    		}

    		@Override
    		public void onError(Throwable e) {
				dismissDialog();
    		}

    		@Override
    		public void onCompleted() {
					
    		}
 		},myId,targetId,isAdd);
    }

	@Override
	protected void initData() {
		super.initData();
		
		userId = SharedPrefsHelper.getValue("userId","");
		pricyModel = SharedPrefsHelper.getValue("pricyModel", "0");
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getString("type");
			friendId = bundle.getString("friendId");
			friendIcon = bundle.getString("friendIdIcon");
			friendNickname = bundle.getString("friendNickname");		
		}
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.metalk_contact_detail_activity);
		titleView = (TopView) findViewById(R.id.titleView);
		addFriendLayout = (LinearLayout) findViewById(R.id.ll_addfriend);
		friendAcceptLayout = (LinearLayout) findViewById(R.id.ll_friend_accpet);
		agreeLayout = (RelativeLayout) findViewById(R.id.rl_agree);
		refuseLayout = (RelativeLayout) findViewById(R.id.rl_refuse);
		isFriendLayout = (LinearLayout) findViewById(R.id.ll_isfriend);
		chatLayout = (RelativeLayout) findViewById(R.id.rl_chat);
		callLayout = (RelativeLayout) findViewById(R.id.rl_call);
		callIcon = (ImageView) findViewById(R.id.iv_call);
		titleView.setLeftImage(R.drawable.metalk_title_back_select);
		titleView.setBackgroundColor(getResources().getColor(R.color.transparent));
		alertDialog = new MyAlertDialog(this,R.style.my_dialog);
		//列表头部的用户信息区域
		headView = LayoutInflater.from(mContext).inflate(R.layout.metalk_contact_detail_head_view, null);
		userIconView = (ImageView) headView.findViewById(R.id.iv_user_icon);
		videoIcon = (ImageView) headView.findViewById(R.id.iv_isvedio);
		headImageView = (ImageView) headView.findViewById(R.id.imageView3);
		headDividerView = headView.findViewById(R.id.view_line1);
		userNameView = (TextView) headView.findViewById(R.id.tv_user_name);
		userSignView = (TextView) headView.findViewById(R.id.tv_user_detail);
		workExperience1View = (TextView) headView.findViewById(R.id.tv_user_work1);
		workExperience2View = (TextView) headView.findViewById(R.id.tv_user_work2);
		education1View = (TextView) headView.findViewById(R.id.tv_user_xue1);
		education2View = (TextView) headView.findViewById(R.id.tv_user_xue2);
		locationView = (TextView) headView.findViewById(R.id.tv_user_location);
		locationFromView = (TextView) headView.findViewById(R.id.tv_user_location_from);
		moreInfoView = (TextView) headView.findViewById(R.id.tv_more_info);
		moreInfoView.setText(R.string.view_details);
		listView = (LRecyclerView) findViewById(R.id.listView);
        dynamicAdapter = new MetalkDynamicAdapter(mContext, dynamicList);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(dynamicAdapter);
        listView.setLayoutManager(new LinearLayoutManager(mContext));
        listView.setAdapter(lRecyclerViewAdapter);
        listView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        listView.setLayoutManager(manager);
        listView.setRefreshProgressStyle(22); 
        listView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);  
        listView.setLoadingMoreProgressStyle(22);
        // The header is the profile block; the footer holds rl_foot, the empty-list placeholder
        // that loadDynamicList shows or hides.
        lRecyclerViewAdapter.addHeaderView(headView);
        View foot = View.inflate(mContext, R.layout.fragment_person_fragment_footview, null);
        emptyFootView = (RelativeLayout) foot.findViewById(R.id.rl_foot);
        lRecyclerViewAdapter.addFooterView(foot);
        // Pull-to-refresh is off, so the first page comes only from the loadDynamicList("0") call
        // below; later pages come from load-more.
        listView.setLoadMoreEnabled(true);
        listView.setPullRefreshEnabled(false);
        listView.setHeaderViewColor(android.R.color.darker_gray,
                android.R.color.darker_gray,
                android.R.color.transparent);

        listView.setFooterViewColor(android.R.color.darker_gray,
                android.R.color.darker_gray,
                android.R.color.transparent);
        
        listView.setFooterViewHint(getResources().getString(R.string.loading),getResources().getString(R.string.no_data),getResources().getString(R.string.conect_fail));
		isViewInitialized = true;
		listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The cursor is the date of the last loaded post, or "" for an empty list; "" is
                // not "0", so that path does not clear the list.
                loadDynamicList(dynamicList != null && dynamicList.size() > 0 ? dynamicList.get(dynamicList.size() - 1).getDate() : "");
            }
        });
		// Until the local read lands, the header shows the nickname and icon from the extras, with
		// the video badge hidden.
		videoIcon.setVisibility(View.GONE);
		titleView.setMiddleContent(friendNickname);
		userNameView.setText(friendNickname);
		SimpleImageLoader.loadImage(friendIcon, userIconView,R.drawable.dy_defaut_user_icon);
		// Both requests start together, and neither waits for the other.
		loadDynamicList("0");
		loadFriendInfo();
	}
	
	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		moreInfoView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // Only the friend id and an integer type of 1 are passed to the details page.
                Intent intent = new Intent(MetalkContactDetailActivity.this, MetalkUserMoreInfoActivity.class);
                intent.putExtra("friendId", friendId);
                intent.putExtra("type", 1);
                startActivity(intent);
			}
		});
		// One-shot layout hook: on the first layout it removes itself, stores the header image
		// height, then attaches the scroll listener that uses that height.
		ViewTreeObserver vto2 = headImageView.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                headHeight = headImageView.getHeight();
                listView.setLScrollListener(new LRecyclerView.LScrollListener() {

                    @Override
                    public void onScrollUp() {

                    }

                    @Override
                    public void onScrollDown() {

                    }

                    @Override
                    public void onScrolled(int remainHeight1, int remainHeight2) {
                        // At or below 0 the title is transparent; between 0 and headHeight the
                        // alpha rises in step on grey (28,28,28); above headHeight it is black.
                        // Example: headHeight 600 and remainHeight2 300 give alpha 127.5, cast to
                        // 127. If headHeight is 0, the middle branch cannot be taken.
                        if (remainHeight2 <= 0) {
                            titleView.setBackgroundColor(getResources().getColor(R.color.transparent));
                        } else if (remainHeight2 > 0 && remainHeight2 <= headHeight) {//渐变
                            float alpha = (float) remainHeight2 / headHeight * 255;
                            titleView.setBackgroundColor(Color.argb((int) alpha, 28, 28, 28));
                        } else {
                            titleView.setBackgroundColor(getResources().getColor(R.color.black));
                        }

                    }

                    @Override
                    public void onScrollStateChanged(int state) {

                    }
                });
            }
        });
		userIconView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The media viewer opens the friend-specific icon first, then the profile video,
				// then the plain icon; if all are empty the tap does nothing.
				String url = "";
				if(!TextUtils.isEmpty(friendInfo.specialIcon)){
					url = friendInfo.specialIcon;
				}else if(!TextUtils.isEmpty(friendInfo.iconVideo)){
					url = friendInfo.iconVideo;
				}else{
					url = friendInfo.icon;
				}
                if (!TextUtils.isEmpty(url)) {
                    SimpleImageLoader.startMediaActivity(mContext, url);
                }
			}
		});
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK, request 100 carries a bundle: type 1 updates a post in place, type 2
        // removes one by id; data must not be null then. Request 1, from friend settings or the
        // add page, closes this screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                Bundle bundle = data.getExtras();
                if (bundle.getInt("type", 0) == 1) {
                	updateDynamicItem((MetalkDynamicModel)bundle.getSerializable("model"));
                } else if(bundle.getInt("type", 0) == 2) {
                	dynamicAdapter.removeDynamic(bundle.getString("dynamicModelId"));
                }
            }else if(requestCode == 1){
            	finish();
            }
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued messages with these codes so their UI steps do not run after the screen is
		// gone.
		handler.removeMessages(1);
		handler.removeMessages(2);
		handler.removeMessages(4);
		handler.removeMessages(5);
		handler.removeMessages(6);
	}

    @Override
    public void onPause() {
        super.onPause();
        // Stops every video player when the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }
    @Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 9998:
			// Any granted result places the call, choosing the number the same way as callFriend;
			// a denial does nothing.
			if(PermissionHelper.isAnyGranted(grantResults)){
				String phoneNum = TextUtils.isEmpty(friendInfo.showMobile)?friendInfo.cellphone:friendInfo.showMobile;
				if(!TextUtils.isEmpty(phoneNum)){
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNum));
					startActivity(intent);
				}
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each return to the screen, including the first, so cached data can show before
		// the server reply and later local edits appear.
		loadLocalFriendInfo();		
	}
}

/*
 * Shows a contact's extended profile: work, education, languages and skills, associations, a
 * video, base details, contact fields, industry and locations. initView binds every view, then
 * either reads the profile straight from the local chat database (type 1) or fetches it through
 * APIService first (type 2), saves the response and reads it back, so the screen is always filled
 * from the database. Database work runs on ThreadUtil's fixed pool, and the handler brings results
 * back to the main thread: message 1 starts the local load and message 2 runs bindInfo. Whether a
 * friend-settings row exists decides isFriend and which personal fields appear.
 */
package com.pridania.secretchat.contact.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazonaws.com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.beans.contact.FriendResponseModel;
import com.pridania.secretchat.beans.contact.PersonInfoModel;
import com.pridania.secretchat.beans.person.AssociationModel;
import com.pridania.secretchat.beans.person.EducationModel;
import com.pridania.secretchat.beans.person.WorkModel;
import com.pridania.secretchat.common.view.InfoItemViewBuilder;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.DutyLocationChangeIdUtils;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

import rx.Observer;

/**
 * 用户更多资料界面
 */
public class MetalkUserMoreInfoActivity extends MeTalkScreenLockActivity{
	TopView titleView;
	LinearLayout workShowLayout;
	LinearLayout workLayout;
	LinearLayout educationShowLayout;
	LinearLayout educationLayout;
	LinearLayout languageLayout;
	LinearLayout skillLayout;
	LinearLayout associationShowLayout;
	LinearLayout associationLayout;
	TextView languageText;
	TextView skillText;
	LinearLayout videoLayout;
	LinearLayout abilityLayout;
	ImageView videoCover;
	LinearLayout baseInfoLayout;
	LinearLayout otherInfoLayout;
	RelativeLayout nameLayout;
	RelativeLayout birthdayLayout;
	RelativeLayout sexLayout;
	LinearLayout contactLayout;
	LinearLayout phoneLayout;
	LinearLayout emailLayout;
	TextView nameText;
	TextView idText;
	TextView birthdayText;
	TextView sexText;
	TextView phoneText;
	TextView emailText;
	LinearLayout moreInfoLayout;
	LinearLayout industryLayout;
	LinearLayout locationLayout;
	LinearLayout fromLayout;
	TextView industryText;
	TextView addressText;
	TextView fromText;
	
	/**
	 * Owner of the profile being shown, read from the "friendId" extra; it stays empty when the
	 * intent has no extras.
	 */
	String friendId = "";
	/**
	 * Together with friendId, this keys every database read and write done here.
	 */
	String currentUserId = "";
	/**
	 * Any other value, including the 0 left when extras are absent, means nothing is loaded.
	 */
	int type;//1,本地的数据库中获取，2、网络获取
	/**
	 * Set only by loadLocalInfo: true when a friend-settings row exists for this user pair.
	 */
	boolean isFriend;
	/**
	 * Starts empty and is replaced wholesale by the database copy in loadLocalInfo, then read by
	 * bindInfo on the main thread.
	 */
	PersonInfoModel personInfo = new PersonInfoModel();
	
    /**
     * Main-thread hop for the background work. A network fetch ends by sending 1, and the local
     * load ends by sending 2, so both paths finish in bindInfo.
     */
    Handler handler = new Handler(){
       @Override
    public void handleMessage(Message msg) {
    	switch (msg.what) {
		case 1:
			loadLocalInfo();
			break;
		case 2:
			bindInfo();
			break;
		}
    }
    	
    };
	
	/**
	 * Maps personInfo onto the layout, showing each section only when it has data. Example: an
	 * empty association list and an empty video list leave has false, so otherInfoLayout is hidden
	 * even while work or education rows are shown.
	 */
	private void bindInfo(){
		//名称
		titleView.setMiddleContent(TextUtils.isEmpty(personInfo.specialNickName)?personInfo.nickName:personInfo.specialNickName);
		//工作经历
		if (personInfo.workExperience!=null&&personInfo.workExperience.size()>0) {
			workShowLayout.setVisibility(View.VISIBLE);
			InfoItemViewBuilder infoItemViewBuilder = new InfoItemViewBuilder();
			for (WorkModel workModel : personInfo.workExperience) {
				// Each entry becomes one row. The company is the title. The subtitle is start
				// time, "-", end time, a space, and the duty name resolved from workDutyId. The
				// remarks go underneath.
				View viewItem = infoItemViewBuilder.createRemarkItemView(this, workModel.getCompany(), workModel.getStartTime()+"-"+workModel.getEndTime()+" "+DutyLocationChangeIdUtils.getInstance().getDutyString(workModel.workDutyId) , workModel.getRemarks());
				workLayout.addView(viewItem);
			}
		}else {
			workShowLayout.setVisibility(View.GONE);
		}
		//加载教育经历
		if (personInfo.education!=null&&personInfo.education.size()>0) {
			educationShowLayout.setVisibility(View.VISIBLE);
			if (personInfo.education!=null&&personInfo.education.size()>0) {
				InfoItemViewBuilder infoItemViewBuilder = new InfoItemViewBuilder();
				for (EducationModel workModel : personInfo.education) {
					// The subtitle joins the start and end times, the subject, and the degree name
					// resolved from getAchievement.
					View viewItem = infoItemViewBuilder.createItemView(this, workModel.getEducateName(), workModel.getStartTime()+"-"+workModel.getEndTime()+" "+workModel.getSubject()+" "+DutyLocationChangeIdUtils.getInstance().getXueLiName(workModel.getAchievement()) );
					educationLayout.addView(viewItem);
				}
			}
		}else {
			educationShowLayout.setVisibility(View.GONE);
		}
		//语言和技能
		if (TextUtils.isEmpty(personInfo.skill) && TextUtils.isEmpty(personInfo.language)) {
			abilityLayout.setVisibility(View.GONE);
		} else {
			abilityLayout.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(personInfo.language)) {
				languageLayout.setVisibility(View.GONE);
			}else {
				languageLayout.setVisibility(View.VISIBLE);
				// language holds a code that is resolved to display text; skill is shown as
				// stored.
				languageText.setText(DutyLocationChangeIdUtils.getInstance().getLanguage(personInfo.language));
			}
			if (TextUtils.isEmpty(personInfo.skill)) {
				skillLayout.setVisibility(View.GONE);
			}else {
				skillLayout.setVisibility(View.VISIBLE);
				skillText.setText(personInfo.skill);
			}
		}
		//所属协会
		boolean has = false;
		if (personInfo.association!=null&&personInfo.association.size()>0) {
			associationShowLayout.setVisibility(View.VISIBLE);
			has=true;
			InfoItemViewBuilder infoItemViewBuilder = new InfoItemViewBuilder();
			for (AssociationModel associationModel : personInfo.association) {
				View viewItem = infoItemViewBuilder.createDutyItemView(this, associationModel.getAssociationName(), associationModel.getAssociationDuty());
				associationLayout.addView(viewItem);
			}
		}else {
			associationShowLayout.setVisibility(View.GONE);
		}
		//视频
		if (personInfo.video!=null&&personInfo.video.size()>0) {
			videoLayout.setVisibility(View.VISIBLE);
			has =true;
			// Only the first video is used, both for the cover image and for the playback started
			// on tap.
			SimpleImageLoader.loadImage(personInfo.video.get(0).getVideoCover(), videoCover);
			videoCover.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					SimpleImageLoader.startMediaActivity(MetalkUserMoreInfoActivity.this, personInfo.video.get(0).getVideoUrl());
				}
			});
		}else {
			videoLayout.setVisibility(View.GONE);
		}
		if (has) {
			otherInfoLayout.setVisibility(View.VISIBLE);
		}else {
			otherInfoLayout.setVisibility(View.GONE);
		}
		//基本信息，彼此相互可见
		if (isFriend) {
			baseInfoLayout.setVisibility(View.VISIBLE);
			//姓名不必隐藏
			nameText.setText(personInfo.nickName);
			// Shows vipCode when it is set, otherwise userId.
			idText.setText(TextUtils.isEmpty(personInfo.vipCode)?personInfo.userId:personInfo.vipCode);
			if (TextUtils.isEmpty(personInfo.birthday)) {
				birthdayLayout.setVisibility(View.GONE);
			}else {
				birthdayLayout.setVisibility(View.VISIBLE);
				birthdayText.setText(personInfo.birthday);
			}
			if (TextUtils.isEmpty(personInfo.sex)) {
				sexLayout.setVisibility(View.GONE);
			}else {
				sexLayout.setVisibility(View.VISIBLE);
				//性别(1:男，2：女)
				if ("1".equals(personInfo.sex)) {
					sexText.setText(getString(R.string.men));
				}else if ("2".equals(personInfo.sex)) {
					sexText.setText(getString(R.string.women));
				}
			}
			boolean hasContact = false;
			//是否公开或者相互可见，手机号
			if (!TextUtils.isEmpty(personInfo.showMobile)&&"1".equals(personInfo.isShowContact)) {
				phoneLayout.setVisibility(View.VISIBLE);
				phoneText.setText(personInfo.showMobile);
				hasContact = true;
			}else {
				phoneLayout.setVisibility(View.GONE);
			}
			//邮箱地址
			if (!TextUtils.isEmpty(personInfo.email)&&"1".equals(personInfo.isShowContact)) {
				emailLayout.setVisibility(View.VISIBLE);
				emailText.setText(personInfo.email);
				hasContact = true;
			}else {
				emailLayout.setVisibility(View.GONE);
			}
			if (hasContact) {
				contactLayout.setVisibility(View.VISIBLE);
			}else {
				contactLayout.setVisibility(View.GONE);
			}
			
		}else {
			//不是好友,不显示
			baseInfoLayout.setVisibility(View.GONE);
			contactLayout.setVisibility(View.GONE);
		}
		//行业，现所在地，什么地方来
		if (TextUtils.isEmpty(personInfo.dutyId)&&TextUtils.isEmpty(personInfo.locationFromId)&&TextUtils.isEmpty(personInfo.locationId)) {
			moreInfoLayout.setVisibility(View.GONE);
		}else {
			moreInfoLayout.setVisibility(View.VISIBLE);
			//监测显示那条
			if (!TextUtils.isEmpty(personInfo.dutyId)) {
				industryLayout.setVisibility(View.VISIBLE);
				industryText.setText(DutyLocationChangeIdUtils.getInstance().getDutyString(personInfo.dutyId));
			}else {
				industryLayout.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(personInfo.locationId)) {
				locationLayout.setVisibility(View.VISIBLE);
				addressText.setText(DutyLocationChangeIdUtils.getInstance().getLoacetionString(personInfo.locationId));
			}else {
				locationLayout.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(personInfo.locationFromId)) {
				fromLayout.setVisibility(View.VISIBLE);
				fromText.setText(DutyLocationChangeIdUtils.getInstance().getLoacetionString(personInfo.locationFromId));
				
			}else {
				fromLayout.setVisibility(View.GONE);
			}
			
			
		}
		
	}
	
	
	
	
	
	
	
	
	/**
	 * On success the data is written to the database on a pool thread, and message 1 then rereads
	 * it. On a network error, or a response that is null or not code 200, message 1 is sent at
	 * once, so whatever is already stored is shown.
	 */
	private void loadFriendInfo() {
    	APIService.getFriendInfo(new Observer<FriendResponseModel>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                toast(getResources().getString(R.string.internet_connection_unstable));
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onNext(final FriendResponseModel t) {
            	if (t==null||t.code!=200) {
            		toast(t);
            		handler.sendEmptyMessage(1);
				}else {
					ThreadUtil.getInstance(MetalkUserMoreInfoActivity.this).getFixedThreadPool().execute(new Runnable() {

						@Override
						public void run() {
							// The save finishes before message 1 is sent, so loadLocalInfo reads
							// the freshly stored copy.
							ChatDatabaseDao.savePersonInfo(UserDatabaseManager.getInstance().getWriteDatabase(), currentUserId, friendId, t.data);
							handler.sendEmptyMessage(1);
						}
					});
					
				}
            }
        },currentUserId,"0",friendId);
    }
    /**
     * Reads the profile and its four lists on a pool thread, overlays the friend settings, and
     * only then posts message 2. bindInfo therefore runs on the main thread after every field is
     * set.
     */
    private void loadLocalInfo(){
    	ThreadUtil.getInstance(MetalkUserMoreInfoActivity.this).getFixedThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				FriendInfoModel friendInfoModel = ChatDatabaseDao.getFriendSettingInfo(UserDatabaseManager.getInstance().getReadDatabase(), currentUserId, friendId);
		    	personInfo=ChatDatabaseDao.getPersonInfo(UserDatabaseManager.getInstance().getReadDatabase(), currentUserId, friendId);
		    	personInfo.association = ChatDatabaseDao.getAssociations(UserDatabaseManager.getInstance().getReadDatabase(), currentUserId, friendId);
		    	personInfo.education = ChatDatabaseDao.getEducations(UserDatabaseManager.getInstance().getReadDatabase(), currentUserId, friendId);
		    	personInfo.workExperience = ChatDatabaseDao.getWorkExperiences(UserDatabaseManager.getInstance().getReadDatabase(), currentUserId, friendId);
		    	personInfo.video = ChatDatabaseDao.getUserVideos(UserDatabaseManager.getInstance().getReadDatabase(), currentUserId, friendId);
		    	// A friend-settings row marks the pair as friends and copies the nickname, icon,
		    	// privacy and notification flags onto the profile.
		    	if (friendInfoModel!=null) {
		    		isFriend = true;
		    		//由好友的信息来填补
					personInfo.specialNickName = friendInfoModel.specialNickName;
					personInfo.specialIcon = friendInfoModel.specialIcon;
					personInfo.model = friendInfoModel.model;
					personInfo.isInBlack = friendInfoModel.isInBlack;
					personInfo.isSeeHimDynamic = friendInfoModel.isSeeHimDynamic;
					personInfo.isAllowHeSeeMyDynamic = friendInfoModel.isAllowHeSeeMyDynamic;
					personInfo.isShowContact = friendInfoModel.isShowContact;
					personInfo.isReceiveMsg = friendInfoModel.isReceiveMsg;
					personInfo.PyFirst = friendInfoModel.PyFirst;
					personInfo.bell = friendInfoModel.bell;
				}else {
					// Without that row, defaults are applied: isReceiveMsg "1", the other flags
					// "0", and an empty special nickname and icon. isShowContact "0" also means no
					// contact row could pass its check.
					isFriend = false;
					 personInfo.specialNickName = "";
					 personInfo.specialIcon = "";
					 personInfo.model = "0";
					 personInfo.isInBlack = "0";
					 personInfo.isSeeHimDynamic="0";
					 personInfo.isAllowHeSeeMyDynamic="0";
					 personInfo.isShowContact="0";
					 personInfo.isReceiveMsg="1";
				}
		    	LogUtil.e("detail  >>>. "+new Gson().toJson(personInfo));
		    	handler.sendEmptyMessage(2);
			}
		});
    	
    }
	
	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
	    // Falls back to an empty string when no user id is stored.
	    currentUserId = SharedPrefsHelper.getValue("userId", "");
		if(bundle != null) {
			type = bundle.getInt("type");
			friendId = bundle.getString("friendId");
		   }
		
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.metalk_user_more_info_activity);
		titleView = (TopView) findViewById(R.id.titleView);
		titleView.setLeftImage(R.drawable.metalk_back_selector);
		workShowLayout = (LinearLayout) findViewById(R.id.ll_work_show);
		workLayout = (LinearLayout) findViewById(R.id.ll_work);
		educationShowLayout = (LinearLayout) findViewById(R.id.ll_education_show);
		educationLayout = (LinearLayout) findViewById(R.id.ll_education);
		abilityLayout = (LinearLayout) findViewById(R.id.ll_ability_show);
		languageLayout = (LinearLayout) findViewById(R.id.ll_language_show);
		languageText = (TextView) findViewById(R.id.tv_ability1_info);
		skillLayout = (LinearLayout) findViewById(R.id.ll_kill_show);
		skillText = (TextView) findViewById(R.id.tv_ability2_info);
		associationShowLayout = (LinearLayout) findViewById(R.id.ll_xiehui_show);
		associationLayout = (LinearLayout) findViewById(R.id.ll_xiehui);
		videoLayout = (LinearLayout) findViewById(R.id.ll_video_show);
		videoCover = (ImageView) findViewById(R.id.iv_video);
		baseInfoLayout = (LinearLayout) findViewById(R.id.ll_baseinfo_show);
		nameLayout = (RelativeLayout) findViewById(R.id.rl_name_show);
		nameText = (TextView) findViewById(R.id.tv_name);
		idText = (TextView) findViewById(R.id.tv_appid);
		birthdayLayout = (RelativeLayout) findViewById(R.id.rl_brith_show);
		birthdayText = (TextView) findViewById(R.id.tv_birth);
		sexLayout = (RelativeLayout) findViewById(R.id.rl_sex_show);
		sexText = (TextView) findViewById(R.id.tv_sex);
		contactLayout = (LinearLayout) findViewById(R.id.ll_contact_show);
		phoneLayout = (LinearLayout) findViewById(R.id.ll_phone_show);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		emailLayout = (LinearLayout) findViewById(R.id.ll_email_show);
		emailText = (TextView) findViewById(R.id.tv_email);
		otherInfoLayout = (LinearLayout) findViewById(R.id.ll_otherinfo_show);
		moreInfoLayout = (LinearLayout) findViewById(R.id.ll_moreinfo_show);
		industryLayout = (LinearLayout) findViewById(R.id.ll_hangye_show);
		industryText = (TextView) findViewById(R.id.tv_skill);
		locationLayout = (LinearLayout) findViewById(R.id.ll_location_show);
		addressText = (TextView) findViewById(R.id.tv_address);
		fromLayout = (LinearLayout) findViewById(R.id.ll_from_show);
		fromText = (TextView) findViewById(R.id.tv_from);
		//load data
		if (type==1) {
			loadLocalInfo();
		}else if (type==2) {
			loadFriendInfo();
		}
		
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Drops queued load and render messages so none of them run after the activity is gone.
		handler.removeMessages(1);
		handler.removeMessages(2);
	}
}

/*
 * Lets the user write a reason and send a bounty-post author a recommendation of a friend, both
 * passed in through the launching Intent. initView sets up the layout and title bar, then
 * populateViews reads the "hunter" post and the "invited" user and fills in names and icons. A
 * click reported by the title bar checks the reason, then calls APIService.invite. On a 200 reply
 * the activity returns a MoneyHunterModel to its caller and starts loadGroupMembers, which stores
 * the returned group and a local chat message on a worker thread.
 */
package com.pridania.secretchat.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.amazonaws.com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.chat.ChatModel;
import com.pridania.secretchat.beans.contact.news.resp.GetGroupMembersInfoRespBean;
import com.pridania.secretchat.beans.dynamic.DynamicUserInfoModel;
import com.pridania.secretchat.beans.dynamic.GiveStampRequestModel;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.beans.dynamic.MoneyHunterModel;
import com.pridania.secretchat.chat.helper.msg.BuildMsgHelper;
import com.pridania.secretchat.chat.util.GroupIconUtil;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.helper.LanguageUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.GroupService;
import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.provider.helper.ChatManager;

import java.util.UUID;

import org.json.JSONObject;

import rx.Observer;

/**
 * 功能：填写推荐理由，把好友推荐给赏金动态的发布者
 *
 */
public class MetalkDynamicWriteSJRecommendActivity extends MeTalkScreenLockActivity {

	@BindView(R.id.topview)
    TopView mTopView;
	@BindView(R.id.tv_friend_name)
	TextView tv_friend_name;
	@BindView(R.id.iv_friend_icon)
	ImageView iv_friend_icon;
	@BindView(R.id.iv_to_icon)
	ImageView iv_to_icon;
	@BindView(R.id.tv_to_address)
	TextView tv_to_address;
	@BindView(R.id.tv_to_job)
	TextView tv_to_job;
	/**
	 * Looked up by hand in initView rather than through the binding, so it stays null until
	 * initView has run; onPause and the click handler both check for that.
	 */
	EditText reasonEditText;


    /**
     * Both models come from Intent extras in populateViews and stay null if an extra is missing or
     * is of the wrong type.
     */
    DynamicUserInfoModel invitedUser = null;
	MetalkDynamicModel hunterDynamic =null;

	@Override
	protected void initData() {
		super.initData();
	}
	@Override
	protected void initView() {
		super.initView();
		// The layout must be set before the title bar and the reason field are used, because both
		// are views inside it.
		setContentView(R.layout.dynamic_shangjin_select_contact);
		mTopView.setLeftImage(R.drawable.metalk_back_selector);
		mTopView.setMiddleContent(getString(R.string.recommend_to_friends));
		mTopView.setRightContent(getString(R.string.recommend));
        reasonEditText = (EditText) findViewById(R.id.et_invited_reason);
        populateViews();
    }

     private void populateViews(){
         // A cast failure on either extra is printed and swallowed, so the views below are filled
         // only from whatever models were read.
         try {
             invitedUser = (DynamicUserInfoModel) getIntent().getSerializableExtra("invited");
             hunterDynamic = (MetalkDynamicModel) getIntent().getSerializableExtra("hunter");
         } catch (Exception e) {
             e.printStackTrace();
         }
         if (hunterDynamic!=null && hunterDynamic.getUser() != null){
             tv_friend_name.setText(getString(R.string.recommend_friend_to_hunter,
                     hunterDynamic.getUser().getNickName(),
                     invitedUser == null ? getString(R.string.friends) : invitedUser.getNickName()));
             SimpleImageLoader.loadImage(hunterDynamic.getUser().getIcon(), iv_friend_icon, R.drawable.dy_defaut_user_icon);
         }
         if (invitedUser != null){
             SimpleImageLoader.loadImage(invitedUser.getIcon(), iv_to_icon, R.drawable.dy_defaut_user_icon);
             tv_to_address.setText(invitedUser.getNickName());
             tv_to_job.setText(invitedUser.getDuty(mContext));
         }
     }

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		mTopView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onTopViewClick(View v) {
                super.onTopViewClick(v);
                // Every click this listener receives runs the check. The second, trimmed test
                // rejects blank input: "   " is not empty, but trims to "", so the toast below is
                // shown instead.
                if(reasonEditText != null && reasonEditText.getText()!=null &&
                        !TextUtils.isEmpty(reasonEditText.getText().toString()) &&
                        !TextUtils.isEmpty(reasonEditText.getText().toString().trim())){
                    final String reason = reasonEditText.getText().toString().trim();
                    if (hunterDynamic == null || hunterDynamic.getUser() == null || invitedUser == null) {
                        // The cast picks the toast overload that takes a response model; null
                        // stands for "no reply", since the request can't be built without the post
                        // author and the invited user.
                        toast((GiveStampRequestModel) null);
                        return;
                    }
                    APIService.invite(new Observer<GiveStampRequestModel>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(GiveStampRequestModel respModel) {
                            onInviteResponse(respModel);
                        }
                        public void onInviteResponse(GiveStampRequestModel respModel) {
                            // Anything other than a non-null reply with code 200 goes to toast
                            // with the reply as it is. That includes a null reply.
                            if (respModel != null && respModel.code == 200) {
                                // The group is fetched in the background while this activity
                                // finishes right after; that work posts through the handler field.
                                loadGroupMembers(respModel.groupId);
                                Intent intent = new Intent();
                                MoneyHunterModel moneyHunterModel = new MoneyHunterModel();
                                moneyHunterModel.setGroupId(respModel.groupId);
                                moneyHunterModel.setInvitee(invitedUser);
                                // The inviter is read from the local user database, using the user
                                // id saved in shared preferences. An empty string is the default
                                // when no id is stored.
                                moneyHunterModel.setInviter(ChatDatabaseDao.getUserDynamicInfo(UserDatabaseManager.getInstance()
                                        .getReadDatabase(), SharedPrefsHelper.getValue("userId", "")));
                                moneyHunterModel.setReason(reason);
                                // A new recommendation is returned with isAccept "0", together
                                // with the trimmed reason, the new group id and the invited user.
                                moneyHunterModel.setIsAccept("0");
                                intent.putExtra("money_hunter_model", moneyHunterModel);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                toast(respModel);
                            }
                        }
                    },hunterDynamic.getUser().getUserId(), invitedUser.getUserId(),myUserId, Integer.toString(pricyModel),
                            hunterDynamic.getBody().getEndTime()
                            ,hunterDynamic.getDynamicId(),hunterDynamic.getBody().getSubject(),reason);
                }else{
                    Toast.makeText(MetalkDynamicWriteSJRecommendActivity.this, R.string.please_enter_the_recommendation_reasons, Toast.LENGTH_SHORT).show();
                }
            }
		});
	}

	/**
	 * Fetches the group behind conId, which is the group id from the invite reply. On a worker
	 * thread it saves the group, writes a local text message into that conversation and refreshes
	 * the chat and contact lists. It then asks the main-thread handler to download the group icon.
	 */
	private void loadGroupMembers(final String conId) {
		Observer<GetGroupMembersInfoRespBean> observer = new Observer<GetGroupMembersInfoRespBean>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onNext(final GetGroupMembersInfoRespBean object) {
                onGroupMembersLoaded(object);
			}

            public void onGroupMembersLoaded(final GetGroupMembersInfoRespBean bean) {
                ThreadUtil.getInstance(MeTalkApplication.getInstance()).getFixedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception, for example a null bean.data, is printed and ends the
                        // job. Later steps such as saving the message or fetching the icon are
                        // then skipped.
                        try {
                            ChatDatabaseDao.saveGroup(UserDatabaseManager.getInstance().getWriteDatabase(), SharedPrefsHelper.getValue("userId", ""), bean.data);
                            // The English and Chinese strings take the two nicknames in opposite
                            // order: invitee then creator for English, creator then invitee for
                            // Chinese.
                            String text = LanguageUtil.MachineLanguageIsEN(MetalkDynamicWriteSJRecommendActivity.this) ? getString(R.string.i_recommend_to_en, bean.data.secContactUser.inviteeNickName, bean.data.secContactUser.creatorNickName) : getString(R.string.i_recommend_to_cn, bean.data.secContactUser.creatorNickName, bean.data.secContactUser.inviteeNickName);
                            // conId fills both the first and third fields, and each of the next
                            // two fields gets its own new random UUID. The timestamp is the
                            // current time in milliseconds.
                            ChatModel chatModel = new ChatModel(new BaseMsgBean(conId, SharedPrefsHelper.getValue("userId", ""),
                                    conId,  UUID.randomUUID().toString(), UUID.randomUUID().toString(),
                                    102, 207, System.currentTimeMillis()), text);
                            BaseMsgBean baseMsgBean = BuildMsgHelper.toMsgBean(chatModel);
                            String msgBody = new Gson().toJson(baseMsgBean);
                            // The message is serialized in full, but only its "body" JSON object
                            // is kept as the stored message body.
                            msgBody = new JSONObject(msgBody).getJSONObject("body").toString();
                            chatModel.sendState = 1;
                            chatModel.msgFlag = 0;
                            ChatManager.getInstance().saveMessage(chatModel, msgBody);
                            ChatManager.notifyChatsAndContacts(chatModel.con_id, chatModel.s_msgId);
                            // The icon download is posted through handler, so it runs on the
                            // thread that created the activity rather than on the pool thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    GroupIconUtil.downloadGroupIcon(MeTalkApplication.getInstance(), bean.data);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
		};
		GroupService.getGroupMembersInfo(conId, observer);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard using the reason field's window token, so the keyboard does not
        // stay open after the screen is left.
        if (reasonEditText !=null){
            InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(reasonEditText.getWindowToken(), 0);
        }
    }

	/**
	 * new Handler() binds to the looper of the thread that creates the activity instance;
	 * loadGroupMembers uses it to return to that thread.
	 */
	Handler handler = new Handler();
}

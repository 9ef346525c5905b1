/*
 * Collects a six-digit password on a custom keypad to give a "stamp" to the user passed in the
 * "user" extra. Each key press changes input, and updateDots shows one dot per digit; at six
 * digits in step 0 it sends the MD5 of the digits, the target id, pricyModel and secondId to
 * giveStamp. A 200 reply carries a group id. openChatWithGroup then fetches that group, saves it
 * on a pool thread, stores a local system message naming the inviter, and posts back to the main
 * thread to open the group chat and close this screen. Any failure clears the input so the user
 * can type again.
 */
package com.pridania.secretchat.dynamic.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.bundle.ChatBundle;
import com.pridania.secretchat.beans.chat.ChatModel;
import com.pridania.secretchat.beans.contact.news.resp.GetGroupMembersInfoRespBean;
import com.pridania.secretchat.beans.dynamic.DynamicUserInfoModel;
import com.pridania.secretchat.beans.dynamic.GiveStampRequestModel;
import com.pridania.secretchat.chat.activity.ChattingActivity;
import com.pridania.secretchat.chat.helper.msg.BuildMsgHelper;
import com.pridania.secretchat.chat.util.GroupIconUtil;
import com.pridania.secretchat.common.view.PassWordBlackCircle;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.GroupService;
import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.provider.helper.ChatManager;

import java.util.UUID;

import org.json.JSONObject;

import rx.Observer;

public class SecondFriendPasswordActivity extends MeTalkScreenLockActivity {
    private TopView titleView;
    private PassWordBlackCircle dot1, dot2, dot3, dot4, dot5, dot6;
    private int step = 0;// 0:输入一次即提交，1:需输入两次确认
    /**
     * Digits typed so far, 0 to 6 characters long; clearInput resets it after each failed attempt.
     */
    private String input = "";
    private ImageView iconView;
    private TextView nameView, detailView;

    private Dialog progressDialog;
    /**
     * Read from the "user" extra; initView dereferences it straight away, so the screen requires
     * that extra.
     */
    DynamicUserInfoModel userInfo;

    /**
     * Used only when step is 1: firstEntry stays true until the first six digits are typed, and
     * firstInput holds those digits for comparison.
     */
    private String firstInput = "";
    private boolean firstEntry = true;
    /**
     * Optional "secondId" extra, empty string when absent, passed unchanged to giveStamp.
     */
    String secondId = "";
    /**
     * Created when the activity is built, so it posts to the main thread; the pool-thread task
     * uses it to open the chat.
     */
    Handler handler = new Handler();

    // 获取群成员信息后发送系统消息并进入群聊页
    private void openChatWithGroup(final String groupId) {
        GroupService.getGroupMembersInfo(groupId, new Observer<GetGroupMembersInfoRespBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Clearing the input resets the dots so the user can try again.
                dismissDialog();
                clearInput();
                toast(getResources().getString(R.string.conect_fail));
            }

            @Override
            public void onNext(final GetGroupMembersInfoRespBean getGroupMembersInfoRespBean) {
                dismissDialog();
                // Saving the group and writing the message happen off the main thread; the chat
                // screen is opened only after both finish.
                ThreadUtil.getInstance(MeTalkApplication.getInstance()).getFixedThreadPool().execute(new Runnable() {

                    @Override
                    public void run() {
                        ChatDatabaseDao.saveGroup(UserDatabaseManager.getInstance().getWriteDatabase(), SharedPrefsHelper.getValue("userId", ""), getGroupMembersInfoRespBean.data);
                        // The message text is formatted with the inviter's nickname from the group
                        // response.
                        String msgText = getString(R.string.gift_to_a_stamp, getGroupMembersInfoRespBean.data.secContactUser.inviterNickName);
                        try {
                            // Two fresh random UUIDs give the local message unique ids, and the
                            // current time stamps it.
                            ChatModel model = new ChatModel(new BaseMsgBean(groupId, SharedPrefsHelper.getValue("userId", ""), groupId, UUID.randomUUID().toString(), UUID.randomUUID().toString(), 102, 207, System.currentTimeMillis()), msgText);
                            BaseMsgBean notify = BuildMsgHelper.toMsgBean(model);
                            // Only the "body" object of the Gson-serialised bean is stored,
                            // converted through org.json.
                            String notifyJson = new JSONObject(new Gson().toJson(notify)).getJSONObject("body").toString();
                            model.sendState = 1;
                            model.msgFlag = 0;
                            ChatManager.getInstance().saveMessage(model, notifyJson);
                            ChatManager.notifyChatsAndContacts(model.con_id, model.s_msgId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The chat is titled with the group's dynamicSubject and uses the
                                // same type 102 as the saved message.
                                ChattingActivity.start(mContext, new ChatBundle(getGroupMembersInfoRespBean.data.secContactUser.dynamicSubject, groupId, 102));
                                finish();
                            }
                        });
                    }
                });
                // The icon download starts on the callback thread, alongside the pool task, not
                // after it.
                GroupIconUtil.downloadGroupIcon(MeTalkApplication.getInstance(), getGroupMembersInfoRespBean.data);
            }
        });
    }

    private void clearInput() {
        input = "";
        updateDots();
    }

    public void updateDots() {
        // Shows the first N dots for N digits. appendDigit caps input at 6, so no other length can
        // reach this switch.
        switch (input.length()) {
            case 0:
                dot1.setVisibility(View.GONE);
                dot2.setVisibility(View.GONE);
                dot3.setVisibility(View.GONE);
                dot4.setVisibility(View.GONE);
                dot5.setVisibility(View.GONE);
                dot6.setVisibility(View.GONE);
                break;
            case 1:
                dot1.setVisibility(View.VISIBLE);
                dot2.setVisibility(View.GONE);
                dot3.setVisibility(View.GONE);
                dot4.setVisibility(View.GONE);
                dot5.setVisibility(View.GONE);
                dot6.setVisibility(View.GONE);
                break;
            case 2:
                dot1.setVisibility(View.VISIBLE);
                dot2.setVisibility(View.VISIBLE);
                dot3.setVisibility(View.GONE);
                dot4.setVisibility(View.GONE);
                dot5.setVisibility(View.GONE);
                dot6.setVisibility(View.GONE);
                break;
            case 3:
                dot1.setVisibility(View.VISIBLE);
                dot2.setVisibility(View.VISIBLE);
                dot3.setVisibility(View.VISIBLE);
                dot4.setVisibility(View.GONE);
                dot5.setVisibility(View.GONE);
                dot6.setVisibility(View.GONE);
                break;
            case 4:
                dot1.setVisibility(View.VISIBLE);
                dot2.setVisibility(View.VISIBLE);
                dot3.setVisibility(View.VISIBLE);
                dot4.setVisibility(View.VISIBLE);
                dot5.setVisibility(View.GONE);
                dot6.setVisibility(View.GONE);
                break;
            case 5:
                dot1.setVisibility(View.VISIBLE);
                dot2.setVisibility(View.VISIBLE);
                dot3.setVisibility(View.VISIBLE);
                dot4.setVisibility(View.VISIBLE);
                dot5.setVisibility(View.VISIBLE);
                dot6.setVisibility(View.GONE);
                break;
            case 6:
                dot1.setVisibility(View.VISIBLE);
                dot2.setVisibility(View.VISIBLE);
                dot3.setVisibility(View.VISIBLE);
                dot4.setVisibility(View.VISIBLE);
                dot5.setVisibility(View.VISIBLE);
                dot6.setVisibility(View.VISIBLE);
                // In step 0 the sixth digit submits at once; for example, typing 1,2,3,4,5,6 sends
                // md5("123456").
                if (step == 0) {
                    requestGiveStamp(userInfo.getUserId(), input);
                } else if (1 == step) {
                    // In confirm mode the first six digits are stored and the dots cleared for a
                    // second entry; a mismatching second entry clears again and asks the user to
                    // re-enter.
                    if (firstEntry) {// 第一次输入
                        firstEntry = false;
                        firstInput = input;
                        clearInput();
                    } else if (!input.equals(firstInput)) {// 第二次输入不一致
                        clearInput();
                        Toast.makeText(this, getResources().getString(R.string.re_enter_password), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    public void appendDigit(String s) {
        // Keeps input at six characters or fewer even when this is called without the keypad's own
        // check.
        if (input.length() < 6) {
            input = input + s;
        }
        updateDots();
    }

    public void requestGiveStamp(String gotUserId, String password) {
        showDialog();
        // Code 200 leads to the group chat, 220 clears the input and asks for re-entry, and any
        // other code clears the input and passes the model to toast.
        APIService.giveStamp(new Observer<GiveStampRequestModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                clearInput();
                toast(getResources().getString(R.string.conect_fail));
            }

            @Override
            public void onNext(GiveStampRequestModel model) {
                dismissDialog();
                if (model.code == 200) {
                    openChatWithGroup(model.groupId);
                } else if (model.code == 220) {
                    clearInput();
                    toast(getResources().getString(R.string.please_enter_again));
                } else {
                    clearInput();
                    toast(model);
                }

            }
        }, gotUserId, StringHandler.md5(password), pricyModel + "", secondId);
    }

    protected void deleteDigit() {
        // On empty input nothing is removed, but the dots are still redrawn.
        if (input.length() != 0)
            input = input.substring(0, input.length() - 1);
        updateDots();
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent().getSerializableExtra("user") != null) {
            userInfo = (DynamicUserInfoModel) getIntent().getSerializableExtra("user");
        }
        if (getIntent().getStringExtra("secondId") != null) {
            secondId = getIntent().getStringExtra("secondId");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_second_friend_password_metalk);
        titleView = (TopView) findViewById(R.id.titleView);
        titleView.setLeftImage(R.drawable.metalk_back_selector);
        titleView.setMiddleContent(getString(R.string.give_stamp));
        iconView = (ImageView) findViewById(R.id.iv_icon);
        nameView = (TextView) findViewById(R.id.tv_name);
        detailView = (TextView) findViewById(R.id.tv_detail);

        dot1 = (PassWordBlackCircle) findViewById(R.id.black1);
        dot2 = (PassWordBlackCircle) findViewById(R.id.black2);
        dot3 = (PassWordBlackCircle) findViewById(R.id.black3);
        dot4 = (PassWordBlackCircle) findViewById(R.id.black4);
        dot5 = (PassWordBlackCircle) findViewById(R.id.black5);
        dot6 = (PassWordBlackCircle) findViewById(R.id.black6);

        nameView.setText(userInfo.getNickName());
        detailView.setText(getString(R.string.give_a_stamp_to) + userInfo.getNickName());
        SimpleImageLoader.loadImage(userInfo.getIcon(), iconView, R.drawable.dy_defaut_user_icon);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // In confirm mode after the first entry, back returns to the first entry instead of
        // leaving the screen.
        if (1 == step) {
            if (!firstEntry) {
                firstEntry = true;
                firstInput = "";
                clearInput();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    public void onClickNum(View view) {
        // Each digit key carries its digit in the view tag. Once six digits are in, both delete
        // and digits are ignored, so the input stays full while a submission is pending until a
        // failure clears it.
        if (view.getId() == R.id.button_delete) {
            if (input.length() < 6) {
                deleteDigit();
            }
        } else {
            if (input.length() < 6) {
                appendDigit(view.getTag().toString());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing and dropping the dialog here keeps it from outliving the activity window.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}

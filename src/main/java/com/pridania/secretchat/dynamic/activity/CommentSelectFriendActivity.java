/*
 * Shows a list of friends passed in by the caller. When one is tapped, it asks the server for
 * wallet information about that friend and secondId before moving on. initData fills friendList
 * and secondId from intent extras, initView hands the same list to FriendListAdapter, and
 * initWidgetActions routes row taps to checkWalletAndProceed. The wallet reply picks one of four
 * paths: open a group chat, offer a stamp-purchase web page, offer to set a password, or open
 * SecondFriendPasswordActivity for the chosen friend and close this screen.
 */
package com.pridania.secretchat.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.bundle.ChatBundle;
import com.pridania.secretchat.beans.dynamic.DynamicUserInfoModel;
import com.pridania.secretchat.beans.dynamic.GetWalletInfoModel;
import com.pridania.secretchat.chat.activity.ChattingActivity;
import com.pridania.secretchat.common.activity.WebViewJsActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.dynamic.adapter.FriendListAdapter;
import com.pridania.secretchat.framework.helper.LanguageUtil;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.tools.activity.SetPasswordActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class CommentSelectFriendActivity extends MeTalkScreenLockActivity {

    /**
     * position indexes friendList both for the request's user id and for the friend passed on, so
     * it must be a valid index into that list. The progress dialog shown here is dismissed on both
     * the error and the reply path. The branches are tested in order: a non-empty group id wins
     * over the stamp check, which wins over the password check, and the flow continues only when
     * none of them applies.
     */
    public void checkWalletAndProceed(final int position){
        //check if wallet is available
        showDialog();
        APIService.getWalletInfo(new Observer<GetWalletInfoModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                // A network or parsing failure only shows a toast and leaves this screen open, so
                // the user can tap again.
                toast(getResources().getString(R.string.conect_fail));
            }

            @Override
            public void onNext(GetWalletInfoModel getWalletInfoModel) {
                dismissDialog();
                // Any code other than 200 goes to the toast(model) branch at the end and keeps
                // this screen open.
                if(getWalletInfoModel.code == 200){
                    // A non-empty group id opens ChattingActivity with that id, and this activity
                    // is not finished, unlike the final branch.
                    if(!TextUtils.isEmpty(getWalletInfoModel.getGroupId())){
                        //跳转群聊界面
                        ChattingActivity.start(mContext,new ChatBundle(" ",
                                getWalletInfoModel.getGroupId(),102));

                    }else if(TextUtils.equals("0",getWalletInfoModel.getIsCanGiveStamp())){
                        // Reached when getIsCanGiveStamp() returns "0". Button 1 (confirm) opens
                        // the purchase page, and any other button falls to default and does
                        // nothing.
                        MyAlertDialog dialog = new MyAlertDialog(CommentSelectFriendActivity.this,R.style.my_dialog);
                        dialog.showMessage(getString(R.string.sync_tip_title), getString(R.string.insufficient_stamp_balance),false,true);
                        dialog.setButtonTexts(getString(R.string.confirm),getString(R.string.cancel));
                        dialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                            @Override
                            public void onClick(int num) {
                                switch (num) {
                                    case 1:
                                        // The path ends in "ch" when LanguageUtil reports a
                                        // Chinese device language and in "en" otherwise, for
                                        // example WebUrl + "/mp/buy-stamp/en".
                                        String url = APIService.WebUrl+"/mp/buy-stamp/"+ (LanguageUtil.MachineLanguageIsCH(CommentSelectFriendActivity.this)? "ch":"en");
                                        Intent webView = new Intent(CommentSelectFriendActivity.this, WebViewJsActivity.class);
                                        webView.putExtra("url", url);
                                        webView.putExtra("title",getString(R.string.card_coupons));
                                        startActivity(webView);
                                        break;
                                    default:
                                        break;
                                }
                            }

                        });
                    }
                    else if(TextUtils.equals("0",getWalletInfoModel.getIsSetPwd())){
                        // Reached only when the stamp check did not match and getIsSetPwd()
                        // returns "0". Button 1 opens SetPasswordActivity with type 1, and other
                        // buttons are ignored.
                        String message = getString(R.string.no_pay_password_notice_set);
                        MyAlertDialog dialog = new MyAlertDialog(CommentSelectFriendActivity.this, R.style.my_dialog);
                        dialog.showMessage(getString(R.string.sync_tip_title), message, false, true);
                        dialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                            @Override
                            public void onClick(int num) {
                                switch (num) {
                                    case 1:
                                        Intent intent = new Intent(CommentSelectFriendActivity.this, SetPasswordActivity.class);
                                        intent.putExtra("type", 1);
                                        startActivity(intent);
                                        break;
                                }
                            }

                        });
                    }else{
                        // Every check passed, so the chosen friend model and secondId are handed
                        // on. finish() removes this picker, so pressing back from the next screen
                        // does not return here.
                        Intent second = new Intent(CommentSelectFriendActivity.this,SecondFriendPasswordActivity.class);
                        second.putExtra("user",friendList.get(position));
                        second.putExtra("secondId",secondId);
                        startActivity(second);
                        finish();
                    }
                }else{
                    toast(getWalletInfoModel);
                }
            }
        },friendList.get(position).getUserId(),secondId);
    }

    TopView topView;
    ListView listView;
    FriendListAdapter friendAdapter;
    /**
     * Defaults to "" so that the wallet call and the next screen get an empty string rather than
     * null when the intent has no "secondId".
     */
    String secondId = "";
    /**
     * Row positions in the list match indices here because the adapter is given this same list
     * object.
     */
    List<DynamicUserInfoModel> friendList = new ArrayList<>();


    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            if(bundle.getSerializable("model")!=null){
                // The "model" extra is cast unchecked to a list of DynamicUserInfoModel. A missing
                // bundle or extra leaves friendList empty, so there are no rows to tap.
                friendList.addAll((List<DynamicUserInfoModel>)bundle.getSerializable("model"));
            }
        }
        if(getIntent().getStringExtra("secondId")!=null){
            secondId = getIntent().getStringExtra("secondId");
        }

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_comment_select_friend);
        topView = (TopView) findViewById(R.id.topview);
        listView = (ListView) findViewById(R.id.listview);

        topView.setMiddleContent(getString(R.string.select_contact));
        topView.setLeftImage(R.drawable.metalk_back_selector);

        friendAdapter = new FriendListAdapter(this);
        listView.setAdapter(friendAdapter);
        friendAdapter.setFriends(friendList);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // arg2 is the tapped row's position, used directly as the friendList index.
                checkWalletAndProceed(arg2);
            }
        });
    }
}

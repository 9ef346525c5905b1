/*
 * Lists the user's friends from the local database and lets the user give one of them a voucher.
 * The friends are filtered by pricyModel, exclude blacklisted entries and are sorted by PyFirst.
 * Tapping a friend opens a confirmation dialog, and the confirm button calls sendPremierVoucher
 * with that friend's id and voucherType. Except for code 405, every outcome closes the screen with
 * RESULT_OK and the server code as the string extra "code".
 */
package com.pridania.secretchat.tools.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.tools.adapter.FriendSelectAdapter;

import java.util.List;

import rx.Observer;

public class SJSelectFriendActivity extends MeTalkScreenLockActivity {

    TopView topView;
    FriendSelectAdapter friendAdapter;
    ListView friendList;
    /**
     * The adapter's backing list; the click handler indexes it by position, so it must stay in the
     * same order as the adapter.
     */
    List<FriendInfoModel> friends;
    /**
     * Taken from the "type" extra, default 1, and passed unchanged to sendPremierVoucher.
     */
    private int   voucherType = 1;

    @Override
    protected void initData() {
        super.initData();
        voucherType = getIntent().getIntExtra("type",1);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_sendfriend_layout);
        topView = (TopView) findViewById(R.id.topview);
        topView.setMiddleContent(getString(R.string.select_friend));
        topView.setLeftImage(R.drawable.metalk_back_selector);
        friendAdapter = new FriendSelectAdapter(this);
        friendList = (ListView) findViewById(R.id.listview);
        friendList.setAdapter(friendAdapter);
        // clientId is bound to myUserId through the "?" argument, while pricyModel is joined into
        // the statement text.
        String sql = "select * from friendInfoTable where clientId = ?  and model = " + pricyModel
                + "  and isInBlack =0     order by PyFirst ASC";
        friends = ChatDatabaseDao.queryFilteredFriendList(UserDatabaseManager.getInstance().getReadDatabase(), myUserId, sql);
        friendAdapter.setFriends(friends);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        friendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A new dialog is built for each tap; its message is the confirmation text
                // followed directly by the friend's nickname.
                MyAlertDialog dialog = new MyAlertDialog(SJSelectFriendActivity.this,R.style.my_dialog);
                dialog.showMessage(getString(R.string.sync_tip_title), getString(R.string.confirmatioto_give)+friends.get(position).getNickName(),false,true);
                dialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                    @Override
                    public void onClick(int witch) {
                        // Only button 1 sends the voucher; any other choice just leaves the list
                        // open.
                        if(witch==1){
                            sendVoucher(friends.get(position).getUserId());
                        }
                    }
                });
            }
        });
    }

    public void sendVoucher(String  userId){
        showDialog();
        APIService.sendPremierVoucher(new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                // A network error closes the screen with code "0".
                finishWithCode(0);
            }

            @Override
            public void onNext(Object responseBody) {
                handleVoucherResult((BaseModel) responseBody);
            }
        },userId,voucherType);

    }

    private void handleVoucherResult(BaseModel baseModel){
        dismissDialog();
        // Code 405 shows a toast and keeps the screen open for another choice; any other non-200
        // code shows a toast and closes with that code.
        if(baseModel.code==200){
            finishWithCode(200);
        }else if(baseModel.code==405){
            toast(getString(R.string.Friend_is_life_time));
        }else {
            toast(baseModel);
            finishWithCode(baseModel.code);
        }
    }

    /**
     * The result is always RESULT_OK, even for failures, so callers must read "code"; code 500,
     * for example, arrives as the string "500".
     */
    public void finishWithCode(int code){
        Intent data = new Intent();
        data.putExtra("code",""+code);
        setResult(RESULT_OK,data);
        finish();
    }

}

package com.pridania.secretchat.person.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.bundle.ChatBundle;
import com.pridania.secretchat.beans.login.QRCodeModel;
import com.pridania.secretchat.chat.activity.ChattingActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.framework.net.api.GroupService;

import rx.Observer;

/**
 * Shows the card of a group read from a scanned group QR code (the "data" extra, a QRCodeModel)
 * and lets the user join it; once joined, the group's chat opens in its place.
 */
public class GroupCardActivity extends MeTalkScreenLockActivity {

    TopView topView;
    ImageView iconView;
    TextView nameText;
    TextView creatorText;
    Button joinButton;

    QRCodeModel qrCodeModel;
    String userId;

    @Override
    protected void initData() {
        super.initData();
        userId = SharedPrefsHelper.getValue("userId", "");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            qrCodeModel = (QRCodeModel) extras.getSerializable("data");
        }
        if (qrCodeModel == null) {
            qrCodeModel = new QRCodeModel();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_group_card_activity);
        topView = (TopView) findViewById(R.id.topView);
        topView.setMiddleContent(getResources().getString(R.string.group_card));
        topView.setLeftImage(R.drawable.metalk_back_selector);
        iconView = (ImageView) findViewById(R.id.iv_group_icon);
        nameText = (TextView) findViewById(R.id.tv_group_name);
        creatorText = (TextView) findViewById(R.id.tv_group_creator);
        joinButton = (Button) findViewById(R.id.btn_join_group);

        nameText.setText(qrCodeModel.getGroupName());
        if (!TextUtils.isEmpty(qrCodeModel.getCreaterName())) {
            creatorText.setText(getString(R.string.group_card_creator, qrCodeModel.getCreaterName()));
        }
        if (!TextUtils.isEmpty(qrCodeModel.getIcon())) {
            SimpleImageLoader.loadImage(qrCodeModel.getIcon(), iconView);
        }
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinGroup();
            }
        });
    }

    private void joinGroup() {
        if (TextUtils.isEmpty(qrCodeModel.getGroupId())) {
            return;
        }
        showDialog();
        // The service's parameters fill the form fields groupId, newMemberId and userId in turn.
        GroupService.addNewMembersByQRCode(qrCodeModel.getGroupId(), userId, userId, new Observer<BaseModel>() {
            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(ErrorCodeUtil.getErrorMsg(0, "", GroupCardActivity.this));
            }

            @Override
            public void onNext(BaseModel model) {
                dismissDialog();
                if (model != null && model.code == 200) {
                    ChattingActivity.start(GroupCardActivity.this,
                            new ChatBundle(qrCodeModel.getGroupName(), qrCodeModel.getGroupId(), 101));
                    finish();
                } else if (model != null) {
                    toast(ErrorCodeUtil.getErrorMsg(model.code, model.msg, GroupCardActivity.this));
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(0, "", GroupCardActivity.this));
                }
            }
        });
    }
}

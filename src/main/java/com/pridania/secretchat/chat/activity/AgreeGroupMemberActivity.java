/*
 * Shows a pending group invitation: a header with the inviting user, an optional message and a
 * member count, a list of invited members, and a footer with the confirm button. For inviteType 0,
 * the footer also lists members marked as having left the group. Each of those rows has a
 * clickable span that takes that member out of invitedMembers and refreshes the list, count and
 * button. Confirming sends the remaining user ids as one comma-separated string through
 * GroupService; on code 200 the screen returns RESULT_OK and closes.
 */
package com.pridania.secretchat.chat.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.chat.adapter.MemberGridAdapter;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.framework.net.api.GroupService;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class AgreeGroupMemberActivity extends MeTalkScreenLockActivity {

    TopView topView;
    String groupId;
    String invitedId;
    //默认0邀请  1同意
    int inviteType;
    String message;
    ListView listView;
    MemberGridAdapter memberAdapter;
    /**
     * Both lists are replaced by the serialized dataList and delList extras in initData when
     * extras are present.
     */
    List<FriendInfoModel> invitedMembers = new ArrayList<>();
    List<FriendInfoModel> removedMembers = new ArrayList<>();
    boolean allChecked = false;


    View footerView;
    Button confirmButton;
    LinearLayout contentLayout;
    View headerView;
    ImageView iconView;
    TextView caseView;
    TextView detailView;
    TextView nameView;

    FriendInfoModel userInfo;

    View msgItemView;

    /**
     * Link span whose colour is fixed when it is built: blue while checked, gray otherwise. A
     * changed state only shows after the row is rebuilt.
     */
    public class CheckableSpan extends ClickableSpan {

        private android.view.View.OnClickListener clickListener;
        private boolean checked;

        public CheckableSpan(android.view.View.OnClickListener clickListener, boolean checked) {
            this.clickListener = clickListener;
            this.checked = checked;
        }

        @Override
        public void onClick(View view) {
            clickListener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (checked) {
                ds.setColor(Color.BLUE);
            } else {
                ds.setColor(Color.GRAY);
            }
        }
    }

    /***
     * 构建退群消息布局
     */
    private View createExitMsgView(final FriendInfoModel member) {
        // msgItemView is overwritten on each call, so the field only holds the most recently built
        // row.
        msgItemView = LayoutInflater.from(mContext).inflate(R.layout.metalk_chat_group_msg_item, null);
        final TextView msgView = (TextView) msgItemView.findViewById(R.id.item_chatting_group_msg);
        // A transparent highlight stops the clicked span from being painted with the default
        // selection colour.
        msgView.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        String exitedMsg = member.nickName + "  " + getResources().getString(R.string.exited_group);
        // The span runs from the end of the name and exit text to the end of the string, so it
        // covers the two spaces and the removal label. For a name "Ann" and exit text "left", "Ann
        // left" gives backStart 9; adding "  undo" gives colorEnd 15.
        int backStart = exitedMsg.length();
        exitedMsg = exitedMsg + "  " + getResources().getString(R.string.remove_group_apply);
        int colorEnd = exitedMsg.length();
        SpannableString sp = new SpannableString(exitedMsg);

        // clicking the trailing text drops this member from the invite list
        CheckableSpan span = new CheckableSpan(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts only on the first click: isCheck turns false, the first invited entry with
                // the same userId is dropped, and the rows are rebuilt so this span now draws gray
                // and ignores further clicks.
                if (member.isCheck) {
                    member.isCheck = false;
                    for (int i = 0; i < invitedMembers.size(); i++) {
                        if (invitedMembers.get(i).userId.equals(member.userId)) {
                            invitedMembers.remove(i);
                            break;
                        }
                    }
                    memberAdapter.setFriends(invitedMembers);
                    // While members remain, the button keeps the login_btn_sel background and the
                    // count text is updated. With none left, the count is blanked and the
                    // pressed-style background is shown.
                    if (invitedMembers.size() > 0) {
                        confirmButton.setBackgroundResource(R.drawable.login_btn_sel);
                        detailView.setText(getResources().getString(R.string.yao_qing_group_friend, "" + invitedMembers.size()));
                    } else {
                        detailView.setText("");
                        confirmButton.setBackgroundResource(R.drawable.metalk_button_blue_press);
                    }
                    refreshRemovedMembers();
                }
            }
        }, member.isCheck);
        sp.setSpan(span, backStart, colorEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msgView.setText(sp);
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        msgView.setMovementMethod(LinkMovementMethod.getInstance());
        return msgItemView;
    }

    private void submitInvite() {
        showDialog();
        String idString = "";

        // Joins the user ids with commas and no trailing separator: ids 7, 8, 9 give "7,8,9", and
        // an empty list gives an empty string.
        for (int i = 0; i < invitedMembers.size(); i++) {
            if (i == invitedMembers.size() - 1) {
                idString = idString + invitedMembers.get(i).userId;
            } else {
                idString = idString + invitedMembers.get(i).userId + ",";
            }
        }

        GroupService.dealWithInviteNew(groupId, invitedId, idString, new Observer<BaseModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(ErrorCodeUtil.getErrorMsg(0, "", AgreeGroupMemberActivity.this));
            }

            @Override
            public void onNext(BaseModel model) {
                dismissDialog();
                // Code 200 reports success to the caller and closes, and code 330 has its own
                // message. Any other reply, and any error, shows the generic message from
                // ErrorCodeUtil.
                if (model != null && model.code == 200) {
                    Intent intent = new Intent();
                    AgreeGroupMemberActivity.this.setResult(RESULT_OK, intent);
                    AgreeGroupMemberActivity.this.finish();
                } else if (model != null && model.code == 330) {
                    toast(getResources().getString(R.string.invider_error));
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(0, "", AgreeGroupMemberActivity.this));
                }
            }
        });
    }

    /**
     * Marks every removed member as checked before building its row, so all spans start blue and
     * clickable. refreshRemovedMembers later rebuilds the rows without resetting that flag.
     */
    private void showRemovedMembers() {
        for (int i = 0; i < removedMembers.size(); i++) {
            removedMembers.get(i).isCheck = true;
            contentLayout.addView(createExitMsgView(removedMembers.get(i)));
        }
    }

    private void refreshRemovedMembers() {
        // Clears all rows first, so the footer never holds two rows for the same member.
        contentLayout.removeAllViews();
        for (int i = 0; i < removedMembers.size(); i++) {
            contentLayout.addView(createExitMsgView(removedMembers.get(i)));
        }
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle param = getIntent().getExtras();
        if (param != null) {
            groupId = param.getString("groupId");
            invitedId = param.getString("invitedId");
            // type defaults to 0 when absent.
            inviteType = param.getInt("type", 0);
            invitedMembers = (List<FriendInfoModel>) getIntent().getSerializableExtra("dataList");
            removedMembers = (List<FriendInfoModel>) getIntent().getSerializableExtra("delList");
            userInfo = (FriendInfoModel) getIntent().getSerializableExtra("userInfo");
            message = param.getString("msg");

        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_agree_add_group);
        topView = (TopView) findViewById(R.id.topView);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleContent(getResources().getString(R.string.invite_friends));

        headerView = LayoutInflater.from(mContext).inflate(R.layout.add_group_member_header, null);
        iconView = (ImageView) headerView.findViewById(R.id.iv_icon);
        caseView = (TextView) headerView.findViewById(R.id.tv_case);
        detailView = (TextView) headerView.findViewById(R.id.tv_detail);
        nameView = (TextView) headerView.findViewById(R.id.tv_name);

        footerView = LayoutInflater.from(mContext).inflate(R.layout.add_group_member_footer, null);
        confirmButton = (Button) footerView.findViewById(R.id.btn);
        contentLayout = (LinearLayout) footerView.findViewById(R.id.ll_content);

        // Type 0 shows the ensure label; every other type shows the ensure_already label with the
        // pressed-style background.
        if (inviteType == 0) {
            confirmButton.setBackgroundResource(R.drawable.login_btn_sel);
            confirmButton.setText(getResources().getString(R.string.ensure));
        } else {
            confirmButton.setBackgroundResource(R.drawable.metalk_button_blue_press);
            confirmButton.setText(getResources().getString(R.string.ensure_already));
        }

        listView = (ListView) findViewById(R.id.listView);
        // Header and footer are added before setAdapter, which ListView requires on older platform
        // versions.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setAdapter(memberAdapter = new MemberGridAdapter(this));

        // The count shows the size of invitedMembers as passed in, before any member is removed.
        detailView.setText(getResources().getString(R.string.yao_qing_group_friend, "" + invitedMembers.size()));
        if (!TextUtils.isEmpty(message)) {
            caseView.setVisibility(View.VISIBLE);
            caseView.setText(message);
        } else {
            caseView.setVisibility(View.GONE);
        }

        if (userInfo != null) {
            nameView.setText(userInfo.nickName);
            SimpleImageLoader.loadImage(userInfo.icon, iconView, R.mipmap.chatting_default_avatar_icon);
        }

        memberAdapter.setFriends(invitedMembers);
        // The leaving-member rows are only built for type 0, the only type the confirm button acts
        // on.
        if (inviteType == 0) {
            showRemovedMembers();
        }
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        //确认提交
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only inviteType 0 submits; for any other type the button does nothing.
                switch (inviteType) {
                    case 0:
                        submitInvite();
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog if a request is still pending when the screen goes away.
        dismissDialog();
    }

}

/*
 * Shows the members of one group, except the current user, in a RecyclerView whose adapter lets
 * them be picked. The group comes either as a serialized "data" extra or, when that is absent,
 * from a group-info API request made for this activity. Member clicks go to a listener bound to
 * this activity in both cases. initWidgetActions uses the adapter that initView creates, so
 * initView must run first.
 */
package com.pridania.secretchat.ui;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.service.model.GroupInfoModel;
import com.pridania.secretchat.service.model.GroupMemberModel;
import com.pridania.secretchat.ui.adapter.MemberSelectAdapter;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.List;

import netlib.net.VolleyManager;

public class SelectActivity extends BaseReciveActivity {
    TopBarTitleView topBar;
    RecyclerView memberList;
    private MemberSelectAdapter memberAdapter;
    GroupInfoModel groupInfo;
    String groupId;
    LinearLayoutManager layoutManager;

    private List<GroupMemberModel> selectedMembers = new ArrayList<>();

    @Override
    protected void initData() {
        super.initData();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Read only when present, so groupInfo stays null otherwise, and that null later
            // triggers the network request.
            if (extras.get("data") != null) {
                groupInfo = (GroupInfoModel) extras.getSerializable("data");
            }
            groupId = extras.getString("id");
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_group_member_select);
        topBar = (TopBarTitleView) findViewById(R.id.topBar);
        memberList = (RecyclerView) findViewById(R.id.groupMemberList);
        topBar.setLeftImageResource(R.drawable.pridania_menu_btn);
        topBar.setTitle(getResources().getString(R.string.selectMembers));
        layoutManager = new LinearLayoutManager(SelectActivity.this);
        memberList.setLayoutManager(layoutManager);
        memberList.setItemAnimator(new DefaultItemAnimator());

        // The adapter receives the user's own id from myInfoModel.
        memberAdapter = new MemberSelectAdapter(SelectActivity.this,
                TAG, myInfoModel.getId());
        memberList.setAdapter(memberAdapter);
    }

    @Override
    protected void initWidgetActions() {
        // A group passed in is shown straight away; otherwise the data arrives through the
        // request's success listener.
        if (groupInfo != null) {
            fillMembers();
        } else {
            GroupInfoRequest request = new GroupInfoRequest(
                    SelectActivity.this, UrlBuilder
                    .getApiUrl(SelectActivity.this),
                    GroupInfoModel.class, new GroupInfoSuccessListener(
                    SelectActivity.this),
                    new GroupInfoErrorListener(SelectActivity.this));
            VolleyManager.getIntance(SelectActivity.this).getNormalQueue()
                    .add(request);
        }
        memberAdapter.setOnMemberClickListener(new MemberClickListener(SelectActivity.this));
    }

    /**
     * 把除自己以外的群成员放入列表
     */
    protected final void fillMembers() {
        // Members are compared with clientId by user id; e.g. a group of 5 that includes the user
        // gives 4 rows. The list is not cleared first, so a repeated call appends the same members
        // again.
        for (int i = 0; i < groupInfo.getData().size(); i++) {
            if (!groupInfo.getData().get(i).getUserId().equals(clientId)) {
                selectedMembers.add(groupInfo.getData().get(i));
            }
        }
        memberAdapter.setData(selectedMembers);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (memberAdapter != null) {
            memberAdapter.release();
        }
    }

    @Override
    protected void updateView(Object value, int clientId) {
        super.updateView(value, clientId);
    }
}

package com.pridania.secretchat.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.ChattingUserModel;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.contact.news.bean.GroupListBean;
import com.pridania.secretchat.beans.contact.news.bean.MemberBean;
import com.pridania.secretchat.beans.contact.news.resp.ChangeGroupMarkRespBean;
import com.pridania.secretchat.beans.contact.news.resp.ChangeGroupNameRespBean;
import com.pridania.secretchat.beans.contact.news.resp.ChangeUserGroupMarkRespBean;
import com.pridania.secretchat.beans.contact.news.resp.ExitGroupRespBean;
import com.pridania.secretchat.beans.contact.news.resp.GetGroupMembersInfoRespBean;
import com.pridania.secretchat.beans.contact.news.resp.SetGroupShowUserNicknameOrNotRespBean;
import com.pridania.secretchat.beans.contact.news.resp.SetUserReceiveGroupmsgRespBean;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.net.api.GroupService;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.provider.helper.ChatManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * Settings of a group chat, opened from the chat screen with "groupId" and "groupType": the members
 * (add, remove), the group's name, remark and announcement, the member's own name in the group,
 * admin rights and the group manager (owner only), pinning, message receipt, member names, bell,
 * background, display, files, records, and leaving the group. Changes go to the server through
 * GroupService and, once it answers 200, into the local group table. Closes with RESULT_OK: "delete"
 * when the group was left, "clearRecord" when its records were cleared.
 */
public class MeTalkChattingGroupSettingActivity extends MeTalkScreenLockActivity {

    private static final int REQUEST_NAME = 11;
    private static final int REQUEST_REMARK = 12;
    private static final int REQUEST_MY_NAME = 13;
    private static final int REQUEST_ANNOUNCEMENT = 14;
    private static final int REQUEST_BELL = 15;
    private static final int REQUEST_OTHER = 16;
    private static final int REQUEST_MEMBERS = 199;

    TopView topView;
    TextView memberCountView;
    TextView membersView;
    View addMemberLayout;
    View dropMemberLayout;
    View groupNameLayout;
    TextView groupNameView;
    View groupRemarkLayout;
    TextView groupRemarkView;
    View myNameLayout;
    TextView myNameView;
    View announcementLayout;
    TextView announcementView;
    View powerLayout;
    View managerLayout;
    SwitchCompat topSwitch;
    SwitchCompat receiveSwitch;
    SwitchCompat showNameSwitch;
    View bellLayout;
    View backgroundLayout;
    View currentDisplayLayout;
    View fileLayout;
    View searchLayout;
    View clearLayout;
    View exitLayout;
    MyAlertDialog dialog;

    String groupId;
    int groupType;
    GroupListBean group;
    String announcement;
    boolean clearRecord;
    boolean deleted;
    boolean bindingSwitches;

    @Override
    protected void initData() {
        super.initData();
        groupId = getIntent().getStringExtra("groupId");
        groupType = getIntent().getIntExtra("groupType", 101);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_activity_chatting_group_setting);
        topView = (TopView) findViewById(R.id.chatting_group_setting_topview);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleContent(getString(R.string.chat_settings));
        memberCountView = (TextView) findViewById(R.id.tv_member_count);
        membersView = (TextView) findViewById(R.id.tv_members);
        addMemberLayout = findViewById(R.id.add_member_layout);
        dropMemberLayout = findViewById(R.id.drop_member_layout);
        groupNameLayout = findViewById(R.id.group_name_layout);
        groupNameView = (TextView) findViewById(R.id.tv_group_name);
        groupRemarkLayout = findViewById(R.id.group_remark_layout);
        groupRemarkView = (TextView) findViewById(R.id.tv_group_remark);
        myNameLayout = findViewById(R.id.my_name_layout);
        myNameView = (TextView) findViewById(R.id.tv_my_name);
        announcementLayout = findViewById(R.id.announcement_layout);
        announcementView = (TextView) findViewById(R.id.tv_announcement);
        powerLayout = findViewById(R.id.group_power_layout);
        managerLayout = findViewById(R.id.group_manager_layout);
        topSwitch = (SwitchCompat) findViewById(R.id.chatting_top_switch);
        receiveSwitch = (SwitchCompat) findViewById(R.id.chatting_group_setting_notify_switchn);
        showNameSwitch = (SwitchCompat) findViewById(R.id.show_name_switch);
        bellLayout = findViewById(R.id.setting_bell_layout);
        backgroundLayout = findViewById(R.id.setting_background_layout);
        currentDisplayLayout = findViewById(R.id.setting_current_display_layout);
        fileLayout = findViewById(R.id.setting_file_layout);
        searchLayout = findViewById(R.id.search_layout);
        clearLayout = findViewById(R.id.clear_layout);
        exitLayout = findViewById(R.id.exit_layout);
        dialog = new MyAlertDialog(this, R.style.my_dialog);
        ChattingUserModel settings = ChatDatabaseDao.getChatSettings(UserDatabaseManager.getInstance().getReadDatabase(), groupId);
        topSwitch.setChecked(settings != null && "1".equals(settings.isTop));
        group = ChatDatabaseDao.getGroupDetailWithMembers(UserDatabaseManager.getInstance().getReadDatabase(), myUserId, groupId);
        showGroup();
        loadGroup();
    }

    private boolean isOwner() {
        return group != null && TextUtils.equals(myUserId, group.creater);
    }

    /**
     * Draws the group as last read; owner-only rows show for the creator alone.
     */
    private void showGroup() {
        bindingSwitches = true;
        if (group == null) {
            memberCountView.setText(getString(R.string.cs_members_count, 0));
            membersView.setText("");
            groupNameView.setText(getString(R.string.un_set));
            groupRemarkView.setText(getString(R.string.un_set));
            powerLayout.setVisibility(View.GONE);
            managerLayout.setVisibility(View.GONE);
            bindingSwitches = false;
            return;
        }
        List<MemberBean> members = group.members == null ? new ArrayList<MemberBean>() : group.members;
        memberCountView.setText(getString(R.string.cs_members_count, members.size()));
        StringBuilder names = new StringBuilder();
        String myName = null;
        for (MemberBean member : members) {
            if (names.length() > 0) names.append(", ");
            names.append(TextUtils.isEmpty(member.userMark) ? member.nickName : member.userMark);
            if (TextUtils.equals(myUserId, member.userId)) {
                myName = member.userMark;
            }
        }
        membersView.setText(names.toString());
        groupNameView.setText(TextUtils.isEmpty(group.groupName) ? getString(R.string.un_set) : group.groupName);
        groupRemarkView.setText(TextUtils.isEmpty(group.groupMark) ? getString(R.string.un_set) : group.groupMark);
        myNameView.setText(TextUtils.isEmpty(group.userMark) ? (myName == null ? "" : myName) : group.userMark);
        announcementView.setText(announcement == null ? "" : announcement);
        receiveSwitch.setChecked(group.receiveMsg != 2);
        showNameSwitch.setChecked("1".equals(group.isShowName));
        powerLayout.setVisibility(isOwner() ? View.VISIBLE : View.GONE);
        managerLayout.setVisibility(isOwner() ? View.VISIBLE : View.GONE);
        bindingSwitches = false;
    }

    /**
     * Reads the group and its members from the server and keeps them in the local group table.
     */
    private void loadGroup() {
        showDialog();
        GroupService.getGroupMembersInfo(groupId, new Observer<GetGroupMembersInfoRespBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(R.string.conect_fail);
            }

            @Override
            public void onNext(GetGroupMembersInfoRespBean resp) {
                dismissDialog();
                if (resp.code == 200 && resp.data != null) {
                    group = resp.data;
                    ChatDatabaseDao.saveGroup(UserDatabaseManager.getInstance().getWriteDatabase(), myUserId, group);
                    showGroup();
                } else {
                    toast(resp);
                }
            }
        });
    }

    /**
     * Observer of a group change: on code 200 it runs the given step and redraws, otherwise it shows
     * the server's message.
     */
    private <T extends BaseModel> Observer<T> changeObserver(final Runnable onSuccess) {
        showDialog();
        return new Observer<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(R.string.conect_fail);
                showGroup();
            }

            @Override
            public void onNext(T resp) {
                dismissDialog();
                if (resp.code == 200) {
                    onSuccess.run();
                } else {
                    toast(resp);
                }
                showGroup();
            }
        };
    }

    private void updateGroupField(String field, String value) {
        ChatDatabaseDao.updateGroupField(UserDatabaseManager.getInstance().getWriteDatabase(), myUserId, groupId, field, value);
    }

    private void openNameEditor(String type, String current, int requestCode) {
        Intent intent = new Intent(mContext, MeTalkChattingGroupNameActivity.class);
        intent.putExtra("groupName", current);
        intent.putExtra("type", type);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        addMemberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeTalkOperationGroupMemberActivity.start(MeTalkChattingGroupSettingActivity.this, "add", groupId, currentMembers());
            }
        });
        dropMemberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeTalkOperationGroupMemberActivity.start(MeTalkChattingGroupSettingActivity.this, "drop", groupId, currentMembers());
            }
        });
        groupNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNameEditor("updateGroupName", group == null ? null : group.groupName, REQUEST_NAME);
            }
        });
        groupRemarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNameEditor("updateRemark", group == null ? null : group.groupMark, REQUEST_REMARK);
            }
        });
        myNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNameEditor("updateMyName", group == null ? null : group.userMark, REQUEST_MY_NAME);
            }
        });
        announcementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, EditGroupAnnouncementActivity.class), REQUEST_ANNOUNCEMENT);
            }
        });
        powerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MeTalkChattingGroupPowerActivity.class);
                intent.putExtra("groupId", groupId);
                startActivityForResult(intent, REQUEST_OTHER);
            }
        });
        managerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActivityChatGroupManager.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("creater", group == null ? null : group.creater);
                intent.putExtra("is_add", group == null ? 2 : group.inviteValidate);
                startActivityForResult(intent, REQUEST_OTHER);
            }
        });
        topSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MeTalkChattingFriendsSettingActivity.saveTop(groupId, isChecked);
            }
        });
        receiveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                if (bindingSwitches || group == null) return;
                // 1 receives the group's messages, 2 turns them off.
                final int receive = isChecked ? 1 : 2;
                GroupService.setUserReceiveGroupmsg(groupId, receive, MeTalkChattingGroupSettingActivity.this.<SetUserReceiveGroupmsgRespBean>changeObserver(new Runnable() {
                    @Override
                    public void run() {
                        group.receiveMsg = receive;
                        updateGroupField("receiveMsg", "" + receive);
                    }
                }));
            }
        });
        showNameSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (bindingSwitches || group == null) return;
                final int show = isChecked ? 1 : 2;
                GroupService.setGroupShowUserNicknameOrNot(groupId, show, MeTalkChattingGroupSettingActivity.this.<SetGroupShowUserNicknameOrNotRespBean>changeObserver(new Runnable() {
                    @Override
                    public void run() {
                        group.isShowName = "" + show;
                        updateGroupField("isShowName", "" + show);
                    }
                }));
            }
        });
        bellLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MeTalkChattingBellActivity.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("bell", group == null ? null : group.bell);
                startActivityForResult(intent, REQUEST_BELL);
            }
        });
        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MeTalkChattingBackgroundActivity.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("chatType", groupType);
                startActivityForResult(intent, REQUEST_OTHER);
            }
        });
        currentDisplayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MeTalkChattingCurrentDisplayActivity.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("chatType", groupType);
                startActivityForResult(intent, REQUEST_OTHER);
            }
        });
        fileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MeTalkChattingFileActivity.class);
                intent.putExtra("groupId", groupId);
                startActivity(intent);
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MeTalkSearchRecordActivity.class));
            }
        });
        clearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.showMessage(getString(R.string.sync_tip_title), getString(R.string.cs_clear_record_tips), false, true);
                dialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                    @Override
                    public void onClick(int which) {
                        if (which == 1) {
                            ChatManager.getInstance().deleteConversationMessages(groupType, groupId);
                            clearRecord = true;
                            toast(getString(R.string.cs_record_cleared));
                        }
                    }
                });
            }
        });
        exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.showMessage(getString(R.string.sync_tip_title), getString(R.string.cs_exit_group_tips), false, true);
                dialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                    @Override
                    public void onClick(int which) {
                        if (which == 1) {
                            exitGroup();
                        }
                    }
                });
            }
        });
    }

    private List<MemberBean> currentMembers() {
        return group == null || group.members == null ? new ArrayList<MemberBean>() : group.members;
    }

    private void exitGroup() {
        GroupService.exitGroup(groupId, this.<ExitGroupRespBean>changeObserver(new Runnable() {
            @Override
            public void run() {
                ChatDatabaseDao.deleteGroupAndMembers(UserDatabaseManager.getInstance().getWriteDatabase(), myUserId, groupId);
                ChatManager.getInstance().deleteConversationMessages(groupType, groupId);
                ChatManager.getInstance().deleteConversation(groupId);
                deleted = true;
                finish();
            }
        }));
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("delete", deleted);
        data.putExtra("clearRecord", clearRecord);
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The member picker and the power screen finish without setting a result; the group is
        // read again anyway.
        if (resultCode != Activity.RESULT_OK && requestCode != REQUEST_MEMBERS && requestCode != REQUEST_OTHER) {
            return;
        }
        switch (requestCode) {
            case REQUEST_NAME: {
                final String name = data.getStringExtra("groupName");
                GroupService.changeGroupName(groupId, name, this.<ChangeGroupNameRespBean>changeObserver(new Runnable() {
                    @Override
                    public void run() {
                        if (group != null) group.groupName = name;
                        updateGroupField("groupName", name);
                    }
                }));
                break;
            }
            case REQUEST_REMARK: {
                final String mark = data.getStringExtra("groupName");
                GroupService.changeGroupMark(groupId, mark, this.<ChangeGroupMarkRespBean>changeObserver(new Runnable() {
                    @Override
                    public void run() {
                        if (group != null) group.groupMark = mark;
                        updateGroupField("groupMark", mark);
                    }
                }));
                break;
            }
            case REQUEST_MY_NAME: {
                final String mark = data.getStringExtra("groupName");
                GroupService.changeUserGroupMark(groupId, mark, this.<ChangeUserGroupMarkRespBean>changeObserver(new Runnable() {
                    @Override
                    public void run() {
                        if (group != null) group.userMark = mark;
                        updateGroupField("userMark", mark);
                    }
                }));
                break;
            }
            case REQUEST_ANNOUNCEMENT:
                announcement = data.getStringExtra("KEY_CONTENT");
                showGroup();
                break;
            case REQUEST_BELL:
                if (group != null) group.bell = data.getStringExtra("bell");
                break;
            case REQUEST_MEMBERS:
            case REQUEST_OTHER:
                loadGroup();
                break;
        }
    }
}

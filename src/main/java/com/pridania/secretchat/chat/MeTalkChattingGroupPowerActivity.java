/*
 * Hands a group's administrative rights to another member. initView builds a sectioned list
 * adapter and starts loadGroupMembers. That method turns the server's member list into
 * maskMembers: an administrator header and entry first, then a header plus entries for each first
 * character of a nickname, in collator order. Tapping a member row toggles a single selection. The
 * top bar listener compares the selected member's userId with creatorId, which is filled in during
 * loading, and calls transferGroup, which closes the screen on success.
 */
package com.pridania.secretchat.chat;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.beans.contact.news.bean.GroupListBean;
import com.pridania.secretchat.beans.contact.news.bean.MemberBean;
import com.pridania.secretchat.beans.contact.news.bean.mask.MaskMemberBean;
import com.pridania.secretchat.beans.contact.news.resp.GetGroupMembersInfoRespBean;
import com.pridania.secretchat.beans.contact.news.resp.GiveGroupRespBean;
import com.pridania.secretchat.chat.view.KeyboardChangedLayout;
import com.pridania.secretchat.common.holder.BaseRecyclerHolder;
import com.pridania.secretchat.common.view.MetalkSearchView;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.framework.net.api.GroupService;
import com.pridania.secretchat.im.keyboard.KeyboardHelper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class MeTalkChattingGroupPowerActivity extends MeTalkScreenLockActivity implements KeyboardChangedLayout.OnKeyboardResizeListener {

    @BindView(R.id.chatting_group_power_keyboardchangedlayout)
    KeyboardChangedLayout mKeyboardChangedLayout;

    @BindView(R.id.chatting_group_power_topview)
    TopView mTopView;

    @BindView(R.id.chatting_group_power_metalksearchview)
    MetalkSearchView mMeTalkSearchView;

    @BindView(R.id.chatting_group_power_recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Adapter over maskMembers; member rows call notifyItemChanged on it when the selection
     * changes.
     */
    private RecyclerView.Adapter adapter;

    /**
     * Flat list backing the adapter; headers and member rows share it and are told apart by
     * viewType, with 2 meaning a header.
     */
    private List<MaskMemberBean> maskMembers = new ArrayList<>();

    @Override
    public void onKeyboardHidden() {
        // Closing the keyboard also clears the search field.
        KeyboardHelper.hideKeyboard(mMeTalkSearchView);
        mMeTalkSearchView.clearSearch();
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
    }

    public void loadGroupMembers(String groupId) {
        // The loading dialog is dismissed in both onCompleted and onError, so it closes whether
        // the request ends normally or fails.
        showDialog();
        GroupService.getGroupMembersInfo(groupId, new Observer<GetGroupMembersInfoRespBean>() {
            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(GetGroupMembersInfoRespBean getGroupMembersInfoRespBean) {
                // A missing or failed response, or one with no members, leaves the list as it was
                // and shows nothing.
                if (null != getGroupMembersInfoRespBean && getGroupMembersInfoRespBean.isSuccessful()) {
                    GroupListBean groupListBean = getGroupMembersInfoRespBean.data;
                    if (null != groupListBean) {
                        List<MemberBean> memberBeen = groupListBean.members;
                        if (null != memberBeen && !memberBeen.isEmpty()) {
                            Map<String, List<MaskMemberBean>> maskMap = new HashMap<>();
                            for (MemberBean memberBean : memberBeen) {
                                // The creator's header and row go straight into maskMembers during
                                // the loop, while other members wait in maskMap until after it. So
                                // the administrator section always comes first, whatever the
                                // creator's position in the server list.
                                if (TextUtils.equals(groupListBean.creater, memberBean.userId)) { // admin
                                    creatorId = groupListBean.creater;

                                    // add admin header
                                    maskMembers.add(new MaskMemberBean(2, getResources().getString(R.string.administrator), memberBean));

                                    // add admin entry
                                    MaskMemberBean rootMaskMemberBean = new MaskMemberBean(3, getResources().getString(R.string.administrator), true, memberBean);
                                    maskMembers.add(rootMaskMemberBean);
                                    continue;
                                }
                                // Members are grouped by the first character StringHandler returns
                                // for the nickname; the first member of each group also creates
                                // that group's header bean with viewType 2.
                                String pyf = StringHandler.getFirstChar(memberBean.nickName);
                                List<MaskMemberBean> maskMemberBeans = maskMap.get(pyf);
                                if (null == maskMemberBeans) {
                                    maskMemberBeans = new ArrayList<>();
                                    maskMemberBeans.add(new MaskMemberBean(2, pyf, memberBean));
                                    maskMap.put(pyf, maskMemberBeans);
                                }
                                // Appended after the header, so each group's list reads header
                                // first, then members in server order.
                                maskMemberBeans.add(new MaskMemberBean(pyf, memberBean));
                            }
                            List<String> pyfs = new ArrayList<>(maskMap.keySet());
                            // Collator orders the keys by the device locale rather than by char
                            // code; for example, keys "B" and "A" put the A section before the B
                            // section.
                            Collections.sort(pyfs, Collator.getInstance());
                            for (String pyf : pyfs) {
                                try {
                                    maskMembers.addAll(maskMap.get(pyf));
                                } catch (Exception e) {
                                    LogUtil.e(e.toString());
                                    e.printStackTrace();
                                }
                            }
                            // One full refresh after all sections have been appended.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    public void transferGroup(String groupId, String creatorId) {
        showDialog();
        // Sends the chosen userId as the new creator of groupId.
        GroupService.giveGroup(groupId, creatorId, new Observer<GiveGroupRespBean>() {
            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(GiveGroupRespBean giveGroupRespBean) {
                if (null != giveGroupRespBean && giveGroupRespBean.isSuccessful()) {
                    showToast(getResources().getString(R.string.successfully_updated));
                    // On success a toast is shown and the screen finishes.
                    finish();
                } else {
                    if (null != giveGroupRespBean) {
                        // A failed response is turned into text by ErrorCodeUtil from its code and
                        // msg; no response at all shows the connection failure string instead.
                        Toast.makeText(mContext, ErrorCodeUtil.getErrorMsg(giveGroupRespBean.code, giveGroupRespBean.msg, MeTalkChattingGroupPowerActivity.this), Toast.LENGTH_SHORT).show();
                    } else {
                        toast(R.string.conect_fail);
                    }
                }
            }
        });
    }

    /**
     * Read from the launching intent; it must be set before initView runs, because initView passes
     * it to loadGroupMembers.
     */
    private String groupId;
    /**
     * The current creator's userId, set only when a member matching groupListBean.creater is
     * found; it stays null until then.
     */
    private String creatorId;

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (null != intent) {
            groupId = intent.getStringExtra("groupId");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_activity_chatting_group_power);
        mTopView.setLeftImage(R.drawable.metalk_back_selector);
        mTopView.setMiddleContent(getResources().getString(R.string.transfer_group_aministrative_rights));
        mTopView.setRightContent(getResources().getString(R.string.confirm));

        // Zero add duration, so rows added to the list appear without an add animation.
        mRecyclerView.getItemAnimator().setAddDuration(0);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Assigned to the field before loading starts, since onNext calls notifyDataSetChanged on
        // it.
        mRecyclerView.setAdapter(adapter = new RecyclerView.Adapter() {
            public BaseRecyclerHolder createHolder(ViewGroup parent, int viewType) {
                BaseRecyclerHolder holder;
                // View type 2 gets a header row; every other value, including the administrator's
                // 3, gets a member row.
                switch (viewType) {
                    // view type 2 is a section header
                    case 2:
                        holder = new HeaderViewHolder(LayoutInflater.from(getBaseContext())
                                .inflate(R.layout.item_chatting_group_power_header, parent, false));
                        break;
                    default:
                        holder = new MemberViewHolder(LayoutInflater.from(getBaseContext())
                                .inflate(R.layout.item_chatting_group_power, parent, false));
                        break;
                }
                return holder;
            }

            public void bindHolder(BaseRecyclerHolder holder, int position) {
                holder.bind(position, maskMembers.get(position));
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindHolder((BaseRecyclerHolder) holder, position);
            }

            @Override
            public int getItemCount() {
                return maskMembers.size();
            }

            @Override
            public int getItemViewType(int position) {
                // Each bean carries its own viewType, so headers and rows interleave in one list.
                return maskMembers.get(position).viewType;
            }
        });

        loadGroupMembers(groupId);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();

        // Registers for keyboard show and hide events; only hiding does anything.
        mKeyboardChangedLayout.addOnKeyboardResizeListener(this);

        mTopView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onClick(View view) {
                // Starts from the current creator, so with nothing selected the id stays equal and
                // no request is made.
                String creatorId = MeTalkChattingGroupPowerActivity.this.creatorId;
                for (MaskMemberBean maskMemberBean : maskMembers) {
                    if (maskMemberBean.selected) {
                        // The first selected bean in list order decides the new creator.
                        creatorId = maskMemberBean.userId;
                        break;
                    }
                }
                // Sends a transfer only when the chosen user differs from the current creator.
                if (!TextUtils.equals(MeTalkChattingGroupPowerActivity.this.creatorId, creatorId)) {
                    transferGroup(groupId, creatorId);
                }
            }
        });
    }

    /**
     * Binds a section header; it sets no click listener, so headers cannot be selected.
     */
    private final class HeaderViewHolder extends BaseRecyclerHolder {

        private final TextView headerTextView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerTextView = (TextView) itemView.findViewById(R.id.chatting_group_power_header_textview);
        }

        @Override
        public <T extends BaseBean> void bind(int position, T item) {
            MaskMemberBean maskMemberBean = (MaskMemberBean) item;
            headerTextView.setText(maskMemberBean.pyf);
        }
    }
    /**
     * Binds a member row: avatar, nickname, duty, and a mark that is shown only while the row is
     * selected.
     */
    private final class MemberViewHolder extends BaseRecyclerHolder {

        private final ImageView avatarImageView;

        private final TextView nameTextView;

        private final TextView dutyTextView;

        private final ImageView powerImageView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            avatarImageView = (ImageView) itemView.findViewById(R.id.chatting_group_power_avatar_imageview);
            nameTextView = (TextView) itemView.findViewById(R.id.chatting_group_power_name_textview);
            dutyTextView = (TextView) itemView.findViewById(R.id.chatting_group_power_occupation_textview);
            powerImageView = (ImageView) itemView.findViewById(R.id.chatting_group_power_power_imageview);
        }

        @Override
        public <T extends BaseBean> void bind(final int position, T item) {
            final MaskMemberBean member = (MaskMemberBean) item;
            // The listener captures this bind's position and bean, and each rebind replaces it
            // with the current ones.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row that is already selected clears it and leaves no selection.
                    member.selected = !member.selected;
                    adapter.notifyItemChanged(position);
                    if (member.selected) {
                        // Selecting a row clears every other selected bean and refreshes that row.
                        // Example: with row 3 selected, tapping row 5 sets 5, clears 3, and both
                        // rows rebind.
                        for (int i = 0; i < maskMembers.size(); i++) {
                            MaskMemberBean maskMemberBean = maskMembers.get(i);
                            if (maskMemberBean.selected && i != position) {
                                maskMemberBean.selected = false;
                                adapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
            });
            SimpleImageLoader.loadImage(member.icon, avatarImageView);
            nameTextView.setText(member.nickName);
            dutyTextView.setText(member.duty);
            // GONE removes the mark's space when the row is not selected.
            powerImageView.setVisibility(member.selected ? View.VISIBLE : View.GONE);
        }
    }
}

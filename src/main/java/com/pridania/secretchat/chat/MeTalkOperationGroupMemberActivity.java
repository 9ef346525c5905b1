/*
 * Shows a contact list for inviting people to a group or for removing them from it, and sends the
 * chosen user IDs to the group service. initData reads the mode, the group ID and the current
 * members from the launching intent. initView then builds an adapter over the shared friends list
 * and loads rows on a pool thread: database friends in add mode, the passed members otherwise. The
 * new rows are appended on the UI thread. friendIndex maps each index letter to its first row so
 * the side bar can scroll the list there. Tapping a row flips its isSelet flag, and the title
 * bar's right button submits every row that is selected but was not already a member.
 */
package com.pridania.secretchat.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.beans.contact.FriendModel;
import com.pridania.secretchat.beans.contact.GroupModel;
import com.pridania.secretchat.beans.contact.news.bean.MemberBean;
import com.pridania.secretchat.beans.contact.news.resp.AddNewMembersRespBean;
import com.pridania.secretchat.beans.contact.news.resp.DropMembersRespBean;
import com.pridania.secretchat.common.callbacks.ResetSearchCallback;
import com.pridania.secretchat.common.holder.BaseItemHolder;
import com.pridania.secretchat.common.view.MeTalkSideBar;
import com.pridania.secretchat.common.view.MetalkSearchView;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.helper.media.load.thread.ThreadPool;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.framework.net.api.GroupService;
import com.pridania.secretchat.im.keyboard.KeyboardHelper;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.ui.util.Log;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class MeTalkOperationGroupMemberActivity extends MeTalkScreenLockActivity {

    @BindView(R.id.multiple_contacts_topview)
    TopView mTopView;
    @BindView(R.id.multiple_contacts_listview)
    ListView mListView;
    @BindView(R.id.multiple_contacts_sidebar)
    MeTalkSideBar mSideBar;

    /**
     * Rows behind the adapter, appended on the UI thread after each load. When add mode inserts a
     * header row, that row sits at position 0 and its PyFirst is the up-arrow marker.
     */
    private final List<FriendInfoModel> friends = new ArrayList<>();
    /**
     * First row for each index letter, filled while rows are built. A letter that is already
     * present keeps its earlier row, so a lookup lands on the top of that letter's group.
     */
    private final Map<String, FriendInfoModel> friendIndex = new HashMap<>();
    private BaseAdapter adapter;
    /**
     * Current group members from the intent. In drop mode they become the rows, and in add mode
     * they mark the friends who are already in the group. loadMembers sorts this list in place.
     */
    private List<MemberBean> members;
    /**
     * True only when the intent's type extra is "add"; any other value gives the removal flow.
     */
    private boolean isAddMode;
    private String groupId;
    private String userId;
    /**
     * Set by the header holder's constructor, so it stays null until a header row is created,
     * which never happens in drop mode. Every caller checks it for null.
     */
    private ResetSearchCallback resetSearchCallback;
    /**
     * The header's search view, stored here when the header row binds; the layout listener hides
     * the keyboard through it.
     */
    private View searchView;
    /**
     * Kept so that onDestroy can remove the same listener instance from the decor view.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private List<FriendModel> friendModels = new ArrayList<>();

    /**
     * Holder for the header row at position 0, which carries the search box.
     */
    private final class SelectedGroupViewHolder extends BaseItemHolder {

        private final MetalkSearchView searchView;
        private final View containerView;

        public SelectedGroupViewHolder(View itemView) {
            super(itemView);
            this.searchView = (MetalkSearchView) itemView.findViewById(R.id.selected_group_searchview);
            this.containerView = itemView.findViewById(R.id.selected_group_relativelayout);
            // Each construction replaces the activity's callback, so a reset clears the search box
            // of the most recently created header holder.
            MeTalkOperationGroupMemberActivity.this.resetSearchCallback = new ResetSearchCallback() {
                @Override
                public void resetStatus() {
                    searchView.clearSearch();
                }
            };
        }

        @Override
        public <T extends BaseBean> void bind(int position, T object) {
            // Binding stores this search view on the activity and hides the group container, so
            // only the search box shows in the header.
            MeTalkOperationGroupMemberActivity.this.searchView = searchView;
            searchView.setTag(position);
            searchView.setRootBackgroundResource(R.drawable.metak_event_item_bg);
            containerView.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for one contact row. The bound bean is kept as a tag on the initials view so that the
     * click handler can find it again after the view is recycled.
     */
    private final class ContactViewHolder extends BaseItemHolder implements View.OnClickListener {

        private final TextView initialsView;
        private final View selectedView;
        private final ImageView avatarView;
        private final TextView nicknameView;
        private final TextView occupationView;
        private final View containerView;

        public ContactViewHolder(View itemView) {
            super(itemView);
            this.initialsView = (TextView) itemView.findViewById(R.id.multiple_contacts_initials_textview);
            this.selectedView = itemView.findViewById(R.id.multiple_contacts_selected_view);
            this.avatarView = (ImageView) itemView.findViewById(R.id.multiple_contacts_avatar_imageview);
            this.nicknameView = (TextView) itemView.findViewById(R.id.multiple_contacts_nickname_textview);
            this.occupationView = (TextView) itemView.findViewById(R.id.multiple_contacts_occupation_textview);
            this.containerView = itemView.findViewById(R.id.multiple_contacts_linearlayout);
            this.initialsView.setOnClickListener(this);
            this.containerView.setOnClickListener(this);
        }

        @Override
        public <T extends BaseBean> void bind(int position, T object) {
            if (object instanceof FriendInfoModel) {
                FriendInfoModel bean = (FriendInfoModel) object;
                initialsView.setTag(R.id.tag_key, bean);
                initialsView.setText(bean.PyFirst);
                // The letter heading shows only on the first row of each letter group, which
                // relies on friends being ordered by PyFirst. For example, rows A, A, B show the
                // heading at positions 0 and 2 only.
                initialsView.setVisibility(0 != position && TextUtils.equals(friends.get(position - 1).PyFirst, bean.PyFirst) ? View.GONE : View.VISIBLE);
                // In add mode, people already in the group (isCheck) get a disabled row and cannot
                // be toggled; in drop mode every row stays enabled.
                containerView.setEnabled(!isAddMode || !bean.isCheck);
                selectedView.setEnabled(containerView.isEnabled());
                // The tick shows for existing members as well as for people picked on this screen.
                selectedView.setSelected(bean.isCheck || bean.isSelet);
                SimpleImageLoader.loadImage(bean.icon, avatarView);
                nicknameView.setText(bean.nickName);
                occupationView.setText(bean.duty);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.multiple_contacts_initials_textview:
                case R.id.multiple_contacts_linearlayout:
                    // Only a tap on the row container toggles selection. A tap on the letter
                    // heading only takes part in the keyboard handling below.
                    if (v == containerView) {
                        Object data = initialsView.getTag(R.id.tag_key);
                        if (data instanceof FriendInfoModel) {
                            FriendInfoModel bean = (FriendInfoModel) data;
                            bean.isSelet = !bean.isSelet;
                            selectedView.setSelected(bean.isSelet);
                        }
                    }
                    // When the tap closed the soft keyboard, the header's search box is cleared as
                    // well.
                    if(KeyboardHelper.hideKeyboard(v)&&resetSearchCallback!=null) {
                        resetSearchCallback.resetStatus();
                    }
                    break;
            }
        }
    }

    /**
     * Opens this screen for a result with request code 199. It does nothing when the activity is
     * null, the mode or group ID is empty, or members is null. Mode "add" opens the invite flow
     * and any other text opens removal. The list must implement Serializable for the cast to
     * succeed.
     */
    public static void start(Activity activity,
                             String mode, String groupId, List<MemberBean> members) {
        if (null != activity && !TextUtils.isEmpty(mode) &&
                !TextUtils.isEmpty(groupId) && null != members) {
            Intent starter = new Intent(activity, MeTalkOperationGroupMemberActivity.class);
            starter.putExtra("type", mode); //Mode add/drop
            starter.putExtra("groupId", groupId); //The ID of the operating group
            starter.putExtra("members", (Serializable) members); //Current members of the group
            activity.startActivityForResult(starter, 199);
        }
    }

    /**
     * Builds the rows for the removal flow from the group members on a pool thread, and does
     * nothing for a null or empty list. The rows and the side bar letters are handed over on the
     * UI thread.
     */
    private void loadMembers(final List<MemberBean> memberList) {
        if (null != memberList && !memberList.isEmpty()) {
            ThreadPool.getInstance().submit(new Thread() {
                @Override
                public void run() {
                    super.run();
                    final ArrayList<String> indexLetters = new ArrayList<String>();
                    // Rows are handed to the adapter's list on the UI thread, where the list reads it.
                    final List<FriendInfoModel> loaded = new ArrayList<FriendInfoModel>();
                    final Collator collator = Collator.getInstance();
                    //Sort members by the initial letter of their nickname
                    Collections.sort(memberList, new Comparator<MemberBean>() {
                        @Override
                        public int compare(MemberBean left, MemberBean right) {
                            String leftFirst = null == left ? null : StringHandler.getFirstChar(left.nickName);
                            String rightFirst = null == right ? null : StringHandler.getFirstChar(right.nickName);
                            return collator.compare(null == leftFirst ? "" : leftFirst, null == rightFirst ? "" : rightFirst);
                        }
                    });
                    for (MemberBean bean : memberList) {
                        if (null != bean) {
                            FriendInfoModel model = new FriendInfoModel();
                            model.PyFirst = StringHandler.getFirstChar(bean.nickName);
                            model.icon = bean.icon;
                            model.nickName = bean.nickName;
                            model.userId = bean.userId;
                            model.duty = bean.duty;
                            loaded.add(model);
                            // A member whose initial is null still gets a row but no side bar
                            // entry.
                            if (null != model.PyFirst && !friendIndex.containsKey(model.PyFirst)) {
                                indexLetters.add(model.PyFirst);
                                friendIndex.put(model.PyFirst, model);
                            }
                        }
                    }
                    // The letters are sorted with the same collator as the rows, so the side bar
                    // order matches the list order.
                    Collections.sort(indexLetters, collator);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            friends.addAll(loaded);
                            mSideBar.setVisibility(View.VISIBLE);
                            //Set the side bar index letters...
                            mSideBar.setIndexItems(indexLetters.toArray(new String[indexLetters.size()]));
                            if (null != adapter) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Loading friends
     */
    public void loadFriends(final String userId) {
        // The progress dialog shown here is dismissed by the finally block below, whether the
        // query succeeds or throws.
        showDialog();
        ThreadPool.getInstance().submit(new Thread() {
            @Override
            public void run() {
                super.run();
                List<FriendInfoModel> list = null;
                try {
                    // Reads the user's friends for the model value stored under "pricyModel"
                    // (default "0"), excluding blacklisted ones and ordered by PyFirst. The
                    // heading logic in ContactViewHolder depends on that order.
                    list = ChatDatabaseDao.queryFriendListWithArgs(UserDatabaseManager.getInstance().getReadDatabase(),
                            userId, SharedPrefsHelper.getValue("pricyModel", "0"),
                            "SELECT * FROM friendInfoTable WHERE clientId=? AND model=? AND isInBlack=0 ORDER BY PyFirst ASC");
                    if (null != list) {
                        // The existing-member flags, the header row and the side bar are set only
                        // when members is non-empty. Otherwise the friends are shown with no
                        // search header and no index.
                        if (null != members && !members.isEmpty()) {
                            final ArrayList<String> indexLetters = new ArrayList<String>();
                            for (FriendInfoModel model : list) {
                                if (null != model) {
                                    for (MemberBean bean : members) {
                                        if (null != bean && TextUtils.equals(model.userId, bean.userId)) {
                                            // Friends already in the group get both flags: isCheck
                                            // disables the row and keeps it out of the submission,
                                            // and isSelet keeps it ticked.
                                            model.isSelet = true;
                                            model.isCheck = true;
                                        }
                                    }
                                    if (!friendIndex.containsKey(model.PyFirst)) {
                                        indexLetters.add(model.PyFirst);
                                        friendIndex.put(model.PyFirst, model);
                                    }
                                }
                            }
                            // The marker goes first in both the side bar and the list, so picking
                            // it scrolls back to the search header. getItemViewType recognises the
                            // header row by the same marker.
                            indexLetters.add(0, "\u2191");
                            list.add(0, new FriendInfoModel("\u2191"));
                            friendIndex.put("\u2191", list.get(0));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //Add a special quick way to find...
                                    mSideBar.setVisibility(View.VISIBLE);
                                    mSideBar.setIndexItems(indexLetters.toArray(new String[indexLetters.size()]));
                                }
                            });
                        }
                        // The header row stays at position 0; the rows reach the adapter's list on
                        // the UI thread, where the list reads it.
                        final List<FriendInfoModel> loaded = list;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                friends.addAll(loaded);
                                //Refresh the list
                                if (null != adapter) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                } catch (Exception exception) {
                    // A failure is only logged. Rows that were already posted stay in place, and
                    // the dialog still closes.
                    LogUtil.e(exception.toString());
                    exception.printStackTrace();
                } finally {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                        }
                    });
                }
            }
        });
    }

    /**
     * Adding members to the group
     *
     * @param userIds
     */
    public void addMembers(String groupId, String userIds) {
        // The dialog closes from onCompleted or onError. A successful response shows a toast and
        // finishes the screen, and any other non-null response is turned into an error toast from
        // its code and message. A null response only closes the dialog.
        showDialog();
        GroupService.addNewMembers(groupId, userIds, "", new Observer<AddNewMembersRespBean>() {

            private void handleResult(AddNewMembersRespBean respBean) {
                if (null != respBean && respBean.isSuccessful()) {
                    showToast(getResources().getString(R.string.invite_new_group_member_success));
                    finish();
                } else if (null != respBean) {
                    Toast.makeText(mContext, ErrorCodeUtil.getErrorMsg(respBean.code, respBean.msg, MeTalkOperationGroupMemberActivity.this), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(AddNewMembersRespBean respBean) {
                handleResult(respBean);
            }
        });
    }

    /**
     * Remove members from a group
     *
     * @param userIds
     */
    public void dropMembers(String groupId, String userIds) {
        // Same flow as addMembers, using the removal call and the removal success text.
        showDialog();
        GroupService.dropMembers(groupId, userIds, new Observer<DropMembersRespBean>() {

            private void handleResult(DropMembersRespBean respBean) {
                if (null != respBean && respBean.isSuccessful()) {
                    showToast(getResources().getString(R.string.remove_group_member_success));
                    finish();
                } else if (null != respBean) {
                    Toast.makeText(mContext, ErrorCodeUtil.getErrorMsg(respBean.code, respBean.msg, MeTalkOperationGroupMemberActivity.this), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(DropMembersRespBean respBean) {
                handleResult(respBean);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        //Get current user ID
        userId = SharedPrefsHelper.getValue("userId", "");
        Intent intent = getIntent();
        if (null != intent) {
            //Gets the current group ID
            groupId = intent.getStringExtra("groupId");
            // Only the exact text "add" selects invite mode; a missing type extra gives the
            // removal flow.
            isAddMode = TextUtils.equals("add", intent.getStringExtra("type"));
            // Unchecked cast; the value is null when the extra is absent, which loadMembers treats
            // as nothing to show and loadFriends as no existing members.
            members = (List<MemberBean>) intent.getSerializableExtra("members");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_activity_multiple_contacts);
        //Set the title bar buttons and text...
        mTopView.setLeftImage(R.drawable.metalk_title_x_select);
        mTopView.setRightContent(getString(isAddMode ? R.string.ensure : R.string.delete));
        mTopView.setMiddleContent(isAddMode ? getResources().getString(R.string.invite_new_group_member) :
                getResources().getString(R.string.remove_group_member));

        // The adapter reads friends directly, so every change to that list has to be followed by
        // notifyDataSetChanged on the UI thread.
        mListView.setAdapter(adapter = new BaseAdapter() {

            @Override
            public int getViewTypeCount() {
                return 2; //Search header and contact item
            }

            @Override
            public int getItemViewType(int position) {
                // Type 0 is the search header, recognised by the up-arrow marker, and every other
                // row is type 1. This lets ListView hand back only recycled views that carry the
                // matching holder.
                return TextUtils.equals("\u2191", friends.get(position).PyFirst) ? 0 : 1;
            }

            @Override
            public int getCount() {
                return friends.size();
            }

            @Override
            public Object getItem(int position) {
                return friends.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                BaseItemHolder holder;
                View newView;
                if (null == convertView) {
                    switch (getItemViewType(position)) {
                        case 0:
                            newView = LayoutInflater.from(mContext).inflate(R.layout.metalk_inculde_selected_group, null);
                            holder = new SelectedGroupViewHolder(newView);
                            break;
                        default:
                            newView = LayoutInflater.from(mContext).inflate(R.layout.item_multiple_contacts, null);
                            holder = new ContactViewHolder(newView);
                            break;
                    }
                    // The holder is kept in the view's tag and reused when ListView passes a
                    // recycled view back in.
                    newView.setTag(holder);
                    convertView = newView;
                } else {
                    holder = (BaseItemHolder) convertView.getTag();
                }
                holder.bind(position, (BaseBean) getItem(position));
                return convertView;
            }
        });
        // Add mode lists the user's friends; the removal flow lists the group's current members.
        if (isAddMode) {
            loadFriends(userId);
        } else {
            loadMembers(members);
        }
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        mTopView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onRightClick(View view) {
                super.onRightClick(view);
                if (!friends.isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    //Collect the newly selected users
                    for (FriendInfoModel model : friends) {
                        // Only people picked on this screen are sent. Existing members in add mode
                        // have isCheck set and are skipped, and null rows are ignored.
                        if (null != model && !model.isCheck && model.isSelet) {
                            builder.append(model.userId + ",");
                        }
                    }
                    // Removes the trailing comma: IDs "u12" and "u7" build "u12,u7," and become
                    // "u12,u7".
                    if (1 < builder.length()) {
                        builder.setLength(builder.length() - 1);
                    }
                    //If more than one prevent low level errors
                    if (1 < builder.length()) {
                        if (isAddMode) {
                            addMembers(groupId, builder.toString());
                        } else {
                            dropMembers(groupId, builder.toString());
                        }
                    }
                }
            }
        });
        mSideBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // On the first touch, if the keyboard was open it is closed, the search is
                        // reset, the side bar is told that touching has started, and the event is
                        // consumed. Otherwise false is returned and the side bar handles the touch
                        // itself.
                        if(KeyboardHelper.hideKeyboard(v)) {
                            if(resetSearchCallback!=null)
                            resetSearchCallback.resetStatus();
                            mSideBar.setStartTouching(true);
                            return true;
                        }
                }
                return false;
            }
        });
        mSideBar.setOnSelectIndexItemListener(new MeTalkSideBar.OnSelectIndexItemListener() {

            // Remembers the last letter so repeated callbacks for the same letter do not restart
            // the scroll.
            private String currentLetter;

            @Override
            public void onSelectIndexItem(String letter) {
                if (!TextUtils.equals(currentLetter, letter)) {
                    currentLetter = letter;
                    // friendIndex gives the first row for the letter. When that row is not in
                    // friends, pos is -1 and nothing scrolls.
                    int pos = friends.indexOf(friendIndex.get(currentLetter));
                    if (0 <= pos) {
                        // Brings that row to the top of the list, scrolling over 200 ms.
                        mListView.smoothScrollToPositionFromTop(pos, 0, 200);
                    }
                }
            }
        });
        // Watches the decor view's layout passes to notice when the soft keyboard closes.
        getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                    private final int screenHeight = getResources().getDisplayMetrics().heightPixels;
                    private final Rect visibleFrame = new Rect();
                    private int lastBottom = screenHeight;

                    @Override
                    public void onGlobalLayout() {
                        // Fills visibleFrame with the part of the window not covered by the
                        // keyboard or system bars.
                        MeTalkOperationGroupMemberActivity.this.mListView.getWindowVisibleDisplayFrame(visibleFrame);
                        LogUtil.e(String.format("Begin %s -> %s -> %s -> %s ---> %s",
                                screenHeight, lastBottom, visibleFrame, false,
                                screenHeight == visibleFrame.bottom
                                        && screenHeight > lastBottom
                        ));
                        //The keyboard was hidden: reset the search state
                        if (screenHeight == visibleFrame.bottom
                                && screenHeight > lastBottom) {
                            // The reset fires when the frame grows back to full height. For
                            // example, on a 1920-pixel screen an open keyboard leaves the bottom
                            // at 1100, which is stored in lastBottom. The next layout with a
                            // bottom of 1920 passes both tests, so the search is reset once.
                            KeyboardHelper.hideKeyboard(MeTalkOperationGroupMemberActivity.this.searchView);
                            if (null != resetSearchCallback) {
                                resetSearchCallback.resetStatus();
                            }
                        }
                        // Storing the bottom makes the reset fire only on the change from a
                        // shorter frame to full height, and not on every full-height layout.
                        lastBottom = visibleFrame.bottom;
                        LogUtil.e(String.format("End %s -> %s -> %s -> %s",
                                screenHeight, lastBottom, visibleFrame, false));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled, and only by logging the returned group's name; other
        // codes are ignored.
        switch (requestCode) {
            case 100:
                if (Activity.RESULT_OK == resultCode) {
                    GroupModel model = (GroupModel) data.getSerializableExtra("model");
                    Log.debug("Selected exists group -> " + (null == model ? null : model.getGroupName()));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initWidgetActions, so the decor view stops calling into
        // this destroyed screen.
        getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
    }
}

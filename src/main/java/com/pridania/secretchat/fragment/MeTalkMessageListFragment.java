package com.pridania.secretchat.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.ChattingUserModel;
import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.base.MeTalkBaseFragment;
import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.beans.bundle.ChatBundle;
import com.pridania.secretchat.beans.setting.ItemModel;
import com.pridania.secretchat.chat.MeTalkBisMessageListActivity;
import com.pridania.secretchat.chat.MeTalkSearchRecordActivity;
import com.pridania.secretchat.chat.activity.ChattingActivity;
import com.pridania.secretchat.chat.emotion.manager.EmoticonTextHelper;
import com.pridania.secretchat.common.activity.SelectFriendActivity;
import com.pridania.secretchat.common.holder.BaseRecyclerHolder;
import com.pridania.secretchat.common.view.ItemPopupMenu;
import com.pridania.secretchat.common.view.MetalkNoDataView;
import com.pridania.secretchat.common.view.dialog.MainPopupWindowInterface;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.contact.activity.AddContactsActivity;
import com.pridania.secretchat.contact.activity.MetalkSecureChannelMessagelListActivity;
import com.pridania.secretchat.contact.activity.ShareInviteFriendActivity;
import com.pridania.secretchat.framework.BroadCastConstant;
import com.pridania.secretchat.framework.helper.DateUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.helper.media.load.thread.ThreadPool;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.service.ChatType;
import com.pridania.secretchat.framework.service.MessageManager;
import com.pridania.secretchat.helper.PermissionHelper;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.provider.helper.ChatManager;
import com.pridania.zxing.view.MeTalkCaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息列表
 */
public class MeTalkMessageListFragment extends MeTalkBaseFragment implements MainPopupWindowInterface, ChatType {

    /**
     * 头部标题View
     */
    private TopView topView;

    /**
     * 消息列表详细列表
     */
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;

    /**
     * 无数据时显示的视图
     */
    private MetalkNoDataView noDataView;

    /**
     * 连接中断提示布局
     */
    RelativeLayout connectionTipLayout;

    private List<ChattingUserModel> chatUsers = new ArrayList<>();
    private ContentObserver contentObserver;


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.metalk_fragment_message_list, container, false);
    }

    @Override
    protected void initView(View view) {
        topView = (TopView) view.findViewById(R.id.message_list_topview);
        recyclerView = (RecyclerView) view.findViewById(R.id.message_list_recyclerview);
        noDataView = (MetalkNoDataView) view.findViewById(R.id.message_list_defalut_view);
        connectionTipLayout = (RelativeLayout) view.findViewById(R.id.layout);

        // 设置顶部标题栏信息
        topView.setMiddleContent(getString(R.string.chat));
        topView.setRightImage(R.drawable.metalk_add_select);

        noDataView.setNoHaveDataType(3);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter = new RecyclerView.Adapter() {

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
                return chatUsers.size();
            }

            @Override
            public int getItemViewType(int position) {
                // The chatType string is parsed to an int and used as the view type. It must be
                // numeric, or Integer.valueOf throws while the list lays out. A value of 102 picks
                // the merged BIS row, and every other value gets the normal chat row.
                return Integer.valueOf(chatUsers.get(position).chatType);
            }

        });

        // The list is filled from the database by loadChatList, which is triggered by content
        // changes, by the pushes below and by onResume.
        registerChatObserver();

        // 注册推送广播，收到相关推送时刷新列表
        IntentFilter intentFilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter_new");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(messageReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(messageReceiver, intentFilter);
        }
    }

    BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int pushType = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key_new", -1);
            // Only these push types reload the list. Any other type, including a missing extra
            // (-1), is ignored.
            switch (pushType) {
                case BroadCastConstant.ADDFRIENDREFRESHLIST:
                case BroadCastConstant.DELETEFRIEND:
                case BroadCastConstant.ADDGROUPCHAT:
                case BroadCastConstant.DELETEGROUP:
                case BroadCastConstant.UPDATEGROUPNAME:
                case BroadCastConstant.DELETEGROUPOTHER:
                case BroadCastConstant.RECALLMSG:
                    loadChatList();
                    break;
            }
        }
    };

    BaseRecyclerHolder createHolder(ViewGroup parent, int viewType) {

        BaseRecyclerHolder holder;
        switch (viewType) {
            case 102:
                holder = new BisItemHolder(LayoutInflater.from(mContext).inflate(R.layout.metalk_item_message_list_bis, parent, false));
                break;
            default:
                holder = new ChatItemHolder(LayoutInflater.from(mContext).inflate(R.layout.metalk_item_message_list, parent, false));
                break;
        }

        return holder;
    }

    void bindHolder(BaseRecyclerHolder holder, int position) {
        if (noDataView != null) {
            // The empty view is also updated on each bind, keeping it in step with the list size.
            noDataView.setVisibility(chatUsers.isEmpty() ? View.VISIBLE : View.GONE);
        }
        holder.bind(position, chatUsers.get(position));
    }

    private final class BisItemHolder extends BaseRecyclerHolder {

        private final TextView bisTextView;

        public BisItemHolder(View itemView) {
            super(itemView);

            bisTextView = (TextView) itemView.findViewById(R.id.message_list_bis_textview);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Any merged BIS row opens the same BIS list with fixed type 102. The tagged
                    // data is only checked for its type, not otherwise used.
                    Object tag = itemView.getTag(R.id.tag_key_transfer);
                    if (tag instanceof ChattingUserModel) {
                        Intent intent = new Intent(mContext, MeTalkBisMessageListActivity.class);
                        ChatBundle cb = new ChatBundle(getResources().getString(R.string.nd_tier_contact_chat), String.valueOf(102), 102);
                        intent.putExtra("chatBundle", cb);
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public <T extends BaseBean> void bind(int position, T data) {
            ChattingUserModel user = (ChattingUserModel) data;
            itemView.setTag(R.id.tag_key_transfer, user);
            String chatCount = String.valueOf(user.unreadMsg);
            String format = StringHandler.format(getResources().getString(R.string.nd_tier_contact_chats), chatCount);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(format);

            // The span covers the first place the count digits appear in the formatted text. If
            // the template text itself contains the same digits earlier, that earlier spot is the
            // one coloured.
            int index = format.indexOf(chatCount);
            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.chattingShopBuyRecordPriceColor));
            stringBuilder.setSpan(span, index, index + chatCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            bisTextView.setText(stringBuilder);

        }

    }

    private final class ChatItemHolder extends BaseRecyclerHolder {

        private final View dividerView;
        private final ImageView avatarView;
        private final TextView timeView;
        private final TextView unreadCountView;
        private final TextView nameView;
        private final View statusLayout;
        private final ImageView topStatusView;
        private final LinearLayout itemLayout;
        private final ImageView tipsView;
        private final ImageView sendStatusView;
        private final TextView lastMessageView;
        private final TextView draftView;

        public ChatItemHolder(View itemView) {
            super(itemView);

            dividerView = itemView.findViewById(R.id.message_list_divider_view);
            avatarView = (ImageView) itemView.findViewById(R.id.message_list_avatar_imageview);
            timeView = (TextView) itemView.findViewById(R.id.message_list_time_textview);
            unreadCountView = (TextView) itemView.findViewById(R.id.message_list_unread_count_textview);
            nameView = (TextView) itemView.findViewById(R.id.message_list_name_textview);
            statusLayout = itemView.findViewById(R.id.message_list_status_linearlayout);
            topStatusView = (ImageView) itemView.findViewById(R.id.message_list_top_status_imageview);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_view);
            tipsView = (ImageView) itemView.findViewById(R.id.message_list_tips_imageview);
            sendStatusView = (ImageView) itemView.findViewById(R.id.message_list_send_status_imageview);
            lastMessageView = (TextView) itemView.findViewById(R.id.message_list_last_message_textview);
            draftView = (TextView) itemView.findViewById(R.id.tv_msg_draft);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = itemView.getTag(R.id.tag_key);
                    if (tag instanceof ChattingUserModel) {
                        ChattingUserModel user = (ChattingUserModel) tag;
                        // The secure channel opens its own message list. Other chats open
                        // ChattingActivity with the type parsed from chatType, so chatType must be
                        // numeric.
                        if (user.chatType.equals("105")) {
                            startActivity(new Intent(mContext, MetalkSecureChannelMessagelListActivity.class));
                        } else {
                            // The title is userName, or nickName when userName is empty.
                            ChattingActivity.start(mContext, new ChatBundle(TextUtils.isEmpty(user.userName) ? user.nickName : user.userName, user.id, Integer.valueOf(user.chatType)));
                        }
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final Object tag = itemView.getTag(R.id.tag_key);
                    if (tag instanceof ChattingUserModel) {
                        MyAlertDialog myAlertDialog = new MyAlertDialog(mContext, R.style.my_dialog);
                        myAlertDialog.showMessage(getResources().getString(R.string.delete), getResources().getString(R.string.delete_confirm), false, false);
                        myAlertDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                            @Override
                            public void onClick(int which) {
                                switch (which) {
                                    case 1:
                                        // Database deletion runs off the UI thread. The list
                                        // itself is only changed back on the UI thread.
                                        ThreadPool.getInstance().submit(new Thread() {
                                            @Override
                                            public void run() {
                                                super.run();
                                                try {
                                                    ChattingUserModel user = (ChattingUserModel) tag;
                                                    ChatManager chatManager = ChatManager.getInstance();
                                                    // The secure channel has no per-user conversation.
                                                    // Its chat row is removed by the fixed key
                                                    // "SecurelChannel" and all of its messages are
                                                    // cleared.
                                                    if (user.chatType.equals("105")) {
                                                        ChatDatabaseDao.deleteMessageListItem(UserDatabaseManager.getInstance().getWriteDatabase(), "SecurelChannel");
                                                        ChatDatabaseDao.clearSecureChannelMessages(UserDatabaseManager.getInstance().getWriteDatabase());
                                                    } else {
                                                        // A failure to delete the conversation row is only
                                                        // logged. The conversation's messages are still
                                                        // deleted after it.
                                                        try {
                                                            chatManager.deleteConversation(user.id);
                                                        } catch (Exception e) {
                                                            LogUtil.e(e.toString());
                                                            e.printStackTrace();
                                                        }
                                                        chatManager.deleteConversationMessages(Integer.valueOf(user.chatType), user.id);
                                                        // Push type 21 tells other listeners that a
                                                        // conversation was deleted. It is not one of the
                                                        // types that messageReceiver reloads on, so this
                                                        // fragment relies on its own removal below instead.
                                                        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                                                        intent.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.RECEIVEMSG);
                                                        MeTalkApplication.getInstance().sendBroadcast(intent);
                                                    }
                                                } catch (Exception e) {
                                                    LogUtil.e(e.toString());
                                                    e.printStackTrace();
                                                }
                                                // This runs on the UI thread whether or not the
                                                // deletion above succeeded. The row is found by its
                                                // current adapter position, not by the position it
                                                // had when the dialog opened. A negative position
                                                // means the view is no longer attached, so nothing
                                                // is removed.
                                                mContext.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            int position = recyclerView.getChildAdapterPosition(itemView);
                                                            if (position >= 0) {
                                                                chatUsers.remove(position);
                                                                adapter.notifyItemRemoved(position);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        noDataView.setVisibility(chatUsers.isEmpty() ? View.VISIBLE : View.GONE);
                                                    }
                                                });
                                            }
                                        });
                                        break;
                                }
                            }
                        });
                    }
                    return true;
                }
            });
        }

        @Override
        public <T extends BaseBean> void bind(int position, T data) {

            ChattingUserModel user = (ChattingUserModel) data;

            // Holders are reused, so the draft label is hidden first and only shown again when
            // this row has a draft.
            draftView.setVisibility(View.GONE);

            // chatType 105 is the secure channel row. It gets a fixed icon and name, no badge and
            // no status area. Every other type is shown as a normal chat.
            if (!user.chatType.equals("105")) { // 正常的
                itemView.setTag(R.id.tag_key, user);

                // Type 102 always uses the top selector. Otherwise pinned rows (isTop "1") use the
                // unread selector.
                itemView.setBackgroundResource(user.chatType.equals("102") ? R.drawable.metalk_log_top_selector : ("1".equals(user.isTop) ? R.drawable.metalk_log_unread_selector : R.drawable.metalk_log_selector));

                ViewGroup.LayoutParams layoutParams = dividerView.getLayoutParams();
                int isTop = Integer.valueOf(user.isTop);
                // The divider is 1 dp for normal rows and 3 dp for pinned rows, converted to
                // pixels by the screen density. At density 2.0 that is 2 px or 6 px. isTop must
                // parse as an int.
                layoutParams.height = (int) ((0 == isTop ? 1 : 3) * (getResources().getDisplayMetrics().density));
                dividerView.setLayoutParams(layoutParams);

                // The avatar comes from userIcon, falling back to icon when userIcon is empty.
                // Groups (101) get the group placeholder image.
                String userIcon = TextUtils.isEmpty(user.userIcon) ? user.icon : user.userIcon;
                SimpleImageLoader.loadImage(
                        userIcon,
                        avatarView,
                        (101 == Integer.valueOf(user.chatType) ? R.mipmap.metalk_group : R.drawable.dy_defaut_user_icon));

                timeView.setText(DateUtil.getMessageShowTime(user.time));

                // The badge count is clamped to the range 0..99. A negative count shows as 0 and
                // hides the badge. Anything from 100 up becomes 99 and is shown as "99+", so 150
                // displays "99+".
                int unreadCount = user.unreadMsg >= 0 ? user.unreadMsg < 100 ? user.unreadMsg : 99 : 0;
                unreadCountView.setText(StringHandler.format("%s%s", unreadCount, 99 == unreadCount ? "+" : ""));

                // For "99+" the padding is 20 on both sides. Otherwise the left padding is halved,
                // giving 5 left and 10 right, because the text is shorter.
                int unreadCountViewPadding = (99 == unreadCount ? 20 : 10);
                unreadCountView.setPadding(unreadCountViewPadding / (99 == unreadCount ? 1 : 2), 0, unreadCountViewPadding, 0);
                unreadCountView.setVisibility(0 == unreadCount ? View.GONE : View.VISIBLE);

                String userName = TextUtils.isEmpty(user.userName) ? user.nickName : user.userName;
                nameView.setText(userName);

                statusLayout.setVisibility(View.VISIBLE);
                int isTopStatus = Integer.valueOf(user.isTop);
                topStatusView.setVisibility(0 == isTopStatus ? View.GONE : View.VISIBLE);
                itemLayout.setBackgroundResource(0 == isTopStatus ? R.drawable.metalk_create_event_item_bg : R.drawable.metalk_create_event_item_bg_top);

                int isReceive = Integer.valueOf(user.isReceive);
                // The tips icon is shown only when isReceive is 0.
                tipsView.setVisibility(0 == isReceive ? View.VISIBLE : View.GONE);

                int sendState = Integer.valueOf(user.sendState);
                // sendState 0 shows the sending icon, 1 hides the icon, and any other value shows
                // the failed icon.
                sendStatusView.setImageResource(0 == sendState ? R.mipmap.icon_chat_tips_send_status : R.mipmap.chatting_upload_failed);
                sendStatusView.setVisibility((1 == sendState ? View.GONE : View.VISIBLE));
                // The preview text comes from the first non-empty of defaultMsg, draftMsg and msg.
                // A draft also shows the draft label and hides the send status.
                if (!TextUtils.isEmpty(user.defaultMsg)) {
                    EmoticonTextHelper.setTextWithEmoticons(lastMessageView, user.defaultMsg);
                } else if (!TextUtils.isEmpty(user.draftMsg)) {
                    draftView.setVisibility(View.VISIBLE);
                    sendStatusView.setVisibility(View.GONE);
                    EmoticonTextHelper.setTextWithEmoticons(lastMessageView, user.draftMsg);
                } else {
                    EmoticonTextHelper.setTextWithEmoticons(lastMessageView, user.msg);
                }
            } else { // 秘密服务号码
                itemView.setTag(R.id.tag_key, user);

                avatarView.setTag(R.id.tag_key, String.valueOf(R.drawable.public_chat_img));
                avatarView.setImageResource(R.drawable.public_chat_img);

                unreadCountView.setVisibility(View.GONE);
                unreadCountView.setText("" + user.unreadMsg);
                nameView.setText(getResources().getString(R.string.secure_channel));
                statusLayout.setVisibility(View.GONE);
                sendStatusView.setVisibility(View.GONE);
                EmoticonTextHelper.setTextWithEmoticons(lastMessageView, user.msg);
            }
        }
    }

    /**
     * 注册消息监听器，监听消息变化
     */
    private void registerChatObserver() {

        // Any change under this authority, descendants included, triggers a full reload of the
        // list on a worker thread. The Handler ties the callbacks to the thread that registers the
        // observer.
        mContext.getContentResolver().registerContentObserver(Uri.parse("content://com.pridania.secretchat.lately.contact/"), true, contentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                loadChatList();
            }
        });
    }

    /**
     * 加载消息列表数据
     */
    private void loadChatList() {
        ThreadPool.getInstance().submit(new Thread() {

            @Override
            public void run() {
                super.run();
                // The privacy-mode flag, defaulting to "0", is passed through to the query, so the
                // rows shown depend on that mode.
                List<ChattingUserModel> users = ChatDatabaseDao.getChattingUsers(UserDatabaseManager.getInstance().getReadDatabase(), SharedPrefsHelper.getValue("pricyModel", "0"));
                Map<String, Integer> unReadInfo = ChatDatabaseDao.getUnreadCounts(UserDatabaseManager.getInstance().getReadDatabase());

                ChattingUserModel tmpBis = null;
                final List<ChattingUserModel> list = new ArrayList<>();
                if (null != users && !users.isEmpty()) {
                    for (ChattingUserModel user : users) {
                        // All rows with chatType 102 collapse into one entry. The first such row
                        // is kept, moved to the top of the list and its unreadMsg reset to 0.
                        // Every 102 row, the first included, then adds 1, so unreadMsg holds the
                        // number of merged rows rather than unread messages. For example, three
                        // 102 rows give one top entry with unreadMsg 3.
                        if (TextUtils.equals(String.valueOf(102), user.chatType)) { // BIS
                            if (null == tmpBis) {
                                tmpBis = user;
                                tmpBis.unreadMsg = 0;
                                list.add(0, user);
                            }
                            tmpBis.unreadMsg += 1; // 多条合并为第一条，unreadMsg 记录条数
                        } else if (String.valueOf(105).equals(user.chatType)) { // 隐私服务号码
                            // The secure channel row gets its own unread count, queried separately
                            // from the per-user map.
                            user.unreadMsg = ChatDatabaseDao.getUnreadSecureChannelCount(UserDatabaseManager.getInstance().getReadDatabase());
                            list.add(user);
                        } else { // 普通
                            // Ordinary chats take their unread count from the map keyed by user
                            // id. An id missing from the map counts as 0.
                            user.unreadMsg = unReadInfo.containsKey(user.id) ? unReadInfo.get(user.id) : 0;
                            list.add(user);
                        }
                    }
                }
                // The shared chatUsers list is only modified here on the UI thread, never from the
                // worker thread that builds the new list.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the recycled pool discards cached holders, so each row is
                        // rebuilt for the new data, whose view types may differ. The list is left
                        // empty if the view or adapter is gone.
                        chatUsers.clear();
                        if (null != recyclerView && null != adapter) {
                            recyclerView.getRecycledViewPool().clear();
                            chatUsers.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                        noDataView.setVisibility(chatUsers.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }

    @Override
    protected void initWidgetActions() {

        topView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onRightClick(View v) {

                List<ItemModel> drr = new ArrayList<>();
                drr.add(new ItemModel(getResources().getString(R.string.create_a_group_new), R.mipmap.metalk_group_start, 0));
                // Adding contacts and scanning are offered only when the privacy-mode flag is "0".
                // The numbers handled in onClick are the same as the third ItemModel arguments
                // here.
                if (TextUtils.equals("0", SharedPrefsHelper.getValue("pricyModel", "0"))) {
                    drr.add(new ItemModel(R.string.add_contacts_people, R.mipmap.metalk_add_contacts, 1));
                    drr.add(new ItemModel(R.string.scan_qrcode, R.mipmap.metalk_qr_code, 2));
                }
                drr.add(new ItemModel(R.string.invite_friends, R.mipmap.metalk_invite_friends, 3));
                drr.add(new ItemModel(R.string.search, R.mipmap.metalk_search, 4));

                ItemPopupMenu itemPopupMenu = new ItemPopupMenu(mContext, drr);
                itemPopupMenu.show(v);
                itemPopupMenu.setPopupWindowInterface(MeTalkMessageListFragment.this);
            }
        });
    }

    @Override
    public void onClick(int position) {
        switch (position) {
            case 0:
                Intent intent = new Intent(mContext, SelectFriendActivity.class);
                intent.putExtra("type", "createGroup");
                startActivity(intent);
                break;
            case 1:
                final Intent addIntent = new Intent(mContext, AddContactsActivity.class);
                addIntent.putExtra("type", 1);
                startActivity(addIntent);
                break;
            case 3:
                startActivity(new Intent(mContext, ShareInviteFriendActivity.class));
                break;
            case 2:
                // Without camera permission the scanner is not opened. A request with code 213 is
                // made instead, and onRequestPermissionsResult repeats this case once any
                // permission is granted.
                if (!PermissionHelper.checkPermission(mContext, Manifest.permission.CAMERA)) {
                    PermissionHelper.requestPermissions(mContext, 213, new String[]{Manifest.permission.CAMERA});
                } else {
                    Intent lKitApp = new Intent(mContext, MeTalkCaptureActivity.class);
                    startActivity(lKitApp);
                }
                break;
            case 4:
                startActivity(new Intent(mContext, MeTalkSearchRecordActivity.class));
                break;
        }
    }

    /**
     * 更新连接中断提示布局
     */
    private void updateConnectionTip() {
        // A missing socket counts as disconnected, so the tip is shown.
        boolean connected = MessageManager.getInstance().getmSocket() == null ? false : MessageManager.getInstance().getmSocket().connected();
        if (connected) {
            connectionTipLayout.setVisibility(View.GONE);
        } else {
            connectionTipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(messageReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != contentObserver) {
            // The observer is registered in initView, so it is unregistered with the view. The
            // broadcast receiver is instead unregistered in onDestroy.
            mContext.getContentResolver().unregisterContentObserver(contentObserver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the connection-tip loop. The already queued message still runs once.
        refreshing = false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 213: // 打开相机
                if (PermissionHelper.isAnyGranted(grantResults)) {
                    // Re-enters the scan branch, which checks the permission again before opening
                    // the scanner.
                    onClick(2);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadChatList();
        // In privacy mode the left image marks that mode is on. Otherwise item 0 of the title bar
        // is hidden.
        if (TextUtils.equals("1", SharedPrefsHelper.getValue("pricyModel", "0"))) {
            topView.setLeftImage(R.drawable.metalk_procacy_mode);
        } else {
            topView.setItemVisible(0, false);
        }
        // This starts the once-per-second connection-tip refresh. onPause clears refreshing, so
        // the loop stops after its next tick.
        refreshHandler.sendEmptyMessage(1);
        refreshing = true;
    }

    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    updateConnectionTip();
                    // The next check is scheduled 1000 ms later only while the fragment is
                    // resumed.
                    if (refreshing) {
                        refreshHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    };

    boolean refreshing = false;

    @Override
    public void onStart() {
        super.onStart();
    }
}

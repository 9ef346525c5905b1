/*
 * Lists the conversations whose chat type is 102, reading them and their unread counts from the
 * local chat database on a pool thread and then swapping them into the RecyclerView on the UI
 * thread. initData reads the ChatBundle, and initView uses its title, builds the adapter over
 * messageList and registers a content observer. Both onStart and every change reported by that
 * observer call loadMessageList, so the list is rebuilt each time the screen becomes visible or
 * the watched data changes. Each row opens the chat on tap and offers deletion on long press. The
 * top bar's right button opens a popup menu whose choice comes back through onClick(int).
 */
package com.pridania.secretchat.chat;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.ChattingUserModel;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.beans.bundle.ChatBundle;
import com.pridania.secretchat.beans.setting.ItemModel;
import com.pridania.secretchat.chat.activity.ChattingActivity;
import com.pridania.secretchat.chat.emotion.manager.EmoticonTextHelper;
import com.pridania.secretchat.common.activity.SelectFriendActivity;
import com.pridania.secretchat.common.holder.BaseRecyclerHolder;
import com.pridania.secretchat.common.view.ItemPopupMenu;
import com.pridania.secretchat.common.view.dialog.MainPopupWindowInterface;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.contact.activity.AddContactsActivity;
import com.pridania.secretchat.contact.activity.ShareInviteFriendActivity;
import com.pridania.secretchat.framework.helper.DateUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.helper.media.load.thread.ThreadPool;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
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
 * 商户端消息列表
 */
public class MeTalkBisMessageListActivity extends MeTalkScreenLockActivity implements MainPopupWindowInterface{

    private TopView topView;

    private RecyclerView messageListView;

    private Button closeButton;

    /**
     * Kept in a field so the background load and the row delete can notify it from the UI thread
     * once the data has changed.
     */
    private RecyclerView.Adapter<BaseRecyclerHolder> adapter;
    /**
     * Held so that onDestroy can unregister the observer registered in registerContactObserver; it
     * stays null if initView never ran.
     */
    private ContentObserver contentObserver;

    private ChatBundle chatBundle;

    /**
     * Backing list for the adapter. It is only cleared, filled or shrunk inside runOnUiThread
     * callbacks, so the adapter never sees it change off the main thread.
     */
    private final List<ChattingUserModel> messageList = new ArrayList<ChattingUserModel>();

    @Override
    protected void initData() {
        super.initData();
        // initView reads chatBundle.title without a null check, so the intent must carry a
        // "chatBundle" extra and this must run before initView.
        chatBundle = (ChatBundle)getIntent().getSerializableExtra("chatBundle");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_activity_bis_message_list);
        topView= (TopView)findViewById(R.id.bis_message_list_topview);
        messageListView = (RecyclerView)findViewById(R.id.bis_message_list_recyclerview);
        closeButton = (Button)findViewById(R.id.bis_message_list_close_button);
        topView.setMiddleContent(chatBundle.title);
        topView.setRightImage(R.drawable.metalk_add_select);
        messageListView.setLayoutManager(new LinearLayoutManager(this));
        messageListView.setAdapter(adapter = new RecyclerView.Adapter<BaseRecyclerHolder>() {
            @Override
            public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // viewType is ignored: every row uses the same layout and holder, whatever chat
                // type it has.
                return new MessageListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.metalk_item_message_list, parent, false));
            }

            @Override
            public void onBindViewHolder(BaseRecyclerHolder holder, int position) {
                // The holder's bind casts the bean back to ChattingUserModel and stores it as the
                // row's tag, which the click handlers read later.
                holder.bind(position, (BaseBean) messageList.get(position));
            }

            @Override
            public int getItemCount() {
                return messageList.size();
            }

            @Override
            public int getItemViewType(int position) {
                // Parses chatType as an int. Because loadMessageList only keeps rows whose
                // chatType equals "102", every row gets view type 102 here.
                return Integer.valueOf(messageList.get(position).chatType);
            }
        });
        // Registered after the adapter exists, because the observer's reload posts
        // notifyDataSetChanged on it.
        registerContactObserver();
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        topView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onRightClick(View v) {
                super.onRightClick(v);
                List<ItemModel> items = new ArrayList<ItemModel>();
                // The third ItemModel argument of each item matches a case number in onClick(int),
                // so removing an item leaves a gap in the numbering but does not shift the other
                // cases.
                items.add(new ItemModel(getResources().getString(R.string.create_a_group_new),R.mipmap.metalk_group_start,0));
                // Adding contacts and scanning a QR code are only offered while the stored
                // "pricyModel" value is "0", which is also its default when unset.
                if (TextUtils.equals("0", SharedPrefsHelper.getValue("pricyModel", "0"))) {
                    items.add(new ItemModel(R.string.add_contacts_people,R.mipmap.metalk_add_contacts,1));
                    items.add(new ItemModel(R.string.scan_qrcode,R.mipmap.metalk_qr_code,2));
                }
                items.add(new ItemModel(R.string.invite_friends,R.mipmap.metalk_invite_friends,3));
                items.add(new ItemModel(R.string.search,R.mipmap.metalk_search,4));
                ItemPopupMenu menu = new ItemPopupMenu(mContext,items);
                menu.showAtView(v);
                // The listener is set right after showAtView, so the menu can send taps to this
                // activity's onClick(int) as soon as it is shown.
                menu.setPopupWindowInterface(MeTalkBisMessageListActivity.this);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(int index) {
        switch (index) {
            case 0://"创建群组" 或者：开始创建组群
                Intent intent = new Intent(mContext, SelectFriendActivity.class);
                intent.putExtra("type", "createGroup");
                startActivity(intent);
                break;
            case 1://  加好友/群
                Intent add_contacts = new Intent(mContext, AddContactsActivity.class);
                add_contacts.putExtra("type", 1);
                startActivity(add_contacts);
                break;
            case 2://扫描二维码
                // Without camera permission, the code asks for it with request code 213 instead of
                // opening the scanner. onRequestPermissionsResult calls onClick(2) again once any
                // permission is granted, and that call then takes the else branch.
                if (!PermissionHelper.checkPermission(mContext, "android.permission.CAMERA")) {
                    PermissionHelper.requestPermissions(mContext, 213, new String[]{"android.permission.CAMERA"});
                } else {
                    Intent qr_code = new Intent(mContext, MeTalkCaptureActivity.class);
                    startActivity(qr_code);
                }
                break;
            case 3://邀请好友
                Intent share_invite = new Intent(mContext, ShareInviteFriendActivity.class);
                startActivity(share_invite);
                break;
            case 4://搜索
                Intent mi_search = new Intent(mContext, MeTalkSearchRecordActivity.class);
                startActivity(mi_search);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contentObserver != null){
            // Unregistering stops the observer from starting loads that would post into a
            // destroyed activity.
            mContext.getContentResolver().unregisterContentObserver(contentObserver);
        }
    }

    private void loadMessageList() {
        // The database queries run on the shared ThreadPool so that they do not block the UI
        // thread. Only the finished list crosses to the UI thread.
        ThreadPool.getInstance().submit(new Thread() {
            @Override
            public void run() {
                super.run();
                // The stored "pricyModel" value is passed to the query, so the same flag that
                // trims the popup menu also affects which conversations come back.
                final List<ChattingUserModel> chattingUserModels = ChatDatabaseDao.getChattingUsers(UserDatabaseManager.getInstance().getReadDatabase(), SharedPrefsHelper.getValue("pricyModel", "0"));
                // Unread counts are keyed by conversation id. A conversation with no entry gets 0
                // below instead of a null unboxing.
                final Map<String, Integer> unreads = ChatDatabaseDao.getUnreadCounts(UserDatabaseManager.getInstance().getReadDatabase());
                final List<ChattingUserModel> tempChattingUserModels = new ArrayList<ChattingUserModel>();
                // A null or empty result leaves tempChattingUserModels empty, so the UI step below
                // clears the list and the screen shows no rows.
                if (chattingUserModels != null && !chattingUserModels.isEmpty()) {
                    for (ChattingUserModel chattingUser : chattingUserModels){
                        // only business conversations (chat type 102) are listed here
                        if (TextUtils.equals(String.valueOf(102), chattingUser.chatType)) {
                            chattingUser.unreadMsg = unreads.containsKey(chattingUser.id) ? unreads.get(chattingUser.id) : 0;
                            tempChattingUserModels.add(chattingUser);
                        }
                    }
                }
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is cleared even when the views are gone, but it is only
                        // refilled and the adapter only notified while both messageListView and
                        // adapter exist.
                        messageList.clear();
                        if ((messageListView != null) && (adapter != null)) {
                            // Clearing the recycled pool before notifyDataSetChanged means no
                            // holder bound to old data is reused. Every visible row is created and
                            // bound again.
                            messageListView.getRecycledViewPool().clear();
                            messageList.addAll(tempChattingUserModels);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    private void registerContactObserver(){
        // The Handler is created on the thread that runs initView, so onChange is delivered on
        // that thread's looper. loadMessageList then moves the database work off it.
        contentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                loadMessageList();
            }
        };
        // The true argument also reports changes to URIs below this authority, so any change there
        // triggers a full reload of the list.
        mContext.getContentResolver().registerContentObserver(Uri.parse("content://com.pridania.secretchat.lately.contact/"), true, contentObserver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 213:
                // Any granted result re-runs the scan menu action. If none is granted, nothing
                // happens, and the user must pick the menu item again.
                if (PermissionHelper.isAnyGranted(grantResults)){
                    onClick(2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The list is reloaded on every start, not only on create, so rows pick up changes made
        // while another screen, such as a chat, was in front.
        loadMessageList();
    }

    /**
     * Caches every child view of one row, binds a ChattingUserModel into them, and gives the row
     * its tap and long-press actions. Both actions read the model from the view tag set in bind,
     * not from a position.
     */
    private final class MessageListViewHolder extends BaseRecyclerHolder{

        private final View divdierView;

        private final ImageView avatarImage;

        private final TextView timeText;

        private final TextView unreadCountText;

        private final TextView nameText;

        private final View statusLayout;

        private final ImageView topStatusImage;

        private final ImageView tipsImage;

        private final ImageView sendStatusImage;

        private final TextView lastMessageText;

        private final TextView draftText;

        public MessageListViewHolder(View itemView){
            super(itemView);
            divdierView = itemView.findViewById(R.id.message_list_divider_view);
            avatarImage = (ImageView)itemView.findViewById(R.id.message_list_avatar_imageview);
            timeText = (TextView)itemView.findViewById(R.id.message_list_time_textview);
            unreadCountText = (TextView)itemView.findViewById(R.id.message_list_unread_count_textview);
            nameText = (TextView)itemView.findViewById(R.id.message_list_name_textview);
            statusLayout = itemView.findViewById(R.id.message_list_status_linearlayout);
            topStatusImage = (ImageView)itemView.findViewById(R.id.message_list_top_status_imageview);
            tipsImage = (ImageView)itemView.findViewById(R.id.message_list_tips_imageview);
            sendStatusImage = (ImageView)itemView.findViewById(R.id.message_list_send_status_imageview);
            lastMessageText = (TextView)itemView.findViewById(R.id.message_list_last_message_textview);
            draftText = (TextView)itemView.findViewById(R.id.tv_msg_draft);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object object = MessageListViewHolder.this.itemView.getTag(R.id.tag_key);
                    if (object instanceof ChattingUserModel){
                        ChattingUserModel model = (ChattingUserModel)object;
                        // The chat title falls back to nickName when userName is empty, the same
                        // rule bind uses for nameText, so the row and the chat screen show the
                        // same name.
                        ChatBundle chatBundle = new ChatBundle(
                                TextUtils.isEmpty(model.userName) ? model.nickName : model.userName,
                                model.id,
                                Integer.valueOf(model.chatType).intValue());
                        ChattingActivity.start(mContext, chatBundle);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final Object tag = MessageListViewHolder.this.itemView.getTag(R.id.tag_key);
                    if (tag instanceof ChattingUserModel) {
                        MyAlertDialog myAlertDialog = new MyAlertDialog(mContext, R.style.my_dialog);
                        myAlertDialog.showMessage(getResources().getString(R.string.delete), getResources().getString(R.string.delete_confirm), false, false);
                        myAlertDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {

                            @Override
                            public void onClick(int n) {
                                // Only a dialog result of 1 deletes. Any other result closes the
                                // dialog and keeps the conversation.
                                if (1 == n) {
                                    ThreadPool.getInstance().submit(new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            try {
                                                ChattingUserModel chattingUserModel = (ChattingUserModel) tag;
                                                ChatManager chatManager = ChatManager.getInstance();
                                                // The inner try lets a failure in deleteConversation
                                                // be logged while the messages of that conversation
                                                // are still deleted. The outer try also catches a
                                                // bad chatType in Integer.valueOf.
                                                try {
                                                    chatManager.deleteConversation(chattingUserModel.id);
                                                } catch (Exception e) {
                                                    LogUtil.e(e.toString());
                                                    e.printStackTrace();
                                                }
                                                chatManager.deleteConversationMessages(Integer.valueOf(chattingUserModel.chatType).intValue(), chattingUserModel.id);
                                            } catch (Exception e) {
                                                LogUtil.e(e.toString());
                                                e.printStackTrace();
                                            }
                                            // The row is removed on the UI thread even if either
                                            // delete threw, because the exceptions above are
                                            // caught and only logged.
                                            mContext.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The position is looked up from this holder's view
                                                    // when the delete finishes. If the view was recycled
                                                    // or detached meanwhile, it is -1 and the list is
                                                    // left as is until the next reload.
                                                    int position = messageListView.getChildAdapterPosition(MessageListViewHolder.this.itemView);
                                                    if (position >= 0) {
                                                        messageList.remove(position);
                                                        adapter.notifyItemRemoved(position);
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        });
                    }
                    // Returning true consumes the long press, so the row's normal click does not
                    // also fire and open the chat.
                    return true;
                }
            });

        }

        @Override
        public <T extends BaseBean> void bind(int position, T bean) {
            ChattingUserModel chattingUserModel = (ChattingUserModel)bean;
            itemView.setTag(R.id.tag_key, chattingUserModel);
            draftText.setVisibility(View.GONE);
            // In this activity every row has chatType "102", so the first branch always applies
            // and isTop does not change the row background here. It does still change the divider
            // color below.
            itemView.setBackgroundResource(chattingUserModel.chatType.equals("102") ? R.drawable.metalk_log_top_selector : "1".equals(chattingUserModel.isTop) ? R.drawable.metalk_log_unread_selector : R.drawable.metalk_log_selector);
            divdierView.setBackgroundColor(Color.parseColor("1".equals(chattingUserModel.isTop) ? "#1E2225" : "#384046"));
            SimpleImageLoader.loadImage(TextUtils.isEmpty(chattingUserModel.userIcon) ? chattingUserModel.icon : chattingUserModel.userIcon, avatarImage, R.mipmap.metalk_group);
            timeText.setText(DateUtil.getMessageShowTime(chattingUserModel.time));
            // Clamps the count into 0..99. For example, 150 shows "99+", 5 shows "5", and a
            // negative or zero count hides the badge.
            int unreadNumber = 0;
            if (chattingUserModel.unreadMsg < 0) {
                unreadNumber = 0;
            } else if (chattingUserModel.unreadMsg < 100) {
                unreadNumber = chattingUserModel.unreadMsg;
            } else {
                unreadNumber = 99;
            }
            unreadCountText.setText(StringHandler.format("%s%s", unreadNumber, 99 == unreadNumber ? "+" : ""));
            // 99+ gets 20 px padding on both sides. Smaller counts get 10 px on the right and half
            // of that, 5 px, on the left.
            int padding = 99 == unreadNumber ? 20 : 10;
            unreadCountText.setPadding(padding / (99 == unreadNumber ? 1 : 2), 0, padding, 0);
            unreadCountText.setVisibility(unreadNumber == 0 ? View.GONE : View.VISIBLE);
            nameText.setText(TextUtils.isEmpty(chattingUserModel.userName) ? chattingUserModel.nickName : chattingUserModel.userName);
            statusLayout.setVisibility(View.VISIBLE);
            // isTop, isReceive and sendState are parsed as ints, so a null or non-numeric value in
            // any of them throws while the row is being bound.
            topStatusImage.setVisibility(Integer.valueOf(chattingUserModel.isTop) == 0 ? View.GONE : View.VISIBLE);
            tipsImage.setVisibility(Integer.valueOf(chattingUserModel.isReceive) == 0 ? View.VISIBLE : View.GONE);
            int sendState = Integer.valueOf(chattingUserModel.sendState);
            // A sendState of 0 shows the sending icon and 1 hides the icon. Any other value shows
            // the failed icon.
            sendStatusImage.setImageResource(sendState == 0 ? R.mipmap.icon_chat_tips_send_status : R.mipmap.chatting_upload_failed);
            sendStatusImage.setVisibility(1 == sendState ? View.GONE : View.VISIBLE);
            // Text priority for the preview line: defaultMsg first, then draftMsg, and only then
            // the last message. The draft label is shown only in the draft case, and in that case
            // the send-status icon is hidden.
            if (!TextUtils.isEmpty(chattingUserModel.defaultMsg)) {
                EmoticonTextHelper.setTextWithEmoticons(lastMessageText, chattingUserModel.defaultMsg);
            } else {
                if (!TextUtils.isEmpty(chattingUserModel.draftMsg)) {
                    draftText.setVisibility(View.VISIBLE);
                    sendStatusImage.setVisibility(View.GONE);
                    EmoticonTextHelper.setTextWithEmoticons(lastMessageText, chattingUserModel.draftMsg);
                } else {
                    EmoticonTextHelper.setTextWithEmoticons(lastMessageText, chattingUserModel.msg);
                }
            }
        }
    }

}

/*
 * Runs one chat screen: it shows a conversation's messages, sends text, voice, image, video,
 * location, card, file, shared-item and sticker messages, and keeps the list in step with the
 * local database and in-app broadcasts. initData reads the ChatBundle from the intent and starts a
 * content observer. initView builds the views and an adapter over the shared messages list and
 * userInfos map, registers the push receiver and starts background loads. Outgoing messages pass
 * through addMessage: text goes straight to sendChatMessage, while media first goes through
 * uploadAndSend, which uploads local files one at a time and swaps their paths for remote ones.
 * Pool threads hand results back through uiHandler message codes, and the static sourceType_ set
 * by start decides how back behaves.
 */
package com.pridania.secretchat.chat.activity;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.ChattingUserModel;
import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.bundle.ChatBundle;
import com.pridania.secretchat.beans.bundle.MeTalkMediaBundle;
import com.pridania.secretchat.beans.bundle.MeTalkMediaOperation;
import com.pridania.secretchat.beans.chat.BackupChatBean;
import com.pridania.secretchat.beans.chat.ChatModel;
import com.pridania.secretchat.beans.chat.MoreFunctionBean;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.beans.contact.GetInviteFriendStatus;
import com.pridania.secretchat.beans.contact.PersonInfoModel;
import com.pridania.secretchat.beans.contact.news.GetMyInviteFriendStatus;
import com.pridania.secretchat.beans.contact.news.bean.GroupListBean;
import com.pridania.secretchat.beans.contact.news.bean.MemberBean;
import com.pridania.secretchat.beans.contact.news.bean.SecContactUser;
import com.pridania.secretchat.beans.contact.news.resp.GetGroupMembersInfoRespBean;
import com.pridania.secretchat.beans.dynamic.DynmicDetailRequestModel;
import com.pridania.secretchat.beans.event.getEventInfoModel;
import com.pridania.secretchat.beans.msg.ChatUserInfo;
import com.pridania.secretchat.beans.person.EducationModel;
import com.pridania.secretchat.beans.person.WorkModel;
import com.pridania.secretchat.beans.tools.ChattingRecordModel;
import com.pridania.secretchat.beans.tools.FileModel;
import com.pridania.secretchat.chat.MeTalkChattingFriendsSettingActivity;
import com.pridania.secretchat.chat.MeTalkChattingGroupSettingActivity;
import com.pridania.secretchat.chat.MeTalkChattingMemoActivity;
import com.pridania.secretchat.chat.adapter.CountDownTask;
import com.pridania.secretchat.chat.adapter.MoreFunctionAdapter;
import com.pridania.secretchat.chat.adapter.NewChattingAdapter;
import com.pridania.secretchat.chat.emotion.bean.EmoticonsBean;
import com.pridania.secretchat.chat.emotion.callbacks.EmoticonsCallback;
import com.pridania.secretchat.chat.emotion.manager.EmoticonTextHelper;
import com.pridania.secretchat.chat.emotion.manager.EmoticonsLayout;
import com.pridania.secretchat.chat.emotion.view.EmoticonsEditText;
import com.pridania.secretchat.chat.helper.NotificationHelper;
import com.pridania.secretchat.chat.helper.VoicePlayer;
import com.pridania.secretchat.chat.helper.msg.BuildMsgHelper;
import com.pridania.secretchat.chat.util.GroupIconUtil;
import com.pridania.secretchat.chat.view.KeyboardChangedLayout;
import com.pridania.secretchat.chat.view.MultipleChangedLayout;
import com.pridania.secretchat.chat.view.callbacks.Type;
import com.pridania.secretchat.common.activity.MeTalkSelectMediaActivity;
import com.pridania.secretchat.common.activity.SelectFriendActivity;
import com.pridania.secretchat.common.activity.SetDynamicActivity;
import com.pridania.secretchat.common.view.dialog.ChatBurnMoreDialog;
import com.pridania.secretchat.common.view.dialog.ChatMoreDialog;
import com.pridania.secretchat.contact.activity.MetalkContactDetailActivity;
import com.pridania.secretchat.contact.activity.MetalkTwoContactDetailActivity;
import com.pridania.secretchat.dynamic.ChatUserCache;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicDetailActivity;
import com.pridania.secretchat.event.activity.MetalkCreateEventActivity;
import com.pridania.secretchat.event.activity.MetalkEventDetailActivity;
import com.pridania.secretchat.framework.BroadCastConstant;
import com.pridania.secretchat.framework.helper.DutyLocationChangeIdUtils;
import com.pridania.secretchat.framework.helper.FileManager;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.ZipControl;
import com.pridania.secretchat.framework.helper.aws3.Aws3Manager;
import com.pridania.secretchat.framework.helper.media.load.ImageLoader;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.helper.media.load.file.FileHandler;
import com.pridania.secretchat.framework.helper.media.load.thread.ThreadPool;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.framework.net.api.GroupService;
import com.pridania.secretchat.framework.service.ChatType;
import com.pridania.secretchat.framework.service.Crypto;
import com.pridania.secretchat.framework.service.MessageManager;
import com.pridania.secretchat.framework.service.MsgType;
import com.pridania.secretchat.framework.service.PushException;
import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;
import com.pridania.secretchat.framework.service.beans.body.GroupBodyBean;
import com.pridania.secretchat.framework.service.beans.body.SharedBodyBean;
import com.pridania.secretchat.framework.service.beans.pojo.SendReadBean;
import com.pridania.secretchat.framework.service.beans.pojo.SendRecallBean;
import com.pridania.secretchat.helper.FontScaleHelper;
import com.pridania.secretchat.helper.PermissionHelper;
import com.pridania.secretchat.im.callbacks.VoiceRecordCallback;
import com.pridania.secretchat.im.keyboard.KeyboardHelper;
import com.pridania.secretchat.im.view.VoiceRecordLayout;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkview.dialog.DynamicDetailDialog;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.newui.map.MetalkMapActivity;
import com.pridania.secretchat.provider.helper.ChatManager;
import com.pridania.secretchat.tools.activity.CollectionListActivity;
import com.pridania.secretchat.tools.activity.FileManagerActivity;
import com.pridania.secretchat.ui.util.Log;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.socket.client.Ack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

/**
 * Implements the input panel, keyboard, emoticon, layout and more-dialog callbacks itself, so
 * those components call straight back into this activity. Implementing ChatType and MsgType brings
 * the CHAT_TYPE_ and MSG_TYPE_ constants into scope without qualification.
 */
public class ChattingActivity extends MeTalkScreenLockActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener,
        AdapterView.OnItemLongClickListener, EmoticonsCallback, KeyboardChangedLayout.OnKeyboardResizeListener,
        MultipleChangedLayout.Callback, ChatBurnMoreDialog.MoreCallback, ChatMoreDialog.MoreCallback, ChatType, MsgType
{
    /**
     * Set by every start call and read by the back button and onKeyDown. 0 saves the draft and may
     * return to the main screen; any other value hands back to onBackPressed. Because it is
     * static, it holds the value from the most recent start, whichever instance is showing.
     */
    private static int sourceType_;
    /**
     * The one list the adapter renders, ordered oldest first, so the last index is the newest
     * message and pull-to-refresh prepends. Most changes happen on the UI thread, but loadMessages
     * appends to it from a pool thread before posting message 2.
     */
    private final ArrayList<ChatModel> messages = new ArrayList<>();
    /**
     * Maps user id to sender display info. loadMessages replaces the whole map by reference, so
     * the adapter only sees a new instance when uiHandler message 11 passes it over.
     */
    private Map<String, ChatUserInfo> userInfos = new HashMap<>();

    /**
     * Request codes for startActivityForResult. onActivityResult also handles the literal codes 1,
     * 2, 88, 100 and 980. 1000 is location, 1001 collection, 1003 card, 1004 file, 1005 memo, 1006
     * forward, 1007 and 1008 settings, 1009 the mention picker and 1010 temporary-chat settings.
     */
    private final int requestCode0 = 0, requestCode200 = 200, requestCode300 = 300, requestCode1000 = 1000, requestCode1001 = 1001,
            requestCode1002 = 1002, requestCode1003 = 1003, requestCode1004 = 1004, requestCode1005 = 1005, requestCode1006 = 1006,
            requestCode1007 = 1007, requestCode1008 = 1008, requestCode1009 = 1009, requestCode1010 = 1010;

    /**
     * File the camera app writes to, set in onTypeSelected(CAMERA) only when external storage is
     * mounted. onActivityResult case 100 sends it only if it is non-null and exists.
     */
    private File cameraFile;
    /**
     * chatObserver is registered in registerChatObserver. onDestroy unregisters both observers
     * when they are non-null.
     */
    private ContentObserver chatObserver, contactObserver;
    private TextView tipsText,memoText, forwardText, deleteText;
    /**
     * Unread badge that showUnreadCount swaps with backImage: only one of the two is visible at a
     * time.
     */
    TextView unreadText;
    /**
     * moreLayout is the memo, forward and delete bar shown in select mode. keyboardLayout is the
     * input area it replaces. bountyLayout is the card banner filled by refreshContactCard.
     */
    private View moreLayout, keyboardLayout, bountyLayout;
    private ImageView bountyAvatar;
    ImageView backImage;
    private SwipeRefreshLayout refreshLayout;
    private MultipleChangedLayout multipleLayout;
    private ImageView backgroundImage;
    private TextView bountyDesc, bountyTime,bountyStatus,inviteUserText;
    private View agreeLayout;
    private Button refuseButton, agreeButton;
    private ListView messageList;
    private NewChattingAdapter adapter;
    /**
     * inputHeight is the last keyboard height from onKeyboardShown; the touch listener reads it to
     * decide whether to hide the keyboard. maxVisiblePosition and listHeight are bookkeeping for
     * onGlobalLayout, and both start at -1 so the first layout pass counts as new.
     */
    private int inputHeight, maxVisiblePosition = -1, listHeight = -1;
    /**
     * Text of the input box after the previous edit. afterTextChanged compares lengths against it,
     * so only typing an '@' opens the mention picker; deleting back to an '@' does not.
     */
    private CharSequence lastInputText = "";
    /**
     * Invite message whose card was tapped with action 0. onActivityResult case 88 marks it
     * accepted and rewrites its stored body.
     */
    ChatModel pendingModel;
    private ChatBundle chatBundle;
    private MeTalkMediaBundle mediaBundle;
    private VoiceRecordLayout voiceLayout;
    private MyAlertDialog alertDialog;
    /**
     * Per-chat settings (background image, draft, edit mode) loaded by loadDraft on a pool thread
     * and applied in uiHandler message 1.
     */
    ChattingUserModel userModel;

    @Override
    public void finish() {
        // Restores the font scale that initData changed through applyDetailFontSize, so other
        // screens are not left with this chat's size.
        FontScaleHelper.resetFontScale(this);
        super.finish();
    }

    /***
     * 获取所有选中的条目
     */
    private List<ChatModel> collectSelected(final boolean self)
    {
        final List<ChatModel> selected = new ArrayList<>();
        for (ChatModel m : messages) {
            if (m.isSelect()) {
                if (self) selected.add(m);
                m.setSelect(false);
            }
        }
        return selected;
    }

    /**
     * Opens the chat for a result with the given request code and does nothing when context or
     * bundle is null. The bundle travels as the 'chatBundle' extra that initData reads back, while
     * sourceType goes into the static field rather than the intent.
     */
    public static void start(final Activity context, final int code, final ChatBundle cb, final int sourceType)
    {
        if (context != null && cb != null) {
            sourceType_ = sourceType;
            final Intent intent = new Intent(context, ChattingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("chatBundle", cb);
            context.startActivityForResult(intent, code);
        }
    }

    /**
     * Request code 672 with sourceType 0, the default back behaviour that saves the draft.
     */
    public static void start(final Activity context, final ChatBundle cb)
            {
                start(context, 672, cb,0);
            }

    /**
     * Request code 672 with a caller-chosen sourceType; any non-zero value makes back call
     * onBackPressed.
     */
    public static void start(final Activity context, final ChatBundle cb,int sourceType)
    {
        start(context, 672, cb,sourceType);
    }

    /**
     * 保存消息体
     *
     * @param m
     * @param b
     */
    private void saveMessageBody(final ChatModel m, final BaseMsgBean b)
    {
        if (m == null || b == null) return;
        ThreadPool.getInstance().submit(new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                // Fallback body, so the message row is still written when serialising the bean or
                // looking up its 'body' member throws.
                String json = "{}";
                try {
                    // The whole bean is serialised and parsed back, but only its 'body' object is
                    // kept as the stored body JSON.
                    json = new JSONObject(new Gson().toJson(b)).getJSONObject("body").toString();
                } catch (Exception e) {
                    LogUtil.e(e.toString());
                    e.printStackTrace();
                }

                // The row value from saveMessage is only logged; a failed save does not change the
                // in-memory model.
                LogUtil.e("row:" + ChatManager.getInstance().saveMessage(m, json));
            }
        });
    }

    /**
     * 发送组邀请
     * @param bean
     */
    private void sendGroupInvite(final SecContactUser bean){

        showDialog();
        GroupService.sendAddGroupMsg(new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                // Network failures give a fixed connection toast; server refusals are handled in
                // handleResult with the server's code and message.
                toast( getResources().getString(R.string.internet_connection_unstable));
            }

            @Override
            public void onNext(Object model) {
                handleResult((BaseModel)model);
            }
            private void handleResult(BaseModel model) {

                dismissDialog();
                if(model!=null&&model.code== 200){
                    toast(getResources().getString(R.string.commit_succss));
                    try {
                        String content = getString(R.string.invitation_to_chat_with_his_friends_with_me,
                                bean.inviteeNickName);
                        //创建消息
                        ChatModel chatModel = new ChatModel(
                                new BaseMsgBean(
                                        chatBundle.id,
                                        SharedPrefsHelper.getValue("userId", ""),
                                        chatBundle.id,
                                        UUID.randomUUID().toString(),
                                        UUID.randomUUID().toString(),
                                        CHAT_TYPE_102_BIS,
                                        MSG_TYPE_207_SYSTEM,
                                        System.currentTimeMillis()), content);

                        final BaseMsgBean b = BuildMsgHelper.buildMsgBean(chatModel);
                        String json = new JSONObject(new Gson().toJson(b)).getJSONObject("body").toString();
                        // sendState 1 is the value an acknowledged send gets in sendChatMessage,
                        // and msgFlag 0 is the value the read updates in pushReceiver set. The
                        // note therefore shows like a delivered, read message.
                        chatModel.sendState = 1;
                        chatModel.msgFlag=0;

                        ChatManager.getInstance().saveMessage(chatModel, json);
                        // Notifies the chat and contact observers so the conversation list picks
                        // up the new last message.
                        ChatManager.notifyChatsAndContacts(chatModel.con_id, chatModel.s_msgId);
                    } catch (Exception e) {
                    }
                    // Runs even when the local save threw, because the catch above swallows the
                    // error, so the list reloads either way.
                    reloadMessages();
                }else{
                    Toast.makeText(mContext,ErrorCodeUtil.getErrorMsg(model.code, model.msg,ChattingActivity.this),
                            Toast.LENGTH_SHORT).show();
                }

            }
        },chatBundle.id);

    }
    /**
     * 获取邀请状态
     * @param userId
     * @param operationType
     */
    private void loadInviteStatus (final String userId, final int operationType) {

        showDialog();
        GroupService.getInviteFriendStatus(chatBundle.id, userId, new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(ErrorCodeUtil.getErrorMsg(0, "",ChattingActivity.this));
            }

            @Override
            public void onNext(Object model) {
                handleResult((GetInviteFriendStatus)model);
            }

            private void handleResult(final GetInviteFriendStatus model) {

                dismissDialog();
                if (model != null && model.code == 200) {
                    // The invitee list, removed list and inviter info go on as extras; the lists
                    // are cast to Serializable for putExtra.
                    final List<FriendInfoModel> dataList = model.data.inviteeUsers;
                    final List<FriendInfoModel> delList = model.data.removedUsers;
                    final FriendInfoModel userInfo = model.data.userInfo;
                    if (operationType == 0) {
                        Intent agreeIntent = new Intent(ChattingActivity.this, AgreeGroupMemberActivity.class);
                        agreeIntent.putExtra("groupId", chatBundle.id);
                        agreeIntent.putExtra("invitedId", userId);
                        agreeIntent.putExtra("dataList", (Serializable) dataList);
                        agreeIntent.putExtra("delList", (Serializable) delList);
                        agreeIntent.putExtra("userInfo", userInfo);
                        agreeIntent.putExtra("msg", model.data.msg);
                        agreeIntent.putExtra("type", 0);
                        ChattingActivity.this.startActivityForResult(agreeIntent, 88);
                    } else if (operationType == 1) {
                        // An empty invitee list means nobody remains to remove, so only a toast is
                        // shown.
                        if(dataList.size()>0){
                            Intent intent = new Intent(ChattingActivity.this, AgreeGroupMemberActivity.class);
                            intent.putExtra("groupId", chatBundle.id);
                            intent.putExtra("invitedId", userId);
                            intent.putExtra("dataList", (Serializable) dataList);
                            intent.putExtra("userInfo", userInfo);
                            intent.putExtra("type", 1);
                            intent.putExtra("msg",model.data.msg);
                            ChattingActivity.this.startActivity(intent);
                        }else{
                            toast(getResources().getString(R.string.remove_already));
                        }

                    }
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(0, "",ChattingActivity.this));
                }
            }
        });

    }

    /**
     * Switches the list between normal and multi-select. In select mode the input panel hides, the
     * memo, forward and delete bar shows, and long press is turned off so the more dialog cannot
     * open over a selection. With update false the adapter is not refreshed here, for callers that
     * refresh later themselves.
     */
    private void setSelectMode(boolean mode, boolean update) {

        adapter.setSelectMode(mode);
        if (update) adapter.notifyDataSetChanged();
        keyboardLayout.setVisibility(mode ? View.GONE : View.VISIBLE);
        moreLayout.setVisibility(mode ? View.VISIBLE : View.GONE);
        messageList.setLongClickable(!mode);
    }

    /**
     * Builds a memo archive from the given messages on a pool thread, then opens
     * MeTalkChattingMemoActivity on it for requestCode1005. Whether the file exists afterwards
     * decides success: any exception deletes the partial file, so the UI thread shows the failure
     * toast. An empty or null array does nothing.
     */
    private void exportMemo(final ChatModel... ms)
    {

        if (ms != null && ms.length > 0) {
            showDialog();
            ThreadPool.getInstance().submit(new Thread() {
                @Override
                public void run() {
                    super.run();

                    // Named with the formatted export date under the user's memo folder. Despite
                    // the .zip ending, the content written below is plain UTF-8 JSON.
                    final File file = new File(LibIOUtil.getMemoPath(mContext, myUserId),
                            StringHandler.formatDateYear(System.currentTimeMillis()) + "_memo.zip");
                    try {

                        final ArrayList<ChattingRecordModel> records = new ArrayList<>();
                        // Every chat type other than person is flagged as a group in the backup.
                        // Only person chats take the first message's icon, which is safe to read
                        // because the length check above guarantees ms[0].
                        final BackupChatBean backup = new BackupChatBean(chatBundle.type != CHAT_TYPE_100_PERSON,
                                chatBundle.type == CHAT_TYPE_100_PERSON ? ms[0].getIcon() : "", chatBundle.title, records);

                        for (ChatModel chatModel : ms) {
                            Log.debug("onMemo, memo, memo : " + chatModel);
                            // Each message becomes a ChattingRecordModel using the current
                            // userInfos map, so sender names in the memo match what the list
                            // shows.
                            ChattingRecordModel model = BuildMsgHelper.buildRecord(chatModel, userInfos);
                            records.add(model);
                        }

                        final String json = new Gson().toJson(backup);
                        LogUtil.e("Json -> " + json);
                        final FileOutputStream fos = new FileOutputStream(file);
                        fos.write(json.getBytes("UTF-8"));
                        fos.flush();
                        fos.close();

                    } catch (Exception e) {

                        if (file.exists()) file.delete();

                        LogUtil.e(e.toString());
                        e.printStackTrace();
                    }
                    // Success and failure are both reported on the UI thread after the dialog
                    // closes.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            if(!file.exists()){
                                showToast(getResources().getString(R.string.handling_memo_failed));
                            }else{
                                Intent intent = new Intent(mContext, MeTalkChattingMemoActivity.class);
                                intent.putExtra("memoPath", file.getAbsolutePath());
                                startActivityForResult(intent,requestCode1005);
                            }

                        }
                    });
                }
            });
        }
    }

    /***
     * 显示未读数
     *
     * @param count
     */
    private void showUnreadCount(final int count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (count>0) {
                    unreadText.setVisibility(View.VISIBLE);
                    backImage.setVisibility(View.GONE);
                    // The ternary binds looser than the concatenation, so this reads count>99 ?
                    // "99+" : ("" + count).
                    unreadText.setText(count>99?"99+":"" + count);
                } else {
                    backImage.setVisibility(View.VISIBLE);
                    unreadText.setVisibility(View.GONE);
                }
            }
        });
    }
    /***
     * 撤回指定
     */
    private void removeInvite(String invitedId, String friendUserId){

        showDialog();
        LogUtil.e(">>>> "+chatBundle.id+"     "+invitedId+"   >>>>  "+invitedId);
        GroupService.removeMyInviteOfSome(chatBundle.id,invitedId,friendUserId, new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(ErrorCodeUtil.getErrorMsg(0, "",ChattingActivity.this));
            }

            @Override
            public void onNext(Object model) {
                handleResult((BaseModel)model);
            }
            private void handleResult(BaseModel model) {
                dismissDialog();
                if (model != null && model.code == 200) {
                    toast(getResources().getString(R.string.commit_succss));
                }else if(model!=null){
                    toast(ErrorCodeUtil.getErrorMsg(model.code,model.msg,ChattingActivity.this));
                }

            }
        });

    }

    /**
     * 撤回消息
     *
     * @param chatModel
     */
    private void recallMessages(final ChatModel... chatModel) {

        if (chatModel != null) {
            ThreadPool.getInstance().submit(new Thread() {
                @Override
                public void run() {
                    super.run();
                    for (final ChatModel cm : chatModel) {
                        try {
                            SendRecallBean sendRecallBean
                                    = new SendRecallBean(cm.s_msgId, SharedPrefsHelper.getValue("userId", ""),
                                    cm.con_id, chatBundle.type);

                            MessageManager.getInstance().sendRecallMsg(sendRecallBean, new Ack() {
                                @Override
                                public void call(Object... args) {
                                    for (Object obj : args) {
                                        // Any ack argument equal to Integer 1 counts as success;
                                        // other values leave the message unchanged.
                                        if (obj instanceof Integer && 1 == ((Integer) obj)) {
                                            // With isMy false, isLatestOwnMessage no longer counts
                                            // it. With the system type, onItemLongClick no longer
                                            // opens the more dialog for it.
                                            cm.isMy = false;
                                            cm.m_type = MSG_TYPE_207_SYSTEM;
                                            try{
                                                final String recallText = new JSONObject().put("content",getResources().getString(R.string.recall_tip)).toString();
                                                cm.msg = getResources().getString(R.string.recall_tip);
                                                // The stored body becomes {"content": tip}, the same
                                                // form the body JSON of other messages takes, and
                                                // the chat-list preview gets the plain tip text.
                                                ChatManager.getInstance().markMessageEdited(recallText, cm.s_msgId);
                                                ChatManager.getInstance().updateMessageListMsg(getResources().getString(R.string.recall_tip),cm.s_msgId);
                                            }catch (JSONException e){
                                                e.printStackTrace();
                                            }

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    adapter.notifyDataSetChanged();
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                        } catch (PushException e) {
                            LogUtil.e(e.toString());
                            e.printStackTrace();
                        }

                    }
                }
            });
        }
    }

    /**
     * Builds the voice recorder panel. A finished recording becomes a voice message through
     * addMessage: mode 0 picks the 302 voice type, any other mode the 202 type. While recording
     * (state 0) the adapter, input panel and list are locked; state 1 unlocks them.
     */
    private VoiceRecordLayout createVoiceLayout(final int mode)
    {
        final VoiceRecordLayout layout = new VoiceRecordLayout(this);
        layout.setVoiceRecordCallback(new VoiceRecordCallback() {
            @Override
            public void loadVoiceRecord(String path, int seconds) {
                LogUtil.e("Path:" + path);
                // An empty path means nothing was recorded, so no message is created.
                if (TextUtils.isEmpty(path)) return;
                final ChatModel chatModel = new ChatModel(
                        new BaseMsgBean(
                                SharedPrefsHelper.getValue("userId", ""),
                                chatBundle.id,
                                chatBundle.id,
                                UUID.randomUUID().toString(),
                                chatBundle.type, mode == 0 ? MSG_TYPE_302_VOICE : MSG_TYPE_202_VOICE), path, (int) Math.ceil(seconds / 1000f));
                addMessage(chatModel);
            }

            @Override
            public void onLoadStateChange(int state) {
                // 加载状状态
                if (state == 0) {
                    // Each target is null-checked because the recorder can report state before the
                    // list and adapter are set.
                    if (adapter != null) adapter.setVoiceRecording(true);
                    if (multipleLayout != null) multipleLayout.setVoiceRecording(true);
                    if (messageList != null) messageList.setEnabled(false);
                } else if (state == 1) {
                    if (adapter != null) adapter.setVoiceRecording(false);
                    if (multipleLayout != null) multipleLayout.setVoiceRecording(false);
                    if (messageList != null) messageList.setEnabled(true);
                }
            }
        });
        return layout;
    }


    /**
     * Every outgoing message passes through here. The message is appended, the list redraws and
     * jumps to the bottom, and the message is saved with its body. Text types then go straight to
     * sendChatMessage and everything else to uploadAndSend with the local files to upload first.
     * If building the bean throws, the message is marked failed (sendState 2) and saved, so the
     * list shows the error state.
     */
    private void addMessage(final ChatModel chatModel)
    {
        if (chatModel != null) {
            // 保存更新消息列表
            messages.add(chatModel);
            adapter.notifyDataSetChanged();
            // max guards against -1; after the add the list holds at least one item, so this
            // selects the new last message.
            messageList.setSelection(Math.max(messages.size() - 1, 0));
            try {
                saveMessageBody(chatModel, BuildMsgHelper.buildMsgBean(chatModel));
                LogUtil.e("=============2===>" + chatModel.m_type);
                switch (chatModel.m_type) { // 发送文本
                    case MSG_TYPE_200_TEXT:
                    case MSG_TYPE_300_TEXT:
                        // Text carries no file, so it skips the upload step.
                        sendChatMessage(chatModel);
                        break;
                    default:
                        // 文件上传以及消息发送
                        uploadAndSend(chatModel, new ArrayList<String>()
                        {
                            {
                                addIfLocalFile(chatModel.url);
                                addIfLocalFile(chatModel.cover_url);
                                addIfLocalFile(chatModel.iconVideo);
                            }
                            // add is overridden to pass through this filter, so any later add also
                            // rejects non-files. The filter itself calls super.add, which keeps it
                            // from recursing into the override.
                            public boolean addIfLocalFile(String url)
                            {
                                if (!TextUtils.isEmpty(url)) {
                                    final File file = new File(url);
                                    // The literal 'url' is refused even if a file of that name
                                    // exists.
                                    return file.exists() && !file.isDirectory() && !TextUtils.equals("url", url) ? super.add(url) : false;
                                }
                                return false;
                            }
                            @Override
                            public boolean add(String object) {
                                return addIfLocalFile(object);
                            }
                        });
                        break;
                }
            } catch (Exception e) {
                // sendState 2 is the failed state that sendChatMessage and uploadAndSend also use.
                chatModel.sendState = 2;
                saveMessage(chatModel);
                adapter.notifyDataSetChanged();
                LogUtil.e(e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the given messages from the database on a pool thread, then removes the same entries
     * from the in-memory list on the UI thread. removeAll matches with ChatModel.equals. A null
     * array does nothing.
     */
    private void deleteMessages(final ChatModel... ms)
    {
        if (ms != null) {
            ThreadPool.getInstance().submit(new Thread() {
                @Override
                public void run() {
                    super.run();
                    // deleteMessagesAndRefresh is given the chat id as well, so it can update this
                    // conversation's entry after the rows go.
                    ChatManager.getInstance().deleteMessagesAndRefresh(chatBundle.id, ms);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messages.removeAll(Arrays.asList(ms));
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }
    /**
     * Group card data from the server (loadGroupMembers) or from the local group cache when that
     * call fails. While it is null, refreshContactCard does nothing.
     */
    SecContactUser contactUser = null;
    /**
     * Fills the banner above the chat from contactUser. Both branches use the same three layouts
     * chosen by userType. 1 shows the invitee's location and sex, or the nickname once accepted. 2
     * is an invite card whose status button resends the group invite until it is accepted. 3 is a
     * task card with agree and refuse buttons while isAccept is 0. Only the non-2 branch hides the
     * card for a deleted dynamic and shows the time left for userType 3. At the end, input is
     * disabled for an unanswered userType 3 card.
     */
    private void refreshContactCard(){
        if (contactUser != null) {
            if(contactUser.recordType==2){
                switch (contactUser.userType){
                    case 1:
                        settingLayout.setVisibility(View.VISIBLE);
                        bountyLayout.setVisibility(View.VISIBLE);
                        SimpleImageLoader.loadImage(contactUser.inviteeIcon, bountyAvatar, R.drawable.dy_defaut_user_icon);

                        String locationString = "";
                        // inputs with an inviteeLocId use its looked-up text; the raw inviteeLoc
                        // is used only when no id is present.
                        if(TextUtils.isEmpty(contactUser.inviteeLocId)){
                            locationString = contactUser.inviteeLoc;
                        }else{
                            locationString = DutyLocationChangeIdUtils.getInstance().getLoacetionString(contactUser.inviteeLocId);
                        }
                        // Before acceptance the line reads '<location>   <sex>', where '1' maps to
                        // men, '2' to women and anything else to nothing. After acceptance it is
                        // only the nickname.
                        bountyDesc.setText(contactUser.isAccept == 1 ? contactUser.inviteeNickName : locationString+ "   "+(TextUtils.equals("1", contactUser.inviteeSex) ? getResources().getString(
                                R.string.men) : TextUtils.equals("2", contactUser.inviteeSex) ? getResources().getString(
                                R.string.women) : ""));
                        // Duty id is turned into display text by the same helper that resolves
                        // location ids.
                        bountyTime.setText(DutyLocationChangeIdUtils.getInstance().getDutyString(contactUser.inviteeDutyId));
                        bountyStatus.setText(contactUser.isAccept == 1 ? getResources().getString(R.string.already_join_chat) :getResources().getString(R.string.chat_chat));
                        //点击名片
                        bountyLayout.setOnClickListener(new OnClickListener(){

                            @Override
                            public void onClick(View v) {
                                // Accepted invitees open MetalkContactDetailActivity with type '1'
                                // and the name and icon. Otherwise MetalkTwoContactDetailActivity
                                // gets only the id.
                                if (contactUser.isAccept == 1) {//已经接受

                                    Intent intent = new Intent(ChattingActivity.this, MetalkContactDetailActivity.class);
                                    intent.putExtra("type","1");
                                    intent.putExtra("friendId", contactUser.inviteeId);
                                    intent.putExtra("friendIdIcon", contactUser.inviteeIcon);
                                    intent.putExtra("friendNickname", contactUser.inviteeNickName);
                                    startActivity(intent);
                                }else{//未接受

                                    Intent intent = new Intent(ChattingActivity.this, MetalkTwoContactDetailActivity.class);
                                    intent.putExtra("friendId",contactUser.inviteeId);
                                    startActivity(intent);
                                }

                            }
                        });
                        break;
                    case 2://邀请
                        // Invite cards always reveal the settings button, unlike task cards, which
                        // wait for acceptance.
                        settingLayout.setVisibility(View.VISIBLE);
                        bountyLayout.setVisibility(View.VISIBLE);
                        SimpleImageLoader.loadImage(contactUser.inviteeIcon, bountyAvatar, R.drawable.dy_defaut_user_icon);
                        bountyDesc.setText(contactUser.inviteeNickName);
                        bountyTime.setText(DutyLocationChangeIdUtils.getInstance().getDutyString(contactUser.inviteeDutyId));

                        if (contactUser.isAccept == 1) {//已经接受
                            // 已加入聊天
                            bountyStatus.setText(getResources().getString(R.string.already_join_chat));
                            // A no-op listener replaces any resend listener set by an earlier
                            // refresh in the invited state. This matters because the card is
                            // refreshed again after a join broadcast or an accept.
                            bountyStatus.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        } else {
                            // Until acceptance the status text acts as a button that sends the
                            // group invite again.
                            bountyStatus.setText(getResources().getString(R.string.invited));
                            bountyStatus.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //邀请
                                    sendGroupInvite(contactUser);
                                }
                            });
                        }

                        // This card always opens the contact page with type '0', whatever the
                        // acceptance state.
                        bountyLayout.setOnClickListener(new OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ChattingActivity.this, MetalkContactDetailActivity.class);
                                intent.putExtra("type","0");
                                intent.putExtra("friendId", contactUser.inviteeId);
                                intent.putExtra("friendIdIcon", contactUser.inviteeIcon);
                                intent.putExtra("friendNickname", contactUser.inviteeNickName);
                                startActivity(intent);
                            }
                        });

                        break;

                    case 3://悬赏
                        // Task cards show the settings button only once accepted; otherwise its
                        // visibility is left as initView set it.
                        if (contactUser.isAccept == 1) {
                            settingLayout.setVisibility(View.VISIBLE);
                        }

                        bountyLayout.setVisibility(View.VISIBLE);
                        SimpleImageLoader.loadImage(contactUser.inviteeIcon, bountyAvatar, R.drawable.dy_defaut_user_icon);
                        // Task cards show the dynamic's subject and hide the time line in this
                        // branch.
                        bountyDesc.setText(contactUser.dynamicSubject);
                        bountyTime.setVisibility(View.GONE);
                        //点击名片
                        bountyLayout.setOnClickListener(new OnClickListener(){

                            @Override
                            public void onClick(View v) {
                                // Tapping a task card opens the dynamic it belongs to by
                                // dynamicId.
                                Intent intent = new Intent(ChattingActivity.this, MetalkDynamicDetailActivity.class);
                                intent.putExtra("dynamicId", contactUser.dynamicId);
                                startActivity(intent);
                            }
                        });
                        // isAccept 0 is undecided: the inviter's name and the agree/refuse bar are
                        // shown. 1 and 2 hide the bar.
                        if (contactUser.isAccept == 0) {
                            inviteUserText.setText(contactUser.inviterNickName+" "+getResources().getString(R.string.invite_people_to_chat));
                            agreeLayout.setVisibility(View.VISIBLE);
                        } else if (contactUser.isAccept == 1) {
                            agreeLayout.setVisibility(View.GONE);
                        } else if (contactUser.isAccept == 2) {
                            agreeLayout.setVisibility(View.GONE);
                        }

                        // Refuse sends '2' and agree sends '1' to acceptGroupJoin; the same
                        // strings pick the branch when the reply arrives.
                        refuseButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                acceptGroupJoin(chatBundle.id, "2");
                            }
                        });

                        agreeButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                acceptGroupJoin(chatBundle.id, "1");
                            }
                        });
                        break;
                    default:
                        break;
                }

            }else{

                // A deleted dynamic hides the card for every userType and leaves the settings
                // button as it was.
                if(contactUser.isDynamicDel==1){//dynamicDel
                    bountyLayout.setVisibility(View.GONE);
                }else{
                    switch (contactUser.userType){
                        case 1:
                            settingLayout.setVisibility(View.VISIBLE);
                            bountyLayout.setVisibility(View.VISIBLE);
                            SimpleImageLoader.loadImage(contactUser.inviteeIcon, bountyAvatar, R.drawable.dy_defaut_user_icon);

                            String locationString = "";
                            if(TextUtils.isEmpty(contactUser.inviteeLocId)){
                                locationString = contactUser.inviteeLoc;
                            }else{
                                locationString = DutyLocationChangeIdUtils.getInstance().getLoacetionString(contactUser.inviteeLocId);
                            }
                            bountyDesc.setText(contactUser.isAccept == 1 ? contactUser.inviteeNickName : locationString+ "   "+(TextUtils.equals("1", contactUser.inviteeSex) ? getResources().getString(
                                    R.string.men) : TextUtils.equals("2", contactUser.inviteeSex) ? getResources().getString(
                                    R.string.women) : ""));
                            bountyTime.setText(DutyLocationChangeIdUtils.getInstance().getDutyString(contactUser.inviteeDutyId));
                            bountyStatus.setText(contactUser.isAccept == 1 ? getResources().getString(R.string.already_join_chat) :getResources().getString(R.string.chat_chat));
                            //点击名片
                            bountyLayout.setOnClickListener(new OnClickListener(){

                                @Override
                                public void onClick(View v) {
                                    if (contactUser.isAccept == 1) {//已经接受
                                        Intent intent = new Intent(ChattingActivity.this, MetalkContactDetailActivity.class);
                                        intent.putExtra("type","1");
                                        intent.putExtra("friendId", contactUser.inviteeId);
                                        intent.putExtra("friendIdIcon", contactUser.inviteeIcon);
                                        intent.putExtra("friendNickname", contactUser.inviteeNickName);
                                        startActivity(intent);
                                    }else{//未接受
                                        Intent intent = new Intent(ChattingActivity.this, MetalkTwoContactDetailActivity.class);
                                        intent.putExtra("friendId",contactUser.inviteeId);
                                        startActivity(intent);
                                    }

                                }
                            });

                            break;
                        case 2://邀请
                            settingLayout.setVisibility(View.VISIBLE);
                            bountyLayout.setVisibility(View.VISIBLE);
                            SimpleImageLoader.loadImage(contactUser.inviteeIcon, bountyAvatar, R.drawable.dy_defaut_user_icon);
                            bountyDesc.setText(contactUser.inviteeNickName);
                            bountyTime.setText(DutyLocationChangeIdUtils.getInstance().getDutyString(contactUser.inviteeDutyId));

                            if (contactUser.isAccept == 1) {//已经接受
                                // 已加入聊天
                                bountyStatus.setText(getResources().getString(R.string.already_join_chat));
                                bountyStatus.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                            } else {
                                bountyStatus.setText(getResources().getString(R.string.invited));
                                bountyStatus.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //邀请
                                        sendGroupInvite(contactUser);
                                    }
                                });
                            }

                            bountyLayout.setOnClickListener(new OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ChattingActivity.this, MetalkContactDetailActivity.class);
                                    intent.putExtra("type","0");
                                    intent.putExtra("friendId", contactUser.inviteeId);
                                    intent.putExtra("friendIdIcon", contactUser.inviteeIcon);
                                    intent.putExtra("friendNickname", contactUser.inviteeNickName);
                                    startActivity(intent);
                                }
                            });

                            break;

                        case 3://悬赏
                            if (contactUser.isAccept == 1) {
                                settingLayout.setVisibility(View.VISIBLE);
                            }

                            bountyLayout.setVisibility(View.VISIBLE);
                            SimpleImageLoader.loadImage(contactUser.inviteeIcon, bountyAvatar, R.drawable.dy_defaut_user_icon);
                            bountyDesc.setText(contactUser.dynamicSubject);
                            // leftTime is read as a count of milliseconds; Long.parseLong throws
                            // on a missing or non-numeric value.
                            long microsecond = Long.parseLong(contactUser.leftTime);
                            // Whole days left. Under one day the text switches to hours, minutes
                            // and seconds instead.
                            long lDay = microsecond / (24 * 3600 * 1000);
                            bountyTime.setVisibility(View.VISIBLE);
                            if (lDay == 0) { // 当天结束 显示时分秒
                                // Example: 5,025,000 ms gives hour 1, a remainder of 1,425,000 ms
                                // and so 23 minutes, then 45,000 ms and so 45 seconds, shown as
                                // '01', '23', '45'. Each part below 10 gets a leading zero.
                                long hour = microsecond / (60 * 60 * 1000);
                                String hStr = hour > 9 ? (hour + "") : ("0" + hour);
                                long min = microsecond % (60 * 60 * 1000);
                                String minStr = min / (60 * 1000) > 9 ? (min / (60 * 1000) + "") : ("0" + min / (60 * 1000));
                                long second = min % (60 * 1000);
                                String secondStr = second / 1000 > 9 ? (second / 1000 + "") : ("0" + second / 1000);
                                String timeStr = hStr + getString(R.string.hours) + minStr + getString(R.string.minutes) + secondStr + getString(R.string.seconds);
                                // Only a positive remainder shows the countdown; zero shows that
                                // the chat has ended.
                                if (microsecond > 0) {
                                    bountyTime.setText(StringHandler.format(mContext.getResources().getString(R.string.days_left), timeStr));
                                } else {
                                    bountyTime.setText(R.string.chat_has_end);
                                }
                            } else {
                                // A day or more shows whole days only: 90,000,000 ms gives 1 day,
                                // and the hours are dropped.
                                String time = lDay + getString(R.string.days);
                                bountyTime.setText(StringHandler.format(mContext.getResources().getString(R.string.days_left), time));
                            }
                            //点击名片
                            bountyLayout.setOnClickListener(new OnClickListener(){

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ChattingActivity.this, MetalkDynamicDetailActivity.class);
                                    intent.putExtra("dynamicId", contactUser.dynamicId);
                                    startActivity(intent);
                                }
                            });
                            if (contactUser.isAccept == 0) {
                                inviteUserText.setText(contactUser.inviterNickName+" "+getResources().getString(R.string.invite_people_to_chat));
                                agreeLayout.setVisibility(View.VISIBLE);
                            } else if (contactUser.isAccept == 1) {
                                agreeLayout.setVisibility(View.GONE);
                            } else if (contactUser.isAccept == 2) {
                                agreeLayout.setVisibility(View.GONE);
                            }

                            refuseButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    acceptGroupJoin(chatBundle.id, "2");
                                }
                            });

                            agreeButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    acceptGroupJoin(chatBundle.id, "1");
                                }
                            });

                            break;
                        default:
                            break;
                    }
                }
            }


            // Input is locked only for a userType 3 card still awaiting an answer (isAccept 0);
            // every other card leaves it enabled. For example, userType 3 with isAccept 2 gives
            // true.
            boolean enabled = contactUser.userType != 3 || contactUser.isAccept != 0;
            multipleLayout.setViewsVisible(enabled, enabled, false);
        }

    }

    /**
     * Redraws the whole list by posting to the UI thread, which the upload and send callbacks need
     * because they run off it.
     */
    private void notifyAdapter(final ChatModel chatModel)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fetches group info from the server. On 200 it sets the title, card, member map, creator and
     * show-name flag, then caches the group in the database and downloads its icon. On a network
     * error it falls back to the cached group JSON for the card only. Code 320 opens a dialog
     * whose button closes the chat; other codes toast.
     */
    private void loadGroupMembers(final String groupId)
    {
        GroupService.getGroupMembersInfo(groupId, new Observer<GetGroupMembersInfoRespBean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                String json = ChatDatabaseDao.getGroupInfo(UserDatabaseManager.getInstance().getReadDatabase(), chatBundle.id);
                if(!TextUtils.isEmpty(json)){
                    // Only the card is restored from cache here; member names keep whatever
                    // loadMessages read from the database.
                    contactUser = new Gson().fromJson(json,SecContactUser.class);
                    refreshContactCard();
                }

            }

            @Override
            public void onNext(GetGroupMembersInfoRespBean resp) {
                if (resp.code == 200) {
                    // 更新数据状态
                    ChattingActivity.this.setTitle(resp.data.groupName);
                    contactUser = resp.data.secContactUser;
                    refreshContactCard();
                    for (int i = 0; i < resp.data.members.size(); i++) {
                        final String usrId = resp.data.members.get(i).userId;
                        final ChatUserInfo info = new ChatUserInfo();


                        info.icon =  resp.data.members.get(i).icon;
                        info.name =  resp.data.members.get(i).nickName;
                        // A non-empty realName from ChatUserCache overrides the member's userMark.
                        // realIcon likewise prefers the cache and otherwise falls back to the
                        // member icon.
                        if(ChatUserCache.getInstance().getUserMap().containsKey(usrId) && !TextUtils.isEmpty(ChatUserCache.getInstance().getUserMap().get(usrId).realName)){
                            info.realName = ChatUserCache.getInstance().getUserMap().get(usrId).realName;
                        }else{
                            info.realName = resp.data.members.get(i).userMark;
                        }
                        if(ChatUserCache.getInstance().getUserMap().containsKey(usrId) && !TextUtils.isEmpty(ChatUserCache.getInstance().getUserMap().get(usrId).realIcon)){
                            info.realIcon = ChatUserCache.getInstance().getUserMap().get(usrId).realIcon;
                        }else{
                            info.realIcon = info.icon;
                        }
                        // put overwrites entries for the same user id, so refreshed members
                        // replace rather than duplicate.
                        userInfos.put(resp.data.members.get(i).userId, info);
                    }

                    // Hands the updated map to the adapter on the UI thread. Message 6 below
                    // applies the show-name flag.
                    uiHandler.sendEmptyMessage(11);
                    ChattingActivity.this.groupCreator = resp.data.creater;
                    // showName is true only for the exact string '1'.
                    ChattingActivity.this.showName = resp.data.isShowName.equals("1");

                    if (showName) {
                        adapter.notifyDataSetChanged();
                    }
                    uiHandler.sendEmptyMessage(6);

                    //保存群聊信息到本地
                    ThreadUtil.getInstance(mContext).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            ChatDatabaseDao.saveGroup(UserDatabaseManager.getInstance().getWriteDatabase(),
                                    SharedPrefsHelper.getValue("userId", ""),resp.data);
                        }
                    });

                    GroupIconUtil.downloadGroupIcon(ChattingActivity.this,resp.data);

                } else if (resp.code==320) {
                    // 320 is treated as the user having been removed from the group; confirming
                    // the dialog closes the chat.
                    alertDialog.showMessage(getResources().getString(R.string.sync_tip_title),
                            getResources().getString(R.string.removed_from_the_group_chat),true,false);
                    alertDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                        @Override
                        public void onClick(int which) {
                            finish();
                        }
                    });

                }else{
                    toast(resp);
                }
            }
        });
    }

    /**
     * Reads the cached show-name flag for this group on a pool thread and applies it through
     * uiHandler message 6. Called after returning from the settings screens.
     */
    private void loadShowNameSetting() {
        ThreadUtil.getInstance(ChattingActivity.this).getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                showName = ChatDatabaseDao.isGroupShowName(UserDatabaseManager.getInstance().getReadDatabase(), chatBundle.id);
                uiHandler.sendEmptyMessage(6);
            }
        });
    }
    /**
     * Updates an existing message row on a pool thread. When updateMessage returns zero or more,
     * it also updates the chat-list state and notifies chat observers with the con_id and s_msgId.
     * A negative result skips both. Every sendState change goes through here.
     */
    private void saveMessage(final ChatModel m)
    {
        if (m != null) {
            ThreadPool.getInstance().submit(new Thread() {
                @Override
                public void run() {
                    super.run();
                    long effected = ChatManager.getInstance().updateMessage(m);
                    if (0 <= effected) {
                        ChatManager.getInstance().updateMessageListState(m);
                        ChatManager.notifyChatsChange(m.con_id,m.s_msgId);
                    }
                }
            });
        }
    }
    /**
     * Task chats use the alternate title view plus a tip line; all other types use the centre
     * title. As an overload taking a String, calls with a String reach this method rather than
     * Activity.setTitle(CharSequence).
     */
    private void setTitle(String title){
        if(chatBundle.type == CHAT_TYPE_106_TASK){
            middleText.setVisibility(View.GONE);
            tempMiddleText.setVisibility(View.VISIBLE);
            tempTipText.setVisibility(View.VISIBLE);
            tempMiddleText.setText(title);
        }else{
            middleText.setVisibility(View.VISIBLE);
            tempMiddleText.setVisibility(View.GONE);
            tempTipText.setVisibility(View.GONE);
            middleText.setText(title);
        }

    }
    /**
     * On a pool thread, loads the sender map for the chat type, then the newest page of 15
     * messages, or every message after searchId when opened from a search, and then the unread
     * count. Results reach the views through uiHandler 11 (sender map) and 2 (refresh and scroll).
     * It also broadcasts the app-wide unread total and, when getLastUnreadTime is non-zero, sends
     * a read receipt with that value.
     */
    private void loadMessages()
    {
        ThreadUtil.getInstance(ChattingActivity.this).getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                switch (chatBundle.type) {
                    case CHAT_TYPE_106_TASK:
                        // The old map is cleared before being replaced. The adapter still holds
                        // the old instance until message 11 passes it the new one.
                        userInfos.clear();
                        userInfos =  ChatDatabaseDao.getStrangerChatUserInfos(UserDatabaseManager.getInstance().getReadDatabase(),SharedPrefsHelper.getValue("userId",
                                        ""),chatBundle.id,  chatBundle.title,
                                chatBundle.icon);
                        break;
                    case CHAT_TYPE_100_PERSON:
                    case CHAT_TYPE_103_TEAM:
                        userInfos.clear();
                        userInfos = ChatDatabaseDao.getPrivateChatUserInfos(UserDatabaseManager.getInstance().getReadDatabase(),
                                SharedPrefsHelper.getValue("userId", ""), chatBundle.id);
                        break;
                    case CHAT_TYPE_101_GROUP:
                    case CHAT_TYPE_102_BIS:
                        userInfos.clear();
                        userInfos = ChatDatabaseDao.getGroupChatUserInfos(UserDatabaseManager.getInstance().getReadDatabase(),
                                SharedPrefsHelper.getValue("userId", ""), chatBundle.id);
                        break;
                    default:
                        break;
                } // 查询数据库

                // Sent before the messages load, so the adapter has names and icons by the time
                // message 2 draws the list.
                uiHandler.sendEmptyMessage(11);

                List<ChatModel> list = null;
                if(TextUtils.isEmpty(searchId)){
                    list = ChatManager.getInstance().getMessagesPage(chatBundle.id,15,0);
                    // Appended from this pool thread; the adapter is told only later through
                    // message 2.
                    messages.addAll(list);
                }else{
                    // One is subtracted so that the bound sits one below the searched id: '1200'
                    // becomes '1199'.
                    list = ChatManager.getInstance().getMessagesAfter(chatBundle.id,String.valueOf((Long.parseLong(searchId)-1)));
                    messages.addAll(list);
                }


                long unreadEarliestlistid = ChatManager.getInstance().getLastUnreadTime(chatBundle.id);
                unreadCount = ChatManager.getInstance().getUnreadCount(chatBundle.id);
                // Message 2 also reads unreadCount to decide whether to show the tips banner.
                uiHandler.sendEmptyMessage(2);

                // Total unread for the current 'pricyModel' preference. It goes to this screen's
                // badge directly and to other screens by broadcast.
                int result = ChatManager.getInstance().getUnreadCountByType(SharedPrefsHelper.getValue("pricyModel",""));
                Intent intentBroadCast = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                intentBroadCast.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.SELECTUNREADCOUNT);
                intentBroadCast.putExtra("unMsgCount", result);
                showUnreadCount(result);
                MeTalkApplication.getInstance().sendBroadcast(intentBroadCast);

                // A zero time means nothing unread, so no receipt is sent.
                if (unreadEarliestlistid != 0) {
                    SendReadBean  sendReadBean = new SendReadBean(
                            chatBundle.id,
                            myUserId,
                            unreadEarliestlistid
                    );
                    try {
                        MessageManager.getInstance().sendMsgRead(sendReadBean, new Ack() {
                            @Override
                            public void call(Object... args) {
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Writes the draft text and the panel's burn-mode value, as a string, to this chat's row,
     * synchronously on the caller's thread. Callers pass text that is already trimmed.
     */
    private void saveDraft(final String text)
    {
        ChatDatabaseDao.updateDraft(UserDatabaseManager.getInstance().getWriteDatabase(), String.valueOf(multipleLayout.getBurnMode()), text, chatBundle.id);
    }

    /**
     * Unread count captured by loadMessages. Above 10 the tips banner shows it; tapping the banner
     * loads that many messages and resets it to 0.
     */
    int unreadCount = 0;

    /**
     * Reads chat settings on a pool thread and applies them through uiHandler message 1. Runs
     * again in onRestart and after the settings screens return, so the background and edit mode
     * follow changes made there.
     */
    private void loadDraft()
    {
        ThreadUtil.getInstance(ChattingActivity.this).getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                userModel = ChatDatabaseDao.getChatSettings(UserDatabaseManager.getInstance().getReadDatabase(), chatBundle.id);
                uiHandler.sendEmptyMessage(1);
            }
        });
    }
    /**
     * 获取我邀请的好友
     * @param userId
     */
    private void loadMyInviteStatus (final String userId) {
        LogUtil.e(" >>>>  "+userId);
        showDialog();
        GroupService.getMyInviteFriendStatus(chatBundle.id, userId, new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(ErrorCodeUtil.getErrorMsg(0, "",ChattingActivity.this));
            }

            @Override
            public void onNext(Object model) {
                handleResult((GetMyInviteFriendStatus)model);
            }
            private void handleResult (final GetMyInviteFriendStatus model) {

                dismissDialog();
                if (model != null && model.code == 200) {
                    // With a single invitee the dialog names them, and confirming withdraws that
                    // one invite directly.
                    if(model.data.size()==1){//邀请一个人
                        alertDialog.showMessage(getResources().getString(R.string.sync_tip_title),
                                getResources().getString(R.string.remove_group_member_invider,model.data.get(0).nickName),true,false);
                        alertDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                            @Override
                            public void onClick(int which) {
                                removeInvite(userId,model.data.get(0).userId);
                            }
                        });

                    }else if(model.data.size()>1){//邀请多个人

                        Intent intent = new Intent(ChattingActivity.this, SelectFriendActivity.class);
                        intent.putExtra("type", "recallGroupMember");
                        intent.putExtra("data", (Serializable) model.data);
                        intent.putExtra("invitedId",userId);
                        intent.putExtra("groupId", chatBundle.id);
                        ChattingActivity.this.startActivity(intent);

                    }else if(model.data.size()==0){
                        alertDialog.showMessage(getResources().getString(R.string.sync_tip_title),
                                getResources().getString(R.string.user_already_leave_group),true,false);
                        alertDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                            @Override
                            public void onClick(int which) {

                            }
                        });
                    }

                } else {
                    Toast.makeText(mContext,ErrorCodeUtil.getErrorMsg(model.code, model.msg,ChattingActivity.this),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    // 创建表情布局
    private View createFaceView()
    {
        // Panel mode 1 asks EmoticonsLayout for page 0 and any other mode for page 1.
        return EmoticonsLayout.create(this).getView(1 == multipleLayout.getMode() ? 0 : 1);
    }

    /**
     * Builds the 4-column grid of extra actions. Each MoreFunctionBean holds a numeric action
     * code, its icon drawable id as a string and a label. The click switch maps the same codes to
     * pickers: 205 card, 204 location, 210 file, 208 collection, 206 event.
     */
    private View createMoreView()
    {
        final ArrayList<MoreFunctionBean> functions = new ArrayList<MoreFunctionBean>();
        functions.add(new MoreFunctionBean(205,
                String.valueOf(R.drawable.chatting_card_selector), getResources().getString(R.string.card)));
        functions.add(new MoreFunctionBean(204,
                String.valueOf(R.drawable.chatting_position_selector), getResources().getString(R.string.position)));
        functions.add(new MoreFunctionBean(210,
                String.valueOf(R.drawable.chatting_file_selector),  getResources().getString(R.string.file_tool)));
        functions.add(new MoreFunctionBean(208,
                String.valueOf(R.drawable.chatting_collection_selector),  getResources().getString(R.string.collect)));
        functions.add(new MoreFunctionBean(206,
                String.valueOf(R.drawable.chatting_event_selector), getResources().getString(R.string.newevent)));

        final GridView gv = new GridView(this);
        gv.setNumColumns(4);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv.setHorizontalSpacing(5);
        gv.setVerticalSpacing(5);
        gv.setPadding(0, 0, 0, 20);
        gv.setAdapter(new MoreFunctionAdapter(ChattingActivity.this, functions));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

               // position indexes the same functions list the adapter was given, so grid order
               // equals list order.
               final MoreFunctionBean bean = functions.get(position);
                switch (bean.type) {
                    case 205://名片
                        Intent businessCardIntent = new Intent(mContext, SelectFriendActivity.class);
                        businessCardIntent.putExtra("type", "selectContact");
                        startActivityForResult(businessCardIntent,requestCode1003);
                        break;
                    case 204://location
                        Intent intent2 = new Intent(mContext, MetalkMapActivity.class);
                        startActivityForResult(intent2,requestCode1000);
                        break ;
                    case 206://event
                        openCreateEvent();
                        break;
                    case 210://file
                        Intent fileToolIntent = new Intent(mContext, FileManagerActivity.class);
                        fileToolIntent.putExtra("other",true);
                        fileToolIntent.putExtra("right",R.string.send);
                        startActivityForResult(fileToolIntent,requestCode1004);
                        break;
                    case 208://收藏
                        Intent collectionIntent = new Intent(mContext, CollectionListActivity.class);
                        collectionIntent.putExtra("select",true);
                        startActivityForResult(collectionIntent,requestCode1001);
                        break;
                    default:
                        break;
                }
                LogUtil.e(bean.toString());
            }
        });
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        gv.setLayoutParams(params);
        return gv;
    }

    /**
     * Gathers the people to invite from the database on a pool thread: the friend for a person
     * chat, or every non-null member for a group chat. For other chat types, or when nothing is
     * found, only the dialog is dismissed and no screen opens.
     */
    private void openCreateEvent()
    {
        showDialog();
        ThreadPool.getInstance().submit(new Thread() {
            @Override
            public void run() {
                super.run();
                final ArrayList<FriendInfoModel> friendInfoModels = new ArrayList<>();
                switch (chatBundle.type) {
                    case CHAT_TYPE_100_PERSON:
                        final FriendInfoModel model = ChatDatabaseDao.getFriendInfo(UserDatabaseManager.getInstance().getReadDatabase(),
                                SharedPrefsHelper.getValue("userId", ""), chatBundle.id);
                        if (model != null) {
                            friendInfoModels.add(model);
                        }
                        break;
                    case CHAT_TYPE_101_GROUP:
                        final GroupListBean listBean = ChatDatabaseDao.getGroupDetailWithMembers(UserDatabaseManager.getInstance().getReadDatabase(),
                                SharedPrefsHelper.getValue("userId", ""), chatBundle.id);
                        if (listBean != null) {
                            List<MemberBean> members = listBean.members;
                            if (members != null && !members.isEmpty()) {
                                for (final MemberBean bean : members) {
                                    if (bean != null) {
                                        FriendInfoModel friendInfoModel = new FriendInfoModel();
                                        friendInfoModel.userId = bean.userId;
                                        friendInfoModel.nickName = bean.nickName;
                                        friendInfoModel.icon = bean.icon;
                                        friendInfoModel.duty = bean.duty;
                                        friendInfoModels.add(friendInfoModel);
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        // MetalkCreateEventActivity opens with type 4 and the collected people,
                        // for requestCode1002.
                        if (!friendInfoModels.isEmpty()) {
                            Intent intent = new Intent(mContext, MetalkCreateEventActivity.class);
                            intent.putExtra("type", 4);
                            intent.putExtra("friendInfoModels", friendInfoModels);
                            startActivityForResult(intent, requestCode1002);
                        }
                    }
                });
            }
        });
    }

    /**
     * Waits 100 ms so the list has been laid out again after a keyboard or panel change, then
     * selects the last item. With one or no messages it does nothing.
     */
    private void scrollToBottomDelayed()
    {
        messageList.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != messages && messages.size() > 1) {
                    messageList.setSelection(messages.size() - 1);
                }
            }
        }, 100);
    }

    /**
     * 注册消息数据库变化监听
     */
    private void registerChatObserver()
            {
                getContentResolver().registerContentObserver(
                        Uri.parse("content://com.pridania.secretchat.chats/"), true,
                        chatObserver = new ContentObserver(new Handler()) {
                            @Override
                            public void onChange(boolean selfChange, final Uri uri) {
                                super.onChange(selfChange, uri);
                                if (null != uri) {
                                    final String path = uri.getPath();
                                    final ChatManager chatManager = ChatManager.getInstance();
                                    // Any change under the URI marks this chat read, even one for
                                    // another conversation.
                                    chatManager.markReadBefore(chatBundle.id, chatBundle.type, 0);
                                    // The path must hold this chat's id and an '&'. For example,
                                    // '/abc&123' is trimmed to 'abc&123' and split into 'abc' and
                                    // '123', which getMessage receives in that order. Any other
                                    // number of parts is ignored.
                                    if (!TextUtils.isEmpty(path) && path.contains(chatBundle.id) && path.contains("&")) {
                                        final String url = path.startsWith("/") ? path.substring(1) : path;
                                        final String[] ids = url.split("&");
                                        if (2 == ids.length) {
                                            final ChatModel found = chatManager.getMessage(ids[0], ids[1]);
                                            if (null != found) {
                                                boolean flag = false;
                                                // Matching by server id avoids a second copy when
                                                // the change concerns a message already in the list,
                                                // such as one this screen just sent and saved.
                                                for (ChatModel m : messages) {
                                                    if (TextUtils.equals(m.s_msgId, found.s_msgId)) {
                                                        flag = true;
                                                        break;
                                                    }
                                                }
                                                if (!flag) {
                                                    messages.add(found);
                                                    if (adapter != null) {
                                                        adapter.notifyDataSetChanged();
                                                        // After the add, a last visible index of count-2
                                                        // means the user was at the old bottom. With 20
                                                        // items, for instance, last visible 18 leads to
                                                        // selecting index 18, so the new message at 19 sits
                                                        // just below it.
                                                        if (messageList.getLastVisiblePosition() == adapter.getCount() - 2) {
                                                            messageList.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    final int position = messages.indexOf(found);
                                                                    messageList.setSelection(position == 0 ? 0 : (position - 1));
                                                                }
                                                            }, 200L);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
            }


    /**
     * Reloads the newest page of 15 on a pool thread, then replaces the list contents on the UI
     * thread and refreshes through message 2. Older pages loaded by pull-to-refresh are dropped.
     */
    private void reloadMessages() {

        ThreadUtil.getInstance(ChattingActivity.this).getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                final List<ChatModel> list = ChatManager.getInstance().getMessagesPage(chatBundle.id,15,0);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        messages.clear();
                        messages.addAll(list);
                        uiHandler.sendEmptyMessage(2);
                    }
                });
            }
        });

    }

    /**
     * 刷新群成员信息
     */
    private void refreshGroupMembers()
    {
        GroupService.getGroupMembersInfo(chatBundle.id, new Observer<GetGroupMembersInfoRespBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GetGroupMembersInfoRespBean resp) {
                if (resp.code == 200) {
                    ChattingActivity.this.setTitle(resp.data.groupName);
                    for (int i = 0; i < resp.data.members.size(); i++) {
                        final String usrId = resp.data.members.get(i).userId;
                        final ChatUserInfo info = new ChatUserInfo();
                        info.icon =  resp.data.members.get(i).icon;
                        info.name =  resp.data.members.get(i).nickName;
                        if(ChatUserCache.getInstance().getUserMap().containsKey(usrId) && !TextUtils.isEmpty(ChatUserCache.getInstance().getUserMap().get(usrId).realName)){
                            info.realName = ChatUserCache.getInstance().getUserMap().get(usrId).realName;
                        }else{
                            info.realName = resp.data.members.get(i).userMark;
                        }
                        if(ChatUserCache.getInstance().getUserMap().containsKey(usrId) && !TextUtils.isEmpty(ChatUserCache.getInstance().getUserMap().get(usrId).realIcon)){
                            info.realIcon = ChatUserCache.getInstance().getUserMap().get(usrId).realIcon;
                        }else{
                            info.realIcon = info.icon;
                        }
                        userInfos.put(resp.data.members.get(i).userId, info);
                    }

                    uiHandler.sendEmptyMessage(11);

                    //保存群聊信息到本地
                    ThreadUtil.getInstance(mContext).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            ChatDatabaseDao.saveGroup(UserDatabaseManager.getInstance().getWriteDatabase(),
                                    SharedPrefsHelper.getValue("userId", ""),resp.data);
                        }
                    });
                    GroupIconUtil.downloadGroupIcon(ChattingActivity.this,resp.data);
                } else if (resp.code==320) {
                    alertDialog.showMessage(getResources().getString(R.string.sync_tip_title),
                            getResources().getString(R.string.removed_from_the_group_chat),true,false);
                    alertDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                        @Override
                        public void onClick(int which) {
                            finish();
                        }
                    });

                }
            }
        });
    }

    @Override
    public void onKeyboardHidden() {
        // Resetting to 0 lets onGlobalLayout realign a tall last message once the list has changed
        // height.
        listHeight = 0;
    }


    @Override
    public void onKeyboardShown(int delta) {
        // Stores the keyboard height for the touch listener, then scrolls to the bottom after the
        // list has resized.
        inputHeight = delta;
        listHeight = 0;
        scrollToBottomDelayed();
    }



    /**
     * Adapter callback by action code: 2 enters multi-select, 3 recalls the message, 1 deletes it
     * locally and first sends a read receipt when it came from the other side. Other codes do
     * nothing.
     */
    @Override
    public void onSelect(int type, final ChatModel chatModel) {
        switch (type) {
            case 2:
                setSelectMode(true, true);
                break;
            case 3:
                recallMessages(chatModel);
                break;
            case 1:
                ThreadUtil.getInstance(this).getFixedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {

                            // Only messages received from others get a receipt, carrying their
                            // server id.
                            if (!chatModel.isMy) {
                                SendReadBean sendReadBean = new SendReadBean(
                                        chatBundle.id,
                                        myUserId,
                                        chatModel.s_msgId
                                );
                                try {
                                    MessageManager.getInstance().sendMsgRead(sendReadBean, new Ack() {
                                        @Override
                                        public void call(Object... args) {
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        // Deleted by server id in the database, then the same model instance is
                        // removed from the list on the UI thread.
                        ChatManager.getInstance().deleteMessageByServerId(chatModel.s_msgId);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                messages.remove(chatModel);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
                break;
            default:
                break;
        }
    }

    /***
     * 发送socket消息
     */
    public void sendChatMessage(final ChatModel chatModel)
    {

        try {
            final BaseMsgBean b = BuildMsgHelper.buildMsgBean(chatModel);
            final byte[] bytes = Crypto.encryptMessagePacks(b.getClass(), b);
            MessageManager.getInstance().sendMsg(
                    "send_msg",
                        bytes, new Ack() {
                    @Override
                    public void call(Object... args) {
                        // An empty ack leaves the message in its pending state.
                        if (args == null || args.length == 0) return;
                        final Object obj = args[0];
                        if (obj instanceof JSONObject) {
                            try {
                                JSONObject json = (JSONObject) obj;
                                if (200 == json.getInt("code")) {
                                    chatModel.sendState = 1;
                                    // The server id and time replace the local values on both the
                                    // model and the bean, so later recalls and read receipts use
                                    // the server id.
                                    chatModel.s_msgId = b.s_msgId = json.getString("s_msgId");
                                    chatModel.s_time = b.s_time = json.getLong("s_time");
                                } else {
                                    chatModel.sendState = 2;
                                }
                                saveMessage(chatModel);
                                LogUtil.e("====position=====send suceess＝>" + chatModel.url);
                                // The redraw is delayed 100 ms and posted from the ack thread;
                                // notifyAdapter then moves it onto the UI thread.
                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyAdapter(chatModel);
                                    }
                                }, 100L);

                                LogUtil.e(StringHandler.format("Ack -> %s -> %s -> %s", b.getClass().getName(), b, bytes));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (obj instanceof Exception) {
                            chatModel.sendState = 2;
                            saveMessage(chatModel);
                            notifyAdapter(chatModel);
                        }
                    }
                });
        } catch (Exception e) {
            notifyAdapter(chatModel);
            LogUtil.e(e.toString());
            e.printStackTrace();
        }
    }

    /***
     * 上传图片，视频，语音
     *
     * @param chatModel
     * @param paths
     */
    public void uploadAndSend(final ChatModel chatModel, final List<String> paths)
    {
        if (paths == null) return;
        if (paths.isEmpty()) {
            sendChatMessage(chatModel);
        } else {
            // 3. 成功后发送IM消息
            // 2. 逐个上传
            final String path = paths.remove(0);
            // For '.zip' paths, ZipControl.zipFile produces a separate file, kept in memoPath,
            // which is uploaded instead of the original. On success it is moved; on failure it is
            // deleted.
            if(path.endsWith(".zip")){
                chatModel.memoPath = ZipControl.zipFile(ChattingActivity.this,path);
            }
            Aws3Manager.getInstance().upload("chat", TextUtils.isEmpty(chatModel.memoPath)?path:chatModel.memoPath,
                    new Aws3Manager.CloudCallback()
                    {
                        @Override
                        public void onFailure(Throwable throwable) {
                            Log.error("onFailure -> " + throwable.toString());
                            // One failed upload fails the whole message; the remaining paths are
                            // never uploaded.
                            chatModel.sendState = 2;
                            saveMessage(chatModel);
                            notifyAdapter(chatModel);
                            if(chatModel.memoPath!=null){
                                File file = new File(chatModel.memoPath);
                                if(file.exists()){
                                    file.delete();
                                }
                            }
                        }

                        @Override
                        public int onProgress(String fileAbsolutePath, float total, float current) {
                            // Progress as a percentage: current 512 of total 2048 gives 25.0.
                            chatModel.progress = (current / total) * 100f;
                            return 0;
                        }

                        @Override
                        public void onSuccess(final String result) {
                            switch (chatModel.m_type) {
                                case MSG_TYPE_202_VOICE:
                                case MSG_TYPE_302_VOICE:
                                    // Voice recordings are moved to
                                    // FileHandler.getVoicePath(result), keyed by the uploaded
                                    // name.
                                    FileHandler.moveFile(new File(path), FileHandler.getVoicePath(result), false);
                                    break;
                                default:
                                    try {
                                        // Only file messages copy data here. A plain file is moved
                                        // to an MD5-named cache file ('.mp4' for movies, '.png'
                                        // otherwise), and unless its FileManager type is 6, 7 or
                                        // -1 it is also copied into the user's download folder
                                        // under the remote name. A memo upload instead moves the
                                        // zipped file and copies the memo's folder into the memo
                                        // download area under the MD5 of the result.
                                        if(chatModel.m_type == MSG_TYPE_210_FILE){
                                            if(TextUtils.isEmpty(chatModel.memoPath)){
                                                FileHandler.moveFile(new File(path), FileHandler.generateMd5File(result, FileHandler.isMovie(result)?".mp4":".png"), false);
                                                FileModel fileModel = new FileModel(new File(path), FileManager.getFileType(path));
                                                if(fileModel.type!=6&&fileModel.type!=7&&fileModel.type!=-1){
                                                    String targetPath = LibIOUtil.getDownloadPath(getApplicationContext(),SharedPrefsHelper.getValue("userId",""),fileModel.type);
                                                    targetPath += FileManager.filterHttpHeadString(result);
                                                    FileManager.copyFile(path,targetPath);
                                                }
                                            }else{
                                                FileHandler.moveFile(new File(chatModel.memoPath), FileHandler.generateMd5File(result),false);
                                                String maincard_downloadpath = FileManager.mDownloadMemoPath+StringHandler.md5(result)+File.separator+new File(path).getName();
                                                Log.debug("downloadpath:"+maincard_downloadpath+", ");
                                                FileManager.copyFolder(new File(path).getParent(), new File(maincard_downloadpath).getParent());
                                                FileManager.copyFile(path,maincard_downloadpath);
                                                // Clearing memoPath keeps a later failure callback
                                                // on this model from deleting a file that has
                                                // already been moved.
                                                chatModel.memoPath = null;
                                            }
                                        }
                                    } catch (Exception e) {
                                        LogUtil.e(e.toString());
                                        e.printStackTrace();
                                    }
                                    // Copies any bitmap cached under the local path to the result
                                    // key, so lookups by the new url find it in the cache.
                                    try {
                                        final ImageLoader imageLoader = ImageLoader.getInstance(mContext);
                                        final Bitmap bitmap = imageLoader.getBitmapFromCache(path);
                                        if (bitmap != null) {
                                            imageLoader.addBitmapToCache(result, bitmap);
                                        }
                                    } catch (Exception e) {
                                        LogUtil.e(e.toString());
                                        e.printStackTrace();
                                    }
                                    break;
                            } // 图片，视频
                            // One field is rewritten per upload, checked in the order url,
                            // cover_url, iconVideo.
                            if (TextUtils.equals(chatModel.url, path)) {
                                chatModel.url = result;
                            } else if (TextUtils.equals(chatModel.cover_url, path)) {
                                chatModel.cover_url = result;
                            } else if (TextUtils.equals(chatModel.iconVideo, path)) {
                                chatModel.iconVideo = result;
                            }
                            saveMessage(chatModel);
                            LogUtil.e("========chenggong ====shuaxin===>");
                            notifyAdapter(chatModel);
                            // Recursion continues with the same list, now one shorter. A video
                            // with a cover, for instance, uploads url first, then cover_url, then
                            // sends.
                            if (paths.isEmpty()) {
                                sendChatMessage(chatModel);
                            } else {
                                uploadAndSend(chatModel, paths);
                            }
                        }
                    });
        }
    }

    /**
     * Input panel callback for the chosen tool. VOICE, FACE and MORE fill the given parent; IMAGE
     * and VIDEO open the media picker for a result; CAMERA takes a photo once permission is
     * granted; TEXT sends strings[0]. In task chats, MORE clears the panel and simulates a back
     * key to close it. Mode 0 picks the 3xx message types and any other mode the 2xx types.
     */
    @Override
    public void onTypeSelected(Type type, ViewGroup parent, int mode, String... strings)
    {
        scrollToBottomDelayed();
        switch (type) { // 底部弹框选择的类型
            case VOICE:
                // onRequestPermissionsResult calls back with a null parent, so VOICE does nothing
                // in that case.
                if (parent == null) break;
                parent.removeAllViews();
                parent.addView(voiceLayout = createVoiceLayout(mode));
                break;
            case VIDEO:
                Intent intent = new Intent(this, MeTalkSelectMediaActivity.class);
                intent.putExtra("media_type",
                        mediaBundle = MeTalkMediaBundle.newVideoBundle(R.mipmap.metalk_media_open_record_video));
                // The request code is the bundle's mediaType, which onActivityResult handles as 1
                // for images and 2 for video.
                startActivityForResult(intent, mediaBundle.mediaType);
                break;
            case IMAGE:
                intent = new Intent(this, MeTalkSelectMediaActivity.class);
                intent.putExtra("media_type",
                        mediaBundle = MeTalkMediaBundle.newImageBundle(R.mipmap.metalk_media_open_camera));
                startActivityForResult(intent, mediaBundle.mediaType);
                break;
            case CAMERA:
                if (!PermissionHelper.checkPermission(mContext, Manifest.permission.CAMERA)) {
                    // Request code 100 brings onRequestPermissionsResult back here with CAMERA
                    // once the permission is granted.
                    PermissionHelper.requestPermissions(mContext, 100, new String[]{Manifest.permission.CAMERA});
                } else {
                    // ISMEDIA stays set while the camera app is open and is cleared in
                    // onActivityResult case 100.
                    BroadCastConstant.ISMEDIA = true;
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Without mounted storage, cameraFile is not assigned here and the output is a
                    // bare timestamp URI.
                    final boolean sdState = TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState());
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, sdState ? Uri.fromFile((cameraFile = FileHandler.readyFile(
                            FileHandler.generateRootCache() + "/" + StringHandler.formatDate(System.currentTimeMillis()) + ".jpg", 0))) :
                            Uri.parse(String.valueOf(System.currentTimeMillis())));
                    if (sdState && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.pridania.secretchat.fileProvider", cameraFile));
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, 100);
                }
                break;
            case FACE:
                // FACE swaps the panel contents for a new emoticon view each time.
                parent.removeAllViews();
                parent.addView(createFaceView());
                break;
            case MORE:
                // Task chats get no extra-actions grid.
                if(chatBundle.type == CHAT_TYPE_106_TASK){
                    parent.removeAllViews();
                    if (multipleLayout != null) multipleLayout.bridgeKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                }else{
                    parent.removeAllViews();
                    parent.addView(createMoreView());
                }
                break;
            case TEXT:
                if (adapter != null) {
                    if (strings != null && strings.length > 0) {
                        final ChatModel chatModel = new ChatModel(new BaseMsgBean(
                                SharedPrefsHelper.getValue("userId", ""),
                                chatBundle.id, chatBundle.id,
                                UUID.randomUUID().toString(),
                                chatBundle.type, mode == 0 ? MSG_TYPE_300_TEXT : MSG_TYPE_200_TEXT
                        ), strings[0]);
                        // Requires the adapter to exist and a non-empty strings array; otherwise
                        // TEXT sends nothing.
                        addMessage(chatModel);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Loads a dynamic and shows it in a dialog on 200. 402 reports it deleted by its author, and
     * other codes go to the generic toast.
     */
    public void showDynamicDetail(String dynamicId)
    {
        showDialog();
        APIService.getDyamic(new Observer<DynmicDetailRequestModel>()
        {
            @Override
            public void onCompleted()
            {
            }
            @Override
            public void onError(Throwable e)
            {
                dismissDialog();
                toast(getResources().getString(R.string.conect_fail));
            }
            @Override
            public void onNext(DynmicDetailRequestModel model)
            {
                dismissDialog();
                LogUtil.e("=======code===>" + model.code);
                if (model.code == 200) {
                    new DynamicDetailDialog(ChattingActivity.this, R.style.my_dialog).showDetail(model.data);
                } else if (model.code == 402) {
                    toast(getResources().getString(R.string.sorry_this_MeTime_is_deleted_by_the_author));
                } else {
                    toast(model);
                }

            }
        }, dynamicId, "");

    }


    /**
     * 接受入群邀请
     *
     * @param result
     */
    public void acceptGroupJoin(final String groupId, final String result)
    {
        showDialog();
        APIService.acceptJoinGroup(new Observer<BaseModel>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(getString(R.string.conect_fail));
            }

            @Override
            public void onNext(BaseModel model) {
                dismissDialog();
                if (model.code == 200) {
                    if ("1".equals(result)) {
                        agreeLayout.setVisibility(View.GONE);

                        ThreadUtil.getInstance(ChattingActivity.this).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Delete followed by insert replaces the single cached card row
                                // for this group.
                                ChatDatabaseDao.deleteSecContactUsers(UserDatabaseManager.getInstance().getWriteDatabase(),
                                        chatBundle.id);
                                ChatDatabaseDao.insertSecContactUser(UserDatabaseManager.getInstance().getWriteDatabase(),
                                    chatBundle.id,new Gson().toJson(contactUser));
                            }
                        });
                        // Setting isAccept before refreshContactCard makes the card show the
                        // joined state and unlocks the input panel.
                        contactUser.isAccept=1;
                        refreshContactCard();
                        try {
                            String content = getResources().getString(R.string.you_already_join_chat);
                            //创建消息
                            ChatModel chatModel = new ChatModel(
                                    new BaseMsgBean(
                                            groupId,
                                            SharedPrefsHelper.getValue("userId", ""),
                                            groupId,
                                            UUID.randomUUID().toString(),
                                            UUID.randomUUID().toString(),
                                            CHAT_TYPE_102_BIS,
                                            MSG_TYPE_207_SYSTEM,
                                            System.currentTimeMillis()), content);

                            final BaseMsgBean b = BuildMsgHelper.buildMsgBean(chatModel);
                            String json = new JSONObject(new Gson().toJson(b)).getJSONObject("body").toString();
                            chatModel.sendState = 1;
                            chatModel.msgFlag=0;

                            // Saved the same way as the note in sendGroupInvite: delivered state,
                            // no server round trip, with chat observers notified.
                            ChatManager.getInstance().saveMessage(chatModel, json);
                            ChatManager.notifyChatsAndContacts(chatModel.con_id, chatModel.s_msgId);
                        } catch (Exception e) {
                        }

                        reloadMessages();

                    } else {
                        //拒绝
                        //删除群聊
                        ChatDatabaseDao.deleteGroupAndMembers(UserDatabaseManager.getInstance().getWriteDatabase(),
                                myUserId, chatBundle.id);
                        // Local group data is already gone, so the chat closes instead of showing
                        // an empty conversation.
                        ChattingActivity.this.finish();
                    }
                } else {
                    toast(model);
                }
            }
        }, groupId, result);
    }

    public void closeKeyboard()
    {
        // Only clears the face selection of the input panel; the soft keyboard is not touched
        // here.
        if (multipleLayout != null) multipleLayout.clearFaceSelection();
    }

    /**
     * Group creator id from the database cache or server, passed to the mention picker.
     */
    private String groupCreator;
    /**
     * Whether member names are shown; applied through uiHandler 6 as setNameHidden(!showName).
     */
    boolean showName;
    RelativeLayout backLayout;
    TextView middleText,tempMiddleText,tempTipText;
    RelativeLayout settingLayout;


    /**
     * 插入@
     */
    public void insertAtMention(String nickName) {
        if (!TextUtils.isEmpty(nickName)) {
            final EmoticonsEditText editText = multipleLayout.getEditText();
            final String txt = editText.getText().toString();
            editText.setText(StringHandler.format("%s%s@%s ", txt, !TextUtils.isEmpty(txt) && !txt.endsWith(" ") ? " " : "", nickName));
            editText.setSelection(editText.getText().length());
        }

    }


    /**
     * True when no other message of the user's own appears after model, counting from model's
     * index, or from the start when it is not in the list. A null model or an empty list also
     * gives true. ChatMoreDialog receives the result.
     */
    public boolean isLatestOwnMessage(final ChatModel model) {

        if (model == null || messages.isEmpty()) return true;

        final int start = messages.indexOf(model);
        final int size = messages.size();

        for (int i = start < 0 ? 0 : start; i < size; i++) {
            final ChatModel m = messages.get(i);
            if (m != null && model != m && m.isMy) return false;
        }

        return true;
    }

    public void openEventDetail(final String eventId) {
        showDialog();
        APIService.getEventInfo(new Observer<getEventInfoModel>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                dismissDialog();

            }

            @Override
            public void onNext(getEventInfoModel model)
            {
                dismissDialog();

                if (model.code == 520) { // 活动已删除
                    Toast.makeText(ChattingActivity.this.mContext, ChattingActivity.this.mContext.getResources().getString(R.string.the_event_is_removed)
                            , Toast.LENGTH_SHORT).show();
                } else if (model.code == 200) { // 查看活动
                    Intent intent = new Intent(ChattingActivity.this.mContext, MetalkEventDetailActivity.class);
                    intent.putExtra("eventId", eventId);
                    ChattingActivity.this.mContext.startActivity(intent);
                } else {
                    toast(model);
                }
            }
        }, SharedPrefsHelper.getValue("userId", ""), eventId);


    }


    /**
     * Needs chatBundle, set in initData, to be non-null already. Finds the views, builds the
     * adapter over the shared messages and userInfos, registers the push receiver and starts
     * loading messages and the draft. For group types it also reads the cached creator and
     * show-name flag and then asks the server for members.
     */
    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_activity_chatting);
        settingLayout=(RelativeLayout)findViewById(R.id.rl_set);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backImage=(ImageView)findViewById(R.id.iv_back);
        middleText = (TextView) findViewById(R.id.middle_layout_textview);
        tempMiddleText =(TextView) findViewById(R.id.temp_middle_layout_textview);
        tempTipText = (TextView) findViewById(R.id.temp_tip_textview);
        multipleLayout = (MultipleChangedLayout) findViewById(R.id.chatting_multiple_keyboard_layout);
        backgroundImage = (ImageView) findViewById(R.id.chatting_background_imageview);
        memoText = (TextView) findViewById(R.id.chatting_more_memo_textview);
        forwardText = (TextView) findViewById(R.id.chatting_more_forward_textview);
        deleteText = (TextView) findViewById(R.id.chatting_more_delete_textview);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.chatting_swiperefreshlayout);
        messageList = (ListView) findViewById(R.id.chatting_listview);
        tipsText = (TextView) findViewById(R.id.chatting_tips_textview);
        moreLayout = findViewById(R.id.chatting_more_layout);
        keyboardLayout = findViewById(R.id.multiple_keyboard_layout);

        bountyLayout = findViewById(R.id.metalk_chatting_bounty_mission_layout);
        bountyAvatar =(ImageView) findViewById(R.id.chatting_bounty_mission_avatar_imageview);
        inviteUserText =(TextView) findViewById(R.id.tv_invite_user);
        bountyDesc =(TextView)findViewById(R.id.chatting_bounty_mission_desc_textview);
        bountyTime =(TextView)findViewById(R.id.chatting_bounty_mission_time_textview);
        bountyStatus =(TextView)findViewById(R.id.chatting_bounty_mission_status_textview);
        agreeLayout =findViewById(R.id.chatting_bounty_mission_agree_layout);
        refuseButton =(Button)findViewById(R.id.chatting_bounty_mission_refuse_button);
        agreeButton =(Button)findViewById(R.id.chatting_bounty_mission_agree_button);
        unreadText = (TextView) findViewById(R.id.tv_unread_num);


        setTitle(chatBundle.title);
        // Settings show up front only for person and group chats; other types can reveal it later
        // through refreshContactCard.
        if(CHAT_TYPE_101_GROUP==chatBundle.type|| CHAT_TYPE_100_PERSON==chatBundle.type){
            settingLayout.setVisibility(View.VISIBLE);
        }
        multipleLayout.setChatBundle(chatBundle);
        messageList.setDividerHeight(0);
        messageList.setDivider(new ColorDrawable(Color.TRANSPARENT));
        messageList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter keeps references to messages and the first userInfos map; later map
        // replacements reach it only through setUserInfos.
        messageList.setAdapter(adapter = new NewChattingAdapter(this, messageList, messages,userInfos));
        // The user's own profile is read synchronously on this thread for the adapter.
        final PersonInfoModel meBean = ChatDatabaseDao.getPersonInfo(UserDatabaseManager.getInstance().getReadDatabase(),
                myUserId, myUserId);
        adapter.setMyInfo(meBean);
        alertDialog = new MyAlertDialog(this,R.style.my_dialog);
        //注册消息监听
        IntentFilter filter = new IntentFilter("mqtt_broadcast_pridania_intent_filter_new");
        // From Android 13 a receiver can be registered as not exported, which keeps other apps
        // from delivering this action to it. onDestroy unregisters it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(pushReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(pushReceiver, filter);
        }
        // 获取并显示本地消息
        loadMessages();
        loadDraft();
        if(chatBundle.type == CHAT_TYPE_102_BIS||chatBundle.type == CHAT_TYPE_101_GROUP){
            try{
                ThreadUtil.getInstance(ChattingActivity.this).getFixedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        final GroupListBean bean = ChatDatabaseDao.getGroupDetailWithMembers(UserDatabaseManager.getInstance().getReadDatabase(),
                                myUserId, chatBundle.id);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Cached values apply first; loadGroupMembers overwrites them when
                                // the server answers.
                                if (bean != null) {
                                    groupCreator = bean.creater;
                                    showName = "1".equals(bean.isShowName);
                                }
                            }
                        });
                    }
                });

            }catch ( Exception e ){
                LogUtil.e(e.toString());
                e.printStackTrace();
            }

            loadGroupMembers(chatBundle.id);
        }


    }

    /**
     * Server id of a message opened from search, empty for a normal open. A non-empty value makes
     * loadMessages start from that message, message 2 select the top, and back skip reopening the
     * main screen.
     */
    String searchId = "";
    /**
     * Reads the bundle from the intent, marks this conversation as current for NotificationHelper,
     * preloads emoticons, starts observing chat changes and clears pending notifications,
     * including those of the push client.
     */
    @Override
    protected void initData() {
        super.initData();
        FontScaleHelper.applyDetailFontSize(this);
        this.chatBundle = (ChatBundle) getIntent().getSerializableExtra("chatBundle");
        // Set again in onResume and cleared in onPause, so it names this chat only while it is in
        // front.
        NotificationHelper.currentConversationId = this.chatBundle.id;
        EmoticonsLayout.create(mContext).getView(); // --> 预加载表情 (building the view fills the emoticon cache)
        this.registerChatObserver(); // 消息观察者，处理消息
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2131099657);
        MiPushClient.clearNotification(this);
        searchId= chatBundle.searchId;
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();

        // Wires listeners once initView has created the adapter, panel and views.
        adapter.setShangjinClickListener(new NewChattingAdapter.ShangjinClickListener() {

            @Override
            public void onDynamicClick(final String dynamicId) {
                showDynamicDetail(dynamicId);
            }

            @Override
            public void onInviteClick(final String invitedId, final int type, final ChatModel model) {
                // Invite card actions: 0 remembers the message and opens the agree screen for
                // result 88, 1 opens the removed-members view, 2 checks the user's own invites.
                switch (type){
                    case 0:
                        pendingModel = model;
                        loadInviteStatus(invitedId, 0);
                        break;
                    case 1:
                        loadInviteStatus(invitedId, 1);
                        break;
                    case 2:
                        loadMyInviteStatus(invitedId);
                        break;
                    default:
                        break;
                }

            }
        });
        adapter.setEventLister(new NewChattingAdapter.EventLister() {

            @Override
            public void onEventClick(final String invitedId) {
                openEventDetail(invitedId);
            }
        });

        multipleLayout.setCallback(this);
        multipleLayout.getEditText().addTextChangedListener(new TextWatcher() {

            private EditText editText = multipleLayout.getEditText();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Person chats have no @ mentions.
                if(CHAT_TYPE_100_PERSON==chatBundle.type)
                    return;
                final String txt = editText.getText().toString();
                // Fires only when the text grew and now ends with '@', as when 'hi' becomes 'hi@'.
                // The trailing '@' is then removed so insertAtMention can add '@name ' cleanly.
                // Deleting back to an '@' does not fire.
                if (!TextUtils.isEmpty(txt) && txt.length() > lastInputText.length() && txt.endsWith("@")) {
                    Intent intent = new Intent(mContext, SetDynamicActivity.class);
                    intent.putExtra("groupId", chatBundle.id);
                    intent.putExtra("creater", groupCreator);
                    intent.putExtra("type", "callWho");
                    startActivityForResult(intent, requestCode1009);
                    // This setText calls the watcher again with the shorter text, which fails the
                    // length test; the outer call then stores the text that still ended in '@'.
                    editText.setText(txt.substring(0, txt.length() - 1));
                    editText.setSelection(editText.getText().length());
                }
                lastInputText = txt;
            }
        });

        // 设置按钮
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while a voice recording is in progress.
                if (chatBundle == null || adapter == null || adapter.isVoiceRecording()) return;
                final Intent intent;
                // Friend, group and task chats each open their own settings screen; their results
                // are handled under 1007, 1008 and 1010.
                switch (chatBundle.type) {
                    case CHAT_TYPE_100_PERSON:
                        intent = new Intent(mContext, MeTalkChattingFriendsSettingActivity.class);
                        intent.putExtra("chatBundle", chatBundle);
                        startActivityForResult(intent,requestCode1007);
                        break;
                    case CHAT_TYPE_101_GROUP:
                        intent = new Intent(ChattingActivity.this, MeTalkChattingGroupSettingActivity.class);
                        intent.putExtra("groupId", chatBundle.id);
                        intent.putExtra("groupType", chatBundle.type);
                        startActivityForResult(intent,requestCode1008);
                        break;
                    case CHAT_TYPE_102_BIS:
                        intent = new Intent(ChattingActivity.this, MeTalkChattingGroupSettingActivity.class);
                        intent.putExtra("groupId", chatBundle.id);
                        intent.putExtra("groupType", chatBundle.type);
                        startActivityForResult(intent,requestCode1008);
                        break;
                    case CHAT_TYPE_106_TASK:
                        intent = new Intent(ChattingActivity.this, MetalkChatingSetTempActivity.class);
                        intent.putExtra("friendId",chatBundle.id);
                        startActivityForResult(intent,requestCode1010);
                        break;
                    default:
                        break;
                }
            }
        });
        // 返回按钮
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sourceType_ 0 saves the draft and, for a normal open of a person or group chat,
                // brings the main screen to the top before finishing. Other sources use the
                // default back handling.
                if(sourceType_==0){
                    if (adapter == null || adapter.isVoiceRecording()) return;
                    if(adapter!=null){
                        String firstText = multipleLayout.getEditText().getText().toString().trim();
                        saveDraft(firstText);

                        if (TextUtils.isEmpty(searchId)) {
                            if (chatBundle.type == CHAT_TYPE_100_PERSON || chatBundle.type == CHAT_TYPE_101_GROUP) {
                                Intent intent = new Intent(ChattingActivity.this, MetalkMainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                ChattingActivity.this.startActivity(intent);
                            }
                        }
                        finish();
                    }

                }else{
                    onBackPressed();
                }


            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                refreshLayout.setRefreshing(true);
                ThreadPool.getInstance().submit(new Thread() {
                    @Override
                    public void run()
                    {
                        super.run();
                        // The offset is the number already shown, so each pull loads the next 15
                        // older messages; with 15 shown, it asks from offset 15.
                        final List<ChatModel> list = ChatManager.getInstance().getMessagesPage(chatBundle.id,15,messages.isEmpty()?0:messages.size());
                        // The page is prepended to the shared list on the UI thread, right before
                        // notifyDataSetChanged.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run()
                            {
                                refreshLayout.setRefreshing(false);
                                // Prepended so the order stays oldest first.
                                if (list != null && !list.isEmpty()) messages.addAll(0, list);
                                if (list != null && !list.isEmpty() && adapter != null) {
                                    adapter.notifyDataSetChanged();
                                    // Selects the newest of the prepended messages, just above the
                                    // message that was first before.
                                    messageList.setSelection(list.size()-1);
                                }
                            }
                        });
                    }
                });
            }
        });
        // 页面触摸事件
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touching the list closes the keyboard and any open panel by simulating back,
                // except on the voice panel while a recording runs or before the voice panel
                // exists. Returning false lets the list still scroll and handle clicks.
                if (Type.VOICE != multipleLayout.getCurrentType()) {
                    if (inputHeight > 0) KeyboardHelper.hideKeyboard(v);
                    if (multipleLayout != null)
                        multipleLayout.bridgeKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                } else {
                    if (voiceLayout != null && adapter != null && !adapter.isVoiceRecording()) {
                        if (inputHeight > 0) KeyboardHelper.hideKeyboard(v);
                        if (multipleLayout != null)
                            multipleLayout.bridgeKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    }
                }
                return false;
            }
        });
        // 未读提示
        tipsText.setOnClickListener(this);
        // item长按事件
        messageList.setOnItemLongClickListener(this);
        memoText.setOnClickListener(this);
        forwardText.setOnClickListener(this);
        deleteText.setOnClickListener(this);

        // The global layout listener feeds onGlobalLayout; onDestroy removes it.
        multipleLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        multipleLayout.addOnKeyboardResizeListener(this);
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps select only in select mode and never while recording; messages of type 300
                // or above cannot be selected.
                if (adapter == null || adapter.isVoiceRecording() || !adapter.isSelectMode()) return;
                final ChatModel model = messages.get(position);
                if (300 > model.m_type) {
                    model.setSelect(!model.isSelect());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Turns picker results into outgoing messages through addMessage and applies results from the
     * settings, forward, memo and mention screens. Each case checks RESULT_OK itself.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2: // --> 视频
            case 1: // --> 图片
                if (Activity.RESULT_OK == resultCode) {
                    // The picker returns the updated bundle. Each operation sends its edited path
                    // when it has one and the original path otherwise.
                    mediaBundle = (MeTalkMediaBundle) data.getSerializableExtra("media_type");
                    if (mediaBundle != null) {
                        for (MeTalkMediaOperation operation : mediaBundle.paths) {
                            if (operation != null) {
                                final String path = TextUtils.isEmpty(operation.editPath) ? operation.originPath : operation.editPath;
                                //是上传图片还是视频
                                if (1 == requestCode) { // --> 图片发送 [ TypeSelected -> IMAGE ]
                                    final ChatModel chatModel = new ChatModel(
                                            new BaseMsgBean(
                                                    SharedPrefsHelper.getValue("userId", ""),
                                                    chatBundle.id,
                                                    chatBundle.id,
                                                    UUID.randomUUID().toString(),
                                                    chatBundle.type, multipleLayout.getMode() == 0 ? MSG_TYPE_301_IMAGE : MSG_TYPE_201_IMAGE),
                                            path, 205, 181);
                                    addMessage(chatModel);
                                } else { // --> 视频发送 [ TypeSelected -> VIDEO ]
                                    final ChatModel chatModel = new ChatModel(
                                            new BaseMsgBean(
                                                    SharedPrefsHelper.getValue("userId", ""),
                                                    chatBundle.id,
                                                    chatBundle.id,
                                                    UUID.randomUUID().toString(),
                                                    chatBundle.type, multipleLayout.getMode() == 0 ? MSG_TYPE_303_VIDEO : MSG_TYPE_203_VIDEO),
                                            path,
                                            TextUtils.isEmpty(operation.converUrl) ? path : operation.converUrl);
                                    addMessage(chatModel);
                                }
                            }
                        }
                    }
                    // Runs once after all picked items have been added, not per item.
                    scrollToBottomDelayed();
                }
                break;
            case 100: // --> TypeSelected -> CAMERA
                // Cleared whatever the result, ending the flag set when the camera opened.
                BroadCastConstant.ISMEDIA = false;
                if (Activity.RESULT_OK == resultCode) {

                    if (null != cameraFile && cameraFile.exists()) {
                        final ChatModel chatModel = new ChatModel(
                                new BaseMsgBean(
                                        SharedPrefsHelper.getValue("userId", ""),
                                        chatBundle.id, chatBundle.id,
                                        UUID.randomUUID().toString(),
                                        chatBundle.type, multipleLayout.getMode() == 0 ? MSG_TYPE_301_IMAGE : MSG_TYPE_201_IMAGE
                                ), cameraFile.getAbsolutePath(), 205, 181);
                        addMessage(chatModel);
                    }
                    scrollToBottomDelayed();
                }
                break;
            case 88:
                if (Activity.RESULT_OK == resultCode) {

                    // The loop only confirms that the pending message is still in the list before
                    // marking it. Members are then refreshed and a body with state '1' is stored
                    // for it.
                    if (pendingModel != null && messages != null) {
                        for (int i = 0; i < messages.size(); i++) {
                            if (messages.get(i).c_msgId.equals(pendingModel.c_msgId)) {
                                pendingModel.type = "1";
                                break;
                            }
                        }
                        refreshGroupMembers();
                        // 更新数据
                        adapter.notifyDataSetChanged();
                        ThreadUtil.getInstance(ChattingActivity.this).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {

                                ChatManager.getInstance().updateMsgBody(pendingModel.c_msgId,
                                        new Gson().toJson(new GroupBodyBean(pendingModel.invitedId, pendingModel.content, "1",pendingModel.count)));
                            }
                        });

                    }
                }
                break;
            case 980:
                if (Activity.RESULT_OK == resultCode && data != null) {
                    final ChatModel chatModel = (ChatModel) data.getSerializableExtra("chatModel");
                    if (chatModel != null) {
                        for (final ChatModel m : messages) {
                            // Matches a received message by server id, resumes its countdown and
                            // registers it with CountDownTask again.
                            if (!m.isMy && TextUtils.equals(m.s_msgId, chatModel.s_msgId)) {
                                m.pauseCountDown = false;
                                CountDownTask.getInstance().addCallback(m, adapter);
                                break;
                            }
                        }
                    }
                }
                break;
            case requestCode1000://地图
                if (Activity.RESULT_OK == resultCode) {
                    // Missing or malformed coordinates fall back to 0 rather than stopping the
                    // send; a missing path does stop it.
                    double lat = 0;
                    try{
                        lat = Double.valueOf(data.getStringExtra("lat"));
                    }catch (Exception e){
                        LogUtil.e(e.toString());
                        e.printStackTrace();
                    }
                    double lon = 0;
                    try{
                        lon = Double.valueOf(data.getStringExtra("lon"));
                    }catch (Exception e){
                        LogUtil.e(e.toString());
                        e.printStackTrace();
                    }
                    final String path = data.getStringExtra("path");
                    if(TextUtils.isEmpty(path))break;
                    final ChatModel chatModel = new ChatModel(
                            new BaseMsgBean(
                                    SharedPrefsHelper.getValue("userId", ""),
                                    chatBundle.id, chatBundle.id,
                                    UUID.randomUUID().toString(),
                                    chatBundle.type, MSG_TYPE_204_LOCATION
                            ), path, lat,lon, data.getStringExtra("addrees"), data.getStringExtra("city") );
                    addMessage(chatModel);
                    scrollToBottomDelayed();
                }
                break;
            case requestCode1001://收藏
                if (Activity.RESULT_OK == resultCode) {
                    LogUtil.e("============1");
                    // The collection picker returns a SharedBodyBean whose fields become a
                    // MSG_TYPE_208_SHARED message.
                    final SharedBodyBean bean = (SharedBodyBean) data.getSerializableExtra("selection");
                    if (bean != null) {

                        final ChatModel chatModel = new ChatModel(
                                new BaseMsgBean(
                                        SharedPrefsHelper.getValue("userId", ""),
                                        chatBundle.id, chatBundle.id,
                                        UUID.randomUUID().toString(),
                                        chatBundle.type, MSG_TYPE_208_SHARED
                                ), bean.type, bean.id,bean.url, bean.title,
                                bean.from, bean.content, bean.userId);
                        addMessage(chatModel);
                        scrollToBottomDelayed();
                    }
                }
                break;

            case requestCode1003://名片
                if (Activity.RESULT_OK == resultCode) {
                    // Only a PersonInfoModel result is sent; any other result type is ignored.
                    final Serializable result = data.getSerializableExtra("contact");
                    if (result instanceof PersonInfoModel) {
                        final PersonInfoModel bean = (PersonInfoModel) result;
                        //发送名片消息
                        final List<EducationModel> education = bean.education;
                        final List<WorkModel> workExperience = bean.workExperience;
                        // The display name falls back to the user id, and the icon prefers
                        // specialIcon. The first work entry is formatted with the 'now' and
                        // 'working_as' strings around company, profession and duty; the first
                        // education entry gives its achievement. Empty or null lists give empty
                        // strings.
                        final ChatModel chatModel = new ChatModel(
                                new BaseMsgBean(
                                        SharedPrefsHelper.getValue("userId", ""),
                                        chatBundle.id, chatBundle.id,
                                        UUID.randomUUID().toString(),
                                        chatBundle.type, MSG_TYPE_205_CARD
                                ), TextUtils.isEmpty(bean.nickName) ? bean.userId : bean.nickName, bean.sign,
                                bean.userId, bean.vipCode, "",
                                TextUtils.isEmpty(bean.specialIcon) ? bean.icon : bean.specialIcon, bean.iconVideo,
                                bean.duty, bean.location, bean.locationFrom,
                                workExperience != null && !workExperience.isEmpty() ? StringHandler.format(getResources().getString(R.string.now)
                                        + " %s " + getResources().getString(R.string.working_as) + " %s %s",
                                        workExperience.get(0).company, workExperience.get(0).profession,
                                        workExperience.get(0).workDuty) : "",
                                education != null && !education.isEmpty() ? education.get(0).achievement : ""
                        );
                        addMessage(chatModel);
                        scrollToBottomDelayed();
                    }
                }
                break;
            case requestCode1004:
                if (Activity.RESULT_OK == resultCode && data != null) {
                    final ArrayList<FileModel> files = (ArrayList<FileModel>) data.getSerializableExtra("files");
                    if (files != null) {
                        for (FileModel model : files) {
                            if (model != null) {
                                // Each chosen file becomes its own file message. If its fileUrl
                                // names a local file, addMessage queues it for upload.
                                final ChatModel chatModel = new ChatModel(
                                        new BaseMsgBean(
                                                myUserId,
                                                chatBundle.id, chatBundle.id,
                                                UUID.randomUUID().toString(),
                                                chatBundle.type, MSG_TYPE_210_FILE), model.fileName, model.fileSize,
                                        model.fileUrl, model.md5, model.createDate, model.expiredDate);
                                addMessage(chatModel);
                            }
                        }
                        scrollToBottomDelayed();
                    }
                }
                break;
            case requestCode1005://memo
                if (Activity.RESULT_OK == resultCode && data != null) {
                    final File file =(File) data.getSerializableExtra("record_title");
                    if (file != null ) {

                        // The exported memo is registered with FileManager as file type 6.
                        // Execution then falls through into the forward case below.
                        FileModel fileModel = new FileModel(file,6);
                        FileManager.addFileToModel(fileModel);
                    }
                }
                // 与转发相同，继续执行下面的重新加载
            case requestCode1006://转发

                // With RESULT_OK and data, both memo and forward reload the newest 15 messages one
                // second later, on the UI thread.
                if (Activity.RESULT_OK == resultCode && data!=null ) {
                    Serializable type = data.getSerializableExtra("forwardBundle");
                    if(type instanceof FriendInfoModel){
                    }else if(type instanceof ChatBundle){

                    }
                    //转发完成重新加载
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run()
                        {
                            final List<ChatModel> list = ChatManager.getInstance().getMessagesPage(chatBundle.id,15,0);
                            messages.clear();
                            messages.addAll(list);
                            uiHandler.sendEmptyMessage(2);
                        }
                    },1000L);
                }
                break;
            // Friend settings fall through to group settings. 'delete' notifies the chat list and
            // closes with RESULT_OK. Otherwise the draft, optionally the history, the show-name
            // flag and the title are reloaded.
            case requestCode1007:

            case requestCode1008:
                if (Activity.RESULT_OK == resultCode && data!=null ) {
                    boolean delete = data.getBooleanExtra("delete",false);
                    if(delete){
                        ChatManager.notifyChatsChange(chatBundle.id,String.valueOf(chatBundle.type));
                        setResult(Activity.RESULT_OK);
                        finish();
                    }else{
                        loadDraft();
                        boolean clearRecord = data.getBooleanExtra("clearRecord",false);

                        // Clearing history empties the list at once and then reloads from the
                        // database.
                        if(clearRecord) {
                            ChatManager.notifyChatsChange(chatBundle.id,String.valueOf(chatBundle.type));
                            messages.clear();
                            if(adapter!=null)adapter.notifyDataSetChanged();
                            loadMessages();
                        }
                        loadShowNameSetting();
                        ThreadUtil.getInstance(ChattingActivity.this).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                chatBundle.title = ChatDatabaseDao.getDisplayName(UserDatabaseManager.getInstance().getReadDatabase(), chatBundle.id);
                                // Message 5 applies the refreshed title on the UI thread.
                                uiHandler.sendEmptyMessage(5);
                            }
                        });

                    }
                }

                break;

            case requestCode1009://点A花名
                if (Activity.RESULT_OK == resultCode && data!=null ) {
                    String userId = data.getStringExtra("userId");
                    // The picked userId is inserted as the mention text.
                    if(!TextUtils.isEmpty(userId)){
                        insertAtMention(userId);
                    }else{
                        // A cancel or an empty id resets lastInputText to the current text,
                        // because the watcher last stored the text that still ended in '@'.
                        lastInputText = multipleLayout.getEditText().getText().toString().trim();
                    }
                }else{
                    lastInputText = multipleLayout.getEditText().getText().toString().trim();
                }
                break;
            default:
                break;
        }
    }

    /**
     * More-dialog actions: 0 copies the text, 1 forwards just this message through the forward
     * button's path, 2 recalls, 3 deletes, 4 enters multi-select.
     */
    @Override
    public void onClick(int type, ChatModel chatModel)
    {
        switch (type) {
            case 0:
                final ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (cbm != null && chatModel != null) cbm.setText(chatModel.getMsg());
                break;
            case 1:
                chatModel.setSelect(true);
                // Selecting the model first means collectSelected picks it up in the forward
                // branch.
                this.onClick(forwardText);
                break;
            case 2:
                recallMessages(chatModel);
                break;
            case 3:
                deleteMessages(chatModel);
                break;
            case 4:
                setSelectMode(true,true);
                break;
            default:
                break;
        }
    }

    /**
     * Bottom bar actions work on the messages gathered, and deselected, by collectSelected; an
     * empty selection shows a hint instead.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.chatting_more_memo_textview:
                final List<ChatModel> list = this.collectSelected(true);
                ChatModel[] chatModels = list.toArray(new ChatModel[list.size()]);
                // exportMemo returns at once for an empty array, so the hint below is then the
                // only effect.
                this.exportMemo(chatModels);

                if(chatModels.length==0){
                    showToast(getResources().getString(R.string.Select_the_information_make));
                }else{
                    setSelectMode(false, true);
                }

                break;
            case R.id.chatting_more_forward_textview:
                final List<ChatModel> models = this.collectSelected(true);
                forwardText.setTag(R.id.tag_key,models);

                if(models.isEmpty()){
                    showToast(getResources().getString(R.string.Select_the_information_repeat));
                }else{
                    //选择转发的好友
                    Intent intent = new Intent(mContext, MeTalkForwardActivity.class);
                    // The list from collectSelected is an ArrayList, so this cast holds.
                    intent.putExtra("baseMsgBeans", (ArrayList<ChatModel>) models);
                    startActivityForResult(intent, requestCode1006);
                    setSelectMode(false, true);
                }

                break;
            case R.id.chatting_more_delete_textview:
                final List<ChatModel> chatModelList = this.collectSelected(true);
                final ChatModel[] all = chatModelList.toArray(new ChatModel[chatModelList.size()]);
                this.deleteMessages(all);

                if(all.length==0){
                    showToast(getResources().getString(R.string.Select_the_information_del));
                }else{
                    // false skips the refresh here because deleteMessages redraws after its
                    // database work.
                    setSelectMode(false, false);
                }


                break;
            case R.id.chatting_tips_textview:
                LogUtil.e(" >>>>> "+unreadCount);
                ThreadUtil.getInstance(ChattingActivity.this).getFixedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Loads exactly unreadCount newest messages so that all unread ones are
                        // shown, replaces the list and scrolls to the top, where the oldest of
                        // them sits.
                        final List<ChatModel> models = ChatManager.getInstance().getMessagesPage(chatBundle.id,unreadCount,0);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                unreadCount = 0 ;
                                messages.clear();
                                messages.addAll(models);
                                if(adapter!=null){
                                    adapter.notifyDataSetChanged();
                                }
                                messageList.smoothScrollToPosition(0);
                                tipsText.setVisibility(View.GONE);
                            }
                        });
                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * The delete key removes the last character, and small emoticons insert their text code at the
     * cursor. Large ones are sent at once as face messages, with the 'SYSTEM_BIG_BOY_' prefix
     * stripped from both descriptions.
     */
    @Override
    public void onClick(EmoticonsBean bean)
    {
        final EditText editText = multipleLayout.getEditText();
        if (TextUtils.equals("smiley_delete", bean.emojiId)) { // --> 删除表情
            EmoticonTextHelper.deleteLastChar(editText);
        } else if (bean.emotionType == 0) { // 小表情
            editText.getText().insert(editText.getSelectionStart(), bean.emjDescription);
            editText.setSelection(editText.length());
        } else { // 大表情发送
            final ChatModel chatModel = new ChatModel(
                    new BaseMsgBean(SharedPrefsHelper.getValue("userId", ""),
                            chatBundle.id,
                            chatBundle.id,
                            UUID.randomUUID().toString(),
                            chatBundle.type,
                            MSG_TYPE_209_FACE
                    ), bean.packageId, bean.emjDescription.replaceAll("SYSTEM_BIG_BOY_", ""),
                    bean.emjDescription_en.replaceAll("SYSTEM_BIG_BOY_", ""), bean.url //icon
            );
            addMessage(chatModel);
        }
    }

    /**
     * Undoes what initData and initView set up: the layout listener, both content observers and
     * the push receiver. It also clears the checked-file set and drops pending uiHandler messages
     * 1 to 6.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        if (multipleLayout != null) {
            multipleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        if (null != chatObserver) {
            getContentResolver().unregisterContentObserver(chatObserver);
        }
        if (null != contactObserver) {
            getContentResolver().unregisterContentObserver(contactObserver);
        }
        // 清除选择的文件模型集合
        FileManager.clearCheckedFiles();

        // Pairs with the registration in initView.
        mContext.unregisterReceiver(pushReceiver);
        if(alertDialog!=null&&alertDialog.isShowing()){
            alertDialog.dismiss();
        }
        uiHandler.removeMessages(1);
        uiHandler.removeMessages(2);
        uiHandler.removeMessages(3);
        uiHandler.removeMessages(4);
        uiHandler.removeMessages(5);
        uiHandler.removeMessages(6);
    }

    /**
     * Keeps a message taller than the list aligned. It returns early unless the last item is
     * visible or the user has scrolled above the furthest position seen so far. When the last
     * child is taller than the list and this list height was not already handled, the list is
     * pulled up by the difference: a 900 px item in a 700 px list is placed 200 px above the top.
     */
    @Override
    public void onGlobalLayout() {
        if (messageList != null && adapter != null) {
            final int lastVisiblePosition = messageList.getLastVisiblePosition();
            if (messages.isEmpty() || lastVisiblePosition != adapter.getCount() - 1)
                if (maxVisiblePosition <= lastVisiblePosition)
                    return;
            try {
                // --> 保留最后出现的位置。
                if (maxVisiblePosition < lastVisiblePosition) {
                    maxVisiblePosition = lastVisiblePosition;
                }
                // The last child is the lowest visible row, which the check above ties to the end
                // of the list.
                final View lastView = messageList.getChildAt(messageList.getChildCount() - 1);
                final int visibleHeight = lastView.getHeight();
                final int listVisibleHeight = messageList.getHeight();

                if (visibleHeight > listVisibleHeight && listHeight != listVisibleHeight) {
                    listHeight = listVisibleHeight;
                    messageList.setSelectionFromTop(maxVisiblePosition, -(visibleHeight - listVisibleHeight)); // 全屏
                    messageList.requestLayout(); // 刷新
                }
            } catch (Exception e) {
                LogUtil.e(e.toString());
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final ChatModel model = messages.get(position);
        // The more dialog opens only for non-system messages that were sent successfully
        // (sendState 1). Returning true consumes the long press either way.
        if (MSG_TYPE_207_SYSTEM != model.m_type && 1 == model.sendState) {
            new ChatMoreDialog(this, model, isLatestOwnMessage(model)).show();
        }
        return true;
    }

    /**
     * Back first leaves multi-select if it is active. Otherwise, with sourceType_ 0 it finishes,
     * reopening the main screen for a normal person or group chat; other sources call
     * onBackPressed. The key still reaches the input panel and super afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode && sourceType_==0) {
            if (adapter != null && adapter.isSelectMode()) {
                collectSelected(false);
                setSelectMode(false, true);
                // When the list was at the bottom, it scrolls back there after the select bar
                // hides.
                if (messageList.getLastVisiblePosition() == adapter.getCount() - 1) {
                    messageList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            messageList.smoothScrollToPosition(adapter.getCount() - 1);
                        }
                    }, 200);
                }
                return true;
            }

            if (TextUtils.isEmpty(searchId)){
                if (chatBundle.type == CHAT_TYPE_100_PERSON || chatBundle.type == CHAT_TYPE_101_GROUP) {
                    Intent intent = new Intent(this, MetalkMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
            finish();
        }else if(KeyEvent.KEYCODE_BACK == keyCode && sourceType_!=0){
            onBackPressed();
        }
        // Passed on to the input panel first, so an open panel can consume the key.
        if ((multipleLayout != null && multipleLayout.bridgeKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onPause()
    {
        // Clears the current conversation id set in onResume and stops any voice playback,
        // ignoring errors from stopping.
        NotificationHelper.currentConversationId = null;
        try {
            VoicePlayer.getInstance().stop();
        } catch (Exception ignored) {
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Forwards the result to the input panel, then retries the tool that asked when any
        // permission was granted: 100 reopens the camera and 300 the voice panel.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (multipleLayout != null) {
            multipleLayout.onRequestPermissionsResult(requestCode, permissions, grantResults);
            switch (requestCode) { // 授权之后，自动打开相关的选项
                case 100: // 相机权限
                    if (PermissionHelper.isAnyGranted(grantResults)) {
                        this.onTypeSelected(Type.CAMERA, null, multipleLayout.getMode());
                    }
                    break;
                case 300: // 语音权限
                    if (PermissionHelper.isAnyGranted(grantResults)) {
                        this.onTypeSelected(Type.VOICE, null, multipleLayout.getMode());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads settings in case the background or edit mode changed while the chat was hidden.
        loadDraft();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this chat as current again after onPause cleared it.
        NotificationHelper.currentConversationId = this.chatBundle.id;
    }

    @Override
    protected void onStop() {
        final String text = multipleLayout.getEditText().getText().toString().trim();
        // A lone '@' in a non-person chat is saved as an empty draft, since it is only the mention
        // trigger.
        saveDraft(TextUtils.equals(text, "@") && CHAT_TYPE_100_PERSON != chatBundle.type ? "" : text);
        super.onStop();
    }

    /**
     * Handles in-app broadcasts by their type extra: the unread total badge, removal from the
     * group (a dialog, then finish), a rename of this group, a join confirmation (card accepted,
     * then reload), read and delete status updates, and recalls.
     */
    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key_new", -1);
            switch (type) {
                case BroadCastConstant.UNREADMSGCOUNT:
                    int result = intent.getIntExtra("unReadMsg", 0);
                    showUnreadCount(result);
                    break;
                case BroadCastConstant.DELETEGROUP: //被群主删除
                    alertDialog.showMessage(getResources().getString(R.string.sync_tip_title),
                            getResources().getString(R.string.removed_from_the_group_chat),true,false);
                    alertDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                        @Override
                        public void onClick(int which) {
                            finish();
                        }
                    });

                    break;
                case BroadCastConstant.UPDATEGROUPNAME: //群信息编辑
                    String groupId1 = intent.getStringExtra("groupId");
                    // Only renames for this chat's id change the title.
                    if (chatBundle.id.equals(groupId1)) {
                        String cname = intent.getStringExtra("groupName");
                        chatBundle.title = cname;
                        setTitle(chatBundle.title);
                    }
                    break;

                case BroadCastConstant.SECONDCONTACTADDGROUPMSG:
                    // Card updates apply only to this group, but the reload below runs for any
                    // group id.
                    if (chatBundle.id.equals(intent.getStringExtra("groupId"))) {
                        // 联系人卡片修改为已加入状态
                     if (contactUser != null) {
                            contactUser.isAccept = 1;
                            refreshContactCard();

                        }
                    }
                    //刷新消息
                    ThreadUtil.getInstance(ChattingActivity.this).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            final List<ChatModel> list = ChatManager.getInstance().getMessagesPage(chatBundle.id,15,0);
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    messages.clear();
                                    messages.addAll(list);
                                    uiHandler.sendEmptyMessage(2);
                                }
                            });
                        }
                    });
                    break;
                // curdType 3 clears msgFlag on the user's own messages below type 300 sent at or
                // before msgTime: with msgTime 1000, messages at 900 and 1000 are cleared but not
                // one at 1100. Otherwise the message matching msgId is removed for curdType 1, or
                // has msgFlag cleared for any other value.
                case BroadCastConstant.UPDATEMSGUNREAD:
                    int curdType = intent.getIntExtra("curdType",0);

                    if(curdType==3){
                        long msgTime = intent.getLongExtra("msgTime",0);
                        for(int i =0;i<messages.size();i++){
                            ChatModel chatModel = messages.get(i);
                            if(chatModel.isMy&&chatModel.m_type<300&&chatModel.s_time<=msgTime){
                                messages.get(i).msgFlag = 0;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    String msgId = intent.getStringExtra("msgId");
                    int index = -1;
                    for(int i =0;i<messages.size();i++){
                        ChatModel chatModel = messages.get(i);
                        if(TextUtils.equals(msgId, chatModel.s_msgId)){
                            if(curdType==1){
                                index=i;
                                break;
                            }
                            messages.get(i).msgFlag = 0;
                        }
                    }
                    // Removed after the loop so the list is not changed while it is walked.
                    if(index!=-1)messages.remove(index);
                    adapter.notifyDataSetChanged();
                    break;
                // Recalls from the other side turn each matching message into a system notice with
                // recall_tip2; the loop goes on over the whole list.
                case BroadCastConstant.RECALLMSG:
                    String msgId2 = intent.getStringExtra("msgId");
                    for(int i =0;i<messages.size();i++){
                        ChatModel chatModel = messages.get(i);
                        if(chatModel.s_msgId.equals(msgId2)){
                            messages.get(i).m_type = MSG_TYPE_207_SYSTEM;
                            messages.get(i).msg = getResources().getString(R.string.recall_tip2);

                            adapter.notifyDataSetChanged();
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Bound to the looper of the thread that constructs the activity; pool threads post here by
     * code. 1 applies settings and the draft, 2 redraws, positions the list and updates the tips
     * banner, 3 does both, 4 redraws, 5 sets the title, 6 sets name visibility, 11 passes
     * userInfos to the adapter.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (userModel != null) {
                        // A missing background path leaves the current image in place.
                        if(!TextUtils.isEmpty(userModel.bgImagePath)){
                            SimpleImageLoader.loadImage(userModel.bgImagePath, backgroundImage, R.mipmap.metalk_chatting_default_bg);
                        }
                        final EmoticonsEditText editText = multipleLayout.getEditText();

                        // The tag records that the draft was applied once, so later loads from
                        // onRestart or settings do not overwrite what the user is typing.
                        if (!TextUtils.isEmpty(userModel.draftMsg) && editText.getTag(R.id.tag_key) == null) {
                            lastInputText = userModel.draftMsg;
                            editText.setText(userModel.draftMsg);
                        }

                        if (editText.getTag(R.id.tag_key) == null) editText.setTag(R.id.tag_key, true);
                        if (Integer.toString(1).equals(userModel.editMode)) multipleLayout.switchBurnMode(false);
                    }
                    break;
                case 2:
                    if (null != adapter) {// 从库中获取并且显示数据
                        adapter.notifyDataSetChanged();
                        if (messages.size() > 0) {
                            // 选择到最底下
                            if(TextUtils.isEmpty(searchId)){
                                messageList.setSelection(messages.size() - 1);
                            }else{
                                messageList.setSelection(0);
                            }
                        }
                    }
                    // More than 10 unread shows the '<n> new' banner: 12 shows it and 10 hides it.
                    if(unreadCount>10){
                        tipsText.setVisibility(View.VISIBLE);
                        tipsText.setText(StringHandler.format("%s"+getResources().getString(R.string.new_information),unreadCount));
                    }else{
                        tipsText.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    // Both are queued in turn: settings first, then the list redraw.
                    uiHandler.sendEmptyMessage(1);
                    uiHandler.sendEmptyMessage(2);
                    break;
                case 4:
                    // 刷新消息
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 5:
                    ChattingActivity.this.setTitle(chatBundle.title);
                    break;
                case 6:
                    adapter.setNameHidden(!showName);
                    break;
                case 11:
                    // The adapter receives the current map instance, which loadMessages may have
                    // replaced.
                    adapter.setUserInfos(userInfos);
                    break;
                default:
                    break;
            }
        }
    };

}

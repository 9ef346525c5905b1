package com.pridania.secretchat.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.chat.ChatModel;
import com.pridania.secretchat.beans.contact.PersonInfoModel;
import com.pridania.secretchat.beans.msg.ChatUserInfo;
import com.pridania.secretchat.chat.activity.PreviewMsgActivity;
import com.pridania.secretchat.chat.emotion.manager.EmoticonTextHelper;
import com.pridania.secretchat.chat.helper.VoicePlayer;
import com.pridania.secretchat.chat.helper.callback.MediaPlayerListener;
import com.pridania.secretchat.common.activity.MediaDisplayActivity;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.service.ChatType;
import com.pridania.secretchat.framework.service.MessageManager;
import com.pridania.secretchat.framework.service.MsgType;
import com.pridania.secretchat.framework.service.beans.pojo.SendReadBean;
import com.pridania.secretchat.provider.helper.ChatManager;

import io.socket.client.Ack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述：聊天界面的消息列表adapter。自己的消息在右边，别人的在左边，系统消息（m_type > 303）居中。
 * Burn-after-reading messages (300 text, 301 picture, 302 voice, 303 video) are bubbles: a received
 * one reads "click to read" until it is opened (PreviewMsgActivity for text, MediaDisplayActivity for
 * a picture or video, request 980, which ChattingActivity answers by starting its countdown; a voice
 * is played by VoicePlayer and its countdown starts when it ends) and a read receipt goes to the
 * sender, as ChattingRecordAdapter does.
 */

public final class NewChattingAdapter extends BaseAdapter implements CountDownTask.Callback {

    /** A time line is shown above a message sent this long after the one before it. */
    private static final long TIME_GAP = 5 * 60 * 1000L;

    private final Context context;
    private final ListView listView;
    private final List<ChatModel> messages;
    private Map<String, ChatUserInfo> userInfos;
    private PersonInfoModel myInfo;
    private boolean selectMode;
    private boolean voiceRecording;
    private boolean nameHidden;
    private ShangjinClickListener shangjinClickListener;
    private EventLister eventLister;
    /** the burn-after-reading messages whose countdown runs */
    private final Set<ChatModel> counting = Collections.newSetFromMap(new ConcurrentHashMap<ChatModel, Boolean>());

    public NewChattingAdapter(Context context, ListView listView, List<ChatModel> messages,
                              Map<String, ChatUserInfo> userInfos) {
        this.context = context;
        this.listView = listView;
        this.messages = messages;
        this.userInfos = userInfos;
    }

    /** 点击分享的动态、赏金和群邀请 */
    public interface ShangjinClickListener {

        void onDynamicClick(String dynamicId);

        void onInviteClick(String invitedId, int type, ChatModel model);

        /** A shared bounty opens like the dynamic it belongs to. */
        default void onShangjinClick(String id) {
            onDynamicClick(id);
        }
    }

    /** 点击活动消息 */
    public interface EventLister {

        void onEventClick(String invitedId);
    }

    public void setShangjinClickListener(ShangjinClickListener listener) {
        this.shangjinClickListener = listener;
    }

    public void setEventLister(EventLister lister) {
        this.eventLister = lister;
    }

    public void setMyInfo(PersonInfoModel myInfo) {
        this.myInfo = myInfo;
    }

    public void setUserInfos(Map<String, ChatUserInfo> userInfos) {
        this.userInfos = userInfos;
        notifyDataSetChanged();
    }

    public void setNameHidden(boolean nameHidden) {
        this.nameHidden = nameHidden;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setVoiceRecording(boolean voiceRecording) {
        this.voiceRecording = voiceRecording;
    }

    public boolean isVoiceRecording() {
        return voiceRecording;
    }

    /** 阅后即焚：每秒刷新倒计时 */
    @Override
    public void onCountDown(ChatModel model) {
        counting.add(model);
        listView.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /** 阅后即焚：倒计时结束，消息从列表和数据库中删除 */
    @Override
    public void onCountDownFinish(final ChatModel model) {
        counting.remove(model);
        ChatManager.getInstance().deleteMessage(model);
        listView.post(new Runnable() {
            @Override
            public void run() {
                messages.remove(model);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public ChatModel getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_new_chatting, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ChatModel model = messages.get(position);

        // 时间
        if (position == 0 || model.s_time - messages.get(position - 1).s_time > TIME_GAP) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                    .format(new Date(model.s_time)));
        } else {
            holder.time.setVisibility(View.GONE);
        }

        // 系统消息
        if (model.m_type > 303) {
            holder.notice.setVisibility(View.VISIBLE);
            holder.notice.setText(contentText(model));
            holder.left.setVisibility(View.GONE);
            holder.right.setVisibility(View.GONE);
            return convertView;
        }
        holder.notice.setVisibility(View.GONE);

        final TextView content;
        final ImageView image;
        final CheckBox check;
        if (model.isMy) {
            holder.left.setVisibility(View.GONE);
            holder.right.setVisibility(View.VISIBLE);
            content = holder.rightContent;
            image = holder.rightImage;
            check = holder.rightCheck;
            holder.rightProgress.setVisibility(model.sendState == 0 ? View.VISIBLE : View.GONE);
            holder.rightState.setVisibility(model.sendState == 2 ? View.VISIBLE : View.GONE);
            holder.rightState.setText("!");
            loadIcon(holder.rightAvatar, myInfo == null ? null : myInfo.icon);
        } else {
            holder.right.setVisibility(View.GONE);
            holder.left.setVisibility(View.VISIBLE);
            content = holder.leftContent;
            image = holder.leftImage;
            check = holder.leftCheck;
            ChatUserInfo user = userInfos == null ? null : userInfos.get(model.s_uid);
            String name = user == null ? null : (TextUtils.isEmpty(user.realName) ? user.name : user.realName);
            holder.leftName.setVisibility(nameHidden || TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
            holder.leftName.setText(name);
            loadIcon(holder.leftAvatar, user == null ? null : (TextUtils.isEmpty(user.realIcon) ? user.icon : user.realIcon));
        }
        check.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        check.setChecked(model.isSelect());

        if (model.m_type == MsgType.MSG_TYPE_201_IMAGE || (model.m_type == MsgType.MSG_TYPE_301_IMAGE && model.isMy)) {
            content.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            loadIcon(image, model.url);
        } else {
            image.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            content.setText(counting.contains(model) ? contentText(model) + "  (" + model.countDown + ")"
                    : isBurn(model) && !model.isMy ? context.getString(R.string.click_to_read) : contentText(model));
            EmoticonTextHelper.setTextWithEmoticons(content, content.getText().toString());
        }

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode || voiceRecording) {
                    return;
                }
                onContentClick(model);
            }
        });
        return convertView;
    }

    private static boolean isBurn(ChatModel model) {
        return model.m_type >= 300 && model.m_type <= 303;
    }

    /** 阅后即焚：打开对方的消息（暂停计时），并发送已读回执 */
    private void openBurn(final ChatModel model) {
        model.pauseCountDown = true;
        Intent intent;
        if (MsgType.MSG_TYPE_300_TEXT == model.m_type) {
            intent = new Intent(context, PreviewMsgActivity.class);
        } else if (MsgType.MSG_TYPE_301_IMAGE == model.m_type || MsgType.MSG_TYPE_303_VIDEO == model.m_type) {
            intent = new Intent(context, MediaDisplayActivity.class);
            intent.putExtra("currentItem", 0);
            intent.putExtra("medias", new ArrayList<String>(Collections.singletonList(model.url)));
        } else {
            // 302 voice: played here; its countdown starts once it has played, as 980 starts the others'
            intent = null;
            VoicePlayer.getInstance().setListener(new MediaPlayerListener() {
                @Override
                public void onPrepared(String path, int duration) {
                }

                @Override
                public void onProgress(String path, int currentPosition, int totalDuration) {
                }

                @Override
                public void onComplete(String path) {
                    if (TextUtils.equals(path, model.url)) {
                        model.pauseCountDown = false;
                        CountDownTask.getInstance().addCallback(model, NewChattingAdapter.this);
                    }
                }
            });
            VoicePlayer.getInstance().play(model.url);
        }
        if (intent != null) {
            intent.putExtra("chatModel", model);
            ((Activity) context).startActivityForResult(intent, 980);
        }
        try {
            if (ChatType.CHAT_TYPE_100_PERSON == model.c_type) {
                MessageManager.getInstance().sendMsgRead(new SendReadBean(model.con_id,
                        SharedPrefsHelper.getValue("userId", ""), model.s_msgId), new Ack() {
                    @Override
                    public void call(Object... args) {
                    }
                });
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }

    private void onContentClick(ChatModel model) {
        if (isBurn(model) && !model.isMy) {
            openBurn(model);
            return;
        }
        switch (model.m_type) {
            case MsgType.MSG_TYPE_206_EVENT:
                if (eventLister != null) {
                    eventLister.onEventClick(model.eventId);
                }
                break;
            case MsgType.MSG_TYPE_208_SHARED:
                if (shangjinClickListener == null || 1 == model.formType || 3 == model.formType) {
                    break;
                }
                if (2 == model.formType) {
                    shangjinClickListener.onShangjinClick(model.id);
                } else {
                    shangjinClickListener.onDynamicClick(model.id);
                }
                break;
            case MsgType.MSG_TYPE_212_GROUP_MSG:
                if (shangjinClickListener != null) {
                    // 0: an invitation to me, 1: a request to my group, 2: my own invitation
                    int type = model.isMy ? 2 : ("1".equals(model.type) ? 1 : 0);
                    shangjinClickListener.onInviteClick(model.invitedId, type, model);
                }
                break;
            default:
                break;
        }
    }

    /** 消息显示的文字 */
    private String contentText(ChatModel model) {
        switch (model.m_type) {
            case MsgType.MSG_TYPE_202_VOICE:
            case MsgType.MSG_TYPE_302_VOICE:
                return context.getString(R.string.new_chatting_voice, model.duration);
            case MsgType.MSG_TYPE_203_VIDEO:
            case MsgType.MSG_TYPE_303_VIDEO:
                return context.getString(R.string.new_chatting_video);
            case MsgType.MSG_TYPE_204_LOCATION:
                return context.getString(R.string.new_chatting_location) + " " + (model.msg == null ? "" : model.msg);
            case MsgType.MSG_TYPE_205_CARD:
                return context.getString(R.string.new_chatting_card) + " " + (model.nickname == null ? "" : model.nickname);
            case MsgType.MSG_TYPE_206_EVENT:
                return context.getString(R.string.new_chatting_event) + " " + (model.title == null ? "" : model.title);
            case MsgType.MSG_TYPE_208_SHARED:
                return model.title == null ? "" : model.title;
            case MsgType.MSG_TYPE_209_FACE:
                return model.content_en != null ? model.content_en : (model.msg == null ? "" : model.msg);
            case MsgType.MSG_TYPE_210_FILE:
                return context.getString(R.string.new_chatting_file, model.msg == null ? "" : model.msg, model.fileSize);
            case MsgType.MSG_TYPE_212_GROUP_MSG:
                return model.content == null ? "" : model.content;
            default:
                return model.msg == null ? "" : model.msg;
        }
    }

    private void loadIcon(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.ic_launcher);
            return;
        }
        try {
            Glide.with(context).load(url).into(view);
        } catch (Exception e) {
            view.setImageResource(R.drawable.ic_launcher);
        }
    }

    static final class ViewHolder {
        final TextView time;
        final TextView notice;
        final View left;
        final CheckBox leftCheck;
        final ImageView leftAvatar;
        final TextView leftName;
        final TextView leftContent;
        final ImageView leftImage;
        final View right;
        final CheckBox rightCheck;
        final ProgressBar rightProgress;
        final TextView rightState;
        final TextView rightContent;
        final ImageView rightImage;
        final ImageView rightAvatar;

        ViewHolder(View view) {
            time = (TextView) view.findViewById(R.id.new_chatting_time);
            notice = (TextView) view.findViewById(R.id.new_chatting_notice);
            left = view.findViewById(R.id.new_chatting_left);
            leftCheck = (CheckBox) view.findViewById(R.id.new_chatting_left_check);
            leftAvatar = (ImageView) view.findViewById(R.id.new_chatting_left_avatar);
            leftName = (TextView) view.findViewById(R.id.new_chatting_left_name);
            leftContent = (TextView) view.findViewById(R.id.new_chatting_left_content);
            leftImage = (ImageView) view.findViewById(R.id.new_chatting_left_image);
            right = view.findViewById(R.id.new_chatting_right);
            rightCheck = (CheckBox) view.findViewById(R.id.new_chatting_right_check);
            rightProgress = (ProgressBar) view.findViewById(R.id.new_chatting_right_progress);
            rightState = (TextView) view.findViewById(R.id.new_chatting_right_state);
            rightContent = (TextView) view.findViewById(R.id.new_chatting_right_content);
            rightImage = (ImageView) view.findViewById(R.id.new_chatting_right_image);
            rightAvatar = (ImageView) view.findViewById(R.id.new_chatting_right_avatar);
        }
    }
}

/*
 * Converts chat messages between three shapes: the display model ChatModel, the stored
 * ChattingRecordModel and the sent BaseMsgBean; it also builds a short preview string for message
 * lists. Each conversion switches on the numeric m_type. fillBody spreads each body type into flat
 * ChatModel fields, and toRecordModel and toMsgBean gather them back, so these three switches must
 * agree on which field carries which body value. The header fields (uids, con_id, message ids,
 * c_type, m_type, s_time) are copied unchanged in every direction. All methods are static and keep
 * no state, and each call makes its own Gson.
 */
package com.pridania.secretchat.chat.helper.msg;

import android.text.TextUtils;

import com.amazonaws.com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.beans.chat.ChatModel;
import com.pridania.secretchat.beans.msg.ChatUserInfo;
import com.pridania.secretchat.beans.tools.ChattingRecordModel;
import com.pridania.secretchat.framework.helper.LanguageUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.service.Const;
import com.pridania.secretchat.framework.service.MsgType;
import com.pridania.secretchat.framework.service.beans.CardMsgBean;
import com.pridania.secretchat.framework.service.beans.EventMsgBean;
import com.pridania.secretchat.framework.service.beans.FaceMsgBean;
import com.pridania.secretchat.framework.service.beans.FileMsgBean;
import com.pridania.secretchat.framework.service.beans.GroupMsgBean;
import com.pridania.secretchat.framework.service.beans.ImageMsgBean;
import com.pridania.secretchat.framework.service.beans.LocationMsgBean;
import com.pridania.secretchat.framework.service.beans.RewardMsgBean;
import com.pridania.secretchat.framework.service.beans.SharedMsgBean;
import com.pridania.secretchat.framework.service.beans.TextMsgBean;
import com.pridania.secretchat.framework.service.beans.VideoMsgBean;
import com.pridania.secretchat.framework.service.beans.VoiceMsgBean;
import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;
import com.pridania.secretchat.framework.service.beans.body.CardBodyBean;
import com.pridania.secretchat.framework.service.beans.body.EventBodyBean;
import com.pridania.secretchat.framework.service.beans.body.FaceBodyBean;
import com.pridania.secretchat.framework.service.beans.body.FileBodyBean;
import com.pridania.secretchat.framework.service.beans.body.GroupBodyBean;
import com.pridania.secretchat.framework.service.beans.body.ImageBodyBean;
import com.pridania.secretchat.framework.service.beans.body.LocationBodyBean;
import com.pridania.secretchat.framework.service.beans.body.RewardBodyBean;
import com.pridania.secretchat.framework.service.beans.body.SharedBodyBean;
import com.pridania.secretchat.framework.service.beans.body.TextBodyBean;
import com.pridania.secretchat.framework.service.beans.body.VideoBodyBean;
import com.pridania.secretchat.framework.service.beans.body.VoiceBodyBean;

import java.util.Map;

import org.json.JSONObject;

public final class BuildMsgHelper implements Const, MsgType {

    /**
     * Only static methods; no instances are made.
     */
    private BuildMsgHelper() {
    }

    /**
     * Gets the body by serializing the whole record with Gson, reading its body key back as a JSON
     * object and passing that text to fillBody. If the record has no body, or any step throws, the
     * model keeps only the copied header, nickname and icon. Exceptions are logged, not rethrown.
     */
    public static ChatModel toChatModel(ChattingRecordModel recordModel) {
        ChatModel chatModel = new ChatModel();
        chatModel.s_uid = recordModel.s_uid;
        chatModel.r_uid = recordModel.r_uid;
        chatModel.con_id = recordModel.con_id;
        chatModel.s_msgId = recordModel.s_msgId;
        chatModel.c_msgId = recordModel.c_msgId;
        chatModel.c_type = recordModel.c_type;
        chatModel.m_type = recordModel.m_type;
        chatModel.s_time = recordModel.s_time;
        chatModel.nickname = recordModel.nickName;
        chatModel.setIcon(recordModel.icon);
        try {
            Gson gson = new Gson();
            // The JSON round trip lets fillBody read body as plain JSON, whatever body class the
            // record holds.
            String jsonElement = gson.toJson(recordModel);
            JSONObject jsonObject = new JSONObject(jsonElement);
            if (jsonObject.has("body")) {
                fillBody(chatModel,
                        jsonObject.getJSONObject("body").toString());
            }
        } catch (Exception jse) {
            LogUtil.e(jse.toString());
            jse.printStackTrace();
        }
        return chatModel;
    }

    /**
     * Works like the record version, but nickname and icon are left unset.
     */
    public static ChatModel toChatModel(BaseMsgBean baseMsgBean) {
        ChatModel chatModel = new ChatModel();
        chatModel.s_uid = baseMsgBean.s_uid;
        chatModel.r_uid = baseMsgBean.r_uid;
        chatModel.con_id = baseMsgBean.con_id;
        chatModel.s_msgId = baseMsgBean.s_msgId;
        chatModel.c_msgId = baseMsgBean.c_msgId;
        chatModel.c_type = baseMsgBean.c_type;
        chatModel.m_type = baseMsgBean.m_type;
        chatModel.s_time = baseMsgBean.s_time;
        try {
            JSONObject jsonObject = new JSONObject(new Gson().toJson(baseMsgBean));
            if (jsonObject.has("body")) {
                fillBody(chatModel,
                        jsonObject.getJSONObject("body").toString());
            }
        } catch (Exception jse) {
            LogUtil.e(jse.toString());
            jse.printStackTrace();
        }
        return chatModel;
    }


    /**
     * Chooses the body class from m_type and builds it from the same ChatModel fields that
     * fillBody writes. Types that share a case share a body shape; for example, 200, 207 and 300
     * all become a TextBodyBean from msg. A type not listed, such as 211, gets a null body.
     */
    public static ChattingRecordModel toRecordModel(ChatModel chatModel,
                                                    Map<String, ChatUserInfo> mapSelectGroup) {
        ChattingRecordModel recordModel = new ChattingRecordModel();
        switch (chatModel.m_type) {
            case 200:
            case 207:
            case 300:
                // Only msg is passed, so whichever text fillBody chose for it is the one kept.
                recordModel.body = new TextBodyBean(chatModel.msg);
                break;
            case 201:
            case 301:
                recordModel.body = new ImageBodyBean(chatModel.url, chatModel.width, chatModel.height);
                break;
            case 202:
            case 302:
                recordModel.body = new VoiceBodyBean(chatModel.url, chatModel.duration);
                break;
            case 203:
            case 303:
                recordModel.body = new VideoBodyBean(chatModel.url, chatModel.cover_url);
                break;
            case 204:
                // msg holds the location title, as fillBody stored it there.
                recordModel.body = new LocationBodyBean(chatModel.url, chatModel.lat, chatModel.lon, chatModel.msg);
                break;
            case 205:
                // url carries the card icon and id the card's user id, matching fillBody's case
                // 205.
                recordModel.body = new CardBodyBean(chatModel.nickname, chatModel.sign, chatModel.id, chatModel.vipCode, chatModel.background, chatModel.url, chatModel.iconVideo, chatModel.duty, chatModel.location, chatModel.locationFrom, chatModel.workExperience, chatModel.education);
                break;
            case 206:
                // For events, url carries the event icon and id the user id.
                recordModel.body = new EventBodyBean(chatModel.type, chatModel.id, chatModel.nickname, chatModel.eventId, chatModel.title, chatModel.address, chatModel.startTime, chatModel.url);
                break;
            case 208:
                // formType, not type, carries the shared item's type.
                recordModel.body = new SharedBodyBean(chatModel.formType, chatModel.id, chatModel.url, chatModel.title, chatModel.from, chatModel.msg,chatModel.userId);
                break;
            case 209:
                // msg carries the face package id.
                recordModel.body = new FaceBodyBean(chatModel.msg, chatModel.content_ch, chatModel.content_en, chatModel.url);
                break;
            case 210:
                // msg carries the file name and url the file URL.
                recordModel.body = new FileBodyBean(chatModel.msg, chatModel.fileSize, chatModel.url, chatModel.fileMd5, chatModel.createDate, chatModel.expiredDate);
                break;
            case 212:
                recordModel.body = new GroupBodyBean(chatModel.invitedId, chatModel.content, chatModel.type, chatModel.count);
                break;
            case 213:
                recordModel.body = new RewardBodyBean(chatModel.nearbyId, chatModel.totalMoney, chatModel.title, chatModel.moneyType);
                break;
            default:
                recordModel.body = null;
                break;
        }
        recordModel.s_uid = chatModel.s_uid;
        recordModel.r_uid = chatModel.r_uid;
        recordModel.con_id = chatModel.con_id;
        recordModel.s_msgId = chatModel.s_msgId;
        recordModel.c_msgId = chatModel.c_msgId;
        recordModel.c_type = chatModel.c_type;
        recordModel.m_type = chatModel.m_type;
        recordModel.s_time = chatModel.s_time;
        // A null map, or one with no entry for s_uid, falls back to the model's own nickname and
        // icon. Example: a group member found in the map overrides both with the entry's name and
        // icon.
        if (mapSelectGroup != null && mapSelectGroup.get(chatModel.s_uid) != null) {
            recordModel.nickName = mapSelectGroup.get(chatModel.s_uid).name;
            recordModel.icon = mapSelectGroup.get(chatModel.s_uid).icon;
        } else {
            recordModel.nickName = chatModel.nickname;
            recordModel.icon = chatModel.getIcon();
        }
        return recordModel;
    }

    /**
     * Uses the same type grouping as toRecordModel, but wraps the body in its message bean class.
     * A type not listed gets a bare BaseMsgBean with no body that still carries the header fields
     * copied below.
     */
    public static BaseMsgBean toMsgBean(ChatModel chatModel) {
        BaseMsgBean baseMsgBean;
        switch (chatModel.m_type) {
            case 200:
            case 207:
            case 300:
                baseMsgBean = new TextMsgBean(new TextBodyBean(chatModel.msg));
                break;
            case 201:
            case 301:
                baseMsgBean = new ImageMsgBean(new ImageBodyBean(chatModel.url, chatModel.width, chatModel.height));
                break;
            case 202:
            case 302:
                baseMsgBean = new VoiceMsgBean(new VoiceBodyBean(chatModel.url, chatModel.duration));
                break;
            case 203:
            case 303:
                baseMsgBean = new VideoMsgBean(new VideoBodyBean(chatModel.url, chatModel.cover_url));
                break;
            case 204:
                baseMsgBean = new LocationMsgBean(new LocationBodyBean(chatModel.url, chatModel.lat, chatModel.lon, chatModel.msg));
                break;
            case 205:
                baseMsgBean = new CardMsgBean(new CardBodyBean(chatModel.nickname, chatModel.sign, chatModel.id, chatModel.vipCode, chatModel.background, chatModel.url, chatModel.iconVideo, chatModel.duty, chatModel.location, chatModel.locationFrom, chatModel.workExperience, chatModel.education));
                break;
            case 206:
                baseMsgBean = new EventMsgBean(new EventBodyBean(chatModel.type, chatModel.id, chatModel.nickname, chatModel.eventId, chatModel.title, chatModel.address, chatModel.startTime, chatModel.url));
                break;
            case 208:
                baseMsgBean = new SharedMsgBean(new SharedBodyBean(chatModel.formType, chatModel.id, chatModel.url, chatModel.title, chatModel.from, chatModel.msg,chatModel.userId));
                break;
            case 209:
                baseMsgBean = new FaceMsgBean(new FaceBodyBean(chatModel.msg, chatModel.content_ch, chatModel.content_en, chatModel.url));
                break;
            case 210:
                baseMsgBean = new FileMsgBean(new FileBodyBean(chatModel.msg, chatModel.fileSize, chatModel.url, chatModel.fileMd5, chatModel.createDate, chatModel.expiredDate));
                break;
            case 212:
                baseMsgBean = new GroupMsgBean(new GroupBodyBean(chatModel.invitedId, chatModel.content, chatModel.type, chatModel.count));
                break;
            case 213:
                baseMsgBean = new RewardMsgBean(new RewardBodyBean(chatModel.nearbyId, chatModel.totalMoney, chatModel.title, chatModel.moneyType));
                break;
            default:
                baseMsgBean = new BaseMsgBean();
                break;
        }
        baseMsgBean.s_uid = chatModel.s_uid;
        baseMsgBean.r_uid = chatModel.r_uid;
        baseMsgBean.con_id = chatModel.con_id;
        baseMsgBean.s_msgId = chatModel.s_msgId;
        baseMsgBean.c_msgId = chatModel.c_msgId;
        baseMsgBean.c_type = chatModel.c_type;
        baseMsgBean.m_type = chatModel.m_type;
        baseMsgBean.s_time = chatModel.s_time;
        return baseMsgBean;
    }

    /**
     * Returns an empty string for any type not listed. Types 200, 207 and 212 show text from the
     * body; 213 shows a bracketed label, a space and the body title; the rest show only a
     * bracketed localized label. The body is parsed as a ChatModel, so only its content,
     * content_en and title fields are read. Nothing here catches a Gson failure on malformed JSON.
     */
    public static String toPreviewText(int m_type, String bodyJson) {
        String showMsg = "";
        Gson gson = new Gson();
        switch (m_type) {
            case 200:
                // For 200, a device language other than Chinese prefers content_en and falls back
                // to content when content_en is empty.
                if (LanguageUtil.MachineLanguageIsCH()) {
                    showMsg = gson.fromJson(bodyJson, ChatModel.class).content;
                } else {
                    if (!TextUtils.isEmpty(gson.fromJson(bodyJson, ChatModel.class).content_en)) {
                        showMsg = gson.fromJson(bodyJson, ChatModel.class).content_en;
                    } else {
                        showMsg = gson.fromJson(bodyJson, ChatModel.class).content;
                    }
                }
                break;
            case 206:
                showMsg = "[" + MeTalkApplication.getInstance().getResources().getString(R.string.events) + "]";
                break;
            case 205:
                showMsg = "[" + MeTalkApplication.getInstance().getResources().getString(R.string.card) + "]";
                break;
            case 204:
                showMsg = "[" + MeTalkApplication.getInstance().getResources().getString(R.string.location_text) + "]";
                break;
            case 201:
            case 301:
                showMsg = "[" + MeTalkApplication.getInstance().getResources().getString(R.string.picture) + "]";
                break;
            case 202:
            case 302:
                showMsg = "[" + MeTalkApplication.getInstance().getResources().getString(R.string.sound) + "]";
                break;
            case 203:
            case 303:
                showMsg = "[" + MeTalkApplication.getInstance().getResources().getString(R.string.video) + "]";
                break;
            case 207:
                showMsg = gson.fromJson(bodyJson, ChatModel.class).content;
                break;
            // 300 shares its text body with 200 but previews only as a label, not the text.
            case 300:
                showMsg = "[" + MeTalkApplication.getInstance().getResources().getString(R.string.text) + "]";
                break;
            case 208:
                showMsg = "[" + MeTalkApplication.getInstance().getResources().getString(R.string.share) + "]";
                break;
            case 209:
                showMsg = "[" + MeTalkApplication.getInstance().getResources().getString(R.string.emoji) + "]";
                break;
            case 210:
                showMsg = "[" + MeTalkApplication.getInstance().getResources().getString(R.string.file_tool) + "]";
                break;
            case 212:
                showMsg = gson.fromJson(bodyJson, ChatModel.class).content;
                break;
            case 213:
                // Example: a reward body titled T gives the reward label in brackets, a space,
                // then T.
                showMsg = "[" + MeTalkApplication.getInstance().getResources().getString(R.string.msg_list_reward_msg) + "] " + gson.fromJson(bodyJson, ChatModel.class).title;
                break;
            default:
                break;
        }
        return showMsg;
    }

    /**
     * Deserializes bodyJson into the body class for the model's m_type and copies its values into
     * ChatModel; a type not listed leaves the model unchanged. Several body fields land under
     * other names: a location title, a file name, a face package id and shared content all go to
     * msg, and a card or event icon goes to url. m_type must be set before the call, and c_type as
     * well for text. Gson failures reach the caller; toChatModel logs them.
     */
    public static void fillBody(ChatModel chatModel, String bodyJson) {
        Gson gson = new Gson();
        switch (chatModel.m_type) {
            case 200:
            case 300:
                TextBodyBean textBodyBean = gson.fromJson(bodyJson, TextBodyBean.class);
                // Example: c_type 103 on a device whose language is not Chinese gives content_en;
                // any other c_type, or a Chinese device, gives content.
                chatModel.msg = (chatModel.c_type == 103 && !LanguageUtil.MachineLanguageIsCH()) ? textBodyBean.content_en : textBodyBean.content;
                break;
            case 201:
            case 301:
                ImageBodyBean imageBodyBean = gson.fromJson(bodyJson, ImageBodyBean.class);
                chatModel.url = imageBodyBean.url;
                chatModel.width = imageBodyBean.width;
                chatModel.height = imageBodyBean.height;
                break;
            case 202:
            case 302:
                VoiceBodyBean voiceBodyBean = gson.fromJson(bodyJson, VoiceBodyBean.class);
                chatModel.url = voiceBodyBean.url;
                chatModel.duration = voiceBodyBean.duration;
                break;
            case 203:
            case 303:
                VideoBodyBean videoBodyBean = gson.fromJson(bodyJson, VideoBodyBean.class);
                chatModel.url = videoBodyBean.url;
                chatModel.cover_url = videoBodyBean.cover_url;
                break;
            case 204:
                LocationBodyBean locationBodyBean = gson.fromJson(bodyJson, LocationBodyBean.class);
                chatModel.url = locationBodyBean.url;
                chatModel.lat = locationBodyBean.lat;
                chatModel.lon = locationBodyBean.lon;
                chatModel.msg = locationBodyBean.title;
                break;
            case 205:
                CardBodyBean cardBodyBean = gson.fromJson(bodyJson, CardBodyBean.class);
                chatModel.nickname = cardBodyBean.nickName;
                chatModel.sign = cardBodyBean.sign;
                // Event and shared bodies also write id, so only the body for the current type
                // sets it.
                chatModel.id = cardBodyBean.userId;
                chatModel.vipCode = cardBodyBean.vipCode;
                chatModel.background = cardBodyBean.background;
                chatModel.url = cardBodyBean.icon;
                chatModel.iconVideo = cardBodyBean.iconVideo;
                chatModel.duty = cardBodyBean.duty;
                chatModel.location = cardBodyBean.location;
                chatModel.locationFrom = cardBodyBean.locationFrom;
                chatModel.workExperience = cardBodyBean.workExperience;
                chatModel.education = cardBodyBean.education;
                break;
            case 206:
                EventBodyBean eventBodyBean = gson.fromJson(bodyJson, EventBodyBean.class);
                chatModel.type = eventBodyBean.type;
                chatModel.id = eventBodyBean.userId;
                chatModel.nickname = eventBodyBean.nickName;
                chatModel.eventId = eventBodyBean.eventId;
                chatModel.title = eventBodyBean.title;
                chatModel.address = eventBodyBean.address;
                chatModel.startTime = eventBodyBean.startTime;
                chatModel.url = eventBodyBean.icon;
                break;
            case 207:
                // 207 keeps content with no language choice.
                TextBodyBean customtextBodyBean = gson.fromJson(bodyJson, TextBodyBean.class);
                chatModel.msg = customtextBodyBean.content;
                break;
            case 208:
                SharedBodyBean sharedBodyBean = gson.fromJson(bodyJson, SharedBodyBean.class);
                // type is written by the event and group cases, so the shared type is stored in
                // formType.
                chatModel.formType = sharedBodyBean.type;
                chatModel.id = sharedBodyBean.id;
                chatModel.url = sharedBodyBean.url;
                chatModel.title = sharedBodyBean.title;
                chatModel.from = sharedBodyBean.from;
                chatModel.msg = sharedBodyBean.content;
                chatModel.userId = sharedBodyBean.userId;
                break;
            case 209:
                FaceBodyBean faceBodyBean = gson.fromJson(bodyJson, FaceBodyBean.class);
                // packageId is kept in msg and passed back as FaceBodyBean's first argument.
                chatModel.msg = faceBodyBean.packageId;
                chatModel.content_ch = faceBodyBean.content_ch;
                chatModel.content_en = faceBodyBean.content_en;
                chatModel.url = faceBodyBean.url;
                break;
            // createDate and expiredDate are filled here, since toRecordModel and toMsgBean read
            // them.
            case 210:
                FileBodyBean fileBodyBean = gson.fromJson(bodyJson, FileBodyBean.class);
                chatModel.msg = fileBodyBean.fileName;
                chatModel.fileSize = fileBodyBean.fileSize;
                chatModel.url = fileBodyBean.fileUrl;
                chatModel.fileMd5 = fileBodyBean.fileMd5;
                chatModel.createDate = fileBodyBean.createDate;
                chatModel.expiredDate = fileBodyBean.expiredDate;
                break;
            case 212:
                GroupBodyBean groupBodyBean = gson.fromJson(bodyJson, GroupBodyBean.class);
                // These four fields are the ones toRecordModel and toMsgBean pass back to
                // GroupBodyBean.
                chatModel.count = groupBodyBean.count;
                chatModel.type = groupBodyBean.type;
                chatModel.invitedId = groupBodyBean.invitedId;
                chatModel.content = groupBodyBean.content;
                break;
            case 213:
                RewardBodyBean rewardBodyBean = gson.fromJson(bodyJson, RewardBodyBean.class);
                // These four fields feed RewardBodyBean in toRecordModel and toMsgBean, and title
                // also feeds the 213 preview.
                chatModel.nearbyId = rewardBodyBean.nearbyId;
                chatModel.totalMoney = rewardBodyBean.totalMoney;
                chatModel.title = rewardBodyBean.title;
                chatModel.moneyType = rewardBodyBean.moneyType;
                break;
            default:
                break;
        }
    }

    /** The message bean sent for a chat model (the name the chat screens call). */
    public static BaseMsgBean buildMsgBean(ChatModel chatModel) {
        return toMsgBean(chatModel);
    }

    /** The chat record kept for a chat model (the name the chat screens call). */
    public static ChattingRecordModel buildRecord(ChatModel chatModel,
                                                  Map<String, ChatUserInfo> userInfos) {
        return toRecordModel(chatModel, userInfos);
    }

    /** Fills the model's type fields from a message body (the name the chat screens call). */
    public static void fillChatModel(ChatModel chatModel, String bodyJson) {
        fillBody(chatModel, bodyJson);
    }
}

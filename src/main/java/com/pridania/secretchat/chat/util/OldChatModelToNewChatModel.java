/*
 * Converts a legacy ChatOldModel into the matching BaseMsgBean subclass. The body type is chosen
 * from the old string message type, and the bean is tagged with a MSG_TYPE constant. After the
 * switch, the same header fields (sender, receiver, conversation, ids, chat type and time) are
 * copied for every kind. Any failure is caught and printed, and null is returned instead of a
 * partly filled bean: an unknown type, malformed JSON, an unparsable number or a null field.
 */
package com.pridania.secretchat.chat.util;

import com.amazonaws.com.google.gson.Gson;
import com.pridania.secretchat.beans.chat.ChatOldModel;
import com.pridania.secretchat.beans.explore.FileMsg;
import com.pridania.secretchat.chat.emotion.bean.EmoticonsBean;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.service.ChatType;
import com.pridania.secretchat.framework.service.MsgType;
import com.pridania.secretchat.framework.service.beans.FaceMsgBean;
import com.pridania.secretchat.framework.service.beans.FileMsgBean;
import com.pridania.secretchat.framework.service.beans.ImageMsgBean;
import com.pridania.secretchat.framework.service.beans.LocationMsgBean;
import com.pridania.secretchat.framework.service.beans.TextMsgBean;
import com.pridania.secretchat.framework.service.beans.VoiceMsgBean;
import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;
import com.pridania.secretchat.framework.service.beans.body.FaceBodyBean;
import com.pridania.secretchat.framework.service.beans.body.FileBodyBean;
import com.pridania.secretchat.framework.service.beans.body.ImageBodyBean;
import com.pridania.secretchat.framework.service.beans.body.LocationBodyBean;
import com.pridania.secretchat.framework.service.beans.body.TextBodyBean;
import com.pridania.secretchat.framework.service.beans.body.VoiceBodyBean;

public class OldChatModelToNewChatModel implements ChatType,MsgType{
	public static BaseMsgBean convert(ChatOldModel chatOldModel) {
		BaseMsgBean baseMsgBean = null;
		try {
			// A switch on a String throws NullPointerException when getMsgType() is null; that is
			// caught, so the result is null.
			switch (chatOldModel.getMsgType()) {
			case "text":
				baseMsgBean = new TextMsgBean(new TextBodyBean(chatOldModel.getMsg()));
				baseMsgBean.m_type = MSG_TYPE_200_TEXT;
				break;
			case "image":
				baseMsgBean = new ImageMsgBean(new ImageBodyBean(chatOldModel.getMsg(),chatOldModel.getWidth(),chatOldModel.getHeight()));
				baseMsgBean.m_type = MSG_TYPE_201_IMAGE;
				break;
			case "voice":
				baseMsgBean = new VoiceMsgBean(new VoiceBodyBean(chatOldModel.getMsg(),chatOldModel.getAudioTime()));
				baseMsgBean.m_type = MSG_TYPE_202_VOICE;
				break;
			case "map":
				// Latitude and longitude are parsed from strings, and a non-numeric value throws,
				// giving null. The address is the city joined directly to the address text, so
				// city "A" and address "B" give "AB".
				baseMsgBean = new LocationMsgBean(new LocationBodyBean(chatOldModel.getMsg(),Double.parseDouble(chatOldModel.getLat()),Double.parseDouble(chatOldModel.getLon()),
						chatOldModel.getCity()+chatOldModel.getAddrees()));
				baseMsgBean.m_type = MSG_TYPE_204_LOCATION;
				break;
			case "emoji":
				// For emoji messages the old text holds JSON. Its package id, both descriptions
				// and url are copied into the face body.
				EmoticonsBean emoticonsBean = new Gson().fromJson(chatOldModel.getMsg(), EmoticonsBean.class);
				baseMsgBean = new FaceMsgBean(new FaceBodyBean(emoticonsBean.packageId,emoticonsBean.emjDescription,emoticonsBean.emjDescription_en,emoticonsBean.url));
				baseMsgBean.m_type = MSG_TYPE_209_FACE;
				break;
			case "file":
				FileMsg fileMsg = new Gson().fromJson(chatOldModel.getMsg(), FileMsg.class);
				// The file size string is parsed as a long, so "2048" becomes 2048L, and the fifth
				// body argument is always an empty string.
				baseMsgBean = new FileMsgBean(new FileBodyBean(fileMsg.getFileName(),Long.parseLong(fileMsg.getFileSize()),fileMsg.getFileThumbnailUrl(),fileMsg.getFileMD5(),"",fileMsg.getFileEndTime()));
				baseMsgBean.m_type = MSG_TYPE_210_FILE;
				break;
			default:
				// Unknown types fail below and end in the catch, yielding null
				baseMsgBean = null;
				break;
			}
			// s_uid takes the device id, while r_uid and con_id both take getChatFrom().
			baseMsgBean.s_uid = chatOldModel.getDeviceId();
			baseMsgBean.r_uid = chatOldModel.getChatFrom();
			baseMsgBean.con_id = chatOldModel.getChatFrom();
			baseMsgBean.s_msgId = chatOldModel.getServerMsgId();
			baseMsgBean.c_msgId = chatOldModel.getMsgId();
			// Group chats get 101 and all others get 100.
			baseMsgBean.c_type = chatOldModel.isGroup() ? 101 : 100;
			// The time is parsed from getMsgId() when it is non-empty, otherwise from getMsgID().
			// An id of "1500" gives 1500, and a non-numeric id throws and gives null.
			baseMsgBean.s_time = Long.valueOf(TextUtils.isEmpty(chatOldModel.getMsgId()) ? chatOldModel.getMsgID() :  chatOldModel.getMsgId());
			return baseMsgBean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

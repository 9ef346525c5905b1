package com.pridania.secretchat.ui;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.pridania.secretchat.service.db.ChatDatabaseUtil;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.PublicNumberItem;
import com.pridania.secretchat.service.model.SecureChannelMessage;
import com.pridania.secretchat.service.model.SecureChannelMsgList;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import netlib.net.GsonRequest;
import netlib.net.VolleyManager;

/**
 * The messages of the secure channels the account follows (of one channel when channelId is
 * given), command=getChannelNewMsg.
 */
class ChannelMessagesRequest<T> extends GsonRequest<T> {

	private final Context context;
	private final String clientId;
	private final String channelId;

	ChannelMessagesRequest(Context context, String clientId, String channelId, String url, Class<T> clazz,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(url, clazz, listener, errorListener);
		this.context = context;
		this.clientId = clientId;
		this.channelId = channelId;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("command", "getChannelNewMsg");
		params.put("userId", clientId == null ? "" : clientId);
		params.put("token", AccountUtil.getToken(context));
		if (channelId != null) {
			params.put("channelId", channelId);
		}
		return params;
	}

	/**
	 * Asks the server and waits (on a worker thread): the messages not kept yet are saved, with
	 * the channels they belong to. Returns how many were new; -1 when the server could not be had.
	 */
	static int fetchAndSave(Context context, String clientId, String channelId) {
		RequestFuture<SecureChannelMsgList> future = RequestFuture.newFuture();
		ChannelMessagesRequest<SecureChannelMsgList> request = new ChannelMessagesRequest<SecureChannelMsgList>(context,
				clientId, channelId, UrlBuilder.getChannelUrl(context), SecureChannelMsgList.class, future, future);
		VolleyManager.getIntance(context).getNormalQueue().add(request);
		SecureChannelMsgList reply;
		try {
			reply = future.get(30, TimeUnit.SECONDS);
		} catch (Exception e) {
			LogUtil.debug("the channel messages: " + e);
			return -1;
		}
		if (reply == null || reply.getCode() != 0) {
			return -1;
		}
		if (reply.getChannels() != null) {
			List<PublicNumberItem> known = ContactDao.getSecureChannels(DatabaseManager.getInstance().getReadDatabase(), clientId);
			List<PublicNumberItem> all = new ArrayList<PublicNumberItem>(known);
			for (PublicNumberItem channel : reply.getChannels()) {
				boolean found = false;
				for (PublicNumberItem k : known) {
					found |= k.getChannelId() != null && k.getChannelId().equals(channel.getChannelId());
				}
				if (!found) {
					all.add(channel);
				}
			}
			ContactDao.saveSecureChannels(DatabaseManager.getInstance().getWriteDatabase(), clientId, all);
		}
		int added = 0;
		if (reply.getData() != null) {
			for (SecureChannelMessage message : reply.getData()) {
				if (!ChatDatabaseUtil.hasSecureChannelMessage(DatabaseManager.getInstance().getReadDatabase(), message.getMessageId())) {
					ChatDatabaseUtil.saveSecureChannelMessage(DatabaseManager.getInstance().getWriteDatabase(), message, clientId, "false");
					added++;
				}
			}
		}
		return added;
	}
}

package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.service.model.ForwardModel;
import com.pridania.secretchat.service.model.JsonBeiwangModel;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The chat record screen's picking, forwarding and deleting of messages. */
final class JsonRecordEdit {

	private JsonRecordEdit() {
	}

	static void startEditing(MyJsonFileActivity activity) {
		activity.isEditing = true;
		activity.chatAdapter.setMultiSelect(true);
		activity.titleBar.setRightText(activity.getResources().getString(R.string.cancel));
	}

	/** Ticks or unticks message (at position in the list shown). */
	static void toggle(MyJsonFileActivity activity, int position, ChatModel message) {
		boolean select = !message.isSelect();
		message.setSelect(select);
		if (select) {
			activity.selectedMessages.add(message);
			activity.messageMap.put(message.getMsgID(), message);
			activity.selectedPositions.add(position);
		} else {
			activity.selectedMessages.remove(message);
			activity.messageMap.remove(message.getMsgID());
			activity.selectedPositions.remove(Integer.valueOf(position));
		}
		activity.onItemSelected(message);
	}

	/** Unticks all and leaves editing. */
	static void stopEditing(MyJsonFileActivity activity) {
		for (ChatModel message : activity.messages) {
			message.setSelect(false);
		}
		activity.selectedMessages.clear();
		activity.messageMap.clear();
		activity.selectedPositions.clear();
		activity.resetEditState();
		activity.chatAdapter.refresh();
	}

	/** The ticked messages in the order shown. */
	static List<ChatModel> picked(MyJsonFileActivity activity) {
		List<ChatModel> picked = new ArrayList<ChatModel>();
		for (ChatModel message : activity.messages) {
			if (message.isSelect()) {
				picked.add(message);
			}
		}
		return picked;
	}

	/** Opens the friend picker with the ticked messages (answer 999 ends editing). */
	static void forwardPicked(MyJsonFileActivity activity) {
		List<ChatModel> picked = picked(activity);
		if (picked.isEmpty()) {
			Toast.makeText(activity, R.string.select_message_first, Toast.LENGTH_SHORT).show();
			return;
		}
		List<ForwardModel> list = new ArrayList<ForwardModel>();
		for (ChatModel message : picked) {
			ForwardModel model = new ForwardModel();
			model.setMsgType(message.getMsgType() == null ? "text" : message.getMsgType());
			model.setMsg(message.getMsg());
			list.add(model);
		}
		com.pridania.secretchat.service.model.ForwardListModel forward = new com.pridania.secretchat.service.model.ForwardListModel();
		forward.setList(list);
		android.content.Intent intent = new android.content.Intent(activity, SelectFriendNewActivity.class);
		android.os.Bundle bundle = new android.os.Bundle();
		bundle.putInt("type", 2);
		bundle.putSerializable("msg", forward);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 999);
	}

	/** Drops the ticked messages from the record and writes the record file again. */
	static boolean deletePicked(MyJsonFileActivity activity) {
		List<ChatModel> picked = picked(activity);
		if (picked.isEmpty()) {
			return false;
		}
		List<String> ids = new ArrayList<String>();
		for (ChatModel message : picked) {
			ids.add(message.getMsgID());
		}
		activity.messages.removeAll(picked);
		List<ChatModel> kept = new ArrayList<ChatModel>();
		for (ChatModel message : activity.originalMessages) {
			if (!ids.contains(message.getMsgID())) {
				kept.add(message);
			}
		}
		activity.originalMessages = kept;
		JsonBeiwangModel record = new JsonBeiwangModel();
		record.setChatFromName(activity.chatName);
		record.setChatFromIcon(activity.chatIcon);
		record.setGroup(activity.isGroup);
		List<ChatModel> stored = new ArrayList<ChatModel>(kept);
		Collections.reverse(stored);
		record.setMessages(stored);
		try {
			FileWriter writer = new FileWriter(activity.jsonFile);
			try {
				writer.write(new Gson().toJson(record));
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			return false;
		}
		return true;
	}
}

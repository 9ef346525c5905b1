package com.pridania.secretchat.ui;

import android.content.Context;

import com.pridania.secretchat.service.model.EventModel;
import com.pridania.secretchat.service.model.FuJianModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the saved event with its attachments named: a file already on the server by its id, a
 * file of the device by its path (comma separated, in the order they were picked).
 */
class CreateEventFileSendTask implements Runnable {

	private final Context context;
	private final String userId;
	private final EventModel model;
	private final List<FuJianModel> attachments;

	CreateEventFileSendTask(CreateEvent activity, EventModel model) {
		this.context = activity.getApplicationContext();
		this.userId = activity.clientId;
		this.model = model;
		this.attachments = activity.attachments == null ? new ArrayList<FuJianModel>()
				: new ArrayList<FuJianModel>(activity.attachments);
	}

	@Override
	public void run() {
		StringBuilder files = new StringBuilder();
		for (FuJianModel file : attachments) {
			String name = file.isNet() ? file.getFile_id() : file.getPath();
			if (name == null || name.length() == 0) {
				continue;
			}
			if (files.length() > 0) {
				files.append(",");
			}
			files.append(name);
		}
		CreateEventSendTask.send(context, userId, model, files.toString());
	}
}

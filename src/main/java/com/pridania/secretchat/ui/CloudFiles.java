package com.pridania.secretchat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridania.secretchat.service.model.ForwardListModel;
import com.pridania.secretchat.service.model.ForwardModel;
import com.pridania.secretchat.service.model.NetFileModel;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.service.request.UrlBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import netlib.net.HttpClientUtil;

/**
 * The file screens' cloud store: the list of the user's stored files (command store_my, reply
 * {"code":0,"list":[file, ...]}), deleting some (command store_del, file_id comma separated), the
 * sorting of files into memos (zip), documents and pictures by name, and handing files on to the
 * friend picker as file messages.
 */
final class CloudFiles {

	private CloudFiles() {
	}

	/** The files the store url answers, or an empty list when the request fails. */
	static List<NetFileModel> load(Context context, String storeUrl) {
		List<NetFileModel> files = new ArrayList<NetFileModel>();
		String reply = HttpClientUtil.doPostRequest(storeUrl, new HashMap<String, String>(), context);
		try {
			JsonObject json = new JsonParser().parse(reply).getAsJsonObject();
			if (json.has("code") && json.get("code").getAsInt() == 0 && json.has("list")) {
				JsonArray list = json.getAsJsonArray("list");
				Gson gson = new Gson();
				for (JsonElement e : list) {
					files.add(gson.fromJson(e, NetFileModel.class));
				}
			}
		} catch (RuntimeException e) {
			// not an answer of the store: no files
		}
		return files;
	}

	/** Deletes the files from the user's store; true when the server took it. */
	static boolean delete(Context context, List<NetFileModel> files) {
		StringBuilder ids = new StringBuilder();
		for (NetFileModel f : files) {
			if (ids.length() > 0) {
				ids.append(',');
			}
			ids.append(f.getFile_id());
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("file_id", ids.toString());
		String url = UrlBuilder.getBaseUrl(context) + "command=store_del&token=" + AccountUtil.getToken(context);
		String reply = HttpClientUtil.doPostRequest(url, params, context);
		try {
			JsonObject json = new JsonParser().parse(reply).getAsJsonObject();
			return json.has("code") && json.get("code").getAsInt() == 0;
		} catch (RuntimeException e) {
			return false;
		}
	}

	static boolean isMemo(String name) {
		return name != null && name.endsWith("zip");
	}

	static boolean isDoc(String name) {
		return name != null && (name.endsWith(".doc") || name.endsWith(".docx") || name.endsWith(".xls")
				|| name.endsWith(".xlsx") || name.endsWith(".ppt") || name.endsWith(".pptx") || name.endsWith(".pdf"));
	}

	/** Splits files into memos, documents and pictures (everything else), keeping their order. */
	static void sort(List<NetFileModel> files, List<NetFileModel> memos, List<NetFileModel> docs, List<NetFileModel> pics) {
		for (NetFileModel f : files) {
			if (isMemo(f.getName())) {
				memos.add(f);
			} else if (isDoc(f.getName())) {
				docs.add(f);
			} else {
				pics.add(f);
			}
		}
	}

	/**
	 * Opens the friend picker with the file messages (FileMsg json each) to forward; its answer comes
	 * back to requestCode.
	 */
	static void share(Activity activity, List<String> fileMessages, int requestCode) {
		if (fileMessages.isEmpty()) {
			return;
		}
		List<ForwardModel> list = new ArrayList<ForwardModel>();
		for (String msg : fileMessages) {
			ForwardModel model = new ForwardModel();
			model.setMsgType("file");
			model.setMsg(msg);
			list.add(model);
		}
		ForwardListModel forward = new ForwardListModel();
		forward.setList(list);
		Intent intent = new Intent(activity, SelectFriendNewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 2);
		bundle.putSerializable("msg", forward);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, requestCode);
	}
}

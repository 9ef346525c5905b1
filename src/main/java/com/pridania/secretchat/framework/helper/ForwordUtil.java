/*
 * Groups the operations for forwarding chat messages and files to selected targets: forwarding,
 * building and sending messages, uploading, and marking failures. The method bodies here do no
 * work beyond their return values, so these calls forward nothing.
 */
package com.pridania.secretchat.framework.helper;

import android.content.Context;
import android.os.Handler;

import com.pridania.secretchat.beans.explore.ChatModel;
import com.pridania.secretchat.beans.explore.FileMsg;
import com.pridania.secretchat.beans.explore.ForwardListModel;

import java.io.File;
import java.util.List;

public class ForwordUtil {

	private static ForwordUtil instance = null;
	/**
	 * Created with each instance, so it binds to the Looper of the constructing thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Returns the static instance as it is held. Nothing in this class assigns it, so the
	 * arguments are ignored and the result is null.
	 */
	public static ForwordUtil getInstance(Context context, String account) {


		return instance;
	}

	public void forward(final int total, final boolean canSend, final String msgId, final String content,
			final String send_time, final ForwardListModel toModel, final List<String> selectList, final String type, final String file_path) {
	}

	private void addMsg(final String msg_id,final String content,final String send_time,
		final String from_uid,final String from_name,final String to_user,
		final String to_name,final int msgType,final int total,final int i) {
	}

	protected void sendMessage(String fromId, String content, String type) {
	}

	private void sendMsg(String fromid, String username, String from,
			String sendto, String to, String roomname, String content,
			String time, int msgType, int type, int total) {
	}

	protected void sendMsg(String fromid, String username, String from,
			String sendto, String to, String roomname, String content,
			String time, int msgType, int type, int total, int i) {
	}

	protected void upload(final String msg_id, final String file_path, final String file_name,
			final ChatModel chatModel) {
	}

	/**
	 * Returns a new FileMsg without copying any of its arguments into it.
	 */
	private FileMsg changefilemsg(String filename,String fileSize , String  file_id, String fileUrl, int type,String senduid,String msgid) {
		FileMsg fileMsg=new FileMsg();
		return fileMsg;
	}

	private void uploadfile(final FileMsg msg, final String file_path,final ChatModel chatModel) {
	}

	protected void updateSendMessage(Object mids, String from, String sendto) {
	}

	private void sendMsgFail(String mids) {
	}

	/**
	 * Always returns null; the file is not read.
	 */
	public byte[] getByte(File file) {
		return null;
	}

}

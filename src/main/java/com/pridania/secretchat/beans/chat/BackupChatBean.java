/*
 * Carries one chat's backup: whether it is a group, the sender's icon and name, and its list of
 * recorded messages, all as public fields set by the full constructor.
 */
package com.pridania.secretchat.beans.chat;

import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.beans.tools.ChattingRecordModel;

import java.util.List;

public class BackupChatBean extends BaseBean {

	public boolean isGroup;
	public String chatFromIcon;
	public String chatFromName;
	public List<ChattingRecordModel> messages;

	public BackupChatBean() {
		super();
	}

	public BackupChatBean(boolean isGroup, String chatFromIcon,
			String chatFromName, List<ChattingRecordModel> messages) {
		super();
		this.isGroup = isGroup;
		this.chatFromIcon = chatFromIcon;
		this.chatFromName = chatFromName;
		this.messages = messages;
	}

}

package com.pridania.secretchat.framework.service.beans.pojo;

import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;

import java.util.List;

/**Created new group*/ 
public class AddGroupMsgBean extends BaseMsgBean {


	/**
	 * Null until it is assigned or filled in from the incoming message.
	 */
	public AddGroupBodyBean body;
	

	/**
	 * Non-static inner class. Each instance holds a reference to an enclosing AddGroupMsgBean, and
	 * creating one in code needs an outer instance (outer.new AddGroupBodyBean()).
	 */
	public class AddGroupBodyBean extends BaseBean {

		public String groupNewName;
		public String groupId;
		/**Number of group members*/
		public int count;
		/**Response information*/
		public String data;
		/**Member list*/
		public List<UserListBean> userList;
		public String type;
		public String newCreater;
		public String oldCreater;
		public String newCreaterGroupMark;
		public String oldCreaterGroupMark;
		public String inviter;
		public String inviterMark;
		public String leaveUserId;
		public String leaveGroupNick;
		
		public String changerNickName;// forbidden all users talking operation users
		public int inviteValidate;
		public String groupType;
		
		public String inviterNickName;// Reviewing changes all user invitation operation
		public String inviterGroupNickName;// Reviewing changes all user invitation operation invitation
		public String inviterUserId;// Reviewing changes all user invitation operation Id
		
		public String inviterId;// join groups
		public String removerGroupMark;
		public String removedUserId;// removed the UserId
		public String removedUserGroupNickName;// removed the GroupNick Name
	}

	/**
	 * Also non-static, so each entry keeps a reference to the enclosing AddGroupMsgBean.
	 */
	public class UserListBean {
		public String userId;
		public String nickName;

	}

}

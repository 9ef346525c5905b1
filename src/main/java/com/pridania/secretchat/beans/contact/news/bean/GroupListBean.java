package com.pridania.secretchat.beans.contact.news.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @description 群组接口--群列表信息bean
 * 
 */
public class GroupListBean implements Serializable {
	public String groupId;// 群id
	public String groupName;// 群名称
	public String groupIcon;// 群头像
	public String groupMark;// 群备注(拼音)
	public String userMark;// 用户备注(仅个人有)
	public List<MemberBean> members;// 群成员
	/**
	 * The value 3 ends group chatting, which is not the same as 2, which only switches messages
	 * off.
	 */
	public int receiveMsg; // 是否接收群消息（1：接收，2：关闭，3：截止群聊天）
	public String bell; // 是否接收群消息铃声（1：接收，2：关闭）
	public int haveName; // 是否设置群名(1：设置过群名，2：没有设置)
	public int inviteValidate; // 是否加入邀请验证（1：要，2：不要）
	public String createDate; // 创建时间
	public String isShowName;// 是否显示群成员昵称（1：显示，2：不显示）
	public String creater;// 创建者
	/**
	 * Holds the invitation details for a group created from a secure-contact invite.
	 */
	public SecContactUser secContactUser;// 机要好友邀请建群的信息
	/**
	 * The values here (0 save, 1 default) differ from isSave, which uses 1 and 2.
	 */
	public int type;// 保存组的类型 0:保存，1:默认  
	public int groupType; //群的类型(1、普通建群,2、机要群,3、官方群)
	public int isSave;	//是否保存当前群到群列表(1：保存，2：不保存)
}

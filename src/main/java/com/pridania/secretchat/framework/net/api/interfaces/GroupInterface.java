package com.pridania.secretchat.framework.net.api.interfaces;

import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.contact.GetInviteFriendStatus;
import com.pridania.secretchat.beans.contact.news.GetMyInviteFriendStatus;
import com.pridania.secretchat.beans.contact.news.resp.AddNewMembersRespBean;
import com.pridania.secretchat.beans.contact.news.resp.ChangeGroupIconRespBean;
import com.pridania.secretchat.beans.contact.news.resp.ChangeGroupMarkRespBean;
import com.pridania.secretchat.beans.contact.news.resp.ChangeGroupNameRespBean;
import com.pridania.secretchat.beans.contact.news.resp.ChangeUserGroupMarkRespBean;
import com.pridania.secretchat.beans.contact.news.resp.CreateGroupRespBean;
import com.pridania.secretchat.beans.contact.news.resp.DropMembersRespBean;
import com.pridania.secretchat.beans.contact.news.resp.ExitGroupRespBean;
import com.pridania.secretchat.beans.contact.news.resp.GetGroupListRespBean;
import com.pridania.secretchat.beans.contact.news.resp.GetGroupMembersInfoRespBean;
import com.pridania.secretchat.beans.contact.news.resp.GetSaveContactsGroupRespBean;
import com.pridania.secretchat.beans.contact.news.resp.GiveGroupRespBean;
import com.pridania.secretchat.beans.contact.news.resp.SetGroupBellRespBean;
import com.pridania.secretchat.beans.contact.news.resp.SetGroupInfoRespBean;
import com.pridania.secretchat.beans.contact.news.resp.SetGroupShowUserNicknameOrNotRespBean;
import com.pridania.secretchat.beans.contact.news.resp.SetUserReceiveGroupmsgRespBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**b_code_details
 * cmd:         
 * function:    
 * business:      群相关
 * invoke list:  <br>
 * <br>
 * 
 *e_code_details 
 * 
 */
public interface GroupInterface {
	
	@FormUrlEncoded
	@POST("/api/group/getInviteFriendStatus")
	public Call<GetInviteFriendStatus> getInviteFriendStatus(@Field("groupId")String groupId,@Field("msgId")String msgId);

	
	/**b_code_details
	 * cmd hm57:         post
	 * function:      获取我的预加群的详情
	 * business:      获取我的预加群的详情
	 * invoke param   *groupId 群ID
           *msgId 消息ID
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	@FormUrlEncoded
	@POST("/api/group/getMyInviteFriendStatus")
	public Call<GetMyInviteFriendStatus> getMyInviteFriendStatus(@Field("groupId")String groupId,@Field("msgId")String msgId);
	
	/**b_code_details
	 * cmd hm37:         post
	 * function:      创建群
	 * business:      创建群
	 * invoke param   *members
                    *model 创建方式/3邀请/4二维码/5共享名片
                    *groupType 群类型/317徽章群/1普通群
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	@FormUrlEncoded
	@POST("/api/group/createGroup")
	public Call<CreateGroupRespBean> createGroup(@Field("members")String members,@Field("model")String model,@Field("groupType")int groupType);
	
	/**b_code_details
	 * cmd hm38:         post
	 * function:      入群
	 * business:      入群
	 * invoke param   *groupId 群ID
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	@FormUrlEncoded
	@POST("/api/group/addNewMembers")
	public Call<AddNewMembersRespBean> addNewMembers(@Field("groupId")String groupId,@Field("newMemberId")String newMemberId,@Field("msg")String msg);
	
	/**b_code_details
	 * cmd hm58:         post
	 * function:      二维码入群
	 * business:      二维码入群
	 * invoke param   *groupId 群ID
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	@FormUrlEncoded
	@POST("/api/group/addNewMembersByQRCode")
	public Call<BaseModel> addNewMembersByQRCode(@Field("groupId")String groupId,@Field("newMemberId")String newMemberId,@Field("userId")String userId);

	/**b_code_details
	 * cmd hm39:         post
	 * function:      群转让
	 * business:      群转让
	 * invoke param   *groupId 群ID
           *toUserId   转让对象
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	@FormUrlEncoded
	@POST("/api/group/giveGroup")
	public Call<GiveGroupRespBean> giveGroup(@Field("groupId")String groupId,@Field("toUserId")String toUserId);
	
	/**b_code_details
	 * cmd hm40:         post
	 * function:      踢人
	 * business:      踢人
	 * invoke param   
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	@FormUrlEncoded
	@POST("/api/group/dropMembers")
	public Call<DropMembersRespBean> dropMembers(@Field("groupId")String groupId,@Field("memberId")String memberId);
	
	/**b_code_details
	 * cmd hm41:         post
	 * function:      修改群名称
	 * business:      修改群名称
	 * invoke param   *groupName 群名称
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	@FormUrlEncoded
	@POST("/api/group/changeGroupName")
	public Call<ChangeGroupNameRespBean> changeGroupName(@Field("groupId")String groupId,@Field("groupName")String groupName);
	
	/**b_code_details
	 * cmd hm42:         post
	 * function:      修改群头像
	 * business:      修改群头像
	 * invoke param   *groupIcon 群头像
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	@FormUrlEncoded
	@POST("/api/group/changeGroupIcon")
	public Call<ChangeGroupIconRespBean> changeGroupIcon(@Field("groupId")String groupId,@Field("groupIcon")String groupIcon);
	
	/**b_code_details
	 * cmd hm43:         post
	 * function:      修改群备注
	 * business:      修改群备注
	 * invoke param    *groupId 群ID
                     *groupMark 群备注
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	@FormUrlEncoded
	@POST("/api/group/changeGroupMark")
	public Call<ChangeGroupMarkRespBean> changeGroupMark(@Field("groupId")String groupId,@Field("groupMark")String groupMark);
	
	/**b_code_details
	 * cmd hm44:         post
	 * function:      修改用户群备注
	 * business:      修改用户群备注
	 * invoke param    
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	@FormUrlEncoded
	@POST("/api/group/changeUserGroupMark")
	public Call<ChangeUserGroupMarkRespBean> changeUserGroupMark(@Field("groupId")String groupId,@Field("groupMark")String groupMark);
	
	/**b_code_details
	 * cmd hm45:         post
	 * function:      获取群列表
	 * business:      获取群列表
	 * invoke param   
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	@POST("/api/group/getGroupList")
	public Call<GetGroupListRespBean> getGroupList();
	
	
	/**b_code_details
	 * cmd hm46:         post
	 * function:      获取保存到通讯录的群列表
	 * business:      获取保存到通讯录的群列表
	 * invoke param   
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	@POST("/api/group/getSaveContactsGroup")
	public Call<GetSaveContactsGroupRespBean> getSaveContactsGroup();
	
	/**b_code_details
	 * cmd hm47:         post
	 * function:     发送已加群消息
	 * business:       发送已加群消息
	 * invoke param   *groupId 群ID
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	@FormUrlEncoded
	@POST("/api/group/sendAddGroupMsg")
	public Call<BaseModel> sendAddGroupMsg(@Field("groupId")String groupId);
	
	/**b_code_details
	 * cmd hm48:         post
	 * function:      设置群是否保存到通讯录
	 * business:      设置群是否保存到通讯录
	 * invoke param   *groupId 群ID
                     *isSaveContacts 1保存到通讯录 0取消通讯录
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	@FormUrlEncoded
	@POST("/api/group/setGroupInfo")
	public Call<SetGroupInfoRespBean> setGroupInfo(@Field("groupId")String groupId,@Field("isSaveContacts")int isSaveContactInt);
	
	/**b_code_details
	 * cmd hm49:         post
	 * function:      群消息提醒设置
	 * business:      群消息提醒设置
	 * invoke param   *groupId 群ID
                     *bell  0无声音  1有声音 
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	@FormUrlEncoded
	@POST("/api/group/setGroupBell")
	public Call<SetGroupBellRespBean> setGroupBell(@Field("groupId")String groupId,@Field("bell")String bell);
	
	/**b_code_details
	 * cmd hm50:         post
	 * function:      设置群内是否显示用户昵称
	 * business:       设置群内是否显示用户昵称
	 * invoke param   *groupId 群ID
                     *isShowName  0否    1用户自定义显示昵称  2帐号昵称
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	@FormUrlEncoded
	@POST("/api/group/setGroupShowUserNicknameOrNot")
	public Call<SetGroupShowUserNicknameOrNotRespBean> setGroupShowUserNicknameOrNot(@Field("groupId")String groupId,@Field("isShowName")int isShowNameInt);
	

	/**b_code_details
	 * cmd hm51:         post
	 * function:      设置用户是否接受群消息
	 * business:       设置用户是否接受群消息
	 * invoke param   *groupId 群ID
                     *receiveMsg  1接收消息 0保存不接收消息
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	@FormUrlEncoded
	@POST("/api/group/setUserReceiveGroupmsg")
	public Call<SetUserReceiveGroupmsgRespBean> setUserReceiveGroupmsg(@Field("groupId")String groupId,@Field("receiveMsg")int receiveMsg);
	
	/**b_code_details
	 * cmd hm52:         post
	 * function:      获取群成员信息
	 * business:      获取群成员信息
	 * invoke param   *groupId 群ID
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	@FormUrlEncoded
	@POST("/api/group/getGroupMembersInfo")
	public Call<GetGroupMembersInfoRespBean> getGroupMembersInfo(@Field("groupId")String groupId);
	
	/**b_code_details
	 * cmd hm53:         post
	 * function:      群主或管理员拒绝用户入群
	 * business:      群主或管理员拒绝用户入群
	 * invoke param   
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	@FormUrlEncoded
	@POST("/api/group/dealWithInviteNew")
	public Call<BaseModel> dealWithInviteNew(@Field("groupId")String groupId,@Field("msgId")String msgId,@Field("userIds")String userIds);
	
	/**b_code_details
	 * cmd hm54:         post
	 * function:      预加群的邀请者撤销预加群请求
	 * business:      预加群的邀请者撤销预加群请求
	 * invoke param   
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	@FormUrlEncoded
	@POST("/api/group/removeMyInviteOfSome")
	public Call<BaseModel> removeMyInviteOfSome(@Field("groupId")String groupId,@Field("msgId")String msgId,@Field("userIds")String userIds);
	
	/**b_code_details
	 * cmd hm55:         post
	 * function:        设置群邀请权限     
	 * business:         设置群邀请权限   
	 * invoke param   
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	@FormUrlEncoded
	@POST("/api/group/setGroupInviteAuth")
	public Call<BaseModel> setGroupInviteAuth(@Field("groupId")String groupId,@Field("inviteValidate")String inviteValidate);
	
	/**b_code_details
	 * cmd hm56:         post
	 * function:     退出群
	 * business:      退出群
	 * invoke param   *groupId 群ID
						
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	@FormUrlEncoded
	@POST("/api/group/exitGroup")
	public Call<ExitGroupRespBean> exitGroup(@Field("groupId")String groupId);
}

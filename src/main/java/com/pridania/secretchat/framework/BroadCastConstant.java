/*
 * Holds shared constants: two strings named as a broadcast intent-filter action and a push-type
 * extra key, a set of int codes from 1 to 35, and two mutable static flags. Sender and receiver
 * must use the same string and code values for a broadcast to be matched.
 */
package com.pridania.secretchat.framework;

public class BroadCastConstant {
	/**
	 * Public, static and non-final, so any class can change it, and every reader in the process
	 * sees the latest write.
	 */
	public static boolean ISMEDIA = false;
	/**
	 * A receiver registered with a different action string will not receive these broadcasts. Both
	 * sides must reference this constant.
	 */
	public static final String MQTT_BROADCAST_SECRET_INTENT_FILTER ="mqtt_broadcast_pridania_intent_filter_new";
	public static final String MQTT_BROADCAST_SECRET_PUSH_TYPE_KEY ="mqtt_broadcast_pridania_push_type_key_new";
	
	/**
	 * Each code is distinct, so a receiver can switch on the value it reads under the push-type
	 * key.
	 */
	public static final int REFRESHDYNAMIC = 1;	//刷新个人动态
	public static final int REFRESHDYNAMICSENDFINISH = 2;//动态在后台发送完成刷新动态
	public static final int REFRESHDYNAMICLOCAL = 3;//动态在后台发送完成刷新本地
	public static final int REFRESHDYNAMICFANKUI = 4;//动态在后台发送完成刷新动态反馈
	public static final int REFRESHEVENTLOCAL = 5;//事件在后台发送完成刷新本地
	public static final int REFRESHEVENTLOCALFAIL = 6;//事件在后台发送失败完成刷新本地
	public static final int REFRESHEVENTLOCALSUCCESS = 7;//事件在后台发送成功完成刷新本地
	public static final int REFRESHEVENTEDITSUCCESS = 8;//事件编辑成功完成进入首页刷新
	public static final int DELETEEVENT = 9;//事件删除成功回离开界面直接删除
	public static final int NEWEVENT = 10; //接收到新事件刷新界面
	public static final int REFRESHEVENTANKUI = 11; //事件反馈刷新界面
	public static final int REFRESHEVENTALERTTIME = 12; //刷新事件提醒时间
	public static final int REFRESHDATAFORCHANGEMODEL = 13; //隐私模式切换刷新数据库表格
	public static final int CLOSEACTIVITY = 14; //加了事件划分界面后关闭之前界面
	public static final int ADDFRIENDQUEST = 15; //添加好友后我加了他或者他加了我清上次的文案提示（同意拒绝阶段）
	/**
	 * The sequence goes from 15 to 17; no constant here takes the value 16.
	 */
	public static final int NEWDYNAMIC = 17; //新的动态
	public static final int ADDFRIENDREFRESHLIST = 18; //添加好友后我加了他或者他加了我刷新好友通讯录（互为好友阶段）
	public static final int DELETEFRIEND = 19; //删除好友更新列表
	public static final int ADDGROUPCHAT = 20; //好友加群更新列表
	public static final int RECEIVEMSG = 21; //收到消息通知
	public static final int SELECTUNREADCOUNT = 22; //查询好友未读描述
	public static final int DELETEGROUP = 23; //删除群
	public static final int UPDATEGROUPNAME = 24; //更新群名称
	public static final int DELETEGROUPOTHER = 25; //其他人删除群
	public static final int SECONDCONTACTADDGROUPMSG = 26; //非好友加群更新列表
	public static final int UPDATEMYNICKNAME = 27; //更新自己的昵称
	public static final int UPDATEDYNAMICOPENCLOSE = 28; //动态开闭状态改变
	public static final int UPDATESAVEGROUP = 29; //点击查看团队最新
	public static final int UPDATEMSGUNREAD = 30; //处理之前收到对方撤回自己消息状态未读更新
	public static final int RECALLMSG = 31; //在此页面直接撤回
	public static final int UNREADMSGCOUNT = 32; //清除或设置未读消息提醒
	public static final int UPDATESYNCONTACT = 33; //同步原有联系人（用来更新与自己留言）
	public static final int GROUPADDMEMBERVERTIFY = 34; //圈子邀请（网络请求验证）
	public static final int EXIT_LOGIN = 35; //从密密点击设置直接退出登录弹框
	/**
	 * Like ISMEDIA, this is a mutable static int shared across the process, starting at 1.
	 */
	public static int isPullWantKnowUser = 1;
}

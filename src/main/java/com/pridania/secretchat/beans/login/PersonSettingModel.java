package com.pridania.secretchat.beans.login;

import java.io.Serializable;

/**
 * Most switches use 1 for off and 2 for on, so 0 means the value was not received.
 */
public class PersonSettingModel implements Serializable {

	// 其他人禁止密友圈 2:开启 1：关闭
	public int showMyContact;

	// 手机号搜索 1：关闭 2：开启
	public int cellphoneSearch;

	// 用户ID搜索 1：关闭 2：开启
	public int userIdSearch;

	// 陌生人是否可见事件群 1：关闭 2：开启
	public int showStrangerInEvent;
	// 不允许加入事件群 1：关闭 2：开启
	public int allowAddEventGroup;
	// 接收消息通知 1：关闭 2：开启
	public int receiveMsgNotice;

	// 显示消息通知详情 1：关闭 2：开启
	public int showMsgNoticeInformation;
	// 设备锁 1：关闭 2：开启
	public int deviceLock;
	// 允许显示密聊动态给陌生人
	public int showDynamicToStranger;

	// 保存密码
	public int isRememberPassword;
	// 加好友验证设置
	public int addFriendsVerification;
	// 摇一摇提醒. 1：否 2：是
	public int shakeReminderInApplication;
	// 铃声提醒 1：免打扰 2：震动
	public int bellReminderInApplication;
	// 是否开启位置信息 1:不开启 2表示开启
	public int isOpenLocation;
	// 推荐粉片 1：否 2:是
	public int recommendationFriendCard;
	// 全局提醒设置 1：是 2:否系统默认1 震动 2 铃声 3 无
	public String globalBell;
	// 保密手势密码
	public String customGesturePwd;
	// 隐私手势密码
	public String privacyGesturePwd;
}

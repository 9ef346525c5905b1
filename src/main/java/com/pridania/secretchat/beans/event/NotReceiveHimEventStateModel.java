/*
 * Serializable pair of text settings, whose codes are compared as strings, not numbers.
 */
package com.pridania.secretchat.beans.event;

import java.io.Serializable;

public class NotReceiveHimEventStateModel implements Serializable{
	//用于指定状态处理的变量
	public String notReceiveHimEvent;//1代表“不接受他人事件邀请”的设置打开
	public String notReceiveHimEventNotice;//为“事件未过期时，是否启动查询通知”的设置  100：不启动通知； 101：启动通知
}

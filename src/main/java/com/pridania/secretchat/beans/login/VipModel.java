/*
 * Serializable VIP status record; every field, including the flag and dates, is a plain string.
 */
package com.pridania.secretchat.beans.login;

import java.io.Serializable;

public class VipModel implements Serializable {
	// 是否是Vip
	public String isVip;
	// VIP到期日
	public String vipEndDate;
	// VIP等级(基础/铜牌/银牌/金牌)
	public String vipLevel;
	// VIP成为日
	public String vipStartDate;
}

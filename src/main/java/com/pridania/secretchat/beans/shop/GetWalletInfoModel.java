/*
 * Wallet response: BaseModel fields plus a password-set marker kept as a string and two balances
 * as doubles. The fields are public and can also be reached through plain getters and setters.
 */
package com.pridania.secretchat.beans.shop;

import com.pridania.secretchat.beans.base.BaseModel;

public class GetWalletInfoModel extends BaseModel {
	public String isSetPwd;
	public double moneyRmb;
	public double moneyDollar;
	public String getIsSetPwd() {
		return isSetPwd;
	}
	public double getMoneyRmb() {
		return moneyRmb;
	}
	public double getMoneyDollar() {
		return moneyDollar;
	}
	public void setIsSetPwd(String isSetPwd) {
		this.isSetPwd = isSetPwd;
	}
	public void setMoneyRmb(double moneyRmb) {
		this.moneyRmb = moneyRmb;
	}
	public void setMoneyDollar(double moneyDollar) {
		this.moneyDollar = moneyDollar;
	}
	
}

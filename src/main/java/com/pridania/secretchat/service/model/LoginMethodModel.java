/*
 * Holds two int display switches, one for cellphone and one for PC, set and read through plain
 * accessors.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/**可登录支持的方式
 */
public class LoginMethodModel extends BaseModel {
	
	
	private static final long serialVersionUID = 720736356554512604L;
	// 0 不显示  1  显示
	private int cellphoneData;
	private int pcData;
	/**
	 * An unset value reads 0, which the field note treats as hidden.
	 */
	public int getCellphoneData() {
		return cellphoneData;
	}
	public int getPcData() {
		return pcData;
	}
	public void setCellphoneData(int cellphoneData) {
		this.cellphoneData = cellphoneData;
	}
	public void setPcData(int pcData) {
		this.pcData = pcData;
	}
	
	
}

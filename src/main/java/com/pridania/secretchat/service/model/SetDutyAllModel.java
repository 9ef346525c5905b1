/*
 * Wraps the top-level list of SetDutyModel entries; the list stays null until setData is called.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

/**
 * 获取职务
 */
public class SetDutyAllModel extends BaseModel {
	private List<SetDutyModel> data;

	public List<SetDutyModel> getData() {
		return data;
	}

	public void setData(List<SetDutyModel> data) {
		this.data = data;
	}

}

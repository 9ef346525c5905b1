/*
 * Wraps a list of ChannelAdModel entries in data and declares no serialVersionUID of its own.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class SecureChannelAdModel  extends BaseModel {
	private List<ChannelAdModel> data;

	public List<ChannelAdModel> getData() {
		return data;
	}

	public void setData(List<ChannelAdModel> data) {
		this.data = data;
	}
	
	
}

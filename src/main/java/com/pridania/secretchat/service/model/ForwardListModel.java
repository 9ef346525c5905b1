/*
 * Serializable wrapper around a list of ForwardModel entries; setList stores the given list
 * itself, and getList returns that same object.
 */
package com.pridania.secretchat.service.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * ClassName:ForwardListModel
 * 
 * @Description 转发消息列表
 */
public class ForwardListModel  implements Serializable {
	private static final long serialVersionUID = -3663276476045657678L;
	private List<ForwardModel> list;
	
	public List<ForwardModel> getList() {
		return list;
	}
	public void setList(List<ForwardModel> list) {
		this.list = list;
	}
}

/*
 * Wraps a ForwardModel list by reference; Java serialization succeeds only if that list and its
 * elements are serializable.
 */
package com.pridania.secretchat.beans.explore;

import java.io.Serializable;
import java.util.List;

public class ForwardListModel implements Serializable {
	private static final long serialVersionUID = -3663276476045657678L;
	private List<ForwardModel> list;

	public List<ForwardModel> getList() {
		return list;
	}

	public void setList(List<ForwardModel> list) {
		this.list = list;
	}

}

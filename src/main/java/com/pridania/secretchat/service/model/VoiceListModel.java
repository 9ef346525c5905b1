/*
 * Serializable wrapper for a list of VoiceItemModel entries; setList stores the given list itself,
 * and getList returns that same object.
 */
package com.pridania.secretchat.service.model;

import java.io.Serializable;
import java.util.List;

public class VoiceListModel  implements Serializable {
	private static final long serialVersionUID = 4145175974323294614L;
	private List<VoiceItemModel> list;
	public List<VoiceItemModel> getList() {
		return list;
	}
	public void setList(List<VoiceItemModel> list) {
		this.list = list;
	}
	 
}

/*
 * Serializable wrapper around a list of VoiceItemModel entries; the same list reference is stored
 * and returned, so callers share it.
 */
package com.pridania.secretchat.beans.setting;

import java.io.Serializable;
import java.util.List;

public class VoiceListModel implements Serializable{
	private static final long serialVersionUID = 4145175974323294614L;
	private List<VoiceItemModel> list;

	public List<VoiceItemModel> getList() {
		return list;
	}

	public void setList(List<VoiceItemModel> list) {
		this.list = list;
	}
	
	
}

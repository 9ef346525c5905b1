/*
 * Outer response carrying one SchemeDataBean in data on top of BaseModel; its toString prints only
 * data and not the inherited fields.
 */
package com.pridania.secretchat.beans.newhome;

import com.pridania.secretchat.beans.base.BaseModel;

public class ResponseSchemeResultBean extends BaseModel {
	private SchemeDataBean data;

	public ResponseSchemeResultBean(SchemeDataBean data) {
		this.data = data;
	}

	public SchemeDataBean getData() {
		return data;
	}

	public void setData(SchemeDataBean data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ResponseSchemeResultBean{" +
				"data=" + data +
				'}';
	}
}

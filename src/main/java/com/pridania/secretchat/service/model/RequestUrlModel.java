/*
 * Wraps one list of UrlLongShortModel entries.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class RequestUrlModel extends BaseModel{


	/**
	 * The field is data but the accessors say result, so accessor-based and field-based mapping
	 * use different names.
	 */
	List<UrlLongShortModel> data;
	
	public List<UrlLongShortModel> getResult() {
		return data;
	}

	public void setResult(List<UrlLongShortModel> data) {
		this.data = data;
	}
	
	
}

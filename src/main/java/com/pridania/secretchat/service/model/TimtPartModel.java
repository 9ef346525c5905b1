/*
 * Holds a list of TimePartMoreModel entries, kept by reference and null until setModels is called.
 */
package com.pridania.secretchat.service.model;

import java.util.List;

public class TimtPartModel {
	private List<TimePartMoreModel> models;

	public List<TimePartMoreModel> getModels() {
		return models;
	}

	public void setModels(List<TimePartMoreModel> models) {
		this.models = models;
	}
	
	
}

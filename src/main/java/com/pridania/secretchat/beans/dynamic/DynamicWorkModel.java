/*
 * Adds no fields; its constructor just calls the DynamicBaseModel constructor.
 */
package com.pridania.secretchat.beans.dynamic;

/**
 * 
 * 描述：作品展现
 */
public class DynamicWorkModel extends DynamicBaseModel {

	public DynamicWorkModel() {
		super();
	}
}

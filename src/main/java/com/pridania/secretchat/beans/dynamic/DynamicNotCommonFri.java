/*
 * Wraps a public userList of strings on BaseModel, with no accessors.
 */
package com.pridania.secretchat.beans.dynamic;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class DynamicNotCommonFri extends BaseModel {

	public List<String>	userList;
}

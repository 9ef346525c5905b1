/*
 * Base response whose data field holds a list of complaint types, each with a name and an id.
 */
package com.pridania.secretchat.beans.login;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

/***
 * 获取投诉类型
 *
 */

public class GetComplainTypeModel extends BaseModel {
	public List<CompainType> data;

	public class CompainType {
		// 类型名称
		public String name;
		// 类型id
		public String _id;
	}
}

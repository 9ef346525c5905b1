package com.pridania.secretchat.beans.explore;

import java.io.Serializable;

/***
 * 获取模块列表
 * 
 */
public class ListCategoryModel implements Serializable {

	/**
	 * 模块id
	 */
	public String categoryId;
	/**
	 * 模块名称
	 */
	public String name;
}

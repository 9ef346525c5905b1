/*
 * Wraps a list of SearchFriendModel search hits in data.
 */
package com.pridania.secretchat.beans.contact;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class SearchResponse extends BaseModel {
	
	public List<SearchFriendModel> data;
	
	
}

/*
 * Response holder with a public list of CommodModel comments and a count kept as text.
 */
package com.pridania.secretchat.beans.event;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class GetEventCommentListResponse extends BaseModel {
	 public List<CommodModel> data;
	 public String count;
}

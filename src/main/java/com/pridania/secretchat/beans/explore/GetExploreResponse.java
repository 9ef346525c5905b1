package com.pridania.secretchat.beans.explore;

import com.pridania.secretchat.beans.base.BaseModel;

/***
 * 朋友圈返回实体
 * 
 */
public class GetExploreResponse extends BaseModel {

	// 是否收藏了此条朋友圈 0: 没有收藏 1: 收藏
	public int isCollect;
	// 是否赞过此条朋友圈 0: 没有赞过 1: 赞过
	public int isLike;
}

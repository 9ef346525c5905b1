/*
 * Holds one comment: its id, text, date, author as a UserInfoModel, and a list of SubCommentModel
 * replies. Private fields are reached through getters and setters that store and return references
 * unchanged, so a caller that gets the subComments list shares it with this model.
 */
package com.pridania.secretchat.beans.event;

import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.service.model.UserInfoModel;

import java.util.List;

public class CommentModel extends BaseBean {
	private String commentId;
	private String content;
	private String date;
	private UserInfoModel fromInfo;
	/**
	 * SubCommentModel is not imported, so it resolves from this same package.
	 */
	private List<SubCommentModel> subComments;
	public String getCommentId() {
		return commentId;
	}
	public String getContent() {
		return content;
	}
	public String getDate() {
		return date;
	}
	public UserInfoModel getFromInfo() {
		return fromInfo;
	}
	public List<SubCommentModel> getSubComments() {
		return subComments;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setFromInfo(UserInfoModel fromInfo) {
		this.fromInfo = fromInfo;
	}
	public void setSubComments(List<SubCommentModel> subComments) {
		this.subComments = subComments;
	}

}

/*
 * One comment on a dynamic: the commenting user, comment id, text, time and a list of replies as
 * SubCommentModel entries. Values pass through plain getters and setters without checks.
 */
package com.pridania.secretchat.beans.dynamic;

import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.beans.event.SubCommentModel;
import com.pridania.secretchat.service.model.UserInfoModel;

import java.util.List;

/**
 * @ClassName: DynamicCommentModel
 * @Description: 动态的评论
 * 
 */
public class DynamicCommentModel extends BaseBean {

	private UserInfoModel user;// 评论人
	private String commentId;// 评论id
	private String content;// 评论内容
	/**
	 * Held as a string, so any date parsing or ordering is done by callers.
	 */
	private String date;// 评论时间
	private List<SubCommentModel> subComments;// 子评论列表

	public String getCommentId() {
		return commentId;
	}

	public String getContent() {
		return content;
	}

	public String getDate() {
		return date;
	}

	/**
	 * Returns the stored list itself, so changes made to it alter this comment.
	 */
	public List<SubCommentModel> getSubComments() {
		return subComments;
	}

	public UserInfoModel getUser() {
		return user;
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

	public void setSubComments(List<SubCommentModel> subComments) {
		this.subComments = subComments;
	}

	public void setUser(UserInfoModel user) {
		this.user = user;
	}

}

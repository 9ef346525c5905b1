/*
 * Holds one comment record on a dynamic: its id, the dynamic's id, the sending and receiving
 * users, a second comment id, a date string and the text. The comments list has this same type, so
 * a record can carry nested records to any depth; each accessor just reads or stores its field.
 */
package com.pridania.secretchat.beans.dynamic;

import com.pridania.secretchat.beans.base.BaseBean;

import java.util.List;

public class DynamicCommentNewModel extends BaseBean {

	private String					commentId;
	private String					dynamicId;
	private DynamicUserInfoModel	from;
	private DynamicUserInfoModel	to;
	private String					secCommentId;
	private String					date;
	private String					comment;
	/**
	 * Null until setComments is called; the setter keeps the given list reference, so later
	 * changes to that list show through getComments.
	 */
	private List<DynamicCommentNewModel>			comments;

	public String getComment() {
		return comment;
	}

	public String getCommentId() {
		return commentId;
	}

	public List<DynamicCommentNewModel> getComments() {
		return comments;
	}

	public String getDate() {
		return date;
	}

	public String getDynamicId() {
		return dynamicId;
	}

	public DynamicUserInfoModel getFrom() {
		return from;
	}

	public String getSecCommentId() {
		return secCommentId;
	}

	public DynamicUserInfoModel getTo() {
		return to;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setComments(List<DynamicCommentNewModel> comments) {
		this.comments = comments;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}

	public void setFrom(DynamicUserInfoModel from) {
		this.from = from;
	}

	public void setSecCommentId(String secCommentId) {
		this.secCommentId = secCommentId;
	}

	public void setTo(DynamicUserInfoModel to) {
		this.to = to;
	}

}

/*
 * Holds one entry by its two ids, with the same subject text in several language variants, each in
 * its own String field.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

public class UserQuestionModel extends BaseModel {

	private static final long serialVersionUID = 363248856010198024L;
	private String subject; // 指定搜索中文
	private String subjectEn;// 指令英文
	/**
	 * Stored as subjectId but read and written through getSubjectIn and setSubjectIn, so
	 * bean-style tools see a property named subjectIn, not subjectId.
	 */
	private String subjectId; // 指令ID
	private String subjectJa;// 日语
	private String subjectKo;// 韩语
	private String subjectMs;// 马来语
	private String subjectTh;// 泰语
	private String subjectVi;// 越南语
	/**
	 * Separate from subjectId; the two ids are set independently, and nothing here keeps them in
	 * step.
	 */
	private String _id;

	public String getSubject() {
		return subject;
	}

	public String getSubjectEn() {
		return subjectEn;
	}

	public String getSubjectIn() {
		return subjectId;
	}

	public String getSubjectJa() {
		return subjectJa;
	}

	public String getSubjectKo() {
		return subjectKo;
	}

	public String getSubjectMs() {
		return subjectMs;
	}

	public String getSubjectTh() {
		return subjectTh;
	}

	public String getSubjectVi() {
		return subjectVi;
	}

	public String get_id() {
		return _id;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setSubjectEn(String subjectEn) {
		this.subjectEn = subjectEn;
	}

	/**
	 * The parameter is named subjectId and assigns the field of that name, even though the method
	 * is setSubjectIn.
	 */
	public void setSubjectIn(String subjectId) {
		this.subjectId = subjectId;
	}

	public void setSubjectJa(String subjectJa) {
		this.subjectJa = subjectJa;
	}

	public void setSubjectKo(String subjectKo) {
		this.subjectKo = subjectKo;
	}

	public void setSubjectMs(String subjectMs) {
		this.subjectMs = subjectMs;
	}

	public void setSubjectTh(String subjectTh) {
		this.subjectTh = subjectTh;
	}

	public void setSubjectVi(String subjectVi) {
		this.subjectVi = subjectVi;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

}

/*
 * Describes one entry with an id and seven parallel text fields, one per two-letter key, plus a
 * nested list of entries of the same type, so a whole tree can be held from one root.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class SetDutyModel extends BaseModel {

	private String ch;
	private String en;
	/**
	 * The element type is the enclosing class, so nesting has no fixed depth. A leaf has either
	 * null here, which is the default, or an empty list, and code that walks the tree must handle
	 * both.
	 */
	private List<SetDutyModel> functions;
	private String id;
	private String ja;
	private String ko;
	private String ms;// 马来语
	private String th;
	private String vi;

	public String getCh() {
		return ch;
	}

	public String getEn() {
		return en;
	}

	public List<SetDutyModel> getFunctions() {
		return functions;
	}

	public String getId() {
		return id;
	}

	public String getJa() {
		return ja;
	}

	public String getKo() {
		return ko;
	}

	public String getMs() {
		return ms;
	}

	public String getTh() {
		return th;
	}

	public String getVi() {
		return vi;
	}

	public void setCh(String ch) {
		this.ch = ch;
	}

	public void setEn(String en) {
		this.en = en;
	}

	public void setFunctions(List<SetDutyModel> functions) {
		this.functions = functions;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setJa(String ja) {
		this.ja = ja;
	}

	public void setKo(String ko) {
		this.ko = ko;
	}

	public void setMs(String ms) {
		this.ms = ms;
	}

	public void setTh(String th) {
		this.th = th;
	}

	public void setVi(String vi) {
		this.vi = vi;
	}

}

/*
 * Serializable bean for one selectable voice item. It holds a path, a default name, seven more
 * name fields with the suffixes vi, en, ko, ms, id, th and ja, and a selection flag. No method
 * here picks a name by language: callers choose which getter to read, and any name left unset is
 * null.
 */
package com.pridania.secretchat.service.model;

import java.io.Serializable;

/**
 * 
 * ClassName:VoiceItemModel
 @Description 声音项及多语言名称
 */
public class VoiceItemModel  implements Serializable {
	private static final long serialVersionUID = 2343665098415704565L;
	private String path;
	private String name;
	private String name_vi;
	private String name_en;
	private String name_ko;
	private String name_ms;
	private String name_id;
	private String name_th;
	private String name_ja;
	/**
	 * Selection is stored on the item itself, so one instance placed in two lists shows the same
	 * selection in both.
	 */
	private boolean isSelect;
	public String getName() {
		return name;
	}
	
	public String getName_en() {
		return name_en;
	}
	public String getName_id() {
		return name_id;
	}
	public String getName_ja() {
		return name_ja;
	}
	public String getName_ko() {
		return name_ko;
	}
	public String getName_ms() {
		return name_ms;
	}
	public String getName_th() {
		return name_th;
	}
	public String getName_vi() {
		return name_vi;
	}
	public String getPath() {
		return path;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setName_en(String name_en) {
		this.name_en = name_en;
	}
	public void setName_id(String name_id) {
		this.name_id = name_id;
	}
	public void setName_ja(String name_ja) {
		this.name_ja = name_ja;
	}
	public void setName_ko(String name_ko) {
		this.name_ko = name_ko;
	}
	public void setName_ms(String name_ms) {
		this.name_ms = name_ms;
	}
	public void setName_th(String name_th) {
		this.name_th = name_th;
	}
	public void setName_vi(String name_vi) {
		this.name_vi = name_vi;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}

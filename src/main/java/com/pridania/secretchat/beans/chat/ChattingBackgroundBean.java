/*
 * Describes one chat background choice by name and file path, with a flag marking whether it is
 * the selected one.
 */
package com.pridania.secretchat.beans.chat;

import com.pridania.secretchat.beans.base.BaseBean;

public class ChattingBackgroundBean extends BaseBean {

	public boolean selected;
	
	public String name;
	
	public String path;

	public ChattingBackgroundBean(){
		super();
	}
	
	/**
	 * Calls this() so BaseBean's constructor runs first; selected stays false unless the
	 * three-argument form is used.
	 */
	public ChattingBackgroundBean(String name, String path) {
		this();
		this.name = name;
		this.path = path;
	}
	
	public ChattingBackgroundBean(String name, String path, boolean selected) {
		this(name, path);
		this.selected = selected;
	}

	@Override
	public String toString() {
		return ChattingBackgroundBean.class.getSimpleName() + " [name='" + name + ", path='" + path + ", selected='" + selected + "]";
	}
	
}

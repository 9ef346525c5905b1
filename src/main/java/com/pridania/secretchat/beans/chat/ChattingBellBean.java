/*
 * Describes one bell entry by name and path, with a flag for the current choice. The type field
 * tells a header entry from a bell entry, and the shorter constructors chain down to the full one.
 */
package com.pridania.secretchat.beans.chat;

import java.io.Serializable;

public class ChattingBellBean implements Serializable {
	
	/**
	 * The two values used in type; a new bean is TYPE_BELL unless a constructor passes another
	 * type.
	 */
	public static final int TYPE_HEADER = 0;
	public static final int TYPE_BELL = 1;
	
	public boolean current;
	
	public int type = TYPE_BELL;
	
	public String name;
	
	public String path;

	public ChattingBellBean(){
		super();
	}

	public ChattingBellBean(int type){
		this();
		this.type = type;
	}
	
	public ChattingBellBean(int type, String name) {
		this(type);
		this.name = name;
	}
	
	public ChattingBellBean(int type, String name, String path) {
		this(type, name);
		this.path = path;
	}
	
	public ChattingBellBean(int type, String name, String path, boolean current) {
		this(type, name, path);
		this.current = current;
	}
	
	/**
	 * Fixes type to TYPE_BELL and current to false, chaining to the full constructor.
	 */
	public ChattingBellBean(String name, String path) {
		this(TYPE_BELL, name, path, false);
	}
	
	public ChattingBellBean(String name, String path, boolean current) {
		this(TYPE_BELL, name, path, current);
	}
	
	@Override
	public String toString() {
		return ChattingBellBean.class.getSimpleName() + " [type=" + type + ", name='" + name + ", path='" + path + ", current='" + current + "]";
	}

}

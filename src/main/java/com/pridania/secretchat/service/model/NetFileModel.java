/*
 * Describes one file entry as eight string fields, with the size and both times also kept as text.
 * The accessors keep the underscore names of the fields.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * Declares no serialVersionUID, so if BaseModel is serializable the version id is computed from
 * the class shape and changes when fields change.
 */
public class NetFileModel extends BaseModel {

    
    private String file_id;
    private String file_size;
    private String name;
    private String time_add;
    private String time_end;
    private String type;
    private String url;
    private String user_id_from;
    
	public String getFile_id() {
		return file_id;
	}
	/**
	 * The size is a string; callers needing a number must parse it and handle null or non-numeric
	 * text.
	 */
	public String getFile_size() {
		return file_size;
	}
	public String getName() {
		return name;
	}
	public String getTime_add() {
		return time_add;
	}
	public String getTime_end() {
		return time_end;
	}
	public String getType() {
		return type;
	}
	public String getUrl() {
		return url;
	}
	public String getUser_id_from() {
		return user_id_from;
	}
	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}
	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setTime_add(String time_add) {
		this.time_add = time_add;
	}
	public void setTime_end(String time_end) {
		this.time_end = time_end;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setUser_id_from(String user_id_from) {
		this.user_id_from = user_id_from;
	}
    
}

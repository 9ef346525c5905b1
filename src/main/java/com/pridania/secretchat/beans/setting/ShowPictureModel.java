/*
 * Serializable pair of a picture path and a checked flag, set through the two-argument constructor
 * or the setters.
 */
package com.pridania.secretchat.beans.setting;

import java.io.Serializable;

public class ShowPictureModel implements Serializable{
	private String path;

	private boolean isCheck;

	/**
	 * Pinned so serialized instances keep the same stream identity when the class is rebuilt.
	 */
	private static final long serialVersionUID = 505880252475645856L;

	public ShowPictureModel(){}

	public ShowPictureModel(String path,boolean isCheck){
		this.path=path;
		this.isCheck=isCheck;
	}

	public String getPath() {
		return path;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public void setPath(String path){
	  this.path=path;
  }
}

/*
 * Holds a picture path and a selection flag for a picker, plus an optional thumbnail path.
 */
package com.pridania.secretchat.service.model;

import java.io.Serializable;

/**
 * ClassName:ShowPictureModel
 @Description 图片显示及选中状态
 */
public class ShowPictureModel implements Serializable {
	private static final long serialVersionUID = 505880252475645856L;
	private String path; //图片路径
	private boolean isCheck; //是否选中
	public ShowPictureModel() {
	}
	public ShowPictureModel(String path, boolean isCheck) {
		this.path = path;
		this.isCheck = isCheck;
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
	public void setPath(String path) {
		this.path = path;
	}
	/** The picker's thumbnail; the picture itself is the path. */
	private String thumbPath;
	public String getThumbPath() {
		// Falls back to path when no thumbnail was set, so path "a.jpg" with thumbPath null
		// returns "a.jpg".
		return thumbPath != null ? thumbPath : path;
	}
	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}
	/**
	 * setOriginalPath and setPath write the same field, and isSelected/setSelected share isCheck
	 * with isCheck/setCheck, so either pair of names changes the same state.
	 */
	public void setOriginalPath(String originalPath) {
		this.path = originalPath;
	}
	public boolean isSelected() {
		return isCheck;
	}
	public void setSelected(boolean selected) {
		this.isCheck = selected;
	}
}

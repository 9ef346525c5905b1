/*
 * Describes one video of a person by its URL, cover and creation time, with two separate
 * identifiers, id and _id.
 */
package com.pridania.secretchat.beans.person;

import com.pridania.secretchat.beans.base.BaseModel;

public class PersonVideoModel extends BaseModel {
	public String id;
	public String videoUrl;
	public String videoCover;
	public String createTime;
	public String _id;
	public String getCreateTime() {
		return createTime;
	}

	/**
	 * Unlike several models here, getId returns id, while _id has its own get_id and set_id, so
	 * the two values are read and written independently.
	 */
	public String getId() {
		return id;
	}

	public String getVideoCover() {
		return videoCover;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String get_id() {
		return _id;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setVideoCover(String videoCover) {
		this.videoCover = videoCover;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

}

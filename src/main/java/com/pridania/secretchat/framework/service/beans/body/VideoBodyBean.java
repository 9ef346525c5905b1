/*
 * Holds a video body: the video url and a cover image url, with a toString for logs.
 */
package com.pridania.secretchat.framework.service.beans.body;

import com.pridania.secretchat.beans.base.BaseBean;

/**
 * Video
 *
 */
public class VideoBodyBean extends BaseBean{

	public String url;
	public String cover_url;


	public VideoBodyBean() {
		super();
	}
	
	/**
	 * Takes the video url first and the cover url second; both are stored as given.
	 */
	public VideoBodyBean(String url, String cover_url) {
		super();
		this.url = url;
		this.cover_url = cover_url;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(VideoBodyBean.class.getSimpleName());
		builder.append(" [url=");
		builder.append(url);
		builder.append(", cover_url=");
		builder.append(cover_url);
		builder.append("]");
		return builder.toString();
	}
	

}

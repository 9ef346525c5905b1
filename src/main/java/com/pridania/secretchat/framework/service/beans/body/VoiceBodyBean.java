/*
 * Holds a voice clip body: its url and a duration stored as a long.
 */
package com.pridania.secretchat.framework.service.beans.body;

import com.pridania.secretchat.beans.base.BaseBean;

/**
 * Voice
 *
 */
public class VoiceBodyBean extends BaseBean{

	public String url;
	/**
	 * No unit is fixed by this code; it reads 0 when unset.
	 */
	public long duration;

	public VoiceBodyBean() {
		super();
	}

	public VoiceBodyBean(String url, long duration) {
		super();
		this.url = url;
		this.duration = duration;
	}

	@Override
	public String toString() {
		// An empty instance prints as "VoiceBodyBean [url=null, duration=0]".
		StringBuilder builder = new StringBuilder();
		builder.append(VoiceBodyBean.class.getSimpleName());
		builder.append(" [url=");
		builder.append(url);
		builder.append(", duration=");
		builder.append(duration);
		builder.append("]");
		return builder.toString();
	}
	

}

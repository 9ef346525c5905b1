/*
 * Carries a pushed user card: identity, display media and profile fields, all public Strings read
 * and written directly. Either construct it with all twelve values or use the empty constructor
 * and set fields one by one. toString renders every field in declaration order for logging.
 */
package com.pridania.secretchat.framework.service.beans.body;

import com.pridania.secretchat.beans.base.BaseBean;

/**
 * From the server push to the client card information (may have multiple push)
 *
 */
public class CardBodyBean extends BaseBean{
	public String nickName;
	public String sign;
	public String userId;
	
	public String vipCode;
	public String background;
	public String icon;
	public String iconVideo;
	
	public String duty;
	public String location;
	public String locationFrom;
	public String workExperience;
	public String education;



	/**
	 * Leaves all twelve fields null until they are assigned.
	 */
	public CardBodyBean() {
		super();
	}
	
	/**
	 * Arguments map one-to-one onto the fields in declaration order, so swapping two String
	 * arguments still compiles; check positions when adding a field.
	 */
	public CardBodyBean(String nickName, String sign, String userId,
			String vipCode, String background, String icon, String iconVideo,
			String duty, String location, String locationFrom,
			String workExperience, String education) {
		super();
		this.nickName = nickName;
		this.sign = sign;
		this.userId = userId;
		this.vipCode = vipCode;
		this.background = background;
		this.icon = icon;
		this.iconVideo = iconVideo;
		this.duty = duty;
		this.location = location;
		this.locationFrom = locationFrom;
		this.workExperience = workExperience;
		this.education = education;
	}

	@Override
	public String toString() {
		// Null fields are appended as the text "null", so a card with only userId set prints
		// "CardBodyBean [nickName=null, sign=null, userId=..." and so on.
		StringBuilder builder = new StringBuilder();
		builder.append(CardBodyBean.class.getSimpleName());
		builder.append(" [nickName=");
		builder.append(nickName);
		builder.append(", sign=");
		builder.append(sign);
		builder.append(", userId=");
		builder.append(userId);
		builder.append(", vipCode=");
		builder.append(vipCode);
		builder.append(", background=");
		builder.append(background);
		builder.append(", icon=");
		builder.append(icon);
		builder.append(", iconVideo=");
		builder.append(iconVideo);
		builder.append(", duty=");
		builder.append(duty);
		builder.append(", location=");
		builder.append(location);
		builder.append(", locationFrom=");
		builder.append(locationFrom);
		builder.append(", workExperience=");
		builder.append(workExperience);
		builder.append(", education=");
		builder.append(education);
		builder.append("]");
		return builder.toString();
	}

	

}

/*
 * A Serializable snapshot of one person's full profile: ids, display data, privacy flags, contact
 * details and lists of work, education, association and video entries. It has no serialVersionUID,
 * so the default one is computed from the class structure. Adding or removing fields breaks
 * reading copies serialized earlier. Serialization succeeds only if the objects in the four lists
 * are serializable too.
 */
package com.pridania.secretchat.beans.contact;

import com.pridania.secretchat.beans.person.AssociationModel;
import com.pridania.secretchat.beans.person.EducationModel;
import com.pridania.secretchat.beans.person.PersonVideoModel;
import com.pridania.secretchat.beans.person.WorkModel;

import java.io.Serializable;
import java.util.List;

public class PersonInfoModel implements Serializable {
	public String userId;
	public String vipCode;
	public String nickName;
	public String specialNickName;
	public String icon;
	public String duty;
	public String model;
	public String location;
	public String showMobile;
	public String cellphone;

	public String isInBlack;// 是否在我的黑名单里
	public String isSeeHimDynamic;//是否能看他的动态
	public String isAllowHeSeeMyDynamic;//是否允许他看我的动态
	public String isShowContact;// 是否显示在我的通讯录中
	public String isReceiveMsg;
	public String bell;
	/**
	 * Capitalised PyFirst matches the field name in FriendInfoModel.
	 */
	public String PyFirst;// 名称首字母
	public String locationFrom;
	public List<WorkModel> workExperience;
	public List<EducationModel> education;
	public List<AssociationModel> association;
	public List<PersonVideoModel> video;
	public String locationId;
	public String dutyId;
	public String locationFromId;
	public String iconVideo;
	public String sex;
	public String birthday;
	public String language;
	public String sign;
	public String email;
	public String skill;
	public String specialIcon;

}

/*
 * Holds one person's profile for contact lists and profile views, including a section letter,
 * display data, contact details, privacy flags and lists of education, work, association and video
 * entries. The viewType field and its three constants let one list mix header, ordinary and footer
 * rows. The constructors fill only a few display fields for building such rows. Every other member
 * is a plain accessor, and the list setters store the caller's list reference as is.
 */
package com.pridania.secretchat.beans.contact;

import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.beans.person.AssociationModel;
import com.pridania.secretchat.beans.person.EducationModel;
import com.pridania.secretchat.beans.person.PersonVideoModel;
import com.pridania.secretchat.beans.person.WorkModel;

import java.util.List;

public class FriendModel extends BaseBean {
	
	public String nickName;
	public String pyFirst; 
	public String icon;
	public String duty;
	public String userId;
	
	public String cellphone;
	public String email;
	public String sex;
	public String location;
	public String birthday;
	public String language;
	public String sign;
	public String skill;
	public String vipCode;
	public String vipUserId;
	public String showMobile;
	
	public String specialBell;
	public String specialNickName; 
	public String specialIcon;
	
	public String iconVideo;
	
	public String isPrivacy;
	public String isFriend;
	/**
	 * Per its comment, the values are "1" for blacklisted and "0" otherwise, kept as text.
	 */
	public String isBlackList; //1,拉黑此用户;0,非拉黑此用户
	public String strangerDynamicShow; // 1:允许陌生人添加我的名片时，看到我的动态 0不允许
	public String locationFrom;
	public List<EducationModel> education;
	public List<WorkModel> workExperience;
	public List<AssociationModel> association;
	public List<PersonVideoModel> video;
	public boolean selected;
	
	
	public final static int TYPE_HEADER = 0;
	public final static int TYPE_LOG = 1;
	public final static int TYPE_FOOTER = 2;
	
	public int viewType = TYPE_LOG;

	public FriendModel() {
	}
	/**
	 * Builds a row of a chosen kind. For example, new FriendModel(TYPE_HEADER, "A", "A") could
	 * mark the start of section A.
	 */
	public FriendModel(int viewType,String pyFirst,String nickName) {
		this.pyFirst = pyFirst;
		this.nickName = nickName;
		this.viewType = viewType;
	}
	/**
	 * Builds a row with only pyFirst and nickName set. viewType stays TYPE_LOG.
	 */
	public FriendModel(String pyFirst,String nickName) {
		this.pyFirst = pyFirst;
		this.nickName = nickName;
	}
	/**
	 * The parameter order is pyFirst, duty, nickName, icon, userId, so duty comes second and
	 * nickName third. Swapping them silently mixes up the fields because all of them are strings.
	 */
	public FriendModel(String pyFirst,String duty,String nickName,String icon,String userId) {
		this.pyFirst = pyFirst;
		this.nickName = nickName;
		this.duty = duty;
		this.icon = icon;
		this.userId = userId;
	}
	
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getPyFirst() {
		return pyFirst;
	}
	public void setPyFirst(String pyFirst) {
		this.pyFirst = pyFirst;
	}
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDuty() {
		return duty;
	}
	public void setDuty(String duty) {
		this.duty = duty;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getCellphone() {
		return cellphone;
	}
	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getSkill() {
		return skill;
	}

	public void setSkill(String skill) {
		this.skill = skill;
	}

	public String getVipCode() {
		return vipCode;
	}
	public void setVipCode(String vipCode) {
		this.vipCode = vipCode;
	}
	public String getVipUserId() {
		return vipUserId;
	}
	public void setVipUserId(String vipUserId) {
		this.vipUserId = vipUserId;
	}
	public String getSpecialBell() {
		return specialBell;
	}
	public void setSpecialBell(String specialBell) {
		this.specialBell = specialBell;
	}

	/**
     * 查询对方的备注名字
     */
    public String getSpecialNickName() {
        return specialNickName;
    }

    /**
     * 更改对对方的备注名字
     */
    public void setSpecialNickName(String specialNickName) {
        this.specialNickName = specialNickName;
    }

    public String getSpecialIcon() {
		return specialIcon;
	}
	public void setSpecialIcon(String specialIcon) {
		this.specialIcon = specialIcon;
	}
	public String getIsPrivacy() {
		return isPrivacy;
	}
	public void setIsPrivacy(String isPrivacy) {
		this.isPrivacy = isPrivacy;
	}
	public String getIsFriend() {
		return isFriend;
	}
	public void setIsFriend(String isFriend) {
		this.isFriend = isFriend;
	}
	public String getIsBlackList() {
		return isBlackList;
	}
	public void setIsBlackList(String isBlackList) {
		this.isBlackList = isBlackList;
	}
	public String getStrangerDynamicShow() {
		return strangerDynamicShow;
	}
	public void setStrangerDynamicShow(String strangerDynamicShow) {
		this.strangerDynamicShow = strangerDynamicShow;
	}
	/**
	 * The accessor names are plural while the backing fields are singular (education,
	 * workExperience, association, video). Both names refer to the same list.
	 */
	public List<EducationModel> getEducations() {
		return education;
	}
	public void setEducations(List<EducationModel> educations) {
		this.education = educations;
	}
	public List<WorkModel> getWorkExperiences() {
		return workExperience;
	}
	public void setWorkExperiences(List<WorkModel> workExperiences) {
		this.workExperience = workExperiences;
	}
	public List<AssociationModel> getAssociations() {
		return association;
	}
	public void setAssociations(List<AssociationModel> associations) {
		this.association = associations;
	}
	public List<PersonVideoModel> getVideos() {
		return video;
	}
	public void setVideos(List<PersonVideoModel> videos) {
		this.video = videos;
	}
	public String getLocationFrom() {
		return locationFrom;
	}
	public void setLocationFrom(String locationFrom) {
		this.locationFrom = locationFrom;
	}
}

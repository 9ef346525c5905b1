/*
 * Gathers the attributes any dynamic can carry, from subject, media links and place to age limits,
 * bounty money, payment ids, topic and duty details, plus three slots for forwarded content.
 * Fields are private with plain getters and setters except money, which is package-private; list
 * fields are stored and returned as the same references given, never copied.
 */
package com.pridania.secretchat.beans.dynamic;

import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.beans.explore.ExploreItemModel;
import com.pridania.secretchat.beans.newhome.NewHomeModel;

import java.util.List;

/**
 * @ClassName: DynamicBodyModel
 * @Description: 该动态的公共属性( 各种动态类型公有的)
 * 
 */
public class DynamicBodyModel extends BaseBean{
	
	private String orderId;
	private String subject;			//动态主题
	private String content;			//动态内容
	/**
	 * The raw joined string is returned as set; splitting it into single images is left to
	 * callers.
	 */
	private String images;		    //动态图片",分割
	private String cover;			//动态封面
	private String video;			//视频地址
	private String voice;           //语音地址
	private String address;			//位置描述地址
	/**
	 * List elements are strings with no size or order check; address holds a separate text
	 * description.
	 */
	private List<String> location;	//位置
	private String addressId;		//位置id
	private String endTime;        	//结束时间
	private String sex;
	/**
	 * ageMin and ageMax are strings with no numeric parse or check that the minimum is not above
	 * the maximum.
	 */
	private String ageMin;
	private String ageMax;
	/**
	 * Package-private, so classes in this package can read or replace the list without the
	 * accessors.
	 */
	List<ShangJinMoney> money;
	private String moneyType;
	private String urlContent;		//地址url
	private String inviteNum;
	private String payType;
	private String transactionId;
	private String topicId;
	private String industry;	   	// 行业领域
	private String position;	   	// 动态发动者相关职务 
	private String dutyId;
	private String duty;

	/**
	 * Three independent slots for forwarded content of different model types; nothing here ties
	 * which one is filled to the type of the dynamic.
	 */
	private MetalkDynamicModel shareContent;
	private NewHomeModel shareHunter;
	private ExploreItemModel shareExplore;

	public String getAddress() {
		return address;
	}
	public String getAddressId() {
		return addressId;
	}
	public String getAgeMax() {
		return ageMax;
	}
	public String getAgeMin() {
		return ageMin;
	}
	public String getContent() {
		return content;
	}
	public String getCover() {
		return cover;
	}
	public String getDuty() {
		return duty;
	}
	public String getDutyId() {
		return dutyId;
	}
	public String getEndTime() {
		return endTime;
	}
	public String getImages() {
		return images;
	}
	public String getIndustry() {
		return industry;
	}
	public String getInviteNum() {
		return inviteNum;
	}
	public List<String> getLocation() {
		return location;
	}
	public List<ShangJinMoney> getMoney() {
		return money;
	}
	public String getMoneyType() {
		return moneyType;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getPayType() {
		return payType;
	}
	public String getPosition() {
		return position;
	}
	public String getSex() {
		return sex;
	}
	public MetalkDynamicModel getShareContent() {
		return shareContent;
	}
	public ExploreItemModel getShareExplore() {
		return shareExplore;
	}
	public NewHomeModel getShareHunter() {
		return shareHunter;
	}	
	public String getSubject() {
		return subject;
	}
	public String getTopicId() {
		return topicId;
	}
	public String getTransactionId() {
		return transactionId;
	}	
	public String getUrlContent() {
		return urlContent;
	}	
	public String getVideo() {
		return video;
	}
	public String getVoice() {
		return voice;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}	
	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}
	public void setAgeMax(String ageMax) {
		this.ageMax = ageMax;
	}
	public void setAgeMin(String ageMin) {
		this.ageMin = ageMin;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public void setDuty(String duty) {
		this.duty = duty;
	}
	public void setDutyId(String dutyId) {
		this.dutyId = dutyId;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setImages(String images) {
		this.images = images;
	}
	public void setIndustry(String industry) {
		this.industry = industry;
	}
	public void setInviteNum(String inviteNum) {
		this.inviteNum = inviteNum;
	}
	/**
	 * Keeps the caller's list itself, so later edits to that list show through getLocation.
	 */
	public void setLocation(List<String> location) {
		this.location = location;
	}
	/**
	 * Stores the given list reference as is; the same list is handed back by getMoney.
	 */
	public void setMoney(List<ShangJinMoney> money) {
		this.money = money;
	}
	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setShareContent(MetalkDynamicModel shareContent) {
		this.shareContent = shareContent;
	}
	public void setShareExplore(ExploreItemModel shareExplore) {
		this.shareExplore = shareExplore;
	}
	public void setShareHunter(NewHomeModel shareHunter) {
		this.shareHunter = shareHunter;
	}	
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	public void setUrlContent(String urlContent) {
		this.urlContent = urlContent;
	}
	public void setVideo(String video) {
		this.video = video;
	}
	public void setVoice(String voice) {
		this.voice = voice;
	}
	
	
	
	/**
	 * A non-static inner class, so code outside needs an enclosing instance, as in body.new
	 * ShangJinMoney(); each entry holds a count, an amount and a type.
	 */
	public class ShangJinMoney extends BaseBean{
		/**
		 * Fields are package-private, reachable from the enclosing package as well as through the
		 * accessors.
		 */
		int count;
		/**
		 * A double, so decimal amounts such as 0.1 are held as the nearest binary value and sums
		 * may drift slightly.
		 */
		double money;
		String type;
		public int getCount() {
			return count;
		}
		public double getMoney() {
			return money;
		}
		public String getType() {
			return type;
		}
		public void setCount(int count) {
			this.count = count;
		}
		public void setMoney(double money) {
			this.money = money;
		}
		public void setType(String type) {
			this.type = type;
		}		
	}
}

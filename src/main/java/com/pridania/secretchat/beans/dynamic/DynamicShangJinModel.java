/*
 * Extends DynamicBaseModel with the fields of one entry: address and duty names with their ids, an
 * age range, end time, industry, sex, subject, media references, order, payment and transaction
 * values, a total and a list of MontyModel items. All scalar values here are strings, stored and
 * returned as given; only MontyModel holds numeric types.
 */
package com.pridania.secretchat.beans.dynamic;

import com.pridania.secretchat.beans.base.BaseBean;

import java.util.List;

public class DynamicShangJinModel extends DynamicBaseModel {

	private String			address;
	private String			addressId;
	/**
	 * ageMin and ageMax are independent strings; comparing them needs numeric parsing, since a
	 * plain string compare puts "9" after "18".
	 */
	private String			ageMax;
	private String			ageMin;
	private String			duty;
	private String			dutyId;
	private String			endTime;
	private String			images;
	private String			industry;
	/**
	 * Null until setMoney is called; the list reference is stored as passed, so changes to it show
	 * through getMoney.
	 */
	private List<MontyModel>	money;
	private String			moneyType;
	private String			orderId;
	private String			payType;
	private String			sex;
	private String			subject;
	/**
	 * totalmoney is a string and is not computed from the money list; setting one leaves the other
	 * as it was.
	 */
	private String			totalmoney;
	private String			transactionId;
	private String			video;
	private String			voice;

	public DynamicShangJinModel() {
		super();
	}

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

	public List<MontyModel> getMoney() {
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

	public String getSex() {
		return sex;
	}

	public String getSubject() {
		return subject;
	}

	public String getTotalmoney() {
		return totalmoney;
	}

	public String getTransactionId() {
		return transactionId;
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

	public void setMoney(List<MontyModel> money) {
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

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTotalmoney(String totalmoney) {
		this.totalmoney = totalmoney;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	/**
	 * Non-static inner class: constructing one directly needs an enclosing DynamicShangJinModel,
	 * as in outer.new MontyModel(). count starts at 0 and money at 0.0 until set.
	 */
	public class MontyModel extends BaseBean {
		private int		count;
		/**
		 * A double holds binary fractions, so an amount such as 0.1 is stored as the nearest
		 * double rather than exactly.
		 */
		private double	money;
		private String	type;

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

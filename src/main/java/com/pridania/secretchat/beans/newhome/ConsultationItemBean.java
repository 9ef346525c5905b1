/*
 * Mutable bean holding a name, a remark, date text, an image URL and a numeric creation timestamp.
 * It is filled through the full constructor or the setters and read back through the getters, and
 * it has no behaviour beyond toString.
 */
package com.pridania.secretchat.beans.newhome;

public class ConsultationItemBean {
	private String name;
	private String remark;
	/**
	 * The capitalised field name lets the constructor and setDate assign it without this., because
	 * the lowercase parameter date is a different identifier.
	 */
	private String Date;
	private String imgUrl;
	
	private long createTimeStamp;
	
	public ConsultationItemBean() {
		super();
	}
	
	public ConsultationItemBean(String name, String remark,
			String date, String imgUrl ,long createTimeStamp) {
		super();
		this.name = name;
		this.remark = remark;
		Date = date;
		this.imgUrl = imgUrl;
		this.createTimeStamp = createTimeStamp;
	}



	public long getCreateTimeStamp() {
		return createTimeStamp;
	}


	public String getDate() {
		return Date;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public String getName() {
		return name;
	}
	public String getRemark() {
		return remark;
	}
	
	public void setCreateTimeStamp(long createTimeStamp) {
		this.createTimeStamp = createTimeStamp;
	}

	public void setDate(String date) {
		Date = date;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public String toString() {
		// The summary leaves out createTimeStamp, so two items that differ only in that value
		// print alike.
		return "ConsultationItemBean{" +
				"name='" + name + '\'' +
				", remark='" + remark + '\'' +
				", Date='" + Date + '\'' +
				", imgUrl='" + imgUrl + '\'' +
				'}';
	}

	
}

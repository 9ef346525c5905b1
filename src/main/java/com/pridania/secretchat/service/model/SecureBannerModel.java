package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

/** The secure channels' banners: a picture and the page it opens, each. */
public class SecureBannerModel extends BaseModel {

	private List<Banner> data;

	public List<Banner> getData() {
		return data;
	}

	public static class Banner {
		private String imageUrl;
		private String linkUrl;
		private String title;

		public String getImageUrl() {
			return imageUrl;
		}
		public String getLinkUrl() {
			return linkUrl;
		}
		public String getTitle() {
			return title;
		}
	}
}

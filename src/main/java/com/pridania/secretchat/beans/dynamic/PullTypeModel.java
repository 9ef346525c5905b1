/*
 * Holds a type code and its display name in eight languages. The getters for the six names other
 * than Chinese and English fall back to nameEN when CharSequenceUtil.isEmpty reports their own
 * name empty. getNameCH and getNameEN return their fields as stored. Setters store values
 * unchanged, so the fallback is applied only when a name is read.
 */
package com.pridania.secretchat.beans.dynamic;

import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.ui.util.CharSequenceUtil;

public class PullTypeModel extends BaseBean{
	public int type;//1.事件类型  2.SNS分享  3.动态开关
	private String nameCH;  //动态或事件类型对应中文名
	private String nameEN;  //英文名
	private String nameKorean;  //韩文名
	private String nameJapanese;  //日文名
	private String nameVietnamese;  //越南文名
	private String nameMalay;  //马来
	private String nameThai;  //泰
	private String nameIndonesian;  //印尼

	/**
	 * No fallback here, so an empty Chinese name is returned as it is.
	 */
	public String getNameCH() {
		return nameCH;
	}
	public String getNameEN() {
		return nameEN;
	}
	/**
	 * For example, if nameIndonesian counts as empty and nameEN is "Travel", this returns
	 * "Travel"; there is no further fallback, so an empty nameEN is returned as is.
	 */
	public String getNameIndonesian() {
		if (CharSequenceUtil.isEmpty(nameIndonesian))
			return nameEN;
		else
			return nameIndonesian;
	}
	public String getNameJapanese() {
		if (CharSequenceUtil.isEmpty(nameJapanese))
			return nameEN;
		else
			return nameJapanese;
	}
	public String getNameKorean() {
		if (CharSequenceUtil.isEmpty(nameKorean))
			return nameEN;
		else
			return nameKorean;
	}
	public String getNameMalay() {
		if (CharSequenceUtil.isEmpty(nameMalay))
			return nameEN;
		else
			return nameMalay;
	}
	public String getNameThai() {
		if (CharSequenceUtil.isEmpty(nameThai))
			return nameEN;
		else
			return nameThai;
	}
	public String getNameVietnamese() {
		if (CharSequenceUtil.isEmpty(nameVietnamese))
			return nameEN;
		else
			return nameVietnamese;
	}
	public void setNameCH(String nameCH) {
		this.nameCH = nameCH;
	}
	public void setNameEN(String nameEN) {
		this.nameEN = nameEN;
	}
	public void setNameIndonesian(String nameIndonesian) {
		this.nameIndonesian = nameIndonesian;
	}
	public void setNameJapanese(String nameJapanese) {
		this.nameJapanese = nameJapanese;
	}
	public void setNameKorean(String nameKorean) {
		this.nameKorean = nameKorean;
	}
	public void setNameMalay(String nameMalay) {
		this.nameMalay = nameMalay;
	}
	public void setNameThai(String nameThai) {
		this.nameThai = nameThai;
	}
	public void setNameVietnamese(String nameVietnamese) {
		this.nameVietnamese = nameVietnamese;
	}
}

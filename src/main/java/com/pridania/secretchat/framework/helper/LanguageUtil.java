/*
 * Maps the device's locale language to the language codes the server expects and to localized
 * names of server-supplied greeting types. Every lookup reads the language through
 * getMachineLanguage, which takes the locale from a context's resource configuration. The variants
 * without a usable context fall back to the application instance. Each chain tests substrings in a
 * fixed order, so the first match wins, and English is the default.
 */
package com.pridania.secretchat.framework.helper;

import android.content.Context;

import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.beans.dynamic.PullTypeModel;

import java.util.Locale;

/**
 * Language tools
 */
public class LanguageUtil {
	
	/** United States, Chinese name */
	public static final String UNITEDCH = "美国"; 
	
	/** United States, English name */
	public static final String UNITEDEN = "United States"; 
	
	public static final String UNITEDNUM = "1";
	
	/**
	 * Whether the device language is Chinese
	 */
	public static boolean MachineLanguageIsCH() {
		// Needs the application singleton to exist already, because no context is passed in.
		String language = getMachineLanguage(MeTalkApplication.getInstance());
		// The check uses contains rather than equals, so any language code holding "zh" counts as
		// Chinese.
		if (language.contains("zh")) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Whether the device language is Chinese
	 */
	public static boolean MachineLanguageIsCH(Context context) {
		String language = getMachineLanguage(context);
		if (language.contains("zh")) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Whether the device language is English
	 */
	public static boolean MachineLanguageIsEN(Context context) {
		String language = getMachineLanguage(context);
		if (language.contains("en")) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Get language
	 */
	public static String getMachineLanguage(Context context) {
		// Takes the primary locale from this context's resources, so the answer follows the app's
		// configuration.
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		return language;
	}
	/**
	 * Server language
	 * 
	 * @return zh|in|ja|ko|ms|th|vi|en
	 */
	public static String getParamsLanguage() {
		MeTalkApplication application = MeTalkApplication.getInstance();
		// Each branch calls getMachineLanguage again rather than caching it. For example "vi"
		// fails the first six tests and returns "vi", while "fr" matches none and falls through to
		// "en".
		if (getMachineLanguage(application).contains("zh")) {
			return "zh";
		} else if(getMachineLanguage(application).contains("in")){
			return "in";
		} else if(getMachineLanguage(application).contains("ja")){
			return "ja";
		} else if(getMachineLanguage(application).contains("ko")){
			return "ko";
		} else if(getMachineLanguage(application).contains("ms")) {
			return "ms";
		} else if(getMachineLanguage(application).contains("th")) {
			return "th";
		} else if(getMachineLanguage(application).contains("vi")) {
			return "vi";
		} else {
			return "en";
		}
	}
	/**
	 * Server language
	 * 
	 * @return zh|in|ja|ko|ms|th|vi|en
	 */
	public static String getParamsLanguage(Context context) {
		// The language comes from the application instance, not the passed context, so this
		// returns the same value as getParamsLanguage().
		MeTalkApplication application = MeTalkApplication.getInstance();
		if (getMachineLanguage(application).contains("zh")) {
			return "zh";
		} else if(getMachineLanguage(application).contains("in")){
			return "in";
		} else if(getMachineLanguage(application).contains("ja")){
			return "ja";
		} else if(getMachineLanguage(application).contains("ko")){
			return "ko";
		} else if(getMachineLanguage(application).contains("ms")) {
			return "ms";
		} else if(getMachineLanguage(application).contains("th")) {
			return "th";
		} else if(getMachineLanguage(application).contains("vi")) {
			return "vi";
		} else {
			return "en";
		}
	}
	
	/**
	 * for the server coordinates  language
	 * 
	 * @return ch|id, otherwise the server language
	 */
	public static String getParamsMapLanguage(Context context) {
		String value = null;
		// Chinese and "in" get map-specific codes here. Any other language falls through to
		// getParamsLanguage, which can then only yield ja, ko, ms, th, vi or en.
		if (getMachineLanguage(context).contains("zh")) {
			value = "ch";
		} else if(getMachineLanguage(context).contains("in")){
			value = "id";
		} else {
			value = LanguageUtil.getParamsLanguage(context);
		}
		return value;
	}
	
	/**
	 * Server greeting type name in the device language
	 * 
	 * @return the localized name, English by default
	 */
	public static String getParamsPullTypeModel(PullTypeModel item) {
		MeTalkApplication application = MeTalkApplication.getInstance();
		// The branches follow the same order as getParamsLanguage, and item must be non-null.
		if (getMachineLanguage(application).contains("zh")) {
			return item.getNameCH();
		} else if(getMachineLanguage(application).contains("in")){
			return item.getNameIndonesian();
		} else if(getMachineLanguage(application).contains("ja")){
			return item.getNameJapanese();
		} else if(getMachineLanguage(application).contains("ko")){
			return item.getNameKorean();
		} else if(getMachineLanguage(application).contains("ms")) {
			return item.getNameMalay();
		} else if(getMachineLanguage(application).contains("th")) {
			return item.getNameThai();
		} else if(getMachineLanguage(application).contains("vi")) {
			return item.getNameVietnamese();
		} else {
			return item.getNameEN();
		}
	}
}

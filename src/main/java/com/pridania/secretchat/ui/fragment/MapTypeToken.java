package com.pridania.secretchat.ui.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * The type of the area names map (Chinese name to the name shown in other languages).
 */
class MapTypeToken extends TypeToken<Map<String, String>> {

	final PersonalCenterFragment fragment;

	MapTypeToken(PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}
}

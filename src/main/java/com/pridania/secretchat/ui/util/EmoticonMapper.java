package com.pridania.secretchat.ui.util;

import android.content.Context;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.chat.emotion.bean.EmoticonsBean;
import com.pridania.secretchat.service.model.ExpreesionListModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the text of a system emoticon (its description, e.g. "[smile]", in either language) to
 * the name of its mipmap, read once from raw/system_emotion.json.
 */
public class EmoticonMapper {

	private static EmoticonMapper instance;
	private final Map<String, String> emojiIds = new HashMap<String, String>();

	private EmoticonMapper(Context context) {
		String json = ResourceUtil.readRaw(context, R.raw.system_emotion);
		ExpreesionListModel model = null;
		try {
			model = new Gson().fromJson(json, ExpreesionListModel.class);
		} catch (Exception e) {
			LogUtil.e(e.toString());
		}
		if (model != null && model.getList() != null) {
			for (EmoticonsBean bean : model.getList()) {
				if (bean.emjDescription != null) {
					emojiIds.put(bean.emjDescription, bean.emojiId);
				}
				if (bean.emjDescription_en != null) {
					emojiIds.put(bean.emjDescription_en, bean.emojiId);
				}
			}
		}
	}

	public static synchronized EmoticonMapper getInstance(Context context) {
		if (instance == null) {
			instance = new EmoticonMapper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	/** The mipmap name for the emoticon text, null when it is no system emoticon. */
	public String getEmojiId(String key) {
		return emojiIds.get(key);
	}
}

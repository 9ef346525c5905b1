package com.pridania.secretchat.ui.emoji;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import com.pridania.secretchat.framework.helper.ResourceUtil;
import com.pridania.secretchat.ui.util.EmoticonMapper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text for a view: each system emoticon's text ("[smile]") gets its picture over it, and web
 * addresses become links (URLSpan), unless the text has links already; spans the text carries
 * stay.
 */
public final class EmojiProcessor {

	private static final Pattern EMOTICON = Pattern.compile("\\[[^\\[\\]]+\\]");

	private EmojiProcessor() {
	}

	public static CharSequence parse(Context context, CharSequence text) {
		SpannableStringBuilder result = new SpannableStringBuilder(text == null ? "" : text);
		Matcher m = EMOTICON.matcher(result.toString());
		while (m.find()) {
			String id = EmoticonMapper.getInstance(context).getEmojiId(m.group());
			int resId = id == null ? 0 : ResourceUtil.getInstance(context).getMipMapId(id);
			if (resId != 0) {
				result.setSpan(new ImageSpan(context, resId), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		if (result.getSpans(0, result.length(), URLSpan.class).length == 0
				&& result.getSpans(0, result.length(), android.text.style.ClickableSpan.class).length == 0) {
			ImageSpan[] images = result.getSpans(0, result.length(), ImageSpan.class);
			Linkify.addLinks(result, Linkify.WEB_URLS);
			// Linkify drops the spans it does not make; the emoticons' pictures go back on.
			for (ImageSpan image : images) {
				if (result.getSpanStart(image) < 0) {
					Matcher again = EMOTICON.matcher(result.toString());
					while (again.find()) {
						String id = EmoticonMapper.getInstance(context).getEmojiId(again.group());
						int resId = id == null ? 0 : ResourceUtil.getInstance(context).getMipMapId(id);
						if (resId != 0) {
							result.setSpan(new ImageSpan(context, resId), again.start(), again.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
					break;
				}
			}
		}
		return result;
	}
}

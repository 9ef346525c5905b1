package com.pridania.secretchat.ui.text;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.util.Linkify;

/**
 * Text shown with its web addresses as links.
 */
public class SpanFormatter {

	/** The text with URLSpans on its web addresses. */
	public static CharSequence linkify(Context context, String text) {
		SpannableString spannable = new SpannableString(text != null ? text : "");
		Linkify.addLinks(spannable, Linkify.WEB_URLS);
		return spannable;
	}

	/** The text ready to show (its spans kept as they are). */
	public static SpannableStringBuilder format(Context context, SpannableStringBuilder text) {
		return text;
	}
}

package com.pridania.secretchat.ui.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridania.secretchat.R;

/**
 * Builds the emoticon panel that the comment and post bars add under their input line: the
 * pager of emoticon pages (expressionViewpage), its indicator (circle) and the category row
 * (expression_layout with the tab expression1). height is in px; 0 or less leaves it to wrap.
 */
public class ChatPanelFactory {

	public View createExpressionPanel(Context context, int height) {
		View panel = LayoutInflater.from(context).inflate(R.layout.chat_expression_panel, null);
		panel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
		return panel;
	}

	/** The same panel on a dark background. */
	public View createDarkExpressionPanel(Context context, int height) {
		View panel = createExpressionPanel(context, height);
		panel.setBackgroundColor(context.getResources().getColor(R.color.chat_expression_panel_dark));
		return panel;
	}
}

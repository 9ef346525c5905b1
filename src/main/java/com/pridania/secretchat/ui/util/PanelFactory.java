package com.pridania.secretchat.ui.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridania.secretchat.R;

/**
 * The expression panel of the older input bars (SendExp_botton, Event_botton): the emoticon pager
 * with its page dots, a delete key and the layer the bar raises over it; height in pixels (0 or
 * less: as tall as its content).
 */
public class PanelFactory {

	public View createView(Context context, int height) {
		View panel = LayoutInflater.from(context).inflate(R.layout.expression_panel_bar, null);
		panel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
		return panel;
	}

	/** Event_botton's panel: the emoticon pager with its page dots and the emoji key over the bar. */
	public View createPanel(Context context, int height) {
		View panel = LayoutInflater.from(context).inflate(R.layout.emoji_panel_bar, null);
		panel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
		return panel;
	}
}

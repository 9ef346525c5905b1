package com.pridania.secretchat.ui.adapter;

import android.support.v4.app.FragmentManager;

import com.pridania.secretchat.chat.emotion.bean.EmoticonsBean;

import java.util.List;

/** The expression panel's pages (SendExp_botton, Event_botton): the emoticons, 23 to a page, as EmoticonPagerAdapter pages them. */
public class ExpressionPagerAdapter extends EmoticonPagerAdapter {

	public ExpressionPagerAdapter(FragmentManager fm, List<EmoticonsBean> emoticons) {
		super(fm, emoticons);
	}
}

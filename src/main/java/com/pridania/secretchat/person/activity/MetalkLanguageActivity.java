/*
 * Lets the user pick languages, or skills when started with type "jineng", from a list read out of
 * a raw JSON resource, and returns the picks to the caller. initData loads type, info and
 * allLanguages. initView pre-checks every entry that info mentions and shows the full list.
 * initWidgetActions wires a slide-in search header, live filtering and the save button.
 * allLanguages, searchResults and selectedLanguages are shared by all of these handlers, and the
 * adapter shows either the full list or the search results, depending on whether search is open.
 * Save sends two comma-joined strings back through setResult and finishes.
 */
package com.pridania.secretchat.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.person.ModelList;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.helper.KeyBoardUtil;
import com.pridania.secretchat.framework.helper.LanguageUtil;
import com.pridania.secretchat.framework.helper.ResourceUtil;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.person.adapter.MetalkLanguageAdapter;

import java.util.ArrayList;
import java.util.List;

public class MetalkLanguageActivity extends MeTalkScreenLockActivity {
	TopView topBar;
	ListView listView;
	/**
	 * Set from the "type" extra. "language" and "jineng" each choose a title; any other value
	 * leaves the title unset.
	 */
	String type = "";
	/**
	 * Set from the "info" extra. initView matches it by substring against every entry to decide
	 * which ones start checked.
	 */
	String info = "";
	/**
	 * Replaced by the parsed list in initData. The LangMode objects here are the same ones put
	 * into searchResults and selectedLanguages, so setting ischeck on one shows in every list.
	 */
	List<ModelList.LangMode> allLanguages = new ArrayList<ModelList.LangMode>();
	/**
	 * Matches for the current search text. It is emptied on every text change and again when
	 * search is cancelled.
	 */
	List<ModelList.LangMode> searchResults = new ArrayList<ModelList.LangMode>();
	/**
	 * Entries the user has checked, in click order. This order also sets the order of names in the
	 * saved result.
	 */
	List<ModelList.LangMode> selectedLanguages = new ArrayList<ModelList.LangMode>();
	MetalkLanguageAdapter adapter;
	RelativeLayout searchLayout;
	RelativeLayout noSearchLayout;
	RelativeLayout searchPicLayout;
	Button cancelButton;
	EditText searchEditText;
	ImageView searchIcon;
	View headerView;
	TranslateAnimation translateAnimation;
	/**
	 * The search icon's x offset inside the header, used as the slide distance. It is read on the
	 * first open or cancel and then reused; if the read gives zero, it is read again next time.
	 */
	float searchPicX = 0;
	TextView searchTipView;

	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getString("type");
			info = bundle.getString("info");
		}
		// Reads the raw language resource as text and parses it with Gson into ModelList. initView
		// walks allLanguages and reads type and info, so it depends on this having run first.
		String json = ResourceUtil.getInstance(this).readTextFileFromRawResourceId(this, R.raw.language);
		Gson gson = new Gson();
		ModelList modelList = gson.fromJson(json, ModelList.class);
		allLanguages = modelList.data;
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_personseaddress_duty);
		topBar = (TopView)findViewById(R.id.topbar);
		listView = (ListView)findViewById(R.id.listview);
		// The search bar is a list header, so it scrolls with the rows. It starts with the input
		// row hidden and only the tap-to-search row showing.
		headerView = LayoutInflater.from(this).inflate(R.layout.metalk_top_search_view, null);
		searchLayout = (RelativeLayout)headerView.findViewById(R.id.rl_search);
		noSearchLayout = (RelativeLayout)headerView.findViewById(R.id.rl_no_search);
		searchPicLayout = (RelativeLayout)headerView.findViewById(R.id.rl_search_pic);
		cancelButton = (Button)headerView.findViewById(R.id.btn_cancel);
		searchEditText = (EditText)headerView.findViewById(R.id.et_search_str);
		searchIcon = (ImageView)headerView.findViewById(R.id.iv_search);
		searchTipView = (TextView)headerView.findViewById(R.id.tv_search_tip);
		searchLayout.setVisibility(View.GONE);
		// Added before setAdapter, as older ListView versions require for header views.
		listView.addHeaderView(headerView);
		topBar.setLeftImage(R.drawable.metalk_back_selector);
		topBar.setRightContent(getResources().getString(R.string.save));
		if ("language".equals(type)) {
			topBar.setMiddleContent(getResources().getString(R.string.language));
		}else if ("jineng".equals(type)) {
			topBar.setMiddleContent(getResources().getString(R.string.skill));
		}
		// Any entry with a field (ch, hk, tw, en, in, ja, ko, ms, th or vi) that appears inside
		// info is marked checked and added to selectedLanguages. For example, an entry whose en
		// value occurs in info counts as already picked. The save text is highlighted whenever
		// info is non-empty, even if nothing matched.
		if (!TextUtils.isEmpty(info)) {
			topBar.setRightTextColor(true);
			for (int i = 0; i < allLanguages.size(); i++) {
				if (info.contains(allLanguages.get(i).ch) || info.contains(allLanguages.get(i).hk)
						|| info.contains(allLanguages.get(i).tw) || info.contains(allLanguages.get(i).en)
						|| info.contains(allLanguages.get(i).in) || info.contains(allLanguages.get(i).ja)
						|| info.contains(allLanguages.get(i).ko) || info.contains(allLanguages.get(i).ms)
						|| info.contains(allLanguages.get(i).th) || info.contains(allLanguages.get(i).vi)) {
					allLanguages.get(i).ischeck = true;
					selectedLanguages.add(allLanguages.get(i));
				}
			}
		}else {
			topBar.setRightTextColor(false);
		}
		adapter = new MetalkLanguageAdapter(this);
		listView.setAdapter(adapter);
		// The adapter starts on the full list. The search handlers below swap it to searchResults
		// and back.
		adapter.setLanguages(allLanguages);
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		noSearchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening search slides the icon from its place to the left edge (0 to
				// -searchPicX), and fillAfter keeps it there after the 300 ms run. The tap row is
				// disabled when the slide starts, so a second tap cannot restart it; it is enabled
				// again only when a cancel ends.
				if (searchPicX == 0) {
					searchPicX = searchPicLayout.getX();
				}
				translateAnimation = new TranslateAnimation(0, -searchPicX, 0, 0);
				translateAnimation.setDuration(300);
				translateAnimation.setFillAfter(true);
				searchPicLayout.startAnimation(translateAnimation);
				translateAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						searchTipView.setText("");
						noSearchLayout.setEnabled(false);
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						// When the slide ends, the input row appears with focus and keyboard, and
						// the list switches to searchResults. That list is empty until text is
						// typed, so at first only the header shows.
						searchLayout.setVisibility(View.VISIBLE);
						searchEditText.requestFocus();
						adapter.setLanguages(searchResults);
						KeyBoardUtil.showSoftKeyboard(MetalkLanguageActivity.this);
					}
				});
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (searchPicX == 0) {
					searchPicX = searchPicLayout.getX();
				}
				// Cancel plays the reverse slide, from -searchPicX back to 0. Clearing the text at
				// its start fires afterTextChanged, which briefly shows the empty searchResults.
				// Only at the end are the results cleared, the tip text restored, the tap row
				// re-enabled and the full list shown again.
				translateAnimation = new TranslateAnimation(-searchPicX, 0, 0, 0);
				translateAnimation.setDuration(300);
				translateAnimation.setFillAfter(true);
				searchPicLayout.startAnimation(translateAnimation);
				translateAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						KeyBoardUtil.hideSoftKeyboard(MetalkLanguageActivity.this);
						searchEditText.clearFocus();
						searchEditText.setText("");
						searchLayout.setVisibility(View.GONE);
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						searchResults.clear();
						searchTipView.setText(getResources().getString(R.string.search));
						noSearchLayout.setEnabled(true);
						adapter.setLanguages(allLanguages);
					}
				});
			}
		});
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Results are rebuilt from scratch on each edit, and empty text gives no rows
				// rather than the full list. Matching uses String.contains on each field, so it is
				// case-sensitive: typing "eng" does not match a field holding "English".
				searchResults.clear();
				if (!TextUtils.isEmpty(s)) {
					for (int i = 0; i < allLanguages.size(); i++) {
						if (allLanguages.get(i).ch.contains(s) || allLanguages.get(i).hk.contains(s)
								|| allLanguages.get(i).tw.contains(s) || allLanguages.get(i).en.contains(s)
								|| allLanguages.get(i).in.contains(s) || allLanguages.get(i).ja.contains(s)
								|| allLanguages.get(i).ko.contains(s) || allLanguages.get(i).ms.contains(s)
								|| allLanguages.get(i).th.contains(s) || allLanguages.get(i).vi.contains(s)) {
							// A match shows checked only when it is already picked.
							allLanguages.get(i).ischeck = selectedLanguages.contains(allLanguages.get(i));
							searchResults.add(allLanguages.get(i));
						}
					}
				}
				adapter.setLanguages(searchResults);
			}
		});
		topBar.setOnTopViewListener(new TopViewListener() {
			@Override
			public void onRightClick(View view) {
				// Builds two strings from selectedLanguages in pick order. dataStr takes one field
				// per entry, chosen by the device language; languageStr always takes en. The first
				// matching check wins, so a device language string containing "zh" uses ch even if
				// it also contains "tw". A string containing none of the listed codes falls back
				// to en.
				String dataStr = "";
				String languageStr = "";
				for (int i = 0; i < selectedLanguages.size(); i++) {
					if (LanguageUtil.getMachineLanguage(MetalkLanguageActivity.this).contains("zh")) {
						dataStr += selectedLanguages.get(i).ch + ",";
					}else if (LanguageUtil.getMachineLanguage(MetalkLanguageActivity.this).contains("hk")) {
						dataStr += selectedLanguages.get(i).hk + ",";
					}else if (LanguageUtil.getMachineLanguage(MetalkLanguageActivity.this).contains("tw")) {
						dataStr += selectedLanguages.get(i).tw + ",";
					}else if (LanguageUtil.getMachineLanguage(MetalkLanguageActivity.this).contains("in")) {
						dataStr += selectedLanguages.get(i).in + ",";
					}else if (LanguageUtil.getMachineLanguage(MetalkLanguageActivity.this).contains("ja")) {
						dataStr += selectedLanguages.get(i).ja + ",";
					}else if (LanguageUtil.getMachineLanguage(MetalkLanguageActivity.this).contains("ko")) {
						dataStr += selectedLanguages.get(i).ko + ",";
					}else if (LanguageUtil.getMachineLanguage(MetalkLanguageActivity.this).contains("ms")) {
						dataStr += selectedLanguages.get(i).ms + ",";
					}else if (LanguageUtil.getMachineLanguage(MetalkLanguageActivity.this).contains("th")) {
						dataStr += selectedLanguages.get(i).th + ",";
					}else if (LanguageUtil.getMachineLanguage(MetalkLanguageActivity.this).contains("vi")) {
						dataStr += selectedLanguages.get(i).vi + ",";
					}else {
						dataStr += selectedLanguages.get(i).en + ",";
					}
					languageStr += selectedLanguages.get(i).en + ",";
				}
				// Drops the trailing comma, so two picks turn "A,B," into "A,B". onRightClick
				// never checks selectedLanguages: with no picks both strings stay empty and
				// RESULT_OK is still returned.
				if (dataStr.contains(",")) {
					dataStr = dataStr.substring(0, dataStr.length() -1);
				}
				if (languageStr.contains(",")) {
					languageStr = languageStr.substring(0, languageStr.length() -1);
				}
				Intent intent = new Intent();
				// The caller gets the device-language names under "data" and the en values under
				// "language".
				intent.putExtra("data", dataStr);
				intent.putExtra("language", languageStr);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		adapter.setOnItemClickListener(new MetalkLanguageAdapter.onListViewItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// position indexes the list the adapter shows: the full list or the search results.
				selectedLanguages.add((ModelList.LangMode) adapter.getItem(position));
				// The save text highlight tracks whether at least one entry is selected.
				topBar.setRightTextColor(selectedLanguages.size()>0 ? true : false);
			}
			@Override
			public void onItemUnchecked(int position) {
				// List.remove(Object) removes the first entry equal to the item. It relies on
				// LangMode equality, as does the contains check in the search filter.
				selectedLanguages.remove(adapter.getItem(position));
				topBar.setRightTextColor(selectedLanguages.size()>0 ? true : false);
			}
		});
	}
}

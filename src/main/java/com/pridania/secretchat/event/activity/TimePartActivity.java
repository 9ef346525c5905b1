/*
 * Lets the user pick a time zone from a bundled JSON list and returns the choice to the caller as
 * an activity result. The screen also offers a search box and a section of frequently chosen
 * zones. initView loads every entry into allItems before loadFrequentTimeParts runs, because the
 * frequent section is built by matching saved names against allItems. Each entry is a map with the
 * keys detail, bj_time, title_zh and title. Choosing an entry raises its count in chosenModels,
 * rewrites the record file as JSON and finishes with RESULT_OK. One adapter, timePartAdapter,
 * switches between allItems and searchResults as search mode opens and closes.
 */
package com.pridania.secretchat.event.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.event.adapter.TimePartAdapter;
import com.pridania.secretchat.framework.helper.FileUploadUtil;
import com.pridania.secretchat.framework.helper.KeyBoardUtil;
import com.pridania.secretchat.framework.helper.LanguageUtil;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import com.pridania.secretchat.service.model.TimePartMoreModel;
import com.pridania.secretchat.service.model.TimtPartModel;
import com.pridania.secretchat.ui.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimePartActivity extends MeTalkScreenLockActivity {
	TopView topView;
	File chooseRecordFile;
	View zoneHeaderView;
	View searchHeaderView;
	RelativeLayout searchLayout;
	RelativeLayout noSearchLayout;
	RelativeLayout searchPicLayout;
	Button cancelButton;
	EditText searchEditText;
	ImageView searchIcon;
	TranslateAnimation slideAnimation;
	TextView searchTipView;
	LinearLayout frequentLayout;
	/**
	 * allItems keeps the file order. searchResults is refilled on every text change. frequentItems
	 * is built once, from the most-chosen names.
	 */
	private List<Map<String, String>> allItems = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> searchResults = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> frequentItems = new ArrayList<Map<String,String>>();
	private ListView timePartListView;
	private ListView frequentListView;
	/**
	 * Choice counts per zone, keyed by the title_zh value, read from the record file at start and
	 * written back whenever a zone is chosen.
	 */
	private List<TimePartMoreModel> chosenModels = new ArrayList<TimePartMoreModel>();
	private TimePartAdapter timePartAdapter;
	private TimePartAdapter frequentAdapter;
	/**
	 * Zero means the slide distance has not been measured yet. Both slide animations reuse the
	 * first measured value, so the icon moves the same distance out and back.
	 */
	float slideOffset = 0;

	@Override
	protected void initData() {
		super.initData();
		allItems = new ArrayList<Map<String, String>>();
		searchResults = new ArrayList<Map<String, String>>();
		// The record file lives in the app data directory and holds a serialized TimtPartModel.
		chooseRecordFile=new File(LibIOUtil.getDataPath(this, ""),"mostchoosetimepart");
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_timepart);
		topView = (TopView) findViewById(R.id.topView);
		topView.setMiddleContent(getResources().getString(R.string.time_zone));
		topView.setLeftImage(R.drawable.metalk_title_x_select);

		timePartListView = (ListView) findViewById(R.id.timepart_lv);
		zoneHeaderView = LayoutInflater.from(this).inflate(
				R.layout.select_time_zoom_item_view, null);
		frequentLayout = (LinearLayout) zoneHeaderView.findViewById(R.id.ll_changyong);
		frequentListView = (ListView) zoneHeaderView.findViewById(R.id.lv_changyong_time_zoome);
		searchHeaderView = LayoutInflater.from(this).inflate(
				R.layout.metalk_top_search_view, null);
		searchLayout = (RelativeLayout) searchHeaderView
				.findViewById(R.id.rl_search);
		noSearchLayout = (RelativeLayout) searchHeaderView
				.findViewById(R.id.rl_no_search);
		searchPicLayout = (RelativeLayout) searchHeaderView
				.findViewById(R.id.rl_search_pic);
		cancelButton = (Button) searchHeaderView.findViewById(R.id.btn_cancel);
		searchEditText = (EditText) searchHeaderView
				.findViewById(R.id.et_search_str);
		searchIcon = (ImageView) searchHeaderView.findViewById(R.id.iv_search);
		searchTipView = (TextView) searchHeaderView
				.findViewById(R.id.tv_search_tip);
		searchLayout.setVisibility(View.GONE);
		// The search header is added first so that it sits above the frequent-zones header. Both
		// headers are added before setAdapter, which older platform versions require.
		timePartListView.addHeaderView(searchHeaderView);

		// This order is required: loadFrequentTimeParts looks its names up in allItems, so
		// allItems must already be filled.
		loadTimeParts();
		loadFrequentTimeParts();
		Log.b("location===>"+new Gson().toJson(frequentItems));
		// The frequent section is hidden when no saved name matched an entry. In that case
		// frequentAdapter stays null.
		if(frequentItems.size()==0){
			frequentLayout.setVisibility(View.GONE);
		}else{
			frequentLayout.setVisibility(View.VISIBLE);
			frequentAdapter = new TimePartAdapter(this);
			frequentListView.setAdapter(frequentAdapter);
			frequentAdapter.setTimeParts(frequentItems);
			
		}
		
		timePartListView.addHeaderView(zoneHeaderView);
		timePartAdapter = new TimePartAdapter(this);
		timePartListView.setAdapter(timePartAdapter);
		timePartAdapter.setTimeParts(allItems);
	}

	@Override
	protected void initWidgetActions() {

		timePartListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				TimePartAdapter.TimePartHolder holder = (TimePartAdapter.TimePartHolder) arg1.getTag();
				// A row whose view carries no holder tag is ignored.
				if (holder == null) {
					return;
				}

				Log.b(new Gson().toJson(holder.data));
				onTimePartChosen(holder.data);
			}
		});
		// The listener is attached only when the frequent list was shown, which is the same
		// condition initView used.
		if (frequentItems.size() > 0) {
			frequentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					TimePartAdapter.TimePartHolder holder = (TimePartAdapter.TimePartHolder) arg1.getTag();
	
					Log.b(new Gson().toJson(holder.data));
					onTimePartChosen(holder.data);
				}
			});
		}

		noSearchLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (slideOffset == 0) {
					slideOffset = searchPicLayout.getX();
				}
				// Slides the icon left by its full x offset, so it lands at the left edge.
				// setFillAfter keeps it there once the animation ends.
				slideAnimation = new TranslateAnimation(0, -slideOffset, 0, 0);
				slideAnimation.setDuration(300);
				slideAnimation.setFillAfter(true);
				searchPicLayout.startAnimation(slideAnimation);
				slideAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {
						searchTipView.setText("");
						// Disabled so that a second tap cannot start the slide again while search
						// is open. The cancel handler enables it again.
						noSearchLayout.setEnabled(false);
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						searchLayout.setVisibility(View.VISIBLE);
						searchEditText.requestFocus();
						// The list shows searchResults, which is empty until the user types,
						// because cancel clears it.
						timePartAdapter.setTimeParts(searchResults);
						KeyBoardUtil.showSoftKeyboard(TimePartActivity.this);
					}
				});
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (slideOffset == 0) {
					slideOffset = searchPicLayout.getX();
				}
				// Reverse slide, from the shifted position back to the icon's own position.
				slideAnimation = new TranslateAnimation(-slideOffset, 0, 0, 0);
				slideAnimation.setDuration(300);
				slideAnimation.setFillAfter(true);
				searchPicLayout.startAnimation(slideAnimation);
				slideAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {
						KeyBoardUtil.hideSoftKeyboard(TimePartActivity.this);
						searchEditText.clearFocus();
						// Clearing the text fires afterTextChanged. An empty key matches every
						// entry, so searchResults briefly holds all items until onAnimationEnd
						// clears it.
						searchEditText.setText("");
						searchLayout.setVisibility(View.GONE);

					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						Log.b("=======bu   搜索==============>");
						searchResults.clear();
						searchTipView.setText(getResources().getString(
								R.string.search));
						noSearchLayout.setEnabled(true);
						// Swaps the adapter back to the full list, which leaves search mode.
						timePartAdapter.setTimeParts(allItems);
					}
				});

			}
		});
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Case-sensitive substring match on the localized title. For example, the key "ok"
				// matches a title such as "Tokyo", and an empty key matches every entry.
				String searchKey = arg0.toString();
				searchResults.clear();
				for (int i = 0; i < allItems.size(); i++) {
					String cityName = allItems.get(i).get("title");
					if (cityName.contains(searchKey)) {
						searchResults.add(allItems.get(i));
					}
				}
				timePartAdapter.setTimeParts(searchResults);
			}

		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	private void loadTimeParts() {

		InputStream is = getResources().openRawResource(R.raw.timepart);
		String jsonString = "";
		try {
			// 写入内存
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			// The bytes are decoded with the platform default charset, which is UTF-8 on Android.
			jsonString = new String(buffer);
		} catch (IOException ioException) {
			// If reading fails, jsonString stays empty. The parse below then throws a
			// JSONException, which is caught, and allItems stays empty.
			ioException.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		try {
			// The language code picks which JSON field fills "title". For example, "ja" selects
			// name_ja and "in" selects name_id. "zh" uses the base name field, and any unlisted
			// code falls back to name_en.
			String currentLanguage = LanguageUtil.getParamsLanguage(this);
			String languageStr = "name";
			if (currentLanguage.equals("zh")) {
				languageStr = "name";
			}else if(currentLanguage.equals("ja")){
				languageStr = "name_ja";
			}else if(currentLanguage.equals("ko")){
				languageStr = "name_ko";
			}else if(currentLanguage.equals("ms")){
				languageStr = "name_ms";
			}else if(currentLanguage.equals("th")){
				languageStr = "name_th";
			}else if(currentLanguage.equals("vi")){
				languageStr = "name_vi";
			}else if(currentLanguage.equals("in")){
				languageStr = "name_id";
			}else {
				languageStr = "name_en";
			}
			// getString throws if an entry lacks a key. That ends the loop, but entries already
			// added stay in allItems.
			JSONObject databject = new JSONObject(jsonString);
			JSONArray array = databject.getJSONArray("list");
			for (int j = 0; j < array.length(); j++) {
				JSONObject subjectobject = array.getJSONObject(j);
				Map<String, String> map = new HashMap<String, String>();
				map.put("detail", subjectobject.getString("time_zone"));
				map.put("bj_time", subjectobject.getString("bj_time"));
				// title_zh always takes the base name field, whatever the language. It is the
				// stable key used for choice counts and frequent lookup.
				map.put("title_zh", subjectobject.getString("name"));
				map.put("title", subjectobject.getString(languageStr));
				allItems.add(map);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	
	private void onTimePartChosen(Map<String, String> data) {
		
		  // Every model whose name equals the chosen title_zh is incremented. If none matches, a
		  // new model is added with a count of 1.
		  boolean isNames =false;
		  for (int i = 0; i < chosenModels.size(); i++) {
				if (chosenModels.get(i).getTimename().equals(data.get("title_zh"))) {
					chosenModels.get(i).setCishu(chosenModels.get(i).getCishu()+1);
					isNames =true;
				}
			}
		  if (isNames==false) {
				
				TimePartMoreModel timePartMoreModel = new TimePartMoreModel(); 
				timePartMoreModel.setTimename(data.get("title_zh"));
				timePartMoreModel.setCishu(1);
				
				chosenModels.add(timePartMoreModel);
				
			}
	
		  // The whole count list is serialized and rewrites the record file on every choice.
		  TimtPartModel model =new TimtPartModel();
		  model.setModels(chosenModels);
		  Gson gson = new Gson();
	
		  FileUploadUtil.saveTimePart(chooseRecordFile, gson.toJson(model));
		
		Intent intent = new Intent();
		// The extras give the caller the zone's time_zone value, the localized title, the base
		// name and the bj_time value.
		intent.putExtra("time_zoom_detail", data.get("detail"));
		intent.putExtra("time_title", data.get("title"));
		intent.putExtra("title_th", data.get("title_zh"));
		intent.putExtra("time_zoom_num", data.get("bj_time"));
		TimePartActivity.this.setResult(RESULT_OK, intent);
		TimePartActivity.this.finish();
	}
	
	private void loadFrequentTimeParts() {
		// On first run an empty file is created. Its empty content then skips parsing, so
		// chosenModels stays empty.
		if (!chooseRecordFile.exists()) {
			try {
				chooseRecordFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		String fileString = FileUploadUtil.getFilenews(chooseRecordFile);
		Gson gson = new Gson();
	// A null result fails the second check and an empty one fails the first, so both skip parsing.
	if (!"".equals(fileString)&&fileString!=null) {
		TimtPartModel circumstances = gson.fromJson(fileString, TimtPartModel.class);

		chosenModels.addAll(circumstances.getModels());
	}
		
		//排序
		Collections.sort(chosenModels , new Comparator<TimePartMoreModel>(){  
			@Override
			public int compare(TimePartMoreModel lhs, TimePartMoreModel rhs) {
				// Sorts by count, highest first. For example, counts 3, 7, 1 become 7, 3, 1.
				// Collections.sort is stable, so equal counts keep their file order.
				if(lhs.getCishu() - rhs.getCishu() >0){
					return -1;
				}else if(lhs.getCishu() - rhs.getCishu() <0){
					return 1;
				}
				return 0;
			}
		});
		for (int i = 0; i < chosenModels.size(); i++) {
			// Only the five highest-counted names are used. Each one adds every entry whose
			// title_zh ends with that name, so one name can add more than one row.
			if(i<5){
				for (int j = 0; j < allItems.size(); j++) {
					if(allItems.get(j).get("title_zh").endsWith(chosenModels.get(i).getTimename())){
						frequentItems.add(allItems.get(j));
					}
				}
			}
			
		}
		
	}
}

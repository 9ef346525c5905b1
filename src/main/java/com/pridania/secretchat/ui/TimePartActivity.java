/*
 * Shows a time-zone picker built from a bundled JSON resource, with each zone named in the device
 * language, plus a short list of zones taken from a per-user record of past choices. initData
 * keeps the "time" extra as selectedTime. initView then creates the lists and locates the record
 * file under the user's data path. It fills allTimeParts through loadTimeZones and only afterwards
 * runs loadRecentChoices, which matches the records against those rows. Both adapters get their
 * rows with the index to highlight, and initWidgetActions attaches the search watcher, the item
 * click handlers and the back handler.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.TimePartMoreModel;
import com.pridania.secretchat.service.model.TimtPartModel;
import com.pridania.secretchat.ui.adapter.RecentTimeAdapter;
import com.pridania.secretchat.ui.adapter.TimeZoneAdapter;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.FileUtil;
import com.pridania.secretchat.ui.util.LanguageUtil;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.pridania.secretchat.framework.helper.LibIOUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimePartActivity extends BaseReciveActivity{
	
	TopBarTitleView topBar;

	private ListView timeListView;
	private ListView recentListView;
	TimeZoneAdapter timeAdapter;
	RecentTimeAdapter  recentAdapter;
	
	/**
	 * Every parsed zone as a map with the keys detail, type, bj_time, title_zh (the JSON "name")
	 * and title (the localized name); recentParts holds references to these same map objects.
	 */
	List<Map<String,String>> allTimeParts;

	/**
	 * Rows handed to the zone adapter; initView starts it as a copy of allTimeParts, which keeps
	 * the full set apart from the listed one.
	 */
	List<Map<String,String>> filteredParts;
	
	List<Map<String,String>> recentParts = new ArrayList<Map<String,String>>();

	private InputStream rawStream;
    
	
	
	private ScrollView scrollView;
	private RelativeLayout emptyView;
	
	String placeholder = "";
	
	/**
	 * Position to highlight in each list, left at -1 when selectedTime matches no row.
	 */
	int selectedIndex = -1;
	int recentSelectedIndex = -1;
	
	private String selectedTime = null;
	
	List<TimePartMoreModel> mostChooseModels = new ArrayList<TimePartMoreModel>();
	
	File chooseRecordFile;

	String pendingTime;
	

	

	
	String currentLabel = "";


	
	
	EditText searchInput;
	
	String searchQuery;
	



	
	private void loadTimeZones(){
		rawStream = this.getResources().openRawResource(
				R.raw.alltimezone);
		String result = "";
	
		try {
			// Sizes the buffer from available(), reads the resource in a single read and decodes
			// it with the platform default charset. If reading throws, result stays "" and the
			// JSONObject constructor below throws, so allTimeParts is left empty.
			byte[] buffer = new byte[rawStream.available()];
			rawStream.read(buffer);
			
			result = new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
			new StringBuilder("getlist===>").append(e.getMessage());
			DebugLog.d();
		} finally {
			if (rawStream != null) {
				try {
					rawStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray list = jsonObject.getJSONArray("list");
			
			// Rows keep the resource order, so index i here is the same position the adapter uses
			// for selectedIndex.
			for(int i=0;i<list.length();i++){
				JSONObject object = list.getJSONObject(i);
				Map<String,String> timemap = new HashMap<String,String>();
				timemap.put("detail", object.getString("time_zone"));
				timemap.put("type", "1");
				timemap.put("bj_time", object.getString("bj_time"));
				
				// pick the JSON key holding the name in the current language
				String language = LanguageUtil.getLanguage(this);
				String key = "name";
				if(language.equals("zh")){
					key = "name";
				}else if(language.equals("ja")){
					key = "name_ja";
				}else if(language.equals("ko")){
					key = "name_ko";
				}else if(language.equals("ms")){
					key = "name_ms";
				}else if(language.equals("th")){
					key = "name_th";
				}else if(language.equals("vi")){
					key = "name_vi";
				}else if(language.equals("in")){
					key = "name_id";
				}else{
					key = "name_en";
				}
				
				timemap.put("title_zh", object.getString("name"));
				timemap.put("title", object.getString(key));
				// The match is against the localized title; with duplicate titles the last
				// matching index wins.
				if(object.getString(key).equals(selectedTime)){
					selectedIndex = i;
				}
				allTimeParts.add(timemap);
				
			}

			new StringBuilder("list-======>").append(allTimeParts.size());
			DebugLog.d();

		}catch(JSONException e){
			e.printStackTrace();
			new StringBuilder("list-======>").append(allTimeParts.size());
			DebugLog.d();
			new StringBuilder("EXCEPTION===>").append(e.getMessage());
			DebugLog.d();
			
		}
		
	}


	
	private void loadRecentChoices(){
		// On first use an empty file is created, so readFile returns no content and the recent
		// list stays empty.
		if(!chooseRecordFile.exists()){
			try {
				chooseRecordFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String chooseRecord = FileUtil.readFile(chooseRecordFile);
		DebugLog.d();
		Gson gson = new Gson();
		// Gson parsing runs only when the record has text; the null test comes second, but
		// "".equals(null) is false, so a null record still skips the block.
		if(!"".equals(chooseRecord)&&chooseRecord!=null){
			new StringBuilder("=======").append(gson.fromJson(chooseRecord, TimtPartModel.class));
			DebugLog.d();
			mostChooseModels.addAll(gson.fromJson(chooseRecord, TimtPartModel.class).getModels());
		}
		Collections.sort(mostChooseModels,new TimePartComparator(this));
		// only the first five most chosen time zones are shown
		for(int i=0;i<mostChooseModels.size();i++){
			if(i<5){
				for(int j=0;j<allTimeParts.size();j++){
					// Matching uses endsWith on the stored name, so one record can add several
					// zone rows and recentParts may then hold more than five rows.
					if(allTimeParts.get(j).get("title_zh").endsWith(mostChooseModels.get(i).getTimename())){
						recentParts.add(allTimeParts.get(j));
					}
				}
				
			}
		}
		
	}

	@Override
	protected void initData() {
		super.initData();
		
		Intent intent = getIntent();
		
		// Without the extra, selectedTime stays null and nothing is highlighted, because
		// equals(null) is false.
		if(intent.getStringExtra("time")!=null){
			selectedTime = intent.getStringExtra("time");
		}
		
		
	}
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_timelist);

		topBar = (TopBarTitleView) this.findViewById(R.id.top_bar);
		
		timeListView = (ListView)this.findViewById(R.id.timelistview);
		recentListView = (ListView)this.findViewById(R.id.recentlistview);
		
		scrollView = (ScrollView)this.findViewById(R.id.scrollView_layout);
		
		
		
		searchInput = (EditText)this.findViewById(R.id.time_input);
		
		
		emptyView = (RelativeLayout)this.findViewById(R.id.empty_layout);
	

		topBar.setTitle(getResources().getString(R.string.life_set_time_title));
		topBar.setLeftImageResource(R.drawable.ic_return_arrow);
		
		
		// Both lists have to exist before loadTimeZones appends to them.
		allTimeParts = new ArrayList<Map<String,String>>();
		filteredParts = new ArrayList<Map<String,String>>();
		
		
		

		
		
		// The record file sits under the login name's data path, so each account keeps its own
		// recent choices.
		String md = LibIOUtil.getDataPath(this, loginName);
		
		chooseRecordFile = new File(md,"mostchoosetimepart");
		    

		// Order matters: loadRecentChoices searches allTimeParts, so the zones must be loaded
		// first.
		loadTimeZones();
		loadRecentChoices();
		timeAdapter = new TimeZoneAdapter(this);
		timeListView.setAdapter(timeAdapter);
		filteredParts.addAll(allTimeParts);
		timeAdapter.setData(filteredParts,selectedIndex);
		
		recentAdapter = new RecentTimeAdapter(this);
		recentListView.setAdapter(recentAdapter);
		
		
		for(int i=0;i<recentParts.size();i++){
			// This highlight compares the untranslated title_zh with selectedTime, while
			// selectedIndex compares the localized title.
			if(recentParts.get(i).get("title_zh").equals(selectedTime)){
				recentSelectedIndex = i;
			}
		}

		recentAdapter.setData(recentParts,recentSelectedIndex);
		
		if(recentParts.size()==0){
			emptyView.setVisibility(View.GONE);
		}
		
		// Scrolls back to the top after both lists are filled.
		scrollView.smoothScrollTo(0, 0);


	}

	@Override
	protected void initWidgetActions() {
		
		
		searchInput.addTextChangedListener(new TimePartSearchWatcher(this));

		timeListView.setOnItemClickListener(new TimeZoneClickListener(this));
		
		recentListView.setOnItemClickListener(new RecentTimeClickListener(this));
		
		topBar.setTopBarLeftListener(new TimePartBackListener(this));


	}

}

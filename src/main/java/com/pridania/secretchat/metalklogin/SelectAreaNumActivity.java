/*
 * Shows a searchable list of areas with their dialling numbers, indexed by letter, and returns the
 * tapped one to the caller as the "num" and "area" extras of an OK result. On each onResume it
 * reads a raw JSON map chosen by the device language. It builds AreaAndPhone entries sorted by
 * first letter and fills both the adapter and a side bar whose letters map to list positions. A
 * search header above the list swaps the adapter between the full list and a filtered copy, and
 * hides the side bar while the search is open. initWidgetActions uses the views created in
 * initView, so initView must run first.
 */
package com.pridania.secretchat.metalklogin;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseActivity;
import com.pridania.secretchat.beans.login.AreaAndPhone;
import com.pridania.secretchat.common.view.MeTalkSideBar;
import com.pridania.secretchat.common.view.MetalkSearchView;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.LanguageUtil;
import com.pridania.secretchat.framework.helper.PinyinUtil;
import com.pridania.secretchat.ui.util.ResourceUtil;
import com.pridania.secretchat.metalklogin.adapter.AreaNumAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class SelectAreaNumActivity extends MeTalkBaseActivity {

	// ui
	TopView 		  topView;
	ListView 		  listView;
	MeTalkSideBar   sideBar;
	AreaNumAdapter    adapter;
	MetalkSearchView  searchView;
	
	// logic
	final ArrayList<String> indexItems = new ArrayList<String>();
	ArrayList<AreaAndPhone> areaList = new ArrayList<AreaAndPhone>();
	ArrayList<AreaAndPhone> filteredList = new ArrayList<AreaAndPhone>();
	/**
	 * Maps each side-bar label to the ListView position to scroll to, counted with the search
	 * header at position 0.
	 */
	private final Map<String, Integer> indexPositions = new HashMap<String, Integer>();
	/**
	 * Size of areaList after the last load; the search loop scans only this many entries.
	 */
	int areaCount = 0;
	/**
	 * Picks the Chinese or English raw JSON in loadAreaData.
	 */
	boolean isChinese = true;
	
	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.metalk_select_area_num_activity);
		
		topView = (TopView) findViewById(R.id.topView);
		listView = (ListView) findViewById(R.id.listView);
		sideBar = (MeTalkSideBar) findViewById(R.id.multiple_contacts_sidebar);
		
		topView.setLeftImage(R.drawable.metalk_back_selector);
		topView.setMiddleContent(getResources().getString(R.string.area_and_country));
		
		searchView = new MetalkSearchView(this);
		// The header takes ListView position 0, which is why loadAreaData shifts every recorded
		// position by one.
		listView.addHeaderView(searchView);
		adapter = new AreaNumAdapter(this);
		listView.setAdapter(adapter);
		
		isChinese = LanguageUtil.MachineLanguageIsCH(this);
	}

	@Override
	protected void initWidgetActions() {
		
		searchView.setOnRefreshListener(new MetalkSearchView.OnRefreshListener() {                                   
			                                                                                                 
			     @Override                                                                              
			     public void onSearchOpened() {                                                  
			    	 sideBar.setVisibility(View.GONE);
			    	 // Shows whatever filteredList holds from the last search, which may be empty.
			    	 adapter.setAreas(filteredList);
			     }                                                                                      
			                                                                                                 
			     @Override                                                                              
			     public void onSearchTextChanged(String text) {  
			    	 
			    	 // Cleared first so each keystroke rebuilds the matches from scratch; the
			    	 // adapter keeps its own copy, so clearing here does not empty the visible
			    	 // list.
			    	 filteredList.clear();
			    	 if(TextUtils.isEmpty(text)){
			    		 adapter.setAreas(areaList);
			    	 }else{
			    		 for(int i=0;i<areaCount;i++){
			    			 // Case-sensitive substring match on the area text: typing "an" keeps
			    			 // every area whose text contains "an" anywhere.
			    			 if(areaList.get(i).getArea().contains(text)){
			    				 filteredList.add(areaList.get(i));
			    			 }
			    		 }
			    		 adapter.setAreas(filteredList);
			    	 }			    	 
			     }                                                                                      
			                                                                                                 
			     @Override                                                                              
			     public void onSearchClosed() {                                                  
			    	 sideBar.setVisibility(View.VISIBLE);
			    	 adapter.setAreas(areaList);               
			     }            
		});   
        
        sideBar.setOnSelectIndexItemListener(new MeTalkSideBar.OnSelectIndexItemListener() {

            // Last label handled, so repeated callbacks for the same letter while the finger stays
            // on it do not restart the scroll.
            private String currentIndex;

            @Override
            public void onSelectIndexItem(String index) {
                if (!com.pridania.secretchat.framework.helper.TextUtils.equals(currentIndex, index)) {
                    currentIndex = index;
                    // Looks up the position recorded in loadAreaData; the scroll below lasts 200
                    // ms and puts that row at the top.
                    Integer position = indexPositions.get(currentIndex);
                    if (position >= 0) {
                        // 滚动到地区列表中相应字母开头的位置
                    	listView.smoothScrollToPositionFromTop(position, 0, 200);
                    }
                }
            }
        });
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				// Rows built by AreaNumAdapter carry an AreaViewHolder as their tag; the check
				// skips rows with no bound area.
				AreaNumAdapter.AreaViewHolder holder = (AreaNumAdapter.AreaViewHolder) view.getTag();
				if(holder != null && holder.area != null){
					Intent data = new Intent();
					// The caller reads the choice back from the "num" and "area" extras.
					data.putExtra("num", holder.area.getNum());
					data.putExtra("area", holder.area.getArea());
					SelectAreaNumActivity.this.setResult(RESULT_OK, data);
					SelectAreaNumActivity.this.finish();
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rebuilds the list and the side bar each time the screen comes back to the
		// foreground.
		loadAreaData();
	}
	
	private void loadAreaData() {
		
		// 每次onResume都会重新加载，先清空旧数据
		areaList.clear();
		indexItems.clear();
		indexPositions.clear();
		
		String area_json = "";
		ResourceUtil resourceUtil = ResourceUtil.getInstance(SelectAreaNumActivity.this);
		
		if(isChinese){
			area_json = resourceUtil.readTextFileFromRawResourceId(SelectAreaNumActivity.this, R.raw.area_num_ch);
		}else{	    	
			area_json = resourceUtil.readTextFileFromRawResourceId(SelectAreaNumActivity.this, R.raw.area_num_en);
		}
		
		Gson gson = new Gson();
		// The JSON is a flat object of string pairs, and each pair becomes one AreaAndPhone below.
		Map<String,String> areas = gson.fromJson(area_json, new TypeToken<Map<String,String>>() {}.getType());
		
		for(String area : areas.keySet()){
			// The character from PinyinUtil is both the sort key and the side-bar letter for this
			// entry.
			String first = PinyinUtil.getInstance().getFirstChar(area);
			AreaAndPhone phone = new AreaAndPhone(areas.get(area), area, first);
			areaList.add(phone);
		}
		
		// 按首字母对地区列表进行排序
    	Collections.sort(areaList, new Comparator<AreaAndPhone>() {
			@Override
			public int compare(AreaAndPhone c1, AreaAndPhone c2) {
				// Compares only the first letters; Collections.sort is stable, so areas sharing a
				// letter keep the order in which they were added.
				return c1.getFirst().compareTo(c2.getFirst());
			}
		});
    	
    	areaCount = areaList.size();
    	// 添加sidebar的部分值
    	indexItems.add("↑"); // 特殊字符，最前面的那个放大镜
    	// The "↑" label scrolls back to position 0, the search header.
    	indexPositions.put("↑", 0);
        for (int i = 0; i < areaCount; i++) {
            if (!indexItems.contains(areaList.get(i).getFirst())) {
                indexItems.add(areaList.get(i).getFirst());
                // Only the first area with each letter is recorded. For example, if sorted indexes
                // 0 to 2 start with A and index 3 starts with B, A maps to position 1 and B to
                // position 4.
                indexPositions.put(areaList.get(i).getFirst(), i + 1); // 这里加1，因为加了一个放大镜占了第0个位置
            }
        }
        
    	// The side bar gets the labels as an array in the order they were collected.
    	sideBar.setIndexItems(indexItems.toArray(new String[indexItems.size()]));
    	adapter.setAreas(areaList);
	}

}

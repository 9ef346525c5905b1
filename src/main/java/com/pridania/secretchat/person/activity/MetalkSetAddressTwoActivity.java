/*
 * Second step of area selection: lists the cities of the country passed in the "model" extra, with
 * the same sliding search header as the country page. initData reads the country model, the
 * previous selection, the country's name and its id from the intent. initView lists the cities and
 * marks the previously chosen one, and initWidgetActions wires search, row taps and confirm.
 * Confirm returns the country and city names joined by a space under "data" and "countryId_cityId"
 * under "checkId", which MetalkSetAddressActivity forwards to its own caller.
 */
package com.pridania.secretchat.person.activity;

import android.content.Intent;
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

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.person.AreaEnchCountryModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.helper.KeyBoardUtil;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.person.adapter.MetalkSelectAddressAdapter;

import java.util.ArrayList;
import java.util.List;

public class MetalkSetAddressTwoActivity extends MeTalkScreenLockActivity {
	
	private TopView topView;
	private ListView listView;
	private MetalkSelectAddressAdapter addressAdapter;
	private String selectedCountry = "";
	
	View searchView;
	RelativeLayout searchLayout;
	RelativeLayout noSearchLayout;
	RelativeLayout searchPicLayout;
	TranslateAnimation translateAnimation;
	Button cancelButton;
	EditText searchEditText;
	ImageView searchIcon;
	TextView searchTipView;
	float searchPicX = 0;
	int selectedIndex = -1;
	/**
	 * The country whose cities are listed; its getCities() is the unfiltered list shown outside
	 * search and scanned by the text watcher.
	 */
	AreaEnchCountryModel countryModel;
	List<AreaEnchCountryModel> searchResults = new ArrayList<AreaEnchCountryModel>();
	String parentData = "";//上一个页面传递过来的字符串
	public String selectedCityId = "";
	String countryName = "";//国家名称
	/**
	 * Id of the parent country, used as the first half of the returned "checkId".
	 */
	private String firstId = "";
	
	@Override
	protected void initData() {
		
		super.initData();
		// getExtras() must hold a bundle here; the country page always puts "model" into one
		// before starting this page.
		countryModel = (AreaEnchCountryModel) getIntent().getExtras().getSerializable("model");
		parentData = getIntent().getStringExtra("data");
		countryName = getIntent().getStringExtra("country");
		firstId = getIntent().getStringExtra("checkFirstId");
	}
	@Override
	protected void initView() {
		
		super.initView();
		setContentView(R.layout.activity_personseaddress_duty);
		topView = (TopView) findViewById(R.id.topbar);
		topView.setLeftImage(R.drawable.metalk_back_selector);
		topView.setMiddleContent(getResources().getString(R.string.area));
		
		listView = (ListView) findViewById(R.id.listview);
		searchView = LayoutInflater.from(this).inflate(R.layout.metalk_top_search_view, null);
		searchLayout = (RelativeLayout) searchView.findViewById(R.id.rl_search);
		noSearchLayout = (RelativeLayout) searchView.findViewById(R.id.rl_no_search);
		searchPicLayout = (RelativeLayout) searchView.findViewById(R.id.rl_search_pic);
		cancelButton = (Button) searchView.findViewById(R.id.btn_cancel);
		searchEditText = (EditText) searchView.findViewById(R.id.et_search_str);
		searchIcon = (ImageView) searchView.findViewById(R.id.iv_search);
		searchTipView = (TextView) searchView.findViewById(R.id.tv_search_tip);
		searchLayout.setVisibility(View.GONE);
		listView.addHeaderView(searchView);
		
		topView.setRightContent(getResources().getString(R.string.confirm));
		topView.setRightTextColor(false);
		//设置地区
		addressAdapter = new MetalkSelectAddressAdapter(MetalkSetAddressTwoActivity.this);
		listView.setAdapter(addressAdapter);
		
		// A city is preselected only if the previous selection has the form "countryId_cityId" and
		// its country part is this country: "12_3" on country "12" marks city "3", while "15_3" or
		// a bare "12" leaves selectedIndex at -1.
		if(!TextUtils.isEmpty(parentData)){
			if(parentData.contains("_")){
				String pid = parentData.split("_")[0];
				String cid = parentData.split("_")[1];
				if(TextUtils.equals(pid, countryModel.getId())){
					for(int i = 0;i<countryModel.getCities().size();i++){
								
						if(TextUtils.equals(countryModel.getCities().get(i).getId(),cid)){
							
							selectedIndex = i;
							break;
						}
					}
				}
			}
		}
		// The same adapter used for countries lists the cities, since each city is also an
		// AreaEnchCountryModel.
		addressAdapter.setCountries(countryModel.getCities(),selectedIndex);
	}
	
	@Override
	protected void initWidgetActions() {
		
		super.initWidgetActions();
		
		//进行搜索动作
		noSearchLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The icon's x position is cached on first use, so open and cancel slide it by the
				// same distance.
				if(searchPicX == 0){
					searchPicX = searchPicLayout.getX();
				}
				translateAnimation = new TranslateAnimation(0, -searchPicX, 0, 0);
				translateAnimation.setDuration(300);
				translateAnimation.setFillAfter(true);
				searchPicLayout.startAnimation(translateAnimation);
				translateAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
						searchTipView.setText("");
						// The placeholder stays disabled while search is open, so repeated taps
						// cannot restart the open animation.
						noSearchLayout.setEnabled(false);
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						
						searchLayout.setVisibility(View.VISIBLE);
						searchEditText.requestFocus();
						// searchResults is empty right after opening, so the list shows no cities
						// until text is typed.
						addressAdapter.setCountries(searchResults,selectedIndex);
						KeyBoardUtil.showSoftKeyboard(MetalkSetAddressTwoActivity.this);
					}
				});
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(searchPicX == 0){
					searchPicX = searchPicLayout.getX();
				}
				translateAnimation = new TranslateAnimation(-searchPicX, 0, 0, 0);
				translateAnimation.setDuration(300);
				translateAnimation.setFillAfter(true);
				searchPicLayout.startAnimation(translateAnimation);
				translateAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
						KeyBoardUtil.hideSoftKeyboard(MetalkSetAddressTwoActivity.this);
						searchEditText.clearFocus();													//软键盘收起
						// Clearing the text runs afterTextChanged with empty input, which empties
						// searchResults but does not refresh the list.
						searchEditText.setText("");														//清空搜索栏中的数据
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
						// Leaving search restores the full city list of this country with the
						// original preselection.
						addressAdapter.setCountries(countryModel.getCities(),selectedIndex);
					}
				});
			}
		});
		
		searchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				searchResults.clear();
				// The list is refreshed only for non-empty input; names are matched by
				// case-sensitive substring on the Chinese or English name.
				if(!TextUtils.isEmpty(s)){
					for(AreaEnchCountryModel cityModel : countryModel.getCities()){
						
						if(cityModel.getCh().contains(s) || cityModel.getEn().contains(s)){
							
							searchResults.add(cityModel);
						}
					}
					
					addressAdapter.setCountries(searchResults,selectedIndex);
				}
			}
		});
		
		//选中城市并启用确认按钮
		addressAdapter.setOnItemClickListener(new MetalkSelectAddressAdapter.onListViewItemClickListener() {
			
			@Override
			public void onItemClick(AreaEnchCountryModel cityModel,int position,String name) {
				
				// Any tap selects the row in place, since cities have no further level.
				addressAdapter.setSelectedIndex(position);
				topView.setRightTextColor(true);
				selectedCountry = name;
				selectedCityId = cityModel.getId();
			}
		});
		
		topView.setOnTopViewListener(new TopViewListener() {
			
			@Override
			public void onRightClick(View view) {
				
				Intent intent = new Intent();
				// selectedCountry holds the tapped city's name here, so a country "A" with city
				// "B" gives "A B".
				intent.putExtra("data", countryName + " " + selectedCountry);
				// Produces the same "countryId_cityId" form that both pages split when
				// preselecting, for example "12_3"; selectedCityId is empty until a row has been
				// tapped.
				intent.putExtra("checkId", firstId + "_" + selectedCityId);
				setResult(RESULT_OK,intent);
				finish();
			}
		});
	}
}

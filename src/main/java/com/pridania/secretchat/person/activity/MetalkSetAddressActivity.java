/*
 * Lets the user pick a country from a list parsed out of the raw area_ench JSON, with a search
 * header whose icon slides aside and whose input filters the list by name. initData stores the
 * incoming "data" extra, initView builds the list and marks the previously chosen country, and
 * initWidgetActions wires the search, row and confirm handlers; it uses views created in initView,
 * so it has to run after it. Tapping a country without cities selects it here and confirm returns
 * it. Tapping a country with cities opens MetalkSetAddressTwoActivity, and that page's result is
 * forwarded straight back to this page's caller. Both pages return a display name under "data" and
 * an id under "checkId".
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
import com.google.gson.reflect.TypeToken;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.person.AreaEnchCountryModel;
import com.pridania.secretchat.beans.person.AreaEnchModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.helper.KeyBoardUtil;
import com.pridania.secretchat.framework.helper.ResourceUtil;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.person.adapter.MetalkSelectAddressAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区与国籍
 */
public class MetalkSetAddressActivity extends MeTalkScreenLockActivity{
	private TopView topView;
	private ListView listView;
	private MetalkSelectAddressAdapter addressAdapter;
	private ResourceUtil resourceUtil;
	AreaEnchModel areaData;
	/**
	 * Previous selection from the caller, either a bare country id or "countryId_cityId"; only the
	 * country part is used on this page.
	 */
	String selectedData = "";
	/**
	 * Id of the country without cities that was last tapped here; returned as "checkId" on confirm
	 * and stays empty until such a tap.
	 */
	private String checkedId = "";
	
	View searchView;
	RelativeLayout searchLayout;//当前搜索的标题 
	RelativeLayout noSearchLayout;//点击后才可以被搜索的标题
	RelativeLayout searchPicLayout;
	Button cancelButton;//取消搜索按钮
	EditText searchEditText;//输入框
	ImageView searchIcon;
	TranslateAnimation translateAnimation;
	TextView searchTipView;//提示文字
	float searchPicX = 0;//搜索按钮初始的移动坐标
	/**
	 * Position in the full country list, not in the filtered search list; stays -1 when nothing
	 * was passed in or no id matched.
	 */
	int selectedIndex = -1;//选中的索引
	private String selectedCountry = "";
	List<AreaEnchCountryModel> searchResults = new ArrayList<AreaEnchCountryModel>();//搜索结果：国家
	
	@Override
	protected void initData() {
		
		super.initData();
		// When the extra is missing, selectedData keeps its empty default, so initView skips the
		// preselection loop.
		if(getIntent().getStringExtra("data") != null){
			selectedData = getIntent().getStringExtra("data");
		}
	}
	@Override
	protected void initView() {
		
		super.initView();
		setContentView(R.layout.activity_personseaddress_duty);
		topView = (TopView) findViewById(R.id.topbar);
		listView = (ListView) findViewById(R.id.listview);
		searchView = LayoutInflater.from(this).inflate(R.layout.metalk_top_search_view, null);
		searchView.findViewById(R.id.root_view).setBackgroundResource(R.color.skin_metalk_bg_one);
		searchLayout = (RelativeLayout) searchView.findViewById(R.id.rl_search);
		noSearchLayout = (RelativeLayout) searchView.findViewById(R.id.rl_no_search);
		searchPicLayout = (RelativeLayout) searchView.findViewById(R.id.rl_search_pic);
		cancelButton = (Button) searchView.findViewById(R.id.btn_cancel);
		searchEditText = (EditText) searchView.findViewById(R.id.et_search_str);
		searchIcon = (ImageView) searchView.findViewById(R.id.iv_search);
		searchTipView = (TextView) searchView.findViewById(R.id.tv_search_tip);
		searchLayout.setVisibility(View.GONE);
		// The search header is added before setAdapter is called below, which older ListView
		// versions require.
		listView.addHeaderView(searchView);
		/**
		 * 全局显示
		 */		
		topView.setMiddleContent(getResources().getString(R.string.area_and_country));
		topView.setLeftImage(R.drawable.metalk_back_selector);
		
		/**
		 * 先进行赋值，再设置adapter
		 */
		resourceUtil = ResourceUtil.getInstance(this);
		// The whole country and city table is read as text from the raw resource and deserialized
		// by Gson; areaData.getData() then supplies every country row on this page.
		String enchCh = resourceUtil.readTextFileFromRawResourceId(MetalkSetAddressActivity.this, R.raw.area_ench);
		areaData = new Gson().fromJson(enchCh, new TypeToken<AreaEnchModel>() {}.getType());
		
		addressAdapter = new MetalkSelectAddressAdapter(MetalkSetAddressActivity.this);
		listView.setAdapter(addressAdapter);
		
		if(!TextUtils.isEmpty(selectedData)){
			String cId = selectedData;
			// The caller may pass a city selection, so only the part before "_" is compared:
			// "12_3" gives country id "12", while a plain "12" is used unchanged.
			if(selectedData.contains("_")){
				cId = selectedData.split("_")[0];
			}
			// The loop stops at the first country whose id matches, so with duplicate ids the
			// earlier row is marked.
			for(int i = 0 ;i<areaData.getData().size();i++){
				if(TextUtils.equals(areaData.getData().get(i).getId(),cId)){
					selectedIndex = i;//得到选中的索引
					break;
				}
			}
		}
		
		addressAdapter.setCountries(areaData.getData(),selectedIndex);
		
		topView.setRightContent(getResources().getString(R.string.confirm));
		topView.setRightTextColor(false);
		
	}
	
	@Override
	protected void initWidgetActions() {
		
		super.initWidgetActions();
		
		//进行搜索动作
		noSearchLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The icon's x position is read only once and reused by both directions; if it
				// sits at x=240, opening slides it from 0 to -240 and cancel slides it from -240
				// back to 0.
				if(searchPicX == 0){
					searchPicX = searchPicLayout.getX();
				}
				translateAnimation = new TranslateAnimation(0, -searchPicX, 0, 0);
				translateAnimation.setDuration(300);
				// Without fillAfter the icon would jump back to its layout position when the 300
				// ms slide ends.
				translateAnimation.setFillAfter(true);
				searchPicLayout.startAnimation(translateAnimation);
				translateAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
						searchTipView.setText("");
						// Disabling the placeholder stops a second tap from replaying the open
						// animation while search is active; cancel enables it again.
						noSearchLayout.setEnabled(false);
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						
						searchLayout.setVisibility(View.VISIBLE);
						searchEditText.requestFocus();
						// searchResults was emptied by the last cancel, so the list is blank until
						// the user types.
						addressAdapter.setCountries(searchResults,selectedIndex);
						KeyBoardUtil.showSoftKeyboard(MetalkSetAddressActivity.this);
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
						
						KeyBoardUtil.hideSoftKeyboard(MetalkSetAddressActivity.this);
						searchEditText.clearFocus();													//软键盘收起
						// Clearing the text triggers afterTextChanged with empty input, which
						// empties searchResults and the list.
						searchEditText.setText("");														//清空搜索栏中的数据
						searchLayout.setVisibility(View.GONE);
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						
						// Clearing again here covers the text watcher having already run when the
						// text was reset at the start of the animation.
						searchResults.clear();
						searchTipView.setText(getResources().getString(R.string.search));
						noSearchLayout.setEnabled(true);
						// Leaving search brings back the full country list, still marking the
						// original selection.
						addressAdapter.setCountries(areaData.getData(),selectedIndex);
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
				// Empty input leaves searchResults empty, so deleting all the text blanks the list
				// instead of showing every country.
				if(!TextUtils.isEmpty(s)){
					for(AreaEnchCountryModel countryModel : areaData.getData()){
						
						// A plain case-sensitive substring test on the Chinese or English name:
						// typing "an" matches an English name containing "an" but not one that
						// only contains "AN".
						if(countryModel.getCh().contains(s) || countryModel.getEn().contains(s)){
							
							searchResults.add(countryModel);
						}
					}
					
				}
				addressAdapter.setCountries(searchResults,selectedIndex);
			}
		});
		
		/**
		 * 有下级城市时进入城市选择页面，否则直接选中当前国家
		 */
		addressAdapter.setOnItemClickListener(new MetalkSelectAddressAdapter.onListViewItemClickListener() {
			
			@Override
			public void onItemClick(AreaEnchCountryModel cityModel,int position,String name) {
				
				// A country with cities needs a second step, so its selection is made on the next
				// page; a country without cities is selected here and confirm is enabled.
				if(cityModel.getCities().size() > 0){
					Intent intent = new Intent(MetalkSetAddressActivity.this,MetalkSetAddressTwoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("model", cityModel);
					intent.putExtras(bundle);
					intent.putExtra("data", selectedData);
					intent.putExtra("country", name);
					intent.putExtra("checkFirstId", cityModel.getId());
					// Request code 1 is the one onActivityResult checks before forwarding the city
					// page's result.
					startActivityForResult(intent, 1);
					// Opening the city page switches the confirm label off again, so a country
					// tapped earlier is not shown as ready.
					topView.setRightTextColor(false);
				}else{
					selectedCountry = name;
					checkedId = cityModel.getId();
					addressAdapter.setSelectedIndex(position);
					topView.setRightTextColor(true);
				}
			}
		});
		
		topView.setOnTopViewListener(new TopViewListener() {
			
			@Override
			public void onRightClick(View view) {
				Intent intent = new Intent();
				// If no country without cities was tapped, both extras are the empty defaults.
				intent.putExtra("data", selectedCountry);
				intent.putExtra("checkId", checkedId);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// A confirmed city choice is passed on unchanged and this page closes too, so the caller
		// receives the city result directly; a cancelled city page leaves this page open.
		if(resultCode == RESULT_OK && requestCode == 1){
			Intent intent = new Intent();
			intent.putExtra("data", data.getStringExtra("data"));
			intent.putExtra("checkId", data.getStringExtra("checkId"));
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}

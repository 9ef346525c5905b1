/*
 * Lets the user pick a country or region from a list read from the raw area_list JSON, with a
 * search field added as a list header. The caller's current value preselects a row, typing two or
 * more characters filters by English or Chinese name, and tapping a row enables the OK button. OK
 * finishes with RESULT_OK and returns the chosen name under "data": the Chinese name, or the
 * English one when the Chinese name is empty.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.AreaEnchCountryModel;
import com.pridania.secretchat.service.model.AreaEnchModel;
import com.pridania.secretchat.ui.adapter.AreaListAdapter;
import com.pridania.secretchat.ui.util.ResourceUtil;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.List;

public class PersonSetAddressActivity extends BaseReciveActivity {
	
	TopBarTitleView topBar;
	private ListView listView;
	AreaListAdapter areaAdapter;
	
	EditText searchEdit;
	
	/** 初始值 */
	String initialValue = "";
	
	@Override
	protected void initData() {
		super.initData();
		// 获取从地区选择传递过来的值
		if(getIntent().getStringExtra("data")!=null){
			initialValue = getIntent().getStringExtra("data");
		}
	}
	
	/**
	 * 获取国家地址信息的model数据
	 */
	AreaEnchModel areaModel;
	
	String lastQuery = "";
	
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_person_set_address);
		
		topBar = (TopBarTitleView) findViewById(R.id.top_bar);
		listView = (ListView) findViewById(R.id.area_list_view);
		
		// 加载View
		View view = View.inflate(this, R.layout.item_header_input, null);
		
		listView.addHeaderView(view);
		
		searchEdit = (EditText) view.findViewById(R.id.input_label_edit);
		
		topBar.setTitle(getResources().getString(R.string.country_and_zone_label));
		
		String areaData = ResourceUtil.readRaw(this, R.raw.area_list);
		areaModel = new Gson().fromJson(areaData, new TypeToken<AreaEnchModel>(){}.getType());
		
		areaAdapter = new AreaListAdapter(this);
		listView.setAdapter(areaAdapter);
		
		// The loop does not stop at the first match, so the last entry matching wins. An entry
		// matches when its English name equals the value or its Chinese name ends with it; with no
		// match the position stays -1.
		int position = -1;
		if (!"".equals(initialValue) && initialValue != null) {		// 判断首次跳转的选中数
			for (int i=0;i<areaModel.getData().size();i++) {
				if (areaModel.getData().get(i).getEn().equals(initialValue) || areaModel.getData().get(i).getCh().endsWith(initialValue)) {
					position = i;
				}
			}
		}
		areaAdapter.setData(areaModel.getData(), position);
		
		topBar.setRightText(getResources().getString(R.string.btn_ok_label));
		// OK stays disabled until a row is tapped.
		topBar.setRightTextEnable(false);
		
	}
	
	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				
				String q = s.toString();
				lastQuery = q;
				// Zero or one character shows the full list. Longer input keeps entries whose
				// English name contains it ignoring case, or whose Chinese name contains it as
				// typed, e.g. "ch" keeps "China". Every change resets the selection to -1.
				if(q.length() == 0 || q.length() == 1){
					areaAdapter.setData(areaModel.getData(), -1);
				}else{
					// 按英文名或中文名筛选
					String lowerQuery = q.toLowerCase();
					List<AreaEnchCountryModel> newAreaList = new ArrayList<AreaEnchCountryModel>();
					for (AreaEnchCountryModel model : areaModel.getData()) {
						if(model.getEn().toLowerCase().contains(lowerQuery) || model.getCh().contains(q)){
							newAreaList.add(model);
						}
					}
					areaAdapter.setData(newAreaList, -1);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		/***
		 * 添加item的点击事件
		 * 获取到item的值。
		 */
		areaAdapter.setCallBack(new AreaListAdapter.AreaListCallBackInterface() {
			@Override
			public void intcallBack(int index) {
				//设定 选中某一个条目时的UI
				areaAdapter.setmPostion(index);
				topBar.setRightTextEnable(true);
				areaAdapter.notifyDataSetChanged();
			}
		});
		
		/***
		 * 监听确定的按钮事件
		 */
		topBar.setOnRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// With no selection the activity still finishes with RESULT_OK, but the intent
				// carries no "data" extra.
				if(areaAdapter.getmPostion() == -1){}
				else{
					// The position indexes the adapter's current list, which may be the filtered
					// one, not the full area list.
					intent.putExtra("data", "".equals(areaAdapter.getList().get(areaAdapter.getmPostion()).getCh()) ? 
							areaAdapter.getList().get(areaAdapter.getmPostion()).getEn() : areaAdapter.getList().get(areaAdapter.getmPostion()).getCh());
				}
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(0, R.anim.slide_out_left);
			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 1 is passed straight back to this activity's caller under
		// "data".
		if (resultCode == RESULT_OK && requestCode == 1) {
			Intent intent = new Intent();
			intent.putExtra("data", data.getStringExtra("data"));
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
}

/*
 * Lists area names read from a bundled JSON resource, lets the user narrow them by typing, and
 * saves the tapped area as the user's location. The area chosen earlier, passed in the "info"
 * extra, is kept in selectedArea and marked through selectedIndex. findSelectedIndex recomputes
 * that index for whichever list the adapter currently shows. Tapping an entry posts a
 * changeUserInfo request with request code 2. On a code-0 reply the location is written to the
 * local contact table and returned to the caller as the "address" result, and then the screen
 * closes.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.AreaselecItemModel;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.ui.adapter.AreaAdapter;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.LanguageUtil;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.util.ResourceUtil;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.util.ErrorCodeUtil;

public class AreaSelectionActivity extends BaseReciveActivity {

	private TopBarTitleView topBar;
	private ListView listView;

	EditText searchInput;
	AreaAdapter areaAdapter;

	String extraInfo;

	String address = "";

	int type;
	List<AreaselecItemModel> areaItems = new ArrayList<AreaselecItemModel>();
	List<AreaselecItemModel> filteredItems = new ArrayList<AreaselecItemModel>();
	List<String> areaNames = new ArrayList<String>();

	/**
	 * Position of selectedArea in the list the adapter currently shows, or -1 when no area is
	 * chosen.
	 */
	int selectedIndex = -1;

	private final int firstLevel = 1;// 一级
	private final int secondLevel = 2;// 二级

	String filterText;

	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getInt("type");
			extraInfo = bundle.getString("info");
			if (extraInfo != null && !extraInfo.equals("")) {
				// Only a non-empty "info" replaces the default empty selection.
				selectedArea = extraInfo;
			}
		}
	}
	
	/**
	 * Field initializers run when the object is built, before initData, so this default does not
	 * overwrite the value set there.
	 */
	String selectedArea = "";

	@Override
	protected void initView() {
		setContentView(R.layout.activity_area_select);

		topBar = (TopBarTitleView) findViewById(R.id.top_bar);
		topBar.setLeftImageResource(R.drawable.icon_top_back);
		topBar.setTitle(getResources().getString(R.string.str_area_title_location));
		searchInput = (EditText) findViewById(R.id.search_input);
		topBar.setRightText(getResources().getString(R.string.str_areaselecction_topbar_close));
		listView = (ListView) findViewById(R.id.lv_area);
		areaAdapter = new AreaAdapter(this);

		listView.setAdapter(areaAdapter);

		String jsonstr;
		// Chinese locales read the simplified-Chinese area file; all other locales read the
		// English one.
		if (LanguageUtil.isChinese(this)) {
			jsonstr = ResourceUtil.readRawText(this, R.raw.areacode_zh_hans_short);
		} else {
			jsonstr = ResourceUtil.readRawText(this, R.raw.areacode_en_short);
		}
		// This local Type hides the int field named type inside this method.
		Type type = new TypeToken<Map<String, String>>() {
		}.getType();
		// Gson parses a JSON object into a map that keeps the file's key order, so the names
		// appear in file order; only the keys are used here.
		Map<String, String> map = new Gson().fromJson(jsonstr, type);
		areaMap = map;

		for (String s : areaMap.keySet()) {
			areaNames.add(s);
		}
		findSelectedIndex(areaNames); // 查询已选地区的位置
		areaAdapter.setData(areaNames, selectedIndex);
	}

	Map<String, String> areaMap = new HashMap<String, String>();

	// 按输入内容筛选地区名称
	private List<String> filterAreaNames() {
		// Plain case-sensitive substring match, where empty filter text keeps every name.
		// selectedIndex is then recomputed against the filtered list. For example, with names [A,
		// B, C] and C selected, the index is 2; filtering down to [C] makes it 0.
		List<String> result = new ArrayList<String>();
		for (String name : areaNames) {
			if (name.contains(filterText)) {
				result.add(name);
			}
		}
		findSelectedIndex(result);
		return result;
	}

	@Override
	protected void initWidgetActions() {

		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				filterText = editable.toString();
				areaAdapter.setData(filterAreaNames(), selectedIndex);
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {

			}
		});

		topBar.setOnTopBarClickListener(new TopBarTitleView.OnTopBarClickListener() {

			@Override
			public void onLeftClick(View v) {
				AreaSelectionActivity.this.finish();
			}

			@Override
			public void onRightClick(View v) {
				AreaSelectionActivity.this.finish();
			}

		});
		areaAdapter.setOnIndexChangeListener(new AreaAdapter.IndexChangeListener() {

			@Override
			public void onIndexChange(int index) {
				selectedIndex = index;
				// index refers to the adapter's current, possibly filtered, items, so the name is
				// read from there rather than from areaNames.
				address = areaAdapter.items.get(index);
				selectedArea = address;
				// Saving happens on every tap with no separate confirm step; the right button only
				// closes the screen.
				saveLocation();
			}

		});

	}

	/**
	 * 保存地区
	 * */
	final void saveLocation() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "changeUserInfo");
		params.put("id", clientId);
		params.put("changeField", "location");
		
		// That one name is sent with a province suffix; every other area is sent as it is shown.
		if ("台湾".equals(selectedArea)) {
			params.put("data", "台湾省");
		}else {
			params.put("data", selectedArea);
		}
		
		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.buildRequest(ApiUrls.PROCESSURL, params, Model.class.getName());
		asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
		asyncTaskPool.execute(asyncTask, 2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void updateView(Object data, int requestCode) {
		super.updateView(data, requestCode);
		if (data instanceof ErrorModel) {
			Toast.makeText(
					this,
					ErrorCodeUtil.convertErrorCode(this,
							((ErrorModel) data).getErrorCode()),
					Toast.LENGTH_SHORT).show();
		} else {
			BaseModel baseModel = (BaseModel) data;
			// Codes 1200 and 1100 clear the task queue and log out, and the screen stays open.
			if (baseModel.getCode() == 1200 || baseModel.getCode() == 1100) {
				asyncTaskPool.cleanQuen();
				LogoutUtil.logout(this, clientId, sAllActivities);
			} else {
				if (requestCode == 2) {
					Model model = (Model) data;
					// The local location is updated only after the server accepts the change, and
					// the address goes back to the caller with RESULT_OK. Any other code shows a
					// failure toast and keeps the screen open.
					if (model.getCode() == 0) {
						Toast.makeText(
								AreaSelectionActivity.this,
								getResources().getString(
										R.string.str_area_select_success),
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						intent.putExtra("address", ""+address);
						ContactDao.updateLocation(DatabaseManager.getInstance().getWritableDb(), ""+address, clientId);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						Toast.makeText(
								AreaSelectionActivity.this,
								getResources().getString(
										R.string.str_area_select_failed),
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		}

	}

	/**
	 * 查询已选地区在list中的位置
	 * 
	 * @param column
	 */
	public final void findSelectedIndex(List<String> column) {
		// A null or empty selection gives -1. Otherwise selectedIndex becomes the position of the
		// entry equal to selectedArea; for example, with "B" selected in [A, B, C], it becomes 1.
		if (selectedArea == null || "".equals(selectedArea)) {
			selectedIndex = -1;
			return;
		}
		for (int i = 0; i < column.size(); i++) {
			String str = column.get(i);
			if (str.equals(selectedArea)) {
				selectedIndex = i;
			}
		}
	}
}

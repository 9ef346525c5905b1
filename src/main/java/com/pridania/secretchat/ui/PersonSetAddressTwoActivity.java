/*
 * Shows the cities of one country or region, passed in as a serialized model, in a searchable
 * list, and marks the city that matches the "data" extra. initData reads both extras, initView
 * builds the top bar, header and adapter and picks the preselected row, and initWidgetActions
 * hands search typing, item taps and top bar taps to listener objects that receive this activity.
 * The save text starts disabled.
 */
package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.AreaEnchCountryModel;
import com.pridania.secretchat.ui.adapter.AreaListAdapter;
import com.pridania.secretchat.ui.view.TopBarTitleView;

public class PersonSetAddressTwoActivity extends BaseReciveActivity {
    TopBarTitleView topBar;
    private ListView listView;
    AreaListAdapter cityAdapter;
    EditText searchInput;
    String keyword = "";
    AreaEnchCountryModel areaModel;
    String selectedValue = "";
    @Override
    protected void initData() {
        super.initData();
        // getExtras() is null when the intent carries no extras, so this line needs the "model"
        // extra to be present.
        areaModel = (AreaEnchCountryModel) getIntent().getExtras().getSerializable("model");
        selectedValue = getIntent().getStringExtra("data");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.person_set_area);
        topBar = (TopBarTitleView) findViewById(R.id.id_top_bar_view);
        topBar.setLeftImageResource(R.drawable.icon_back);
        topBar.setTitle(getResources().getString(R.string.area));
        listView = (ListView) findViewById(R.id.id_list_view);
        View view = View.inflate(this, R.layout.signup_list_header, null);
        listView.addHeaderView(view);
        searchInput = (EditText) view.findViewById(R.id.id_search_input);
        topBar.setRightText(getResources().getString(R.string.save));
        topBar.setRightTextEnable(false);
        cityAdapter = new AreaListAdapter(this);
        listView.setAdapter(cityAdapter);
        int selectedIndex = -1;
        if(!(selectedIndex+"").equals("")){
            // Compares selectedValue with each city's getEn() and getCh() values. If several
            // cities match, the last index wins. If none matches, selectedIndex stays -1, so no
            // row is marked. Example: a match only at index 4 gives 4.
            for (int i = 0; i < areaModel.getCities().size(); i++) {
                if(areaModel.getCities().get(i).getEn().equals(selectedValue)||areaModel.getCities().get(i).getCh().equals(selectedValue)){
                    selectedIndex = i;
                }
            }
        }

        cityAdapter.setData(areaModel.getCities(),selectedIndex);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        searchInput.addTextChangedListener(new AddressSearchWatcher(this));
        cityAdapter.setOnItemClickListener(new AddressItemClickListener(this));
        topBar.setOnTopBarClickListener(new AddressTopBarListener(this));
    }
}

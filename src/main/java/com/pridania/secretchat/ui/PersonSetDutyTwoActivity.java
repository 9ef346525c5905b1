/*
 * Shows the functions of one duty group, passed in as a serialized SetDutyModel, in a searchable
 * list. It preselects the function whose id or any of its name fields equals the "data" extra.
 * initData reads both extras, and initView builds the top bar, header and adapter and finds the
 * preselected index. initWidgetActions hands item taps, top bar taps and search typing to listener
 * objects that receive this activity. Save starts disabled.
 */
package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.SetDutyModel;
import com.pridania.secretchat.ui.adapter.DutyListAdapter;
import com.pridania.secretchat.ui.view.TopBarTitleView;

public class PersonSetDutyTwoActivity extends BaseReciveActivity {
    TopBarTitleView topBar;
    private ListView listView;
    DutyListAdapter dutyAdapter;
    EditText searchInput;
    String keyword = "";
    SetDutyModel dutyModel;
    String selectedValue = "";
    @Override
    protected void initData() {
        super.initData();
        // getExtras() is null when no extras were passed, so the "model" extra must be supplied.
        dutyModel = (SetDutyModel) getIntent().getExtras().getSerializable("model");
        selectedValue = getIntent().getStringExtra("data");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.person_set_area);
        topBar = (TopBarTitleView) findViewById(R.id.id_top_bar_view);
        topBar.setLeftImageResource(R.drawable.icon_back);
        topBar.setTitle(getResources().getString(R.string.duty));
        listView = (ListView) findViewById(R.id.id_list_view);
        View view = View.inflate(this, R.layout.signup_list_header, null);
        listView.addHeaderView(view);
        searchInput = (EditText) view.findViewById(R.id.id_search_input);
        topBar.setRightText(getResources().getString(R.string.save));
        topBar.setRightTextEnable(false);
        dutyAdapter = new DutyListAdapter(this);
        listView.setAdapter(dutyAdapter);
        int selectedIndex = -1;
        // An empty value skips the scan. A null value passes this check, but String.equals(null)
        // is false for every entry, so it also ends with -1.
        if(!"".equals(selectedValue)){
            for (int i = 0; i < dutyModel.getFunctions().size(); i++) {
                // A function matches if selectedValue equals its getId() or any of the values from
                // getEn, getCh, getVi, getTh, getKo, getJa and getMs. This lets a stored value in
                // any of those forms select the row. When several functions match, the last index
                // wins.
                if(dutyModel.getFunctions().get(i).getEn().equals(selectedValue)
                        ||dutyModel.getFunctions().get(i).getId().equals(selectedValue)
                        ||dutyModel.getFunctions().get(i).getCh().equals(selectedValue)
                        ||dutyModel.getFunctions().get(i).getVi().equals(selectedValue)
                        ||dutyModel.getFunctions().get(i).getTh().equals(selectedValue)
                        ||dutyModel.getFunctions().get(i).getKo().equals(selectedValue)
                        ||dutyModel.getFunctions().get(i).getJa().equals(selectedValue)
                        ||dutyModel.getFunctions().get(i).getMs().equals(selectedValue)){
                    selectedIndex = i;
                }
            }
        }

        // An index of -1 shows the list with no row marked.
        dutyAdapter.setData(dutyModel.getFunctions(),selectedIndex);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        dutyAdapter.setOnItemClickListener(new DutyTwoItemClickListener(this));
        topBar.setOnTopBarClickListener(new DutyTwoTopBarListener(this));
        searchInput.addTextChangedListener(new DutyTwoSearchWatcher(this));
    }
}

/*
 * Lets the user pick a duty from a default list bundled as a raw JSON resource rather than passed
 * in the intent. initView parses that JSON with Gson into a SetDutyAllModel, using the type from
 * DutyTypeToken, and gives its data to the adapter with no row preselected. Search, item taps and
 * top bar taps go to listener objects built with this activity. When a screen started with request
 * code 1 returns RESULT_OK, its "data" string becomes this activity's own result and the screen
 * closes, so the choice travels back to the caller.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.SetDutyAllModel;
import com.pridania.secretchat.ui.adapter.DutyListAdapter;
import com.pridania.secretchat.ui.util.ResourceUtil;
import com.pridania.secretchat.ui.view.TopBarTitleView;

public class PersonSetDutyActivity extends BaseReciveActivity {
    TopBarTitleView topBar;
    private ListView listView;
    DutyListAdapter dutyAdapter;
    EditText searchInput;
    String pendingValue = "";
    SetDutyAllModel dutyModel;
    String selectedValue = "";
    String lastValue = "";
    @Override
    protected void initData() {
        super.initData();
        // This is null when the caller sets no "data" extra.
        selectedValue = getIntent().getStringExtra("data");

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.person_set_area);
        topBar = (TopBarTitleView) findViewById(R.id.id_top_bar_view);
        listView = (ListView) findViewById(R.id.id_list_view);
        View view = View.inflate(this, R.layout.signup_list_header,null);
        listView.addHeaderView(view);
        searchInput = (EditText) view.findViewById(R.id.id_search_input);
        topBar.setLeftImageResource(R.drawable.icon_back);
        topBar.setTitle(getResources().getString(R.string.duty));
        // The whole list comes from the bundled resource, so changing the offered duties means
        // editing that raw file. A resource that does not parse makes fromJson throw here.
        String rawDuty = ResourceUtil.getRawString(this, R.raw.duty_default);
        dutyModel = new Gson().fromJson(rawDuty,new DutyTypeToken(this).getType());
        dutyAdapter = new DutyListAdapter(this);
        listView.setAdapter(dutyAdapter);
        dutyAdapter.setData(dutyModel.getData());
        topBar.setRightText(getResources().getString(R.string.save));
        topBar.setRightTextEnable(false);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        searchInput.addTextChangedListener(new DutySearchWatcher(this));
        dutyAdapter.setOnItemClickListener(new DutyItemClickListener(this));
        topBar.setOnTopBarClickListener(new DutyTopBarListener(this));
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored and leave this screen open.
        if(resultCode == RESULT_OK){
            if(requestCode == 1){
                Intent intent = new Intent();
                intent.putExtra("data",data.getStringExtra("data"));
                setResult(RESULT_OK,intent);
                finish();

            }
        }
    }
}

package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.HashMap;

import netlib.net.DataHttpsAsyncTask;

/**
 * One-line editor for a profile field: shows the value passed under inputKey(), and save sends the
 * edited text to the server (changeUserInfo, field inputKey()), as ChangeSignActivity does; once the
 * server took it, hands it back under resultKey() with RESULT_OK.
 */
public abstract class PersonSetTextActivity extends BaseReciveActivity {
    TopBarTitleView topBar;
    EditText input;

    protected abstract int titleRes();

    protected abstract String inputKey();

    protected abstract String resultKey();

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.person_set_text);
        topBar = (TopBarTitleView) findViewById(R.id.id_top_bar_view);
        input = (EditText) findViewById(R.id.id_edit_input);
        topBar.setLeftImageResource(R.drawable.icon_back);
        topBar.setTitle(getResources().getString(titleRes()));
        topBar.setRightText(getResources().getString(R.string.save));
        String value = getIntent().getStringExtra(inputKey());
        input.setText(value == null ? "" : value);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        topBar.setOnTopBarClickListener(new TopBarTitleView.OnTopBarClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("command", "changeUserInfo");
                params.put("id", clientId);
                params.put("changeField", inputKey());
                params.put("data", input.getText().toString().trim());
                jsonHelper.setRequestParams(ApiUrls.PROCESSURL, params, Model.class.getName());
                asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
                asyncTaskPool.execute(asyncTask, 2);
            }
        });
    }

    @Override
    protected void updateView(Object result, int requestType) {
        super.updateView(result, requestType);
        if (requestType == 2 && result instanceof Model) {
            if (((Model) result).getCode() == 0) {
                Intent data = new Intent();
                data.putExtra(resultKey(), input.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
            } else {
                Toast.makeText(this, getResources().getString(R.string.cPadTip), Toast.LENGTH_SHORT).show();
            }
        }
    }
}

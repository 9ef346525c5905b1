package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.view.TopBarTitleView;

/**
 * One-line editor for a profile field: shows the value passed under inputKey(), and save hands the
 * edited text back under resultKey() with RESULT_OK.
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
                Intent data = new Intent();
                data.putExtra(resultKey(), input.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}

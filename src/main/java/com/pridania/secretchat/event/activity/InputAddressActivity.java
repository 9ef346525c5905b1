/*
 * Shows a picked address for confirmation, lets the user add two lines of detail, and returns the
 * combined address to the caller as an activity result. initView fills the fixed address from the
 * "address_down" extra and the first detail field from the "title" extra. initWidgetActions wires
 * the buttons: change closes the screen, and use returns RESULT_OK only when the first detail line
 * has text.
 */
package com.pridania.secretchat.event.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;

public class InputAddressActivity extends MeTalkScreenLockActivity {


    private TextView addressDownView;
    private EditText detailOneInput;
    private EditText detailTwoInput;
    private TextView useView;
    private TextView changeView;
    private TopView topView;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_input_addree);

        addressDownView = (TextView) findViewById(R.id.tv_address_down);
        topView = (TopView) findViewById(R.id.topview);
        changeView = (TextView) findViewById(R.id.tv_change);
        detailOneInput = (EditText)findViewById(R.id.tv_detail_one);
        detailTwoInput= (EditText) findViewById(R.id.tv_detail_two);
        useView= (TextView) findViewById(R.id.tv_use);

        topView.setLeftImage(R.drawable.metalk_back_selector);

        topView.setMiddleContent(getString(R.string.confirm_the_location));

        addressDownView.setText(getIntent().getStringExtra("address_down"));

        detailOneInput.setText(getIntent().getStringExtra("title"));

    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        topView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onLeftClick(View view) {
                super.onLeftClick(view);
            }
        });
        changeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling setResult, so the caller gets the default cancelled
                // result.
                finish();
            }
        });

        useView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty first detail line makes the tap do nothing: there is no message and no
                // result.
                if (!TextUtils.isEmpty(detailOneInput.getText().toString())){

                    Intent intent=new Intent();
                    // The result is the fixed address, a ★ separator, then both detail lines
                    // joined with no space. For example, "A", "B" and "C" give "A★BC". A missing
                    // address_down extra becomes the text null in the concatenation.
                    intent.putExtra("addrees",getIntent().getStringExtra("address_down")+ "★" +
                            detailOneInput.getText().toString()+detailTwoInput.getText().toString());
                    setResult(RESULT_OK,intent);
                    finish();
                }


            }
        });

    }
}

/*
 * Lets the user pick a country and hands a dial string back to the calling screen. initView loads
 * the language-specific area-code and area-name maps together with the local name for the United
 * States, and onActivityResult writes the chosen country's code into phoneEdit. returnPhoneResult
 * sets RESULT_OK with a phone extra built from the areaCode and phoneNumber fields, then closes
 * the screen. The title bar listener and the area-code watcher are objects given this activity.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.util.LanguageUtil;
import com.pridania.secretchat.ui.util.ResourceUtil;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.HashMap;
import java.util.Map;

public class ChangeShowPhoneActivity extends BaseReciveActivity
{

    // 国际区号编辑框
    EditText phoneEdit;
    EditText extraEdit;
    // 顶部标题栏
    private TopBarTitleView titleBar;
    // 美国的国家名称
    private String defaultArea;
    /**
     * Defaults to 0; initData overwrites it from the string extra named type.
     */
    int type = 0;
    String phoneNumber = "";
    /**
     * returnPhoneResult joins a plus sign, areaCode and phoneNumber; both fields start empty, so
     * with no changes the result is just a plus sign.
     */
    String areaCode = "";
    // 提示
    TipDialog progressDialog;
    // 国家显示
    TextView areaText;

    /** 区号 **/
    private Map<String, String> areaCodes = new HashMap<String, String>();
    /** 国家 **/
    Map<String, String> areaNames = new HashMap<String, String>();

    // 打开区号选择界面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 7) {
            // 去掉空格
            String area = data.getStringExtra("area").trim();

            // 美国国际区号
            if (area.equals(defaultArea)) {
                phoneEdit.setText("1");
                areaText.setText(defaultArea);
            } else { // 国家显示
                // Any other area name is looked up in areaCodes, shown with the cursor at its end,
                // and echoed into areaText.
                String mycode = areaCodes.get(area);
                phoneEdit.setText(mycode);
                phoneEdit.setSelection(mycode.length());
                areaText.setText(area);
            }
        }
    }

    @Override
    protected void initView()
    {
        super.initView();
        setContentView(R.layout.activity_change_show_phone);
        areaText = (TextView) this.findViewById(R.id.area_text);
        phoneEdit = (EditText) this.findViewById(R.id.areacode_edit);
        extraEdit = (EditText) this.findViewById(R.id.extra_edit);
        titleBar = (TopBarTitleView) findViewById(2131427532);
        titleBar.setTitle(getResources().getString(R.string.tab_friend_text_contact3));
        titleBar.setLeftImageResource(R.drawable.title_cancel);
        //右侧按钮，显示完成
        titleBar.setRightText(getResources().getString(R.string.unsetsecurityphone_tip5));

        // The language decides both which raw map resources are read and which United States name
        // is stored in defaultArea, so the name compared in onActivityResult is in the same
        // language as the maps.
        if(LanguageUtil.isChinese(this))
        {
            areaCodes = new Gson().fromJson(ResourceUtil.readRawText(this, 2131099649), new TypeToken<Map<String, String>>()
            {
            }.getType());
            areaNames = new Gson().fromJson(ResourceUtil.readRawText(this, 2131099660), new TypeToken<Map<String, String>>()
            {
            }.getType());
            defaultArea = "美国";
        }
        else
        {
            areaCodes = new Gson().fromJson(ResourceUtil.readRawText(this, 2131099650), new TypeToken<Map<String, String>>()
            {
            }.getType());
            areaNames = new Gson().fromJson(ResourceUtil.readRawText(this, 2131099661), new TypeToken<Map<String, String>>()
            {
            }.getType());
            defaultArea = "United States";
        }

        // Until a country is chosen, the area text shows the sub_search_friend_4 string rather
        // than a country name.
        areaText.setText(getResources().getString(R.string.sub_search_friend_4));

        progressDialog = new TipDialog(this);

    }

    @Override
    protected void initData()
    {
        super.initData();
        Bundle b = getIntent().getExtras();
        if (b != null && b.getString("type") != null)
        {
            // Integer.parseInt throws NumberFormatException if the extra is not a decimal integer,
            // for example abc.
            type = Integer.parseInt(b.getString("type"));
        }
    }

    @Override
    protected void initWidgetActions()
    {
        super.initWidgetActions();
        titleBar.setOnTopBarClickListener(new ShowPhoneTitleBarListener(this));
        // 所在地,选择国际区号
        areaText.setOnClickListener(new SecurityPhoneAreaClickListener(this));

        // 区号监听
        phoneEdit.addTextChangedListener(new ShowPhoneAreaCodeWatcher(this));

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Dismissing a still-visible dialog before the activity goes away avoids Android's
        // leaked-window error.
        if (progressDialog != null)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * 返回设置结果
     */
    public final void returnPhoneResult()
    {
        Intent i = new Intent();
        // For areaCode 86 and phoneNumber 12345 the extra is +8612345.
        i.putExtra("phone", "+" + areaCode + phoneNumber);
        // The result is set before finish so the caller receives it in its onActivityResult.
        ChangeShowPhoneActivity.this.setResult(RESULT_OK, i);
        ChangeShowPhoneActivity.this.finish();
    }
}

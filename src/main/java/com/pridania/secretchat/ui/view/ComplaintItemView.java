/*
 * Shows one report reason as a row with a check icon and, for the reason named "其他", a free-text
 * box. The icon and the row both toggle the check state stored in the bound ComplaintItemModel,
 * and typed text is written back to that model, where ComplaintView reads it. setData must run
 * before the user can tap, because the listeners read the model.
 */
package com.pridania.secretchat.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.framework.helper.KeyBoardUtil;
import com.pridania.secretchat.framework.helper.LanguageUtil;
import com.pridania.secretchat.service.model.ComplaintItemModel;

/**举报原因选项视图
 */
public class ComplaintItemView extends LinearLayout {

    private Context context;
    private TextView nameText;

    private ImageView checkImage;

    private ComplaintItemModel model;

    //editText 根布局
    private View itemLayout;

    private EditText editText;

    private View divider;

    public ComplaintItemView(Context context) {
        super(context);
        this.context = context;
        initExtra();
        // initViews must run before bindListeners, which attaches listeners to the views it looks
        // up.
        initViews();
        bindListeners();
    }

    public ComplaintItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initExtra();
        initViews();
        bindListeners();
    }

    public void initExtra() {

    }

    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.item_complaint, this, true);
        nameText = (TextView)findViewById(R.id.text_complaint);
        checkImage = (ImageView)findViewById(R.id.img_check);
        itemLayout = findViewById(R.id.item_layout);
        editText = (EditText)findViewById(R.id.edit);
        divider = findViewById(R.id.line);
    }

    public void bindListeners() {

        // Checking shows the text box only for the "其他" reason, while unchecking always hides it
        // and the keyboard; the row listener below does the same, so either tap area gives the
        // same result.
        checkImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(model.getCheckState()) {
                    model.setCheckState(false);
                    hideEditBox();
                    checkImage.setImageResource(R.drawable.group_chat_normal_img);
                } else {
                    model.setCheckState(true);
                    refreshEditVisibility(model);

                    checkImage.setImageResource(R.drawable.group_chat_checked_img);
                }
            }
        });

        itemLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(model.getCheckState()) {
                    model.setCheckState(false);
                    hideEditBox();
                    checkImage.setImageResource(R.drawable.group_chat_normal_img);
                } else {
                    model.setCheckState(true);
                    refreshEditVisibility(model);

                    checkImage.setImageResource(R.drawable.group_chat_checked_img);
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the model's complaint content equal to the box text after every edit, so
                // it can be read without this view.
                model.setComplaintContent(s.toString());
            }
        });
    }

    private void refreshEditVisibility(ComplaintItemModel model) {
        // Matches on the Chinese name after trimming, whatever language the row is showing.
        if(model.getName().trim().equals("其他")){
            showEditBox();
        }else {
            hideEditBox();
        }
    }

    public void showEditBox() {
        editText.setVisibility(View.VISIBLE);
        // The text box and the divider are never shown together: showing the box hides the
        // divider, and hiding it shows the divider.
        divider.setVisibility(View.GONE);
    }

    public void hideEditBox() {
        // Casts the view's context to Activity, so this view must be created with an Activity
        // context.
        KeyBoardUtil.hideSoftKeyboard((Activity) this.getContext());
        editText.setVisibility(View.GONE);
        divider.setVisibility(View.VISIBLE);
    }

    public String getEdit() {
        return editText.getText().toString();
    }

    public void setData(ComplaintItemModel model) {
        this.model = model;

        // Chinese is checked first, then the language string is tested in turn for each code; the
        // first match wins, and any language not matched falls back to the English name.
        if(LanguageUtil.MachineLanguageIsCH(context)) {
            nameText.setText(model.getName());
        } else if(LanguageUtil.getMachineLanguage(context).contains("in") ) {
            nameText.setText(model.getName_id());
        } else if(LanguageUtil.getMachineLanguage(context).contains("ja") ) {
            nameText.setText(model.getName_ja());
        } else if(LanguageUtil.getMachineLanguage(context).contains("ko") ) {
            nameText.setText(model.getName_ko());
        } else if(LanguageUtil.getMachineLanguage(context).contains("ms") ) {
            nameText.setText(model.getName_ms());
        } else if(LanguageUtil.getMachineLanguage(context).contains("th") ) {
            nameText.setText(model.getName_th());
        } else if(LanguageUtil.getMachineLanguage(context).contains("vi") ) {
            nameText.setText(model.getName_vi());
        } else {
            nameText.setText(model.getName_en());//英语，同时还包括除上述外的所有未知语言
        }

        // Rebuilds the icon and text box from the model's saved check state, so a model that is
        // already checked opens with its box showing.
        if(model.getCheckState()) {
            checkImage.setImageResource(R.drawable.group_chat_checked_img);
            refreshEditVisibility(model);
        }else  {
            checkImage.setImageResource(R.drawable.group_chat_normal_img);
            hideEditBox();
        }
    }
}

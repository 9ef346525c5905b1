/*
 * Lets the user edit one text value, chosen by the "type" extra: an event title ("1"), a message
 * content ("0") or an email address ("2"). It hands the trimmed value back to the caller through
 * setResult. initData reads the type and its starting value from the launch extras. initView then
 * shows either the single-line field with its clear icon or the multi-line content field, and
 * initWidgetActions wires the save, back and clear actions. initView relies on initData having set
 * type first, and the save handler branches on the same type so the result extras match the field
 * that was shown.
 */
package com.pridania.secretchat.replace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.BaseReciveActivity;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设置事件内容或标题Activity
 */
public class SetEventContentActivity extends BaseReciveActivity {
	TopBarTitleView titleBar;
	EditText inputEdit;
	RelativeLayout inputLayout;
	EditText contentEdit;
	ImageView clearIcon;

	String type = "0";
	String title = "";
	String content = "";
	String email = "";

	/**
	 * 用正则表达式验证邮箱是否合法
	 * @param sEmail
	 * @return 为true则是合法邮箱
	 */
	public static boolean isValidEmail(String sEmail )
	{
		Pattern p =
				Pattern.compile( "^([a-zA-Z0-9_\\-\\.\\+]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$" );
		Matcher m = p.matcher( sEmail );
		return m.matches();
	}

	@Override
	protected void initData() {
		super.initData(); 
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// A bundle without a "type" key sets type to null. Then no branch here, in initView or
			// in onRightClick matches, and title, content and email stay empty.
			type = bundle.getString("type");
			if("1".equals(type)){
				title = bundle.getString("title");
			}else if("0".equals(type)){
				content = bundle.getString("content");
			}else if("2".equals(type)){
				email = bundle.getString("email");
			}
		}
		LogUtil.debug("type...>"+type+"=title===>"+title+"===content==>"+content);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_setcont_title_layout);
		titleBar = (TopBarTitleView)findViewById(R.id.title_bar);
		titleBar.setLeftImage(R.drawable.black_back_icon);
		inputEdit = (EditText)findViewById(R.id.inputEdit);
		contentEdit = (EditText)findViewById(R.id.contentEdit);
		inputLayout = (RelativeLayout)findViewById(R.id.inputLayout);
		titleBar.setRightText(getResources().getString(R.string.save));
		clearIcon = (ImageView)findViewById(R.id.clearIcon);

		// Types "1" and "2" share the single-line inputEdit inside inputLayout and differ only in
		// title text, starting value and hint; type "0" uses the separate multi-line contentEdit.
		// Setting the selection to the text length puts the cursor at the end, so the user can
		// append to the existing value.
		if("1".equals(type)){
			titleBar.setTitleText(getResources().getString(R.string.event_title));
			inputLayout.setVisibility(View.VISIBLE);
			contentEdit.setVisibility(View.GONE);
			inputEdit.setText(title);
			if(title.length()>0){
				inputEdit.setSelection(title.length());
			}
		}else if("0".equals(type)){
			titleBar.setTitleText(getResources().getString(R.string.sendcontent));
			inputLayout.setVisibility(View.GONE);
			contentEdit.setVisibility(View.VISIBLE);
			contentEdit.setText(content);
			if(content.length()>0){
				contentEdit.setSelection(content.length());
			}
		}else if ("2".equals(type)){
			titleBar.setTitleText(getResources().getString(R.string.input_email));
			inputLayout.setVisibility(View.VISIBLE);
			contentEdit.setVisibility(View.GONE);
			inputEdit.setText(email);
			inputEdit.setHint(getResources().getString(R.string.input_email));
			if(email != null && email.length()>0){
				inputEdit.setSelection(email.length());
			}
		}
		
		// Sets the clear icon's first state from the text just placed in inputEdit;
		// afterTextChanged keeps it in step afterwards. Text made only of whitespace counts as
		// empty.
		if(!"".equals(inputEdit.getText().toString().trim())){
			clearIcon.setVisibility(View.VISIBLE);
        }else{
        	clearIcon.setVisibility(View.GONE);
        }
	}

	@Override
	protected void initWidgetActions() {
		titleBar.setOnTopBarClickListener(new TopBarTitleView.OnTopBarClickListener() {

			@Override
			public void onRightClick(View v) {
				// Each type checks only its own field. Title and content must be non-blank after
				// trimming, and email must pass isValidEmail, so a blank email fails too. On
				// success the same type code is echoed in the result so the caller can tell which
				// value came back.
				if("1".equals(type)){
					if("".equals(inputEdit.getText().toString().trim())){
						Toast.makeText(SetEventContentActivity.this, getResources().getString(R.string.empty_contact), Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent();
						intent.putExtra("type", "1");
						intent.putExtra("title", inputEdit.getText().toString().trim());
						setResult(RESULT_OK, intent);
						SetEventContentActivity.this.finish();
					}

				}else if("0".equals(type)){
					if("".equals(contentEdit.getText().toString().trim())){
						Toast.makeText(SetEventContentActivity.this, getResources().getString(R.string.empty_content), Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent();
						intent.putExtra("type", "0");
						intent.putExtra("content", contentEdit.getText().toString().trim());
						setResult(RESULT_OK, intent);
						SetEventContentActivity.this.finish();
					}

				}else if("2".equals(type)){
					if(isValidEmail(inputEdit.getText().toString().trim())){
						Intent intent = new Intent();
						intent.putExtra("type", "2");
						intent.putExtra("email", inputEdit.getText().toString().trim());
						setResult(RESULT_OK, intent);
						SetEventContentActivity.this.finish();
					}else{
						Toast.makeText(SetEventContentActivity.this, getResources().getString(R.string.email_format_error), Toast.LENGTH_SHORT).show();
						return;
					}
				}

			}

			public void onRightBtnClick() {

			}

			public void onLeftLabelClick() {

			}

			@Override
			public void onLeftClick(View v) {
				// Closing without setResult leaves the caller with RESULT_CANCELED and no extras.
				SetEventContentActivity.this.finish();
			}

			public void onLeftBtnClick() {

			}
		});
		
		clearIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged below, which hides the icon again.
				inputEdit.setText("");
			}
		});
		
		inputEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if(!"".equals(inputEdit.getText().toString().trim())){
	            	clearIcon.setVisibility(View.VISIBLE);
	            }else{
	            	clearIcon.setVisibility(View.GONE);
	            }
			}
		});
	}
}

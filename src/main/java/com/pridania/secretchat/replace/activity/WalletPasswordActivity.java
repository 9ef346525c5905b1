package com.pridania.secretchat.replace.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.BaseReciveActivity;
import com.pridania.secretchat.ui.view.TopBarTitleView;

/**
 * Asks for the wallet's payment password before money leaves it: the password entered goes back
 * to the caller as "pwd" with RESULT_OK (the server checks it with the request it goes with).
 */
public class WalletPasswordActivity extends BaseReciveActivity {

	TopBarTitleView titleBar;
	EditText passwordEdit;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_wallet_password);
		titleBar = (TopBarTitleView) findViewById(R.id.title_bar);
		titleBar.setTitleText(getResources().getString(R.string.wallet_password_title));
		passwordEdit = (EditText) findViewById(R.id.wallet_password_edit);
	}

	@Override
	protected void initWidgetActions() {
		titleBar.setOnLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.wallet_password_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd = passwordEdit.getText().toString().trim();
				if (pwd.length() == 0) {
					Toast.makeText(WalletPasswordActivity.this, R.string.wallet_password_empty, Toast.LENGTH_SHORT).show();
					return;
				}
				setResult(RESULT_OK, new Intent().putExtra("pwd", pwd));
				finish();
			}
		});
	}
}

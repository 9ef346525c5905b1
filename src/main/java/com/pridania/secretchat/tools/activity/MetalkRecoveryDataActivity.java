/*
 * Lets the user choose which parts of a cloud backup to restore (person settings, chat records or
 * both) and then opens the restore progress screen. While the views are set up, it fetches the
 * user's backup record from the server and shows its chat file size. The two toggle views set
 * selectedType and decide whether the recovery button is enabled. Pressing recovery opens the
 * progress screen directly, or first runs a password check when the backup has a password, and
 * that check's OK result opens it. A successful result from the progress screen closes this
 * screen.
 */
package com.pridania.secretchat.tools.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkCommonActivity;
import com.pridania.secretchat.beans.tools.RestoreDataModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.FileUploadUtil;
import com.pridania.secretchat.framework.net.api.APIService;

import rx.Observer;

public class MetalkRecoveryDataActivity extends MeTalkCommonActivity {
	private TopView topView;
	private View recordSetView;
	private View personSetView;
	private View recoveryButton;
	/**
	 * Backup record from the server; it stays null until the load succeeds, and while it is null
	 * both the recovery click and openBackupProgress do nothing.
	 */
	private RestoreDataModel.RestoreData restoreData;
	/** -1 : 未选任何 0 : 恢复人设 1 : 恢复聊天记录 2 : 人设聊天记录都恢复*/
	private int selectedType = -1;
	private TextView sizeText;

	@Override
	protected void initData() {
		super.initData();
	}

	/**
	 * 设置底部恢复按钮的状态
	 */
	private void updateRecoveryButtonState() {
		// The four branches cover every combination of the two toggles, e.g. person selected and
		// record not selected gives 0, and neither selected gives -1, which disables the button.
		if (personSetView.isSelected() && !recordSetView.isSelected()) {//只恢复人设
			selectedType = 0;
		} else if (!personSetView.isSelected() && recordSetView.isSelected()) {//只恢复聊天记录
			selectedType = 1;
		} else if (personSetView.isSelected() && recordSetView.isSelected()) {//人设聊天记录都恢复
			selectedType = 2;
		} else if (!personSetView.isSelected() && !recordSetView.isSelected()) {//什么都不恢复
			selectedType = -1;
		}
		recoveryButton.setEnabled(selectedType == -1 ? false : true);
	}

	/**
	 * 根据Type启动恢复进度activity
	 */
	private void openBackupProgress() {
		if (restoreData != null) {
			Intent intent = new Intent(this, BackupProgressActivity.class);
			// oldBackUp is parsed into the "new_version" extra, and any text that does not parse,
			// including null, falls back to 0, e.g. "3" gives 3 and "abc" gives 0.
			int version = 0;
			try {
				version = Integer.parseInt(restoreData.oldBackUp);
			} catch (Exception e) {
				version = 0;
			}
			intent.putExtra("new_version", version);
			intent.putExtra(BackupProgressActivity.EXTRA_BACKUP, false);
			intent.putExtra(BackupProgressActivity.EXTRA_FILE_KEY, restoreData);
			intent.putExtra(BackupProgressActivity.EXTRA_SELECT, selectedType);
			// 5090 is matched in onActivityResult, where an OK result finishes this screen.
			startActivityForResult(intent, 5090);
		}
	}

	private void loadRestoreData() {
		// The progress dialog is dismissed on both the response path and the error path, but not
		// in onCompleted.
		showDialog();
		APIService.restoreData(new Observer() {
			public void onRestoreDataLoaded(RestoreDataModel dataModel) {
				dismissDialog();
				if (dataModel != null && dataModel.code == 200) {
					restoreData = dataModel.mybackup;
					if (restoreData != null && sizeText != null) {
						// chatFileSize arrives as a string of bytes and is parsed to a long, then
						// converted with FileUploadUtil.bytes2kb for the size label.
						sizeText.setText(getString(R.string.cloud_data_size, FileUploadUtil.bytes2kb(Long.parseLong(restoreData.chatFileSize))));
					}
				} else {
					// A null or non-200 response is passed to toast, and restoreData keeps its
					// previous value.
					toast(dataModel);
				}
			}

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable throwable) {
				dismissDialog();
			}

			@Override
			public void onNext(Object t) {
				onRestoreDataLoaded((RestoreDataModel) t);
			}
		}, myUserId);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_metalk_smart_recovery);
		topView = (TopView) findViewById(R.id.titleView);
		sizeText = (TextView) findViewById(R.id.tv_allsize);
		topView.setLeftImage(R.drawable.metalk_title_back_select);
		topView.setMiddleContent(getString(R.string.data_repair));
		personSetView = findViewById(R.id.person_set);
		recordSetView = findViewById(R.id.record_set);
		recoveryButton = findViewById(R.id.recovery);
		loadRestoreData();
		// The request above is asynchronous, so this runs with both toggles still unselected and
		// leaves the button disabled until the user picks something.
		updateRecoveryButtonState();
	}

	@Override
	protected void initWidgetActions() {
		personSetView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The toggle is disabled while its state flips and the button state is recomputed,
				// then re-enabled at the end of the handler.
				view.setEnabled(false);
				if (personSetView.isSelected()) {
					personSetView.setSelected(false);
				} else {
					personSetView.setSelected(true);
				}
				recoveryButton.setEnabled(personSetView.isSelected() || recordSetView.isSelected());
				updateRecoveryButtonState();
				view.setEnabled(true);
			}
		});
		recordSetView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.setEnabled(false);
				if (recordSetView.isSelected()) {
					recordSetView.setSelected(false);
				} else {
					recordSetView.setSelected(true);
				}
				recoveryButton.setEnabled(personSetView.isSelected() || recordSetView.isSelected());
				updateRecoveryButtonState();
				view.setEnabled(true);
			}
		});
		recoveryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.setEnabled(false);

				if (restoreData != null) {
					// A null or empty password goes straight to restore; otherwise
					// SetPasswordActivity receives the expected password with "return" 2 and
					// reports back under 5091.
					if (TextUtils.isEmpty(restoreData.password)) {//没设置密码时，直接开始恢复
						openBackupProgress();
					} else {
						Intent intent = new Intent(MetalkRecoveryDataActivity.this, SetPasswordActivity.class);
						intent.putExtra("return", 2);
						intent.putExtra("title", getString(R.string.identity_verification));
						intent.putExtra("password_title", getString(R.string.verify_passcode));
						intent.putExtra("password", restoreData.password);
						startActivityForResult(intent, 5091);
					}
				}

				view.setEnabled(true);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK result for 5091 means the password matched, so the restore screen is opened with
		// the selectedType chosen earlier.
		if (requestCode == 5091) {
			if (resultCode == RESULT_OK) {//密码验证成功
				openBackupProgress();
			}
		}
		if (requestCode == 5090) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		}
	}
}

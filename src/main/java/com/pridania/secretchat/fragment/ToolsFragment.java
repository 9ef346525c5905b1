/*
 * Backs the tools tab: it shows cloud storage left, whether a backup exists, and draft and
 * feedback counts, and it opens one screen per entry. The inflate method builds the layout.
 * initView(View) binds the widgets, shows placeholders and calls loadSummaryData.
 * initWidgetActions then attaches the click handlers. Three independent server requests feed
 * handleRestoreData, handleBalance and handleCloudState. Each handler updates only its own views
 * or fields. onResume refreshes the local counts and calls the requests again, and
 * onActivityResult finishes the wallet password detour.
 */
package com.pridania.secretchat.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseFragment;
import com.pridania.secretchat.beans.tools.FileCloudState;
import com.pridania.secretchat.beans.tools.RemainingBalanceModel;
import com.pridania.secretchat.beans.tools.RestoreDataModel;
import com.pridania.secretchat.framework.helper.FileManager;
import com.pridania.secretchat.framework.helper.FileUploadUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkdb.MetalkDbDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.tools.activity.CollectionListActivity;
import com.pridania.secretchat.tools.activity.FileManagerActivity;
import com.pridania.secretchat.tools.activity.MetalkBackUpsActivity;
import com.pridania.secretchat.tools.activity.MetalkDynamicEventDraftActivity;
import com.pridania.secretchat.tools.activity.MetalkDynamicEventReturnActivity;
import com.pridania.secretchat.tools.activity.MetalkInvoiceActivity;
import com.pridania.secretchat.tools.activity.MetalkRecoveryDataActivity;
import com.pridania.secretchat.tools.activity.MetalkSettingActivity;
import com.pridania.secretchat.tools.activity.MetalkWalletActivity;
import com.pridania.secretchat.tools.activity.SetPasswordActivity;
import com.pridania.secretchat.ui.util.CharSequenceUtil;

import rx.Observer;

public class ToolsFragment extends MeTalkBaseFragment {

	private View collectionView;

	private View draftView;

	private View fileView;

	private View returnView;

	private View walletView;

	private View invoiceView;

	private View settingView;

	private View uploadView;

	private View downView;

	/**
	 * Despite its name, onResume fills this label with the count of drafts for the stored user id.
	 * feedbackNum below gets the feedback count.
	 */
	private TextView walletNum;

	private TextView feedbackNum;

	private TextView fileSummary;

	private TextView restoreSummary;

	private View logoView;

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching to the container, because the fragment machinery adds the
		// returned view itself.
		return inflater.inflate(R.layout.metalk_fragment_tool, container, false);
	}

	@Override
	protected void initView(View view) {
		collectionView = view.findViewById(R.id.rl_tools_collection);
		logoView = view.findViewById(R.id.logo_metalk_procacy_mode);
		draftView = view.findViewById(R.id.rl_tools_draf);
		fileView = view.findViewById(R.id.rl_tools_file);
		fileSummary = (TextView) view.findViewById(R.id.tools_file_summary);
		returnView = view.findViewById(R.id.rl_tools_return);
		walletView = view.findViewById(R.id.rl_tools_wallet);
		invoiceView = view.findViewById(R.id.rl_tools_fapiao);
		settingView = view.findViewById(R.id.rl_tools_set);
		uploadView = view.findViewById(R.id.rl_tools_upload);
		downView = view.findViewById(R.id.rl_tools_down);
		walletNum = (TextView) view.findViewById(R.id.wallet_num);
		feedbackNum = (TextView) view.findViewById(R.id.feedback_num);
		restoreSummary = (TextView) view.findViewById(R.id.tools_restore_summary);
		// Until the cloud-state reply arrives, the label shows zero bytes and the shared
		// FileManager.mFileSizeLimit holds "0", so other code reads that value until
		// handleCloudState replaces it.
		if (fileSummary != null) {
			fileSummary.setText(getString(R.string.file_cloud_size) + ":" + FileUploadUtil.bytes2kb(0L));
			FileManager.mFileSizeLimit = "0";
		}
		loadSummaryData();
	}

	private void loadSummaryData() {
		// The three requests are not chained, so their replies can arrive in any order. This works
		// because each handler writes only to its own views or to balanceDetail.
		APIService.restoreData(new Observer<RestoreDataModel>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(RestoreDataModel data) {
				handleRestoreData(data);
			}

		}, myUserId);

		APIService.getRemainingBalance(new Observer<RemainingBalanceModel>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				// Only the balance request reacts to an error, and only by dismissing a dialog.
				// The other two leave their placeholder text and enabled state as they were.
				dismissDialog();
			}

			@Override
			public void onNext(RemainingBalanceModel data) {
				handleBalance(data);
			}
		});

		APIService.getCloudState(new Observer<FileCloudState>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(FileCloudState data) {
				handleCloudState(data);
			}
		});
	}

	private void handleCloudState(FileCloudState state) {
		if (state != null) {
			if (state.code == 200) {
				if (fileSummary != null) {
					// If total parses but used does not, used stays 0 and the full total is shown.
					// For example, total "1048576" and used "24576" pass 1024000 bytes to
					// bytes2kb.
					long bytesTotal = 0;
					long bytesUsed = 0;
					try {
						bytesTotal = Long.parseLong(state.total);
						bytesUsed = Long.parseLong(state.used);
					} catch (Exception e) {
						e.printStackTrace();
					}
					fileSummary.setText(getString(R.string.file_cloud_size) + ":" + FileUploadUtil.bytes2kb(bytesTotal - bytesUsed));
					// FileManager.mFileSizeLimit is a static field, so this server value is
					// visible to all other code that reads it, not just this screen.
					FileManager.mFileSizeLimit = state.fileLimit;
				}
			} else {
				// A non-200 code shows the model through toast. A null state shows the
				// connection-failure message instead.
				toast(state);
			}
		} else {
			toast(R.string.conect_fail);
		}
	}

	private void handleBalance(RemainingBalanceModel data) {
		if (data != null && data.code == 200) {
			// Cached for the wallet click handler. On failure, balanceDetail keeps whatever it
			// held before.
			balanceDetail = data.data;
		} else {
			toast(data);
		}
	}

	private void handleRestoreData(RestoreDataModel data) {
		if (data != null && data.code == 200) {
			// A backup counts as present only when both mybackup and its _id are non-null. Only
			// then can the restore entry be tapped.
			if (data.mybackup != null && data.mybackup._id != null) {
				restoreSummary.setText("");
				downView.setEnabled(true);
			} else {
				restoreSummary.setText(R.string.no_backup_yet);
				downView.setEnabled(false);
			}
		} else {
			if (data != null) {
				toast(data);
			} else {
				toast(R.string.conect_fail);
			}
			// Every failed or null reply is treated as having no backup, so the restore screen
			// cannot be opened from stale state.
			restoreSummary.setText(R.string.no_backup_yet);
			downView.setEnabled(false);
		}
	}

	@Override
	protected void initWidgetActions() {
		collectionView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CollectionListActivity.class);
				startActivity(intent);
			}
		});
		draftView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MetalkDynamicEventDraftActivity.class);
				startActivity(intent);
			}
		});
		fileView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, FileManagerActivity.class);
				startActivity(intent);
			}
		});
		returnView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MetalkDynamicEventReturnActivity.class);
				startActivity(intent);
			}
		});
		walletView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// no wallet password yet: set one first, the wallet opens on success
				if (balanceDetail != null && balanceDetail.isSetPwd == 0) {
					Intent intent = new Intent(getActivity(), SetPasswordActivity.class);
					intent.putExtra("type", 1);
					// Request code 5001 must match the check in onActivityResult. Type 1 is passed
					// to SetPasswordActivity as is.
					startActivityForResult(intent, 5001);
				} else {
					Intent intent = new Intent(mContext, MetalkWalletActivity.class);
					startActivity(intent);
				}
			}
		});
		invoiceView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MetalkInvoiceActivity.class);
				startActivity(intent);
			}
		});
		uploadView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MetalkBackUpsActivity.class);
				startActivity(intent);
			}
		});
		downView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MetalkRecoveryDataActivity.class);
				startActivity(intent);
			}
		});
		settingView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MetalkSettingActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request 5001 continues to the wallet. Cancelling leaves the
		// user on this tab.
		if (requestCode == 5001 && resultCode == Activity.RESULT_OK) {
			startActivity(new Intent(mContext, MetalkWalletActivity.class));
		}
	}

	/**
	 * Set only by handleBalance on a 200 reply. It is null before the first successful balance
	 * reply.
	 */
	private RemainingBalanceModel.BalanceDetailModel balanceDetail;
	
	@Override
	public void onResume() {
		super.onResume();
		// Both counts read the user id from shared preferences, defaulting to "", rather than
		// using myUserId.
		walletNum.setText(MetalkDbDao.countDrafts(UserDatabaseManager.getInstance().getReadDatabase(), SharedPrefsHelper.getValue("userId", "")));
		feedbackNum.setText(MetalkDbDao.countFeedBacks(UserDatabaseManager.getInstance().getReadDatabase(), SharedPrefsHelper.getValue("userId", "")));
		// Requesting again on every resume lets balance, backup and free space reflect changes
		// made in the screens opened from here.
		loadSummaryData();
		// Only the stored value "1" shows the logo. Any other value, or the default "0" when the
		// key is absent, hides it.
		if (CharSequenceUtil.isEqual("1", SharedPrefsHelper.getValue("pricyModel", "0"))) {
			logoView.setVisibility(View.VISIBLE);
		} else {
			logoView.setVisibility(View.GONE);
		}
	}
}

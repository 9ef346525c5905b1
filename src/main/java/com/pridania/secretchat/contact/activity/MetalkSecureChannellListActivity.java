package com.pridania.secretchat.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.contact.AdTypeModel;
import com.pridania.secretchat.beans.contact.GetSecureChannelListResponse;
import com.pridania.secretchat.beans.contact.SecureChannelModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.contact.adapter.MetalkSecureChannleAdapter;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkdb.MetalkDbDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observer;

/**
 * The contact tab's secure channel list: the channels stored locally, grouped by first letter,
 * refreshed from the server's channel list (which also stores the ad channels and ad types that the
 * ad screens read). A tap opens the channel's messages; the right button opens the ad channels.
 */
public class MetalkSecureChannellListActivity extends MeTalkScreenLockActivity {

	TopView topView;
	ListView listView;
	MetalkSecureChannleAdapter adapter;
	List<SecureChannelModel> channels;

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.metalk_secure_channell_list_activity);
		topView = (TopView) findViewById(R.id.topview);
		listView = (ListView) findViewById(R.id.listview);
		topView.setMiddleContent(getResources().getString(R.string.secure_channel));
		topView.setLeftImage(R.drawable.metalk_back_selector);
		topView.setRightImage(R.drawable.metalk_set_select);
		adapter = new MetalkSecureChannleAdapter(this);
		listView.setAdapter(adapter);
		showChannels();
		loadSecureChannelList();
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		topView.setOnTopViewListener(new TopViewListener() {
			@Override
			public void onRightClick(View view) {
				startActivity(new Intent(MetalkSecureChannellListActivity.this, MetalkSecureChaneADActivity.class));
			}
		});
		adapter.setOnAddClickListener(new MetalkSecureChannleAdapter.onAddClick() {
			@Override
			public void onItemClick(int position, SecureChannelModel item) {
				Intent intent = new Intent(MetalkSecureChannellListActivity.this, MetalkContactADinfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("channel", item);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * Reads the visible non-ad channels and sorts them by first letter, so the adapter's letter
	 * headers show once per letter.
	 */
	private void showChannels() {
		channels = MetalkDbDao.getVisibleChannels(UserDatabaseManager.getInstance().getReadDatabase(), "0");
		for (SecureChannelModel channel : channels) {
			channel.firstLetter = firstLetterOf(channel.channelName);
		}
		Collections.sort(channels, new Comparator<SecureChannelModel>() {
			@Override
			public int compare(SecureChannelModel a, SecureChannelModel b) {
				// "#" (names not starting with a letter) goes after Z.
				if ("#".equals(a.firstLetter) && !"#".equals(b.firstLetter)) return 1;
				if (!"#".equals(a.firstLetter) && "#".equals(b.firstLetter)) return -1;
				return a.firstLetter.compareTo(b.firstLetter);
			}
		});
		adapter.setChannels(channels);
	}

	/**
	 * The upper-case first letter of a name, or "#" for an empty name or one that starts otherwise.
	 */
	static String firstLetterOf(String name) {
		if (TextUtils.isEmpty(name)) {
			return "#";
		}
		char first = Character.toUpperCase(name.charAt(0));
		return (first >= 'A' && first <= 'Z') ? String.valueOf(first) : "#";
	}

	/**
	 * On code 200 the local channels and ad types are replaced by the server's lists.
	 */
	private void loadSecureChannelList() {
		showDialog();
		APIService.getSecureChannelList(new Observer() {
			public void onCompleted() {

			}

			public void onError(Throwable e) {
				dismissDialog();
				toast(getString(R.string.conect_fail));
			}

			public void onNext(Object t) {
				handleResponse((GetSecureChannelListResponse) t);
			}

			public void handleResponse(GetSecureChannelListResponse t) {
				dismissDialog();
				if (t.code == 200 && t.data != null) {
					saveChannels(t.data);
					showChannels();
				} else {
					toast(t);
				}
			}
		}, myUserId);
	}

	private void saveChannels(GetSecureChannelListResponse.SecureChannelListResponse data) {
		SQLiteDatabase db = UserDatabaseManager.getInstance().getWriteDatabase();
		MetalkDbDao.clearSecureChannels(db);
		if (data.secureChannel != null) {
			for (SecureChannelModel channel : data.secureChannel) {
				// The last value fills the table's isHiden column.
				MetalkDbDao.insertSecureChannel(db, channel, "0", TextUtils.isEmpty(channel.isHiden) ? "0" : channel.isHiden);
			}
		}
		if (data.advertList != null) {
			for (SecureChannelModel channel : data.advertList) {
				MetalkDbDao.insertSecureChannel(db, channel, "1", TextUtils.isEmpty(channel.isHiden) ? "0" : channel.isHiden);
			}
		}
		if (data.adType != null) {
			MetalkDbDao.clearAdTypes(db);
			for (AdTypeModel adType : data.adType) {
				MetalkDbDao.insertAdType(db, adType);
			}
		}
	}
}

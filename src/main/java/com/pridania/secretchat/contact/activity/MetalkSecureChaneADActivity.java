/*
 * Builds one tab per advertisement type for the secure channel screen. loadAdTypes runs from
 * initView: it puts a fixed "all" entry first, appends the types stored in the local database, and
 * then calls setupTabs. setupTabs creates one SecureChannelFragment per entry and attaches them to
 * the pager and tab bar.
 */
package com.pridania.secretchat.contact.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.contact.AdTypeModel;
import com.pridania.secretchat.common.view.MetalkViewPager;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.contact.adapter.SecureChannelPagerAdapter;
import com.pridania.secretchat.contact.explore.SecureChannelFragment;
import com.pridania.secretchat.metalkdb.MetalkDbDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class MetalkSecureChaneADActivity extends MeTalkScreenLockActivity {
	TopView topView;
	TabLayout tabLayout;
	MetalkViewPager viewPager;
	private List<AdTypeModel> adTypes = new ArrayList<>();
	Handler handler = new Handler();
	@Override
	protected void initData() {
		super.initData();
	}


	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.metalk_sercure_ad_list_activity);
		topView = (TopView) findViewById(R.id.topview);
		tabLayout = (TabLayout) findViewById(R.id.viewpagertab);
		viewPager = (MetalkViewPager) findViewById(R.id.viewpager);

		topView.setMiddleContent(this.getResources().getString(R.string.secure_channel));
		topView.setLeftImage(R.drawable.metalk_back_selector);
		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		loadAdTypes();
	}


	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();

	}
	
	/**
	 * Fragment i gets the id and type of adTypes.get(i) as its "indexCurrent" and "name"
	 * arguments, and the pager adapter also receives adTypes, so list order decides page order.
	 */
	private void setupTabs() {
		ArrayList<SecureChannelFragment> fragments = new ArrayList<SecureChannelFragment>();
		for (int i=0; i<adTypes.size(); i++){
			SecureChannelFragment streamFragment = new SecureChannelFragment();
			Bundle bundle = new Bundle();
			bundle.putString("indexCurrent", adTypes.get(i).id);
			bundle.putString("name", adTypes.get(i).type);
			streamFragment.setArguments(bundle);
			fragments.add(streamFragment);
		}
		SecureChannelPagerAdapter fragmentViewPagerAdapter = new SecureChannelPagerAdapter(getSupportFragmentManager(),
				fragments,adTypes);
		viewPager.setAdapter(fragmentViewPagerAdapter);
		// Keeps up to five pages on each side of the current one alive, so switching between
		// nearby tabs does not rebuild those fragments.
		viewPager.setOffscreenPageLimit(5);
		tabLayout.setupWithViewPager(viewPager);
		for(int i=0;i<adTypes.size();i++) {
			tabLayout.addTab(tabLayout.newTab().setText(adTypes.get(i).type));
		}
		tabLayout.setTabsFromPagerAdapter(fragmentViewPagerAdapter);
	}

	public void loadAdTypes(){
		// Clearing first means repeated calls rebuild the list instead of adding the database
		// types again.
		adTypes.clear();
		adTypes.add(new AdTypeModel("1", "", this.getString(R.string.all_new)));
		// Reads the database on the calling thread, which is the one running initView.
		adTypes.addAll(MetalkDbDao.getAdTypes(UserDatabaseManager.getInstance().getReadDatabase()));
		setupTabs();

	}

}

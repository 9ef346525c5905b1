/*
 * Shows a list of feedback entries passed in through the intent, with entries that grant
 * participation placed ahead of entries that grant completion. The view and adapter are set up
 * first. The entries are then split into the two groups on a pool thread, and the joined list is
 * handed to the adapter on the UI thread along with the size of each group.
 */
package com.pridania.secretchat.dynamic.activity;

import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.dynamic.MoneyHunterModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.dynamic.adapter.MoneyHunterAdapter;
import com.pridania.secretchat.framework.helper.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class ShangJinAllFeedbackActivity extends MeTalkScreenLockActivity {
	private MoneyHunterAdapter feedbackAdapter;
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_all_feedback);
		TopView topView = (TopView) findViewById(R.id.topview);
		topView.setMiddleContent(getString(R.string.view_the_feedback_no_number));
		topView.setLeftImage(R.drawable.metalk_back_selector);
		
		ListView listview = (ListView) findViewById(R.id.listview);
		feedbackAdapter = new MoneyHunterAdapter(getApplicationContext());
		feedbackAdapter.setShowSelect(false);
		feedbackAdapter.setShowTag(false);
		listview.setAdapter(feedbackAdapter);
		
		@SuppressWarnings("unchecked")
		ArrayList<MoneyHunterModel> feedbackList = (ArrayList<MoneyHunterModel>) getIntent().getSerializableExtra("feedback_list");
		// If the extra is missing or empty, nothing is loaded and the adapter stays without data.
		if (feedbackList != null && feedbackList.size() > 0) {
			loadFeedbackList(feedbackList);
		}
	}
	
	private void loadFeedbackList(final ArrayList<MoneyHunterModel> feedbackList) {
		ThreadUtil.getInstance(getApplicationContext()).getFixedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				final List<MoneyHunterModel> allList = new ArrayList<MoneyHunterModel>();
				final List<MoneyHunterModel> partakeList = new ArrayList<MoneyHunterModel>();
				final List<MoneyHunterModel> completeList = new ArrayList<MoneyHunterModel>();
				for (MoneyHunterModel model : feedbackList) {
					if (model != null) {
						// A model with both flags set to "1" goes into both groups, so it appears
						// twice. For example, flags (1,1), (1,0) and (0,1) give group sizes 2 and
						// 2 and four rows. A model with neither flag is dropped.
						if ("1".equals(model.isGivePartake) && "1".equals(model.isGiveComplete)) {
							partakeList.add(model);
							completeList.add(model);
						} else if ("1".equals(model.isGivePartake)) {
							partakeList.add(model);
						} else if ("1".equals(model.isGiveComplete)) {
							completeList.add(model);
						}
					}
				}
				// Participation entries come first, so the first range covers rows 0 to
				// partakeSize-1 and the second range starts right after.
				allList.addAll(partakeList);
				allList.addAll(completeList);
				// The lists were built on a pool thread, so the adapter is only changed from the
				// UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						feedbackAdapter.setHighlightRange(partakeList.size(), completeList.size());
						feedbackAdapter.setData(allList);
					}
				});
			}
		});
	}
}

/*
 * Shows a list of suggested users who can be opened or added as friends. initData reads an
 * optional "lastUserId" extra, and every onResume uses it to pick between two server queries. With
 * no id it calls probablyFriends, and with an id it calls getMoreWantKnowUser, passing that id.
 * Both responses replace the friends list and hand it to the adapter. The adapter reports taps
 * back through a listener whose first argument is an action code, not a list index.
 */
package com.pridania.secretchat.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.contact.FriendAcceptModel;
import com.pridania.secretchat.beans.contact.FriendAcceptResponseModel;
import com.pridania.secretchat.beans.dynamic.DynamicUserInfoModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.contact.adapter.MetalkAddMaybeKnowAdapter;
import com.pridania.secretchat.framework.net.api.APIService;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class MetalkMaybeKnowActivity extends MeTalkScreenLockActivity {
	TopView topView;
	ListView listView;
	MetalkAddMaybeKnowAdapter adapter;
	private TextView emptyView;
	/**
	 * Starts empty so that, unless the intent supplies an id, onResume loads the general
	 * suggestion list.
	 */
	String lastUserId="";
	private List<FriendAcceptModel> friends = new ArrayList<>();
	private List<DynamicUserInfoModel> dynamicUsers = new ArrayList<>();
	@Override
	protected void initData() {
		super.initData();
		// The extra only overwrites the default when present, so a missing extra keeps the empty
		// string and selects probablyFriends.
		if (this.getIntent().getStringExtra("lastUserId")!=null){
			lastUserId = this.getIntent().getStringExtra("lastUserId");
		}




	}



	@Override
	protected void initView() {

		super.initView();
		setContentView(R.layout.metalk_group_list_activity);
		listView = (ListView) findViewById(R.id.listView);
		topView = (TopView) findViewById(R.id.topView);
		emptyView = (TextView)findViewById(R.id.textview);
		topView.setLeftImage(R.drawable.metalk_title_back_select);
		topView.setMiddleContent(getResources().getString(R.string.maybe_know));

		adapter = new MetalkAddMaybeKnowAdapter(this);
		// While the adapter holds no items the ListView hides itself and shows this TextView
		// instead, which covers both the first load and an empty server result.
		listView.setEmptyView(emptyView);
		listView.setAdapter(adapter);
	}
	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		// Every click delivered to this listener opens AddContactsActivity and finishes this
		// screen, so it is taken off the back stack.
		topView.setOnTopViewListener(new TopViewListener(){
			@Override
			public void onClick(View view) {
				super.onClick(view);
				Intent intent = new Intent(MetalkMaybeKnowActivity.this.mContext, AddContactsActivity.class);
				MetalkMaybeKnowActivity.this.startActivity(intent);
				MetalkMaybeKnowActivity.this.finish();
			}
		});
		adapter.setListener(new MetalkAddMaybeKnowAdapter.MyAdapterListener() {
			@Override
			public void onItemClick(int position, FriendAcceptModel model) {
				// The value is an action code from the adapter: 1 opens the user's contact detail
				// with type "1", and 2 opens the add-friend screen. Any other value does nothing.
				switch (position){
					case 1:
						Intent intent1 = new Intent(MetalkMaybeKnowActivity.this,MetalkContactDetailActivity.class);
						intent1.putExtra("friendId",model.getUserId());
						intent1.putExtra("friendNickname",model.getNickName());
						intent1.putExtra("friendIdIcon",model.getIcon());
						intent1.putExtra("type","1");
						MetalkMaybeKnowActivity.this.startActivity(intent1);
						break;
					case 2:

						Intent intent = new Intent(MetalkMaybeKnowActivity.this,MetalkToAddFriendActivity.class);
						Bundle bundle=new Bundle();
	                    bundle.putString("id", model.getUserId());
	                    intent.putExtras(bundle);
		                // Request code 1 is sent, but onActivityResult below only calls super, so
		                // the list is refreshed through onResume when this screen comes back.
		                MetalkMaybeKnowActivity.this.startActivityForResult(intent,1);
						break;
				}
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the detail or add-friend screens reloads the
		// list from the server.
		if(TextUtils.isEmpty(lastUserId)) {
			loadProbablyFriends();
		}else{
			loadMoreWantKnowUsers();
		}
	}



	public void loadProbablyFriends(){
		// The progress dialog is dismissed in handleResponse, onCompleted and onError, so a
		// successful call dismisses it more than once.
		showDialog();
		APIService.probablyFriends(new Observer() {
			public void onCompleted() {
				MetalkMaybeKnowActivity.this.dismissDialog();
			}
			public void onError(Throwable e) {
				MetalkMaybeKnowActivity.this.dismissDialog();
			}

			public void onNext(Object t) {
				handleResponse((FriendAcceptResponseModel) t);
			}

			public void handleResponse(FriendAcceptResponseModel result){
				MetalkMaybeKnowActivity.this.dismissDialog();
				// On a null result or a non-200 code the current list is left unchanged. A
				// non-null result is passed to toast(result), and null shows the conect_fail
				// string.
				if (result!=null && result.code== 200) {
					if (result.getData().size() >= 0){
						// Replaces the list reference with the server's list instead of appending,
						// so each load shows only the latest response.
						friends = result.getData();
					}
					adapter.setItems(friends);
				}else{
					if (result!=null)
						MetalkMaybeKnowActivity.this.toast(result);
					else{
						MetalkMaybeKnowActivity.this.toast(R.string.conect_fail);
					}
				}
			}
		});
	}
	/**
	 * Same flow as loadProbablyFriends, but the call also carries lastUserId, which onResume only
	 * sends here when it is non-empty.
	 */
	public void loadMoreWantKnowUsers(){
		showDialog();
		APIService.getMoreWantKnowUser(new Observer() {
			public void onCompleted() {
				MetalkMaybeKnowActivity.this.dismissDialog();
			}
			public void onError(Throwable e) {
				MetalkMaybeKnowActivity.this.dismissDialog();
			}

			public void onNext(Object t) {
				handleResponse((FriendAcceptResponseModel) t);
			}

			public void handleResponse(FriendAcceptResponseModel result){
				MetalkMaybeKnowActivity.this.dismissDialog();
				if (result!=null && result.code== 200) {
					if (result.getData().size() >= 0){
						friends = result.getData();
					}
					adapter.setItems(friends);
				}else{
					if (result!=null)
						MetalkMaybeKnowActivity.this.toast(result);
					else{
						MetalkMaybeKnowActivity.this.toast(R.string.conect_fail);
					}
				}
			}
		},lastUserId);
	}

}

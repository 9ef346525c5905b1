/*
 * Lets the user pick how an event's invitees are chosen: four rows each carry a check image, and
 * the index given to setStateView decides which image is visible. The starting choice comes from
 * the launching intent, and a server request for the groups is queued while data is initialised.
 * Each resume reloads event groups from the local database, keeps those that have members, marks
 * the ones whose ids are in selectedGroupIds, and shows them in a list only while choice 3 is
 * active. Contacts returned from another screen are joined into one comma-separated id string.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.EventAllGroup;
import com.pridania.secretchat.service.model.EventGroupItem;
import com.pridania.secretchat.ui.util.ListViewUtil;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.List;

import netlib.net.VolleyManager;

public class EventInviteeGroup extends BaseReciveActivity {
	private TopBarTitleView titleBar;
	private LinearLayout layoutFirst;
	private LinearLayout layoutSecond;
	private LinearLayout layoutThird;
	private LinearLayout layoutFourth;
	private LinearLayout footerLayout;
	private ImageView imageFirst;
	private ImageView imageSecond;
	private ImageView imageThird;
	private ImageView imageFourth;
	ListView inviteeListView;
	View footerView;
	com.pridania.secretchat.ui.adapter.EventGroupAdapter adapter;
	/**
	 * Current invitee-type index; -1 means none was passed in, so initView leaves the check images
	 * as the layout has them and setStateView changes nothing.
	 */
	int inviteType = -1;
	int savedInviteType = -1;
	List<ContactModel> selectedContacts;
	String friendId = "";
	List<EventGroupItem> groups = new ArrayList<EventGroupItem>();
	List<String> selectedGroupIds = new ArrayList<String>();
	String selectedIds = "";
	List<EventGroupItem> visibleGroups = new ArrayList<EventGroupItem>();
	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = super.getIntent().getExtras();
		if(bundle != null){
			// The type arrives as a string extra, so it must hold an integer; parseInt throws
			// NumberFormatException otherwise.
			inviteType = Integer.parseInt(bundle.getString("yaoqingtype"));
			savedInviteType = inviteType;
			friendId = bundle.getString("friendid");
		}
		// The parsed response goes to InviteeGroupListener and failures to LoginInfoErrorListener;
		// the request runs on the shared normal Volley queue rather than blocking here.
		InviteeGroupRequest req = new InviteeGroupRequest(this, UrlBuilder.getServerUrl(this.getApplicationContext()), EventAllGroup.class, new InviteeGroupListener(this), new LoginInfoErrorListener(this));
		VolleyManager.getIntance(this.getApplicationContext()).getNormalQueue().add(req);
	}
	
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.event_invitee_group);
		titleBar = (TopBarTitleView) super.findViewById(R.id.title_bar);
		layoutFirst = (LinearLayout) findViewById(R.id.layout_group_private);
		layoutSecond = (LinearLayout) findViewById(R.id.layout_group_all);
		layoutThird = (LinearLayout) findViewById(R.id.layout_group_myabstract);
		layoutFourth = (LinearLayout) findViewById(R.id.layout_group_selected);
		imageFirst = (ImageView) findViewById(R.id.image_private);
		imageSecond = (ImageView) findViewById(R.id.image_all);
		imageThird = (ImageView) findViewById(R.id.image_myabstract);
		imageFourth = (ImageView) findViewById(R.id.image_selected);
		inviteeListView = (ListView) findViewById(R.id.event_invitee_group_list);
		inviteeListView.setVisibility(View.GONE);
		adapter = new com.pridania.secretchat.ui.adapter.EventGroupAdapter(this, TAG);
		LayoutInflater factory = LayoutInflater.from(this);
		footerView = factory.inflate(R.layout.event_newgroup_button, null);
		footerLayout = (LinearLayout) footerView.findViewById(R.id.newgroup_button_layout);
		// The new-group button is a list footer, and it is added before setAdapter, which ListView
		// requires on older platform versions.
		inviteeListView.addFooterView(footerView);
		inviteeListView.setAdapter(adapter);
		titleBar.setLeftImageResource(R.drawable.topbar_left_selector);
		titleBar.setTitle(super.getResources().getString(R.string.event_yaoqingleixingleida));
		titleBar.setRightText(getString(R.string.event_invitees_done));
		titleBar.setLeftTextView(super.getResources().getString(R.string.first_tang));
		// Skipped when no type was passed; onResume applies the same state again on every resume.
		if(inviteType != -1){
			setStateView(inviteType);
		}
	}
	/**
	 * Shows the check image for the chosen row and hides the other three. Indexes 0 to 2 also hide
	 * the group list, and 4 hides every image and the list. Index 3 leaves the list's visibility
	 * for onResume to set, and any other value changes nothing.
	 */
	final void setStateView(int flag){
		switch (flag) {
		case 0:
			imageFirst.setVisibility(View.VISIBLE);
			imageSecond.setVisibility(View.INVISIBLE);
			imageThird.setVisibility(View.INVISIBLE);
			imageFourth.setVisibility(View.INVISIBLE);
			inviteeListView.setVisibility(View.GONE);
			break;
		case 1:
			imageFirst.setVisibility(View.INVISIBLE);
			imageSecond.setVisibility(View.VISIBLE);
			imageThird.setVisibility(View.INVISIBLE);
			imageFourth.setVisibility(View.INVISIBLE);
			inviteeListView.setVisibility(View.GONE);
			break;
		case 2:
			imageFirst.setVisibility(View.INVISIBLE);
			imageSecond.setVisibility(View.INVISIBLE);
			imageThird.setVisibility(View.VISIBLE);
			imageFourth.setVisibility(View.INVISIBLE);
			inviteeListView.setVisibility(View.GONE);
			break;
		case 3:
			imageFirst.setVisibility(View.INVISIBLE);
			imageSecond.setVisibility(View.INVISIBLE);
			imageThird.setVisibility(View.INVISIBLE);
			imageFourth.setVisibility(View.VISIBLE);
			break;
		case 4:
			imageFirst.setVisibility(View.INVISIBLE);
			imageSecond.setVisibility(View.INVISIBLE);
			imageThird.setVisibility(View.INVISIBLE);
			imageFourth.setVisibility(View.INVISIBLE);
			inviteeListView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void initWidgetActions() {
		titleBar.setOnTopBarClickListener(new InviteeGroupTopBarListener(this));
		layoutFirst.setOnClickListener(new InviteePrivateClickListener(this));
		layoutSecond.setOnClickListener(new InviteeAllClickListener(this));
		layoutThird.setOnClickListener(new InviteeAbstractClickListener(this));
		layoutFourth.setOnClickListener(new InviteeSelectedClickListener(this));
		footerLayout.setOnClickListener(new InviteeNewGroupClickListener(this));
		adapter.setOnGroupCheckListener(new InviteeGroupCheckListener(this));
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so group changes saved while another screen was on top appear
		// here.
		groups = ContactDao.getEventGroups(DatabaseManager.getInstance().getReadableDb(), clientId);
			visibleGroups.clear();
			// Only groups with a non-zero member count are offered; counts 3, 0 and 2 leave two
			// visible groups.
			for(int i=0; i<groups.size(); i++){
				if(groups.get(i).getCount()!=0){
					visibleGroups.add(groups.get(i));
				}
			}
			// Each visible group's check flag is recomputed here rather than kept: it is true only
			// when its id is in selectedGroupIds, and a null or empty id list unchecks all of
			// them.
			for(int i=0; i<visibleGroups.size(); i++){
				if(selectedGroupIds!=null && selectedGroupIds.size()>0){
					if(selectedGroupIds.contains(visibleGroups.get(i).getGroup_id())){
						visibleGroups.get(i).setCheck(true);
					}
					else{
						visibleGroups.get(i).setCheck(false);
					}
				}
				else{
					visibleGroups.get(i).setCheck(false);
				}
			}
		setStateView(inviteType);
		// Only type 3 shows the list; the height helper runs after setData, so it works on the
		// rows just set.
		if(inviteType == 3){
			if(visibleGroups!=null){
				inviteeListView.setVisibility(View.VISIBLE);
				adapter.setData(visibleGroups, 1);
				ListViewUtil.setListViewHeight(inviteeListView);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(resultCode == RESULT_OK){
			// The picker returns its contacts under the dataList extra; a null list leaves
			// selectedIds as it was.
			selectedContacts = (List<ContactModel>)intent.getExtras().get("dataList");
			if(selectedContacts != null){
				selectedIds = "";
				// Puts a comma after every id but the last: ids 5, 8 and 9 give "5,8,9", and an
				// empty list gives an empty string.
				for(int i=0 ; i<selectedContacts.size(); i++){
					if(i<selectedContacts.size()-1){
						selectedIds += selectedContacts.get(i).getId() + ",";				
					}
					else{
						selectedIds += selectedContacts.get(i).getId();
					}
				}
			}
		}
		else{
			// On cancel or any other result code, the check images are restored for the current
			// type.
			setStateView(inviteType);
		}
	}
			
}

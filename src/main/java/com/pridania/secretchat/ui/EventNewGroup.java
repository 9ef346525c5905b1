/*
 * Creates a new friend group or edits an existing one, depending on the type extra. Type 1 carries
 * a group id and name and loads the members on a background executor; otherwise the starting
 * contacts come in the dataList extra. After each rebuild, the member grid ends with two marker
 * items whose icon is "jia" or "jian". refreshDisplayContacts does that rebuild from contacts on
 * each resume and after a picker returns with request code 3. createGroup and deleteGroup show the
 * loading dialog and queue Volley requests whose listeners handle the outcome.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.EventCreateGroup;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.List;

import netlib.net.VolleyManager;

public class EventNewGroup extends BaseReciveActivity {
	TopBarTitleView titleBar;
	EditText groupNameEdit;
	GridView gridView;
	com.pridania.secretchat.ui.adapter.GroupMemberAdapter adapter;
	Handler handler = new Handler();
	private Button createButton;
	List<ContactModel> contacts = new ArrayList<ContactModel>();
	List<ContactModel> displayContacts = new ArrayList<ContactModel>();
	int groupType = 0;
	String groupName = "";
	/**
	 * Stays empty for a new group, and initView shows the create button only when an id was
	 * passed.
	 */
	String groupId = "";
	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = super.getIntent().getExtras();
		if(bundle != null){
			groupType = bundle.getInt("type");
			if(groupType == 1){
				groupId = bundle.getString("group_id");
				groupName = bundle.getString("group_name");
				// Members of the existing group load on the shared executor instead of the main
				// thread.
				ThreadManager.getInstance().getExecutor().execute(new LoadGroupMembersTask(this));
			}
			else{
				contacts = (List<ContactModel>)bundle.get("dataList");
			}
		}
	}
	@Override
	protected void initView() {
		setContentView(R.layout.event_newgroup);
		titleBar = (TopBarTitleView) super.findViewById(R.id.title_bar);
		groupNameEdit = (EditText) findViewById(R.id.event_newgroup_group_name);
		if(groupType == 1 && groupName!=null){
			groupNameEdit.setText(groupName);
		}
		titleBar.setLeftImageResource(R.drawable.topbar_left_selector);
		titleBar.setTitle(super.getResources().getString(R.string.event_xinjianhaoyoutuandui));
		titleBar.setLeftTextView(super.getResources().getString(R.string.first_tang));
		titleBar.setRightText(super.getResources().getString(R.string.title_action_save));
		
		gridView = (GridView) this.findViewById(R.id.new_group_contact_gridview);
		adapter = new com.pridania.secretchat.ui.adapter.GroupMemberAdapter(EventNewGroup.this, TAG);
		gridView.setAdapter(adapter);
		createButton = (Button) findViewById(R.id.create_group);
    		// Hidden for a new group and shown only when editing a group that has an id.
    		if("".equals(groupId)){
	    		createButton.setVisibility(View.GONE);
	    	}else{
	    		createButton.setVisibility(View.VISIBLE);
	    	}
	}
	
	@Override
	protected void initWidgetActions() {
		// Lets the user dismiss the loading dialog with back or an outside touch while a request
		// runs.
		if(loadingDialog != null){
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(true);
		}
		titleBar.setOnTopBarClickListener(new NewGroupTopBarListener(this));
		createButton.setOnClickListener(new CreateButtonClickListener(this));
		
		adapter.setOnItemActionListener(new MemberGridListener(this));
	}

	/**
	 * Takes the activity explicitly. The dialog is shown only if it is not already visible, so
	 * repeated calls do not stack it, and the group name is also handed to CreateGroupListener.
	 */
	static void createGroup(EventNewGroup group, String memberIds, String groupName, String groupId) {
		if(group.loadingDialog != null && !group.loadingDialog.isShowing()){
			group.loadingDialog.show();
		}
		CreateGroupRequest req = new CreateGroupRequest(group, UrlBuilder.getServerUrl(group), EventCreateGroup.class, new CreateGroupListener(group, groupName), new CreateGroupErrorListener(group), groupId, groupName, memberIds);
		VolleyManager.getIntance(group).getNormalQueue().add(req);
	}

	static void deleteGroup(EventNewGroup group) {
		if(group.loadingDialog != null && !group.loadingDialog.isShowing()){
			group.loadingDialog.show();
		}
		// Unlike createGroup, this request builds the server URL from the application context and
		// is given no group id, name or member ids.
		DeleteGroupRequest req = new DeleteGroupRequest(group, UrlBuilder.getServerUrl(group.getApplication()), Model.class, new DeleteGroupListener(group), new DeleteGroupErrorListener(group));
		VolleyManager.getIntance(group).getNormalQueue().add(req);
	}
			
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume so the grid matches contacts, including right after initData has
		// filled it.
		refreshDisplayContacts(contacts);
		adapter.setData(displayContacts);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			// Request code 3 carries the new member list from the picker; other codes are ignored.
			case 3:
				contacts = (List<ContactModel>)intent.getExtras().get("dataList");
				refreshDisplayContacts(contacts);
				adapter.setData(displayContacts);
				break;

			default:
				break;
			}
		}
	}
	/**
	 * Removes the marker items in place; i steps back after each removal so the element that
	 * slides into slot i is still checked. For [A, jia, jian], the loop removes jia at 1, rechecks
	 * slot 1, removes jian and leaves [A].
	 */
	final void removePlusButtons(){
		if(displayContacts!=null){
			for(int i=0; i<displayContacts.size(); i++){	
				if("jia".equals(displayContacts.get(i).getIcon())||
						"jian".equals(displayContacts.get(i).getIcon())){
					displayContacts.remove(displayContacts.get(i));
					i--;
				}
			}
		}
	}
	void refreshDisplayContacts(List<ContactModel> list){
		displayContacts.clear();
		// Runs on the list just cleared, so it removes nothing here; the markers are appended
		// fresh below.
		removePlusButtons();
		displayContacts.addAll(list);
		ContactModel plusItem = new ContactModel();	
		plusItem.setIcon("jia");
		ContactModel minusItem = new ContactModel();
		minusItem.setIcon("jian");
		// The two markers always come last, so a list of 2 contacts yields 4 grid items.
		displayContacts.add(plusItem);
		displayContacts.add(minusItem);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(adapter!=null){
			adapter.release();
		}
	}
	
}

/*
 * Lists the user's contacts from the local database in an indexed list, with a search box in the
 * list header. The intent's "type" extra picks the screen title and is passed as the contact type
 * to the database query. initView reads contactType, so initData must run first. The adapter is
 * built in initView, and the side bar and the search header both attach to it. onResume reloads
 * the full contact list each time the screen comes back. The listener objects made in
 * initWidgetActions each receive this activity and handle selection and search.
 */
package com.pridania.secretchat.ui;

import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.ui.adapter.ContactListAdapter;
import com.pridania.secretchat.ui.view.SideBar;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.List;

public class SetFriendDynamicActivity extends BaseReciveActivity {
	
    EditText searchEdit;
    ContactListAdapter contactAdapter;
    /**
     * The full list from the last database load; it is replaced in onResume, and filterContacts
     * reads it without changing it.
     */
    List<ContactModel> contacts = new ArrayList<ContactModel>();
    List<ContactModel> matchedContacts = new ArrayList<ContactModel>();
    
	private ListView listView;
	private SideBar sideBar;
	private View headerView;
	
	/**
	 * A value of 1 selects the personal title and any other value the other title; it stays 0 when
	 * the intent has no "type" extra.
	 */
	int contactType = 0;
	
	TopBarTitleView topBar;
	
	TipDialog loadingDialog;
	
	/**
	 * filterContacts passes this to String.contains, which throws on null, so it must be set
	 * before that call.
	 */
	String keyword;
	
	// Shows only the contacts whose nickname or id contains the keyword.
	public final void filterContacts() {
		
		// The local list shadows the field, so the full list survives filtering and a later,
		// shorter keyword can widen the results again.
		List<ContactModel> contacts = new ArrayList<ContactModel>();
		
		for(ContactModel contact:this.contacts){
			
			// The match is case-sensitive and can hit either field: with nicknames "anna" and
			// "bob", keyword "an" keeps only anna, while "An" keeps neither unless an id contains
			// it.
			if(contact.getNickName().contains(keyword)||contact.getId().contains(keyword)){
				contacts.add(contact);
			}
		}
		
		contactAdapter.setData(contacts);
	}
	
	@Override
	protected void initData() {
		
		super.initData();
		contactType = getIntent().getIntExtra("type",0);
		
	}

	@Override
	protected void initView() {

		super.initView();
		setContentView(R.layout.activity_set_dynamic);
		topBar = (TopBarTitleView)findViewById(R.id.create_chat_TopBarTitleView);
		topBar.setLeftImageResource(R.drawable.back_normal);
		loadingDialog = new TipDialog(this);
		if(contactType==1){
			topBar.setTitle(getResources().getString(R.string.text_choice_personal_dynamic));
		}else{
			topBar.setTitle(getResources().getString(R.string.text_choice_dynamic_permissions));
		}
		sideBar = (SideBar)findViewById(R.id.creat_chat_SideBar);
		listView = (ListView)findViewById(R.id.create_chat_ListView);
		sideBar.setListView(listView);
		contactAdapter = new ContactListAdapter(getApplicationContext(),TAG,0);
		// The same adapter serves as the side bar's section indexer, so the index letters jump
		// within the rows the adapter currently holds.
		sideBar.setIndexer(contactAdapter);
		headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_short_search,null);
		
		// On older Android versions a header must be added before setAdapter, so this order keeps
		// the search header in place.
		listView.addHeaderView(headerView);
		listView.setAdapter(contactAdapter);
		// The search box is found inside the inflated header, not in the activity layout.
		searchEdit = (EditText)headerView.findViewById(R.id.view_short_searchEditText);
		searchEdit.setTextColor(getResources().getColor(R.color.black));
	}
	
	@Override
	protected void initWidgetActions() {
		
		super.initWidgetActions();
		contactAdapter.setOnSelectionChangedListener(new FriendDynamicSelectionListener(this));
		
		contactAdapter.setOnSingleItemSelectedListener(new FriendDynamicItemSelectedListener(this));
		
		searchEdit.addTextChangedListener(new FriendDynamicSearchWatcher(this));
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		// The list is read again on every resume, so contact changes made on other screens show up
		// when the user returns.
		SQLiteDatabase database = DatabaseManager.getInstance().getReadableDatabase();
		contacts = ContactDao.getContacts(database, clientId, contactType);
		contactAdapter.setData(contacts);
	}
	
	
}

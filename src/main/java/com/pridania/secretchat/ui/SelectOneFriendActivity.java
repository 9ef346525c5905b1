/*
 * Shows the user's contacts in an indexed list with a search field in its header, and passes
 * clicks, long clicks and text changes to separate listener classes. The contact list is reloaded
 * from the database on every onResume, so it picks up changes made on other screens.
 * filterContacts narrows the shown list by keyword and leaves allContacts untouched.
 */
package com.pridania.secretchat.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.ui.adapter.ContactListAdapter;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.view.PopupHelper;
import com.pridania.secretchat.ui.view.SideBar;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.List;

public class SelectOneFriendActivity extends BaseReciveActivity {

    //控件
    private SideBar sideBar;
    private ListView contactListView;
    private View headerView;
    ContactListAdapter contactAdapter;
    EditText searchEditText;
    List<ContactModel> allContacts = new ArrayList<ContactModel>();
    List<ContactModel> filteredContacts = new ArrayList<ContactModel>();
    TopBarTitleView topBar;
    PopupHelper popupHelper;
    String keyword;

    /**
     * Case-sensitive substring match on nickname or id. keyword must be set first, because
     * contains(null) throws, and a null nickname or id also throws. An empty keyword shows every
     * contact.
     */
    public final void filterContacts() {
        List<ContactModel> datas = new ArrayList<ContactModel>();
        for (ContactModel model : allContacts) {
            String searchKey = keyword;
            if (model.getNickName().contains(searchKey) || model.getId().contains(searchKey)) {
                datas.add(model);
            }
        }
        contactAdapter.setData(datas);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_select_one_friend);
        topBar = (TopBarTitleView) findViewById(R.id.select_one_friend_topbar);
        topBar.setRightImageResource(R.drawable.title_btn_selector_add);
        popupHelper = new PopupHelper(this);
        topBar.setTitle(this.getResources().getString(
                R.string.screenshot_title));
        sideBar = (SideBar) findViewById(R.id.sms_sidrbar);
        contactListView = (ListView) findViewById(R.id.list_view);
        // The side bar is given the list view and the adapter as its indexer.
        sideBar.setListView(contactListView);
        contactAdapter = new ContactListAdapter(getApplicationContext(), TAG, 0);
        sideBar.setIndexer(contactAdapter);
        headerView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.item_contact_header, null);
        // The header is added before setAdapter, which older Android versions require. The search
        // box is then found inside the header, not in the activity layout.
        contactListView.addHeaderView(headerView);
        contactListView.setAdapter(contactAdapter);
        searchEditText = (EditText) headerView
                .findViewById(R.id.contact_search);
        searchEditText.setTextColor(getResources().getColor(R.color.text_dark_black));
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        contactAdapter.setClickListener(new SelectOneFriendClickListener(this));
        contactAdapter
                .setLongClickListener(new SelectOneFriendLongClickListener(this));
        searchEditText.addTextChangedListener(new SelectOneFriendSearchWatcher(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queries with false and the device type; the adapter shows the full list until a search
        // filters it.
        allContacts = ContactDao.getContactList(DatabaseManager.getInstance().getReadDb(), clientId, false, DeviceUtil.getDeviceType());
        contactAdapter.setData(allContacts);
    }
}

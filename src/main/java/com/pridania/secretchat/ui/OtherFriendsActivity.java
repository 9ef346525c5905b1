package com.pridania.secretchat.ui;

import android.widget.ListView;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.ui.adapter.ContactListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends screen opened from a person's chat details ("id" = that person). No server call
 * lists another user's friends, so it shows what is stored locally: that person's contact row.
 */
public class OtherFriendsActivity extends BaseReciveActivity {

    private ContactListAdapter adapter;

    @Override
    protected void initView() {
        super.initView();
        ListView listView = new ListView(this);
        adapter = new ContactListAdapter(getApplicationContext(), TAG, 1);
        listView.setAdapter(adapter);
        setContentView(listView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<ContactModel> shown = new ArrayList<ContactModel>();
        String friendId = getIntent().getStringExtra("id");
        if (friendId != null) {
            ContactModel contact = ContactDao.getContact(DatabaseManager.getInstance().getReadDb(), clientId, friendId);
            if (contact != null) {
                shown.add(contact);
            }
        }
        adapter.setData(shown);
    }
}

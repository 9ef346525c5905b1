package com.pridania.secretchat.ui;

import android.widget.ListView;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.ui.adapter.ContactListAdapter;
import com.pridania.secretchat.ui.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's black list: the stored contacts marked black, reloaded on every resume.
 */
public class BlackListActivity extends BaseReciveActivity {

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
        List<ContactModel> black = new ArrayList<ContactModel>();
        for (ContactModel contact : ContactDao.getContactList(DatabaseManager.getInstance().getReadDb(),
                clientId, false, DeviceUtil.getDeviceType())) {
            if (contact.isBlack()) {
                black.add(contact);
            }
        }
        adapter.setData(black);
    }
}

package com.pridania.secretchat.contact.explore;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseFragment;
import com.pridania.secretchat.beans.contact.SecureChannelModel;
import com.pridania.secretchat.contact.activity.MetalkContactADinfoActivity;
import com.pridania.secretchat.contact.adapter.SecureChannelGridAdapter;
import com.pridania.secretchat.metalkdb.MetalkDbDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the ad channel pager: the ad channels of the type given as "indexCurrent" ("1" is the
 * fixed "all" tab), read from the local database. A tap opens the channel's messages.
 */
public class SecureChannelFragment extends MeTalkBaseFragment {

    ListView listView;
    SecureChannelGridAdapter adapter;
    String typeId;
    String typeName;
    List<SecureChannelModel> channels = new ArrayList<>();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.metalk_secure_channel_fragment, container, false);
    }

    @Override
    protected void initView(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            typeId = arguments.getString("indexCurrent");
            typeName = arguments.getString("name");
        }
        listView = (ListView) view.findViewById(R.id.listView);
        adapter = new SecureChannelGridAdapter(mContext);
        listView.setAdapter(adapter);
        loadChannels();
    }

    @Override
    protected void initWidgetActions() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, MetalkContactADinfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("channel", channels.get(position));
                intent.putExtras(bundle);
                intent.putExtra("IsHistory", 1);
                startActivity(intent);
            }
        });
    }

    /**
     * The "all" tab ("1" or no type) lists every visible ad channel; another tab only those of its type.
     */
    public void loadChannels() {
        if (TextUtils.isEmpty(typeId) || "1".equals(typeId)) {
            channels = MetalkDbDao.getVisibleChannels(UserDatabaseManager.getInstance().getReadDatabase(), "1");
        } else {
            channels = MetalkDbDao.getSecureChannelsByType(UserDatabaseManager.getInstance().getReadDatabase(), typeId, "1");
        }
        adapter.setChannels(channels);
    }
}

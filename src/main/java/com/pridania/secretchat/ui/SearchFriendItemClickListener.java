package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pridania.secretchat.service.model.SearchUserItemModel;

/** SearchFriendActivity: a friend opens the chat; anyone else opens the user's details. */
class SearchFriendItemClickListener implements AdapterView.OnItemClickListener {

    private final SearchFriendActivity activity;

    SearchFriendItemClickListener(SearchFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof SearchUserItemModel)) {
            return;
        }
        SearchUserItemModel user = (SearchUserItemModel) item;
        if (user.getIsFriend() == 1) {
            activity.openChat(user);
        } else {
            Intent intent = new Intent(activity, DetailDataActivity.class);
            intent.putExtra("id", user.getId());
            activity.startActivity(intent);
        }
    }
}

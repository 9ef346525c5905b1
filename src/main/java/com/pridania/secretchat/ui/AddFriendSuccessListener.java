package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.Model;

import java.util.Collections;

/**
 * The server made one friend private: it is stored so; the picker closes, the private friend list
 * shows its contacts again.
 */
class AddFriendSuccessListener implements Response.Listener<Model> {

    private final BaseReciveActivity activity;
    private final String friendId;
    private final ContactModel model;

    AddFriendSuccessListener(SelectPrivateFriendActivity activity, String inviteId) {
        this.activity = activity;
        this.friendId = inviteId;
        this.model = null;
    }

    AddFriendSuccessListener(MyPrivateFriendActivity activity, String friendId, ContactModel model) {
        this.activity = activity;
        this.friendId = friendId;
        this.model = model;
    }

    @Override
    public void onResponse(Model response) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        if (!PrivateFriends.accepted(activity, response)) {
            return;
        }
        PrivateFriends.store(activity, activity.clientId, Collections.singletonList(friendId), "1");
        if (activity instanceof SelectPrivateFriendActivity) {
            activity.finish();
        } else {
            MyPrivateFriendActivity screen = (MyPrivateFriendActivity) activity;
            screen.contacts = ContactDao.a(DatabaseManager.a().b(), screen.clientId, false, "1");
            screen.contactAdapter.a(screen.contacts);
        }
    }
}

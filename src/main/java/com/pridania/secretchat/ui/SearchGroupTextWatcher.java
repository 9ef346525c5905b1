package com.pridania.secretchat.ui;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;

import com.google.gson.Gson;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.ui.adapter.SearchGroupAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Each change of the search words searches the chat's stored messages again (none for no words). */
class SearchGroupTextWatcher implements TextWatcher {

    private final SearchGroupChatActivity activity;

    SearchGroupTextWatcher(SearchGroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        search(activity, s.toString());
    }

    /** Shows the messages of the chat whose words hold keyword (any case), oldest first. */
    static void search(SearchGroupChatActivity activity, String keyword) {
        activity.searchKeyword = keyword == null ? "" : keyword.trim();
        activity.chatList.clear();
        if (activity.searchKeyword.length() > 0 && activity.groupId != null) {
            activity.chatList.addAll(findMessages(activity.clientId, activity.groupId, activity.searchKeyword));
        }
        activity.resultAdapter.setData(activity.chatList);
    }

    private static List<ChatModel> findMessages(String clientId, String chatId, String keyword) {
        List<ChatModel> found = new ArrayList<ChatModel>();
        String wanted = keyword.toLowerCase(Locale.getDefault());
        Gson gson = new Gson();
        Cursor c = DatabaseManager.getInstance().getReadableDb().rawQuery(
                "SELECT json FROM chatMessage WHERE clientId = ? AND chatId = ? ORDER BY autonum ASC",
                new String[]{clientId, chatId});
        try {
            while (c.moveToNext()) {
                ChatModel message = gson.fromJson(c.getString(0), ChatModel.class);
                if (message != null && SearchGroupAdapter.textOf(message).toLowerCase(Locale.getDefault()).contains(wanted)) {
                    found.add(message);
                }
            }
        } finally {
            c.close();
        }
        return found;
    }
}

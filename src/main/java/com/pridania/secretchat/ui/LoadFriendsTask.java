package com.pridania.secretchat.ui;

/** MainActivity: asks for the friends and the joined groups. */
class LoadFriendsTask implements Runnable {

    private final MainActivity activity;

    LoadFriendsTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fetchUserList();
        activity.fetchGroupList();
    }
}

package com.pridania.secretchat.ui;

/** MainActivity: confirms to the server that pushed messages are received. */
class LoadSettingsTask implements Runnable {

    private final MainActivity activity;

    LoadSettingsTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.checkMessageReceive(activity, activity.clientId);
    }
}

package com.pridania.secretchat.ui;

/** MainActivity: asks for the first page of events. */
class LoadDynamicTask implements Runnable {

    private final MainActivity activity;

    LoadDynamicTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.requestEvents(activity, "", 1);
    }
}

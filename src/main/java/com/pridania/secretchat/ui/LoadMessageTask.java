package com.pridania.secretchat.ui;

/** MainActivity: asks for the secure channel messages. */
class LoadMessageTask implements Runnable {

    private final MainActivity activity;

    LoadMessageTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.requestSecureMessages(activity);
    }
}

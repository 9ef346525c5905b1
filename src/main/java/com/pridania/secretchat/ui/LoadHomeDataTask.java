package com.pridania.secretchat.ui;

/** MainActivity: adds the secure channel contact and asks for its channels and adverts. */
class LoadHomeDataTask implements Runnable {

    private final MainActivity activity;

    LoadHomeDataTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.addSecureChannelContact(activity);
    }
}

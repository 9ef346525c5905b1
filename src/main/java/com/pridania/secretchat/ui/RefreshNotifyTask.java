package com.pridania.secretchat.ui;

/** MainActivity: refreshes the notice dots on the UI thread. */
class RefreshNotifyTask implements Runnable {

    private final MainActivity activity;

    RefreshNotifyTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.updateNoticeDot(2);
            }
        });
    }
}

package com.pridania.secretchat.replace.activity;

/** The first load: asks the server for the event (on the UI thread, where the queue is used). */
class InitDataTask implements Runnable {

    private final EventNewDetailActivity activity;

    InitDataTask(EventNewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.eventId != null) {
                    activity.loadEventById(activity.eventId);
                }
            }
        });
    }
}

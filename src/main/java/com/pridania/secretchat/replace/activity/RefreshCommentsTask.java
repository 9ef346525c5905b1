package com.pridania.secretchat.replace.activity;

/** Reloads the comments (on the UI thread, where the queue is used). */
class RefreshCommentsTask implements Runnable {

    private final EventNewDetailActivity activity;

    RefreshCommentsTask(EventNewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uiHandler.sendEmptyMessage(2);
    }
}

/*
 * Runs a process-wide once-per-second countdown over registered ChatModel objects. The constructor
 * starts the thread, and getInstance creates the single instance lazily. Each tick decrements a
 * model's countDown unless it is paused, calls onCountDown while the count is positive, and calls
 * onCountDownFinish once it reaches zero or below, then drops the model. Callbacks and model
 * changes happen on this background thread, not the UI thread.
 */
package com.pridania.secretchat.chat.adapter;

import android.os.SystemClock;

import com.pridania.secretchat.beans.chat.ChatModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CountDownTask implements Runnable {
    /**
     * Each model maps to its callbacks. The copy-on-write list lets callbacks be added while the
     * timer thread iterates over it.
     */
    private final ConcurrentHashMap<ChatModel, List<Callback>> callbackMap = new ConcurrentHashMap<>();
    private boolean stopped;

    public CountDownTask() {
        //启动倒计时线程
        new Thread(this).start();
    }

    private static CountDownTask instance;

    /**
     * Synchronized so that two first callers cannot create, and start, two timer threads.
     */
    public synchronized static CountDownTask getInstance() {
        if (instance == null) instance = new CountDownTask();
        return instance;
    }

    /**
     * A model added with countDown already at or below zero receives one onCountDownFinish on the
     * next tick and is then removed.
     */
    public void addCallback(ChatModel bean, Callback callback) {
        List<Callback> callbacks = callbackMap.get(bean);
        if (callbacks == null) {
            synchronized (CountDownTask.class) {
                if (callbacks == null) {
                    callbacks = new CopyOnWriteArrayList<>();
                    callbackMap.put(bean, callbacks);
                }
            }
        }
        callbacks.add(callback);
    }

    @Override
    public void run() {
        while (!stopped) {
            if (!callbackMap.isEmpty()) {
                Iterator<ChatModel> iterator = callbackMap.keySet().iterator();
                while (iterator.hasNext()) {
                    ChatModel model = iterator.next();
                    List<Callback> callbacks = callbackMap.get(model);
                    // Example: countDown 3 reaches 2 and then 1 on successive ticks, with
                    // onCountDown each time. On the third tick it reaches 0, the entry is removed
                    // and onCountDownFinish fires. While paused, the value stays and onCountDown
                    // repeats every second.
                    if (model.countDown > 0) {
                        if (!model.pauseCountDown) model.countDown--;
                        if (model.countDown <= 0) iterator.remove();
                    } else {
                        iterator.remove();
                    }
                    // callbacks was fetched before the entry was removed, so a finished model
                    // still notifies its listeners once.
                    if (callbacks != null && !callbacks.isEmpty()) {
                        for (Callback callback : callbacks) {
                            if (callback != null) {
                                if (model.countDown > 0) callback.onCountDown(model);
                                else callback.onCountDownFinish(model);
                            }
                        }
                    }
                }
            }
            // The pause follows the work of each pass, so a tick is slightly longer than one
            // second.
            SystemClock.sleep(1000);
        }
    }

    public interface Callback {
        void onCountDown(ChatModel model);

        void onCountDownFinish(ChatModel model);
    }
}

/*
 * Text view that shows a countdown as days plus hh:mm:ss, with digits in a bundled condensed font
 * and size spans scaled by screen density. setTime cancels any running countdown, records the end
 * time on the elapsed-realtime clock and subscribes to a once-per-second Rx stream that rewrites
 * the text on the main thread. Detaching from the window cancels the stream and flags it for
 * resume. Reattaching recomputes the seconds left from the recorded end time and restarts, so time
 * spent off-screen still counts.
 */
package com.pridania.secretchat.NewHome.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.dynamic.CustomTypefaceSpan;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CountDownTextView extends TextView implements Runnable {

    private OnTimeEndListener listener;
    /**
     * The value -1 marks "not counting" for the Runnable path in run; the Rx path in setTime does
     * not use this field.
     */
    private long remaining = -1;
    private Typeface typeface;
    private Subscription subscription;
    private float density;
    /**
     * Finish time on SystemClock.elapsedRealtime, so a resume is unaffected by wall-clock changes
     * and includes time spent detached.
     */
    private long endAt;
    /**
     * Set only when a live subscription is cancelled on detach, and cleared again by setTime.
     */
    private boolean resumeOnAttach;

    public CountDownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Splits a second count into days, hours, minutes and seconds and styles each part; negative
     * input shows as zero and a zero day count is left out. Example: 90061 gives day 1 and rest
     * 3661, hour 1, then 90061 % 3600 = 61, so minute 1 and second 1, shown as 1天01:01:01.
     */
    private Spannable formatTime(String name, long time) {

        if(0 > time) {

            time = 0;
        }

        SpannableStringBuilder spannable = new SpannableStringBuilder(TextUtils.isEmpty(name) ? "" : name);

        // 天数
        long day = time / (24 * 60 * 60);
        long rest = time % (24 * 60l * 60l);

        // 设置 天数
        spannable.append(styleUnit(0 == day ? "" : day + "天", "天"));

        // 小时
        long hour = rest / (60 * 60l);
        rest = time % (60 * 60l);
        String prefix = 0 == hour ? "00:" : (10 <= hour ? "" : "0") + hour + ":";
        spannable.append(styleNumber(prefix, ":", 0));

        // 分钟
        long minute = rest / 60l;
        long seconds = rest % 60l;
        prefix = 0 == minute ? "00:" : (10 <= minute ? "" : "0") + minute + ":";
        spannable.append(styleNumber(prefix, ":", 0));

        // 秒
        spannable.append(styleNumber(0 == seconds ? "00" : (10 <= seconds ? "" : "0") + seconds, ":", 0));
        return spannable;
    }

    private Spannable styleUnit(String text, String unitFlag) {

        Spannable sp = new SpannableString(text);

        if(!TextUtils.isEmpty(text)) {

            int i = text.lastIndexOf(unitFlag);

            if(-1 == i) {

                i = text.length();
            }

            // The unit character gets a 15-per-density pixel size; the digits before it get the
            // custom typeface.
            sp.setSpan(new AbsoluteSizeSpan((int) (15 * density)), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 前缀 设置字体
            sp.setSpan(new CustomTypefaceSpan(typeface), 0, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return sp;
    }

    /**
     * Only the first character gets the 30-per-density size; the typeface spans from start to the
     * last ':', or the whole string when there is none, as in the seconds part.
     */
    private Spannable styleNumber(String number, String unitFlag, int start) {

        Spannable sp = new SpannableString(number);

        // 最后一个:
        int i = number.lastIndexOf(unitFlag);

        if(-1 == i) {

            i = number.length();
        }

        // 设置数字
        sp.setSpan(new AbsoluteSizeSpan((int) (30 * density)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 数字:冒号
        sp.setSpan(new CustomTypefaceSpan(typeface), start, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sp;
    }

    /**
     * Emits start, start-1, down to 0, one value per second beginning at once, and stops when the
     * duration+1 second window closes; negative input counts as zero. Example: duration 3 gives 3,
     * 2, 1, 0, ticking on the io scheduler and delivered on the main thread.
     */
    public static Observable<Long> countdown(long duration) {

        if(duration < 0) {

            duration = 0;
        }
        final long start = duration;
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new Func1<Long, Long>() {

                    @Override
                    public Long call(Long aLong) {

                        return start - aLong.intValue();
                    }

                })
                .take(duration + 1, TimeUnit.SECONDS);
    }

    /**
     * 初始化字体和屏幕密度
     */
    private void init() {

        typeface = Typeface.createFromAsset(MeTalkApplication.getInstance().getAssets(), "din_conden.TTF");
        density = MeTalkApplication.getInstance().getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delay) {

        return super.postDelayed(runnable, delay);
    }

    @Override
    public void run() {

        // Each run takes one second off remaining, redraws and reposts itself after 1000 ms; once
        // it drops below zero the end listener fires and nothing more is posted.
        if(-1 != remaining) {

            remaining -= 1;

            if(0 <= remaining) {

                setText(formatTime("", remaining));

                postDelayed(this, 1000);

            } else {

                if(null != listener) {

                    listener.onTimeEnd();
                }
            }
        }
    }

    /**
     * 事件
     */
    public void setOnTimeEndListener(OnTimeEndListener listener) {

        this.listener = listener;
    }

    /**
     * 启动倒计时
     */
    public void setTime(long second) {

        // Cancels the previous stream so only one countdown writes to the text.
        if(null != subscription) {

            subscription.unsubscribe();
        }

        resumeOnAttach = false;
        endAt = SystemClock.elapsedRealtime() + second * 1000;
        subscription = countdown(second)
                .doOnSubscribe(new Action0() {

                    @Override
                    public void call() {

                    }

                })
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                        updateText(aLong);
                    }

                    private void updateText(Long aLong) {

                        setText(formatTime("", aLong.longValue()));
                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();

        if(resumeOnAttach) {

            // Rounds the remaining milliseconds up to whole seconds: 2500 ms left gives (2500 +
            // 999) / 1000 = 3; an end already passed gives 0 or less, clamped to 0.
            long left = (endAt - SystemClock.elapsedRealtime() + 999) / 1000;
            setTime(left > 0 ? left : 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {

        // Only a countdown still running is flagged for resume, and cancelling it stops ticks
        // while the view is off-screen.
        if(null != subscription && !subscription.isUnsubscribed()) {

            subscription.unsubscribe();
            resumeOnAttach = true;
        }

        super.onDetachedFromWindow();
    }

    public interface OnTimeEndListener {

        void onTimeEnd();
    }
}

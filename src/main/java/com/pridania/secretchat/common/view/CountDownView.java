/*
 * Shows a countdown as day, hour, minute and second fields inflated from a swappable layout,
 * updating once a second from a Runnable posted on the view itself. setTime stores the
 * milliseconds left and restarts the Runnable. Each run splits the value into units, shows only
 * the units that matter, subtracts 1000 and reposts. When nothing is left it hides every field,
 * calls OnTimeEndListener and stops. setLayoutId rebuilds the field references, so any layout used
 * must carry the countdown_* ids.
 */
package com.pridania.secretchat.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.ui.util.Log;

import skin.support.widget.SkinCompatLinearLayout;

public class CountDownView extends SkinCompatLinearLayout {
    private Typeface typeface;
    private View daysUnit;
    private TextView daysText;
    private View hoursUnit;
    private TextView hoursText;
    private View minutesUnit;
    private TextView minutesText;
    private View secondsUnit;
    private TextView secondsText;

    /**
     * Milliseconds left; it is -1 until setTime, and a tick at -1 ends at once because -1/1000 is
     * 0.
     */
    private long remainingTime = -1L;

    private int layoutId = R.layout.simple_count_down_view;

    private OnTimeEndListener timeEndListener;

    private Context context;
    /**
     * Each tick shows the time and then reschedules itself one second later. It stops
     * rescheduling once it reaches zero, after onTimeEnd has fired once.
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {

            // Whole seconds, truncated. For example, 90061000 ms gives 90061, which splits into 1
            // day, 1 hour (25 % 24), 1 minute (1501 % 60) and 1 second.
            long time = remainingTime/1000;

            final long second  = time % 60;          //秒
            final long minute  = (time / 60 )% 60;	 //分
            final long hour    = (time / 3600)% 24;	 //时
            final long day = time / 86400 ;	 //天

            Log.a("mTime:" + remainingTime + ", day:" + day + ", hour:" + hour + ", minute:" + minute + ", second:" + second);

            // 剩余天数
            if (day <= 0L) {
                daysText.setVisibility(View.GONE);
                daysUnit.setVisibility(View.GONE);

                // 显示剩余小时
                if (hour <= 0L) {
                    hoursText.setVisibility(View.GONE);
                    hoursUnit.setVisibility(View.GONE);

                    // 显示剩余分钟
                    if (minute <= 0L) {
                        minutesText.setVisibility(View.GONE);
                        minutesUnit.setVisibility(View.GONE);

                        // 剩余秒
                        if(second <= 0L) {
                            secondsText.setVisibility(View.GONE);
                            secondsUnit.setVisibility(View.GONE);

                            // 倒计时结束
                            if (timeEndListener != null) {
                                timeEndListener.onTimeEnd();
                            }
                            return;

                        }else {
                            // 剩余秒
                            secondsText.setVisibility(View.VISIBLE);
                            secondsUnit.setVisibility(View.VISIBLE);
                            secondsText.setText(Long.toString(second));
                        }
                    }else {
                        minutesText.setVisibility(View.VISIBLE);
                        minutesUnit.setVisibility(View.VISIBLE);
                        minutesText.setText(Long.toString(minute));

                        // 剩余秒
                        secondsText.setVisibility(View.VISIBLE);
                        secondsUnit.setVisibility(View.VISIBLE);
                        secondsText.setText(Long.toString(second));
                    }
                }else {
                    hoursText.setVisibility(View.VISIBLE);
                    hoursUnit.setVisibility(View.VISIBLE);
                    hoursText.setText(Long.toString(hour));

                    // 显示剩余分钟
                    minutesText.setVisibility(View.VISIBLE);
                    minutesUnit.setVisibility(View.VISIBLE);
                    minutesText.setText(Long.toString(minute));

                    // 显示剩余秒
                    secondsText.setVisibility(View.VISIBLE);
                    secondsUnit.setVisibility(View.VISIBLE);
                    secondsText.setText(Long.toString(second));
                }
            }else {
                daysText.setVisibility(View.VISIBLE);
                daysUnit.setVisibility(View.VISIBLE);
                daysText.setText(Long.toString(day));

                hoursText.setVisibility(View.VISIBLE);
                hoursUnit.setVisibility(View.VISIBLE);
                hoursText.setText(Long.toString(hour));

                minutesText.setVisibility(View.GONE);
                minutesUnit.setVisibility(View.GONE);

                secondsText.setVisibility(View.GONE);
                secondsUnit.setVisibility(View.GONE);
            }

            // The decrement comes after display, so the first tick shows exactly the time given to
            // setTime.
            remainingTime = remainingTime - 1000;
            postDelayed(countDownRunnable, 1000);
        }
    };

    public CountDownView(Context context) {
        super(context);

        this.context = context;

        initViews();
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initViews();
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        initViews();
    }

    private void initViews() {
        typeface = Typeface.createFromAsset(MeTalkApplication.getInstance().getAssets(),"din_conden.TTF");
        // Clearing first lets setLayoutId swap layouts without keeping the old children.
        removeAllViews();

        View view = LayoutInflater.from(context).inflate(layoutId, this, true);
        // If the layout lacks one of the ids, that field stays null and the next tick that touches
        // it throws NullPointerException.
        if(view != null) {
            daysText = (TextView) view.findViewById(R.id.countdown_days);
            daysUnit = view.findViewById(R.id.countdown_days_unit);

            hoursText = (TextView) view.findViewById(R.id.countdown_hours);
            hoursUnit = view.findViewById(R.id.countdown_hours_unit);

            minutesText = (TextView) view.findViewById(R.id.countdown_minutes);
            minutesUnit = view.findViewById(R.id.countdown_minutes_unit);

            secondsText = (TextView) view.findViewById(R.id.countdown_seconds);
            secondsUnit = view.findViewById(R.id.countdown_seconds_unit);
        }
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        // Re-inflates immediately; a running countdown keeps going and writes to the new fields on
        // its next tick.
        initViews();
    }

    public void setOnTimeEndListener(OnTimeEndListener timeEndListener) {
        this.timeEndListener = timeEndListener;
    }

    /**
     * Called on the view's thread once, when the countdown reaches zero.
     */
    public interface OnTimeEndListener {
        void onTimeEnd();
    }

    public void setTime(long time) {
        Log.a("time:" + time);
        remainingTime = time;

        // Removing pending ticks first keeps a single chain running; otherwise each call would add
        // another chain, and the time would drop by several seconds per second.
        removeCallbacks(countDownRunnable);
        post(countDownRunnable);
    }
}

/*
 * A dialog anchored to the bottom of the screen, with two wheels for choosing an age range from 18
 * to 60. Moving the minimum wheel rebuilds the maximum wheel so it starts at the new minimum,
 * which keeps the maximum from going below the minimum. The confirm button passes the pair to the
 * callback as a "min-max" string, then closes the dialog.
 */
package com.pridania.secretchat.dynamic.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.ui.WheelViewDate.FormattedNumberAdapter;
import com.pridania.secretchat.ui.WheelViewDate.OnWheelChangedListener;
import com.pridania.secretchat.ui.WheelViewDate.WheelALert;
import com.pridania.secretchat.ui.WheelViewDate.WheelView;

public class SelectDialogAge {
    private final WheelView minWheel,maxWheel;
    private final FormattedNumberAdapter minAdapter;
    private FormattedNumberAdapter maxAdapter;

    /**
     * Must be set with setCallback before the confirm button is tapped, since it is called without
     * a null check.
     */
    Dialogcallback callback;
    Dialog dialog;
    TextView sureView;
    Context context;

    /**
     * Both start at 18 to match the first entry of each wheel, so confirming without scrolling
     * yields "18-18".
     */
    private String minAge = "18";
    private String maxAge = "18";
    int offset = 1;

    public SelectDialogAge(Context context){
        this.context=context;
        View view=LayoutInflater.from(context).inflate(R.layout.dialog_selector_select,null);

        minWheel=(WheelView)view.findViewById(R.id.age_min);
        maxWheel=(WheelView)view.findViewById(R.id.age_max);

        WindowManager wm = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
        // Wheel index 0 shows 18 and index 42 shows 60; "%02d" pads each value to at least two
        // digits.
        minAdapter=new FormattedNumberAdapter(18,60,"%02d");
        minWheel.setAdapter(minAdapter);
        minWheel.setVisibleItems(5);
        minWheel.setCyclic(false);

        maxAdapter=new FormattedNumberAdapter(18,60,"%02d");
        maxWheel.setAdapter(maxAdapter);
        maxWheel.setVisibleItems(5);
        maxWheel.setCyclic(false);

        minWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onAlertChanged(WheelALert alert, int oldValue, int newValue) {

            }

            @Override
            public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is the wheel index, so index 5 gives age 23. The maximum wheel is then
                // rebuilt to run from 23 to 60, reset to its first item, and maxAge is reset to
                // match.
                minAge = "" + (newValue + 18);
                // the maximum age range starts at the chosen minimum
                maxAdapter=new FormattedNumberAdapter(newValue+18,60,"%02d");
                maxWheel.setAdapter(maxAdapter);
                maxWheel.setCurrentItem(0);
                maxAge = minAge;
                LogUtil.e("-----str"+minAge);
            }
        });
        maxWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onAlertChanged(WheelALert alert, int oldValue, int newValue) {

            }

            @Override
            public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
                // The maximum wheel's index counts up from the current minimum, so minimum 23 with
                // index 4 gives 27. minAge only ever holds a number string, so parsing succeeds.
                maxAge = "" + (Integer.parseInt(minAge) + newValue);
                LogUtil.e("-----maxage" + maxAge);
            }
        });

        dialog=new Dialog(this.context,R.style.my_dialog);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Takes the width from the default display, so the dialog spans the full screen width.
        dialog.getWindow().setLayout(wm.getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        sureView=(TextView)dialog.findViewById(R.id.tv_sure);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onResult(minAge + "-" + maxAge);
                dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void setCallback(Dialogcallback callback){
        this.callback=callback;
    }

    public interface Dialogcallback{
        void onResult(String result);
    }

    public void dismiss(){
        dialog.dismiss();
    }
}

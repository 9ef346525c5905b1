/*
 * Shows a full-width drop-down of four options below an anchor view, arranged as two single-choice
 * pairs: the first and second options form group 0, and the third and fourth form group 1. Picking
 * an option marks it selected and clears its partner. It then reports the group number and a
 * string to the registered onPopupWindowClick and dismisses the popup. While the popup is open,
 * the host Activity window is dimmed to 0.4 alpha, and the dismiss listener sets it back to 1.
 * Selection state lives in the TextViews, so it carries over between shows of the same instance.
 */
package com.pridania.secretchat.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pridania.secretchat.R;

@SuppressLint("ViewConstructor")
public class NewHomeTypePopupwindow extends PopupWindow {

    private View contentView;
    TextView firstOption, secondOption, thirdOption, fourthOption;
    private Activity activity;
    private onPopupWindowClick clickListener;

    /**
     * The context is cast to Activity without a check, so it must be one; the window dimming in
     * showAt also relies on it. The first and third options start selected, one default per group.
     */
    public NewHomeTypePopupwindow(Context context) {
        this.activity = (Activity) context;
        this.contentView = ((Activity) context).getLayoutInflater().inflate(R.layout.popupwindow_new_home, null);
        setContentView(contentView);
        firstOption = (TextView) contentView.findViewById(R.id.tv_1);
        secondOption = (TextView) contentView.findViewById(R.id.tv_2);
        thirdOption = (TextView) contentView.findViewById(R.id.tv_3);
        fourthOption = (TextView) contentView.findViewById(R.id.tv_4);
        firstOption.setSelected(true);
        thirdOption.setSelected(true);
    }

    public void showAt(View anchor) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background, together with focusable and outside-touchable, lets touches
        // outside the popup and the back key dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        showAsDropDown(anchor, 0, 0);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the whole Activity window behind the popup; only the dismiss listener below undoes
        // this.
        lp.alpha = 0.4f;
        activity.getWindow().setAttributes(lp);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

        // Click handlers are attached again on every showAt call, replacing the earlier ones. With
        // no listener set, the selection still moves and the popup still closes.
        firstOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firstOption.setSelected(true);
                secondOption.setSelected(false);
                if (clickListener != null) {
                    clickListener.onOptionSelected(0, "");
                }
                dismiss();
            }
        });

        secondOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firstOption.setSelected(false);
                secondOption.setSelected(true);
                if (clickListener != null) {
                    clickListener.onOptionSelected(0, "1");
                }
                dismiss();
            }
        });


    thirdOption.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            thirdOption.setSelected(true);
            fourthOption.setSelected(false);
            if (clickListener != null) {
                clickListener.onOptionSelected(1, "");
            }
            dismiss();
        }
    });

    fourthOption.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            thirdOption.setSelected(false);
            fourthOption.setSelected(true);
            if (clickListener != null) {
                clickListener.onOptionSelected(1, "moneyAll");
            }
            dismiss();
        }
    });
}

    public void setClickListener(onPopupWindowClick clickListener) {
        this.clickListener = clickListener;
    }

    public interface onPopupWindowClick {
        void onOptionSelected(int askOrRed, String orderitem);
    }


}

/*
 * Title bar with a left button, a right text button and two selectable titles, inflated from a
 * layout into this view. initViews casts the context to an Activity, binds the child views and
 * wires their clicks to listeners held in fields, so a listener can be set or replaced at any time
 * and is read on each click. Setters change the left icon, the right label and its enabled state,
 * and which title is highlighted.
 */
package com.pridania.secretchat.newui.busallmanager.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;

public class TopOtherView extends RelativeLayout {

    private Activity activity;

    private RelativeLayout leftContainer;

    private RelativeLayout rightContainer;

    private ImageView leftImage;

    private TextView rightText;

    private TextView firstTitle;

    private TextView secondTitle;

    private TopBarLeftListener leftListener;

    private TopBarTitleViewListener titleViewListener;
    private TopOtherTitleListener otherTitleListener;

    public TopOtherView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public TopOtherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    private void initViews(Context context) {
        // The context must be an Activity: any other Context fails this cast, and the Activity is
        // needed for the default left-button action.
        activity = (Activity) context;

        LayoutInflater.from(context).inflate(R.layout.metalk_top_title_other_view, this, true);

        leftContainer = (RelativeLayout) findViewById(R.id.rl_left);
        rightContainer = (RelativeLayout) findViewById(R.id.rl_right1);
        firstTitle = (TextView) findViewById(R.id.title1);
        secondTitle = (TextView) findViewById(R.id.title2);
        rightText = (TextView) findViewById(R.id.tv_right1);
        leftImage = (ImageView) findViewById(R.id.iv_left);

        leftContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // With no left listener set, the left button finishes the hosting Activity.
                if (leftListener != null) {
                    leftListener.onLeftClick();
                } else {
                    activity.finish();
                }
            }
        });

        rightContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (titleViewListener != null) {
                    // The listener receives the right container view itself.
                    titleViewListener.onTitleViewClick(rightContainer);
                }
            }
        });
        firstTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otherTitleListener != null) {
                    // The first title reports index 0 and the second index 1, matching the cases
                    // of setSelect.
                    otherTitleListener.onTitleSelected(0);
                }
            }
        });
        secondTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otherTitleListener != null) {
                    otherTitleListener.onTitleSelected(1);
                }
            }
        });

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setLeftImage(int resId) {

        // These are codes, not resource ids: 1 sets the back drawable, 2 the close drawable, and
        // any other value leaves the current background unchanged.
        switch (resId) {
            case 1:// 返回
                leftImage.setBackground(getResources().getDrawable(R.drawable.metalk_title_back_select));
                break;
            case 2:// 关闭
                leftImage.setBackground(getResources().getDrawable(R.drawable.metalk_title_x_select));
                break;
            default:
                break;
        }
    }

    public void setRight(String text) {
        rightText.setText(text);
    }

    /**
     * true shows the label in the white color and makes the right button clickable; false greys it
     * with the hint color and disables it, so its listener is not reached.
     */
    public void setRightTextColor(boolean isSave) {
        if (isSave) {
            rightText.setTextColor(getResources().getColor(R.color.event_white));
        } else {
            rightText.setTextColor(getResources().getColor(R.color.event_hint));
        }

        rightContainer.setClickable(isSave);
        rightContainer.setEnabled(isSave);
    }

    public void setSelect(int pos) {
        // Only 0 and 1 are handled: the chosen title turns white and the other takes the hint
        // color, while any other value changes nothing.
        switch (pos) {
            case 0:
                firstTitle.setTextColor(getResources().getColor(R.color.event_white));
                secondTitle.setTextColor(getResources().getColor(R.color.event_hint));
                break;
            case 1:
                secondTitle.setTextColor(getResources().getColor(R.color.event_white));
                firstTitle.setTextColor(getResources().getColor(R.color.event_hint));
                break;
        }
    }

    public void setTopBarLeftListener(TopBarLeftListener listener) {
        this.leftListener = listener;
    }

    public void setTopBarTitleViewListener(TopBarTitleViewListener listener) {
        this.titleViewListener = listener;
    }

    public void setTopOtherTitleListener(TopOtherTitleListener listener) {
        this.otherTitleListener = listener;
    }

    /**
     * Nested in this class, so these are separate types from TopView's interfaces of the same
     * name.
     */
    public interface TopBarLeftListener {

        void onLeftClick();
    }

    public interface TopBarTitleViewListener {
        void onTitleViewClick(View titleView);
    }

    public interface TopOtherTitleListener {
        void onTitleSelected(int index);
    }

}

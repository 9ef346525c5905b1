/*
 * Builds a title bar with a back or close button on the left, two selectable titles and a text
 * action on the right, all inflated from one layout. Each click goes to its own optional listener:
 * the left button falls back to finishing the host Activity, the right area reports its layout,
 * and the two titles report the numbers 1 and 2. setSelect and setRightTextColor switch text
 * between the white and hint colours to mark the chosen title and whether the right action is
 * enabled.
 */
package com.pridania.secretchat.common.view.title;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;

public class TopOtherView extends RelativeLayout {

    /**
     * Title numbers sent to TopOtherTitleListener and the type values understood by setLeftImage
     * and setSelect.
     */
    private static final int NUME1 = 1;
    private static final int NUME2 = 2;

    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;

    private TextView title1View;
    private TextView title2View;
    private TextView rightTextView;
    private ImageView leftImageView;

    private Activity activity;

    public TopOtherView(Context context) {
        super(context);
        initView(context);
    }

    public TopOtherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopOtherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
        // Attaches the inflated children to this view, so the findViewById calls below can locate
        // them.
        LayoutInflater.from(context).inflate(R.layout.metalk_top_title_other_view, this,true);
        leftLayout = (RelativeLayout) findViewById(R.id.rl_left);
        rightLayout = (RelativeLayout) findViewById(R.id.rl_right1);
        title1View = (TextView) findViewById(R.id.title1);
        title2View = (TextView) findViewById(R.id.title2);
        rightTextView = (TextView) findViewById(R.id.tv_right1);
        leftImageView = (ImageView) findViewById(R.id.iv_left);

        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onLeftClick();
                } else {
                    // With no left listener set, the left button closes the Activity that hosts
                    // this bar.
                    activity.finish();
                }
            }
        });

        rightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleViewListener != null) {
                    titleViewListener.onTitleViewClick(rightLayout);
                }
            }
        });

        title1View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleListener != null) {
                    titleListener.onTitleClick(NUME1);
                }
            }
        });

        title2View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleListener != null) {
                    titleListener.onTitleClick(NUME2);
                }
            }
        });

    }

    public void setTitles(String name1,String name2) {
        title1View.setText(name1);
        title2View.setText(name2);
        // An empty or null second name hides the second title; a later non-empty call sets its
        // text but leaves it hidden.
        if (TextUtils.isEmpty(name2)) {
            title2View.setVisibility(GONE);
        }
    }

    /**
     * @param type 1 shows the back arrow, 2 the close icon
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setLeftImage(int type) {
        // Any type other than 1 or 2 leaves the current image in place.
        switch (type) {
            case NUME1:
                leftImageView.setBackground(getResources().getDrawable(R.drawable.metalk_title_back_select));
                break;
            case NUME2:
                leftImageView.setBackground(getResources().getDrawable(R.drawable.metalk_title_x_select));
                break;
            default:
                break;
        }
    }

    public void setRight(String name) {
        rightTextView.setText(name);
    }

    public void setRightTextColor(boolean enable) {
        if (enable) {
            rightTextView.setTextColor(getResources().getColor(R.color.event_white));
        } else {
            rightTextView.setTextColor(getResources().getColor(R.color.event_hint));
        }
        // Disabling also stops clicks, so titleViewListener is not called while the action is off.
        rightLayout.setClickable(enable);
        rightLayout.setEnabled(enable);
    }

    /**
     * @param type 1 highlights the first title, 2 the second
     */
    public void setSelect(int type) {
        // Exactly one title gets the white colour and the other the hint colour; any other value
        // changes neither.
        switch (type) {
            case NUME1:
                title1View.setTextColor(getResources().getColor(R.color.event_white));
                title2View.setTextColor(getResources().getColor(R.color.event_hint));
                break;
            case NUME2:
                title2View.setTextColor(getResources().getColor(R.color.event_white));
                title1View.setTextColor(getResources().getColor(R.color.event_hint));
                break;
            default:
                break;
        }
    }

    /**
     * The listeners stay null until set, and each click handler checks for null before calling
     * them.
     */
    private TopBarLeftListener leftListener;

    private TopBarTitleViewListener titleViewListener;

    private TopOtherTitleListener titleListener;

    public void setTopBarLeftListener(TopBarLeftListener listener) {
        this.leftListener = listener;
    }

    public void setTopBarTitleViewListener(TopBarTitleViewListener listener) {
        this.titleViewListener = listener;
    }

    public void setTopOtherTitleListener(TopOtherTitleListener listener) {
        this.titleListener = listener;
    }

    /**
     * number is 1 for the first title and 2 for the second.
     */
    public interface TopOtherTitleListener {
        void onTitleClick(int number);
    }

    public interface TopBarLeftListener {
        void onLeftClick();
    }

    public interface TopBarTitleViewListener {
        void onTitleViewClick(View view);
    }
}

/*
 * Title bar with a title, a left button, a second left button and two right buttons, where the
 * left slot and each right slot can show either an image or a text. initViews casts the context to
 * an Activity, inflates the layout into this view, binds the children, paints the bar black and
 * wires each container's click to a listener field read at click time. The image and text setters
 * make their container visible and show one child while hiding the other, so the last call decides
 * what a slot shows.
 */
package com.pridania.secretchat.newui.busallmanager.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;

public class TopView extends RelativeLayout {

    private Activity activity;

    private TextView leftText;

    private ImageView leftImage;

    private RelativeLayout leftContainer;
    private RelativeLayout leftTwoContainer;

    private TextView rightOneText;

    private ImageView rightOneImage;

    private RelativeLayout rightOneContainer;

    private RelativeLayout rightTwoContainer;

    private ImageView rightTwoImage;

    private TextView rightTwoText;

    private TextView titleText;

    private TopBarLeftListener leftListener;
    private TopBarTwoLeftListener twoLeftListener;
    private TwoBarRightListener twoBarRightListener;

    private TopBarTitleViewListener titleViewListener;
    int mode = 0;
    public TopView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public TopView(Context context) {
        super(context);

        initViews(context);
    }

    public TopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    private void initViews(Context context) {
        // A non-Activity context fails this cast; the Activity is finished by the left button when
        // no left listener is set.
        activity = (Activity) context;

        LayoutInflater.from(context).inflate(R.layout.metalk_top_title_view, this, true);

        leftContainer = (RelativeLayout) findViewById(R.id.rl_left);
        rightTwoContainer = (RelativeLayout) findViewById(R.id.rl_right2);
        rightOneContainer = (RelativeLayout) findViewById(R.id.rl_right1);
        leftTwoContainer = (RelativeLayout) findViewById(R.id.rl_left2);


        titleText = (TextView) findViewById(R.id.title);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightOneText = (TextView) findViewById(R.id.tv_right1);
        rightTwoText = (TextView) findViewById(R.id.tv_right2);

        leftImage = (ImageView) findViewById(R.id.iv_left);
        rightOneImage = (ImageView) findViewById(R.id.iv_right1);
        rightTwoImage = (ImageView) findViewById(R.id.iv_right2);
        // The view with id top gets a black background after inflation.
        findViewById(R.id.top).setBackgroundColor(Color.BLACK);

        leftContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (leftListener != null) {
                    leftListener.onLeftClick();
                } else {
                    activity.finish();
                }
            }
        });

        rightOneContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (titleViewListener != null) {
                    // The listener receives the first right container view itself.
                    titleViewListener.onTitleViewClick(rightOneContainer);
                }
            }
        });
        
        rightTwoContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Taps on the second right container go to twoBarRightListener and are ignored
                // while it is null.
                if (twoBarRightListener != null) {
                	twoBarRightListener.onRightClick(rightTwoContainer);
                }
            }
        });
        leftTwoContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (twoLeftListener != null) {
                	twoLeftListener.onTwoLeftClick();
                }
            }
        });

    }
	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE for the second left
	 * container.
	 */
	public void setLeft2(int visibility){
		leftTwoContainer.setVisibility(visibility);
	}

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setLeftImage(int resId) {
        // The left slot switches to image mode before the code is checked, so even an unknown code
        // hides the left text.
        leftContainer.setVisibility(View.VISIBLE);
        leftImage.setVisibility(View.VISIBLE);
        leftText.setVisibility(View.GONE);
        // These are codes, not resource ids: 1 is back, 2 is close, 3 and 5 set other drawables, 4
        // clears the background, and any other value keeps the previous background.
        switch (resId) {
            case 1:// 返回
                leftImage.setBackground(getResources().getDrawable(R.drawable.metalk_title_back_select));
                break;
            case 2:// 关闭
                leftImage.setBackground(getResources().getDrawable(R.drawable.metalk_title_x_select));
                break;
            case 3:
                leftImage.setBackground(getResources().getDrawable(R.drawable.metalk_procacy_mode));
                break;
            case 4://没背景
                leftImage.setBackground(null);
                break;
            case 5://筛选
                leftImage.setBackground(getResources().getDrawable(R.drawable.new_home_shaixuan));
                break;
            default:
                break;
        }
    }

    /**
     * Opposite of setLeftImage: shows the text and hides the image in the left slot.
     */
    public void setLeftText(String text) {
        leftContainer.setVisibility(View.VISIBLE);
        leftText.setVisibility(View.VISIBLE);
        leftImage.setVisibility(View.GONE);
        leftText.setText(text);
    }

    public void setRightOneImage(int resId) {
        rightOneContainer.setVisibility(View.VISIBLE);
        rightOneImage.setVisibility(View.VISIBLE);
        rightOneText.setVisibility(View.GONE);
        // Here resId is a drawable resource id, unlike the codes taken by setLeftImage.
        rightOneImage.setBackgroundResource(resId);
    }

    public void setRightOneText(String text) {
        rightOneContainer.setVisibility(View.VISIBLE);
        rightOneText.setVisibility(View.VISIBLE);
        rightOneImage.setVisibility(View.GONE);
        rightOneText.setText(text);
    }

    /**
     * Affects only the first right slot: true uses the white color and enables it, false uses the
     * hint color and disables it so its listener gets no clicks.
     */
    public void setRightTextColor(boolean isSave) {
        if (isSave) {
            rightOneText.setTextColor(getResources().getColor(R.color.event_white));
        } else {
            rightOneText.setTextColor(getResources().getColor(R.color.event_hint));
        }

        rightOneContainer.setClickable(isSave);
        rightOneContainer.setEnabled(isSave);
    }

    /**
     * Same image-or-text swap as the first right slot, applied to the second one.
     */
    public void setRightTwoImage(int resId) {
        rightTwoContainer.setVisibility(View.VISIBLE);
        rightTwoImage.setVisibility(View.VISIBLE);
        rightTwoText.setVisibility(View.GONE);
        rightTwoImage.setBackgroundResource(resId);
    }

    public void setRightTwoText(String text) {
        rightTwoContainer.setVisibility(View.VISIBLE);
        rightTwoText.setVisibility(View.VISIBLE);
        rightTwoImage.setVisibility(View.GONE);
        rightTwoText.setText(text);

    }

    public void setTitle(String text) {
        titleText.setText(text);
    }
    /**
     * Sets the listener for the second right container.
     */
    public void setTopBaiTwoLisener(TwoBarRightListener listener){
    	this.twoBarRightListener = listener;
    }

    public void setTopBarLeftListener(TopBarLeftListener listener) {
        this.leftListener = listener;
    }
    /**
     * Takes the top-level TopBarTwoLeftListener, while the other listener types are nested in this
     * class.
     */
    public void setTopBarTwoLeftListener(TopBarTwoLeftListener listener) {
        this.twoLeftListener = listener;
    }

    public void setTopBarTitleViewListener(TopBarTitleViewListener listener) {
        this.titleViewListener = listener;
    }

    public interface TopBarLeftListener {

        void onLeftClick();
    }

    public interface TopBarTitleViewListener {
        void onTitleViewClick(View titleView);
    }

    public interface TwoBarRightListener {
        void onRightClick(View rightView);
    }

}

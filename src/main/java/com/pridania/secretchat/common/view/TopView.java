/*
 * Builds a title bar from an inflated layout with a left slot, a title and two right slots. Each
 * slot shows either an image or a text. The setters switch a slot between the two by toggling the
 * visibility of the pair, and three single-method listener interfaces receive clicks on the slot
 * containers. The left slot has a built-in default: with no left listener set, a click finishes
 * the hosting Activity, which is why the view keeps the construction context cast to Activity.
 * Listeners can be set or replaced at any time, because the click handlers read the fields only
 * when a click arrives.
 */
package com.pridania.secretchat.common.view;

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

import skin.support.widget.SkinCompatRelativeLayout;

public class TopView extends SkinCompatRelativeLayout {
    /**
     * Host screen taken from the construction context; the left slot's default click finishes it.
     */
    private Activity activity = null;

    int i = 0;
    private RelativeLayout rightOneLayout;
    private RelativeLayout rightTwoLayout;

    private ImageView rightOneImage;

    private ImageView rightTwoImage;

    private RelativeLayout leftLayout;
    private ImageView leftImage;
    private TextView leftText;

    private TextView rightOneText;
    private TextView rightTwoText;
    private TextView titleText;

    /**
     * Receives clicks on the first right slot; despite its name it is not wired to the title text.
     */
    private TopBarTitleViewListener titleViewListener;

    private TopBarLeftListener leftListener;

    private TwoBarRightListener rightTwoListener;

    public TopView(Context paramContext) {
        super(paramContext);
        initView(paramContext);
    }

    public TopView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initView(paramContext);
    }

    public TopView(Context paramContext, AttributeSet paramAttributeSet,
                   int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        initView(paramContext);
    }

    /**
     * Inflates the layout with this view as parent and attached, then looks up each child by id,
     * so the layout has to contain all ten ids for the casts and later calls to work. The cast on
     * the first line requires the context to be an Activity; any other Context throws
     * ClassCastException during construction.
     */
    private void initView(Context paramContext) {
        activity = (Activity) paramContext;
        LayoutInflater.from(paramContext).inflate(
                R.layout.metalk_top_title_view, this, true);
        this.leftLayout = ((RelativeLayout) findViewById(R.id.rl_left));
        this.rightTwoLayout = ((RelativeLayout) findViewById(R.id.rl_right2));
        this.rightOneLayout = ((RelativeLayout) findViewById(R.id.rl_right1));
        this.titleText = ((TextView) findViewById(R.id.title));
        this.leftText = ((TextView) findViewById(R.id.tv_left));
        this.rightOneText = ((TextView) findViewById(R.id.tv_right1));
        this.rightTwoText = ((TextView) findViewById(R.id.tv_right2));
        this.leftImage = ((ImageView) findViewById(R.id.iv_left));
        this.rightOneImage = ((ImageView) findViewById(R.id.iv_right1));
        this.rightTwoImage = ((ImageView) findViewById(R.id.iv_right2));

        // A left click goes to the registered listener and falls back to closing the Activity only
        // when none is set.
        this.leftLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                if (leftListener != null) {
                    leftListener.onClick2();
                } else {
                    activity.finish();
                }
            }
        });
        // Clicks on the right slots do nothing until a listener is registered; the slot container,
        // not the clicked child, is passed to the listener.
        this.rightOneLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                if (titleViewListener != null) {
                    titleViewListener.onRightOneClick(rightOneLayout);
                }
            }
        });
        this.rightTwoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                if (rightTwoListener != null) {
                    rightTwoListener.onRightTwoClick(rightTwoLayout);
                }
            }
        });
    }

    /**
     * Hides the whole first right slot together with both children; either right-one setter shows
     * it again.
     */
    public void hideRightOne() {
        this.rightOneLayout.setVisibility(View.GONE);
        this.rightOneImage.setVisibility(View.GONE);
        this.rightOneText.setVisibility(View.GONE);
    }

    /**
     * Picks a left icon by code: 1, 2 and 3 select fixed drawables and 4 clears the background.
     * With 0 or any other value the existing background is kept, though the image is still shown
     * and the text hidden.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setLeftImage(int paramInt) {
        this.leftLayout.setVisibility(View.VISIBLE);
        this.leftImage.setVisibility(View.VISIBLE);
        this.leftText.setVisibility(View.GONE);
        switch (paramInt) {
            case 0:
                break;
            case 1:
                this.leftImage.setBackground(getResources().getDrawable(R.drawable.metalk_title_back_select));
                break;
            case 2:
                this.leftImage.setBackground(getResources().getDrawable(R.drawable.metalk_title_x_select));
                break;
            case 3:
                this.leftImage.setBackground(getResources().getDrawable(R.drawable.metalk_procacy_mode));
                break;
            case 4:
                this.leftImage.setBackground(null);
                break;
        }
    }

    /**
     * Shows text in the left slot in place of the image; the click behaviour stays the same.
     */
    public void setLeftText(String paramString) {
        this.leftLayout.setVisibility(View.VISIBLE);
        this.leftText.setVisibility(View.VISIBLE);
        this.leftImage.setVisibility(View.GONE);
        this.leftText.setText(paramString);
    }

    /**
     * Enables or disables the first right slot and both its children without touching visibility
     * or colour.
     */
    public void setRightEnable(boolean enable) {
        rightOneLayout.setEnabled(enable);
        this.rightOneImage.setEnabled(enable);
        this.rightOneText.setEnabled(enable);
    }

    public void setRightOneImage(int paramInt) {
        this.rightOneLayout.setVisibility(View.VISIBLE);
        this.rightOneImage.setVisibility(View.VISIBLE);
        this.rightOneText.setVisibility(View.GONE);
        this.rightOneImage.setBackgroundResource(paramInt);
    }

    public void setRightOneText(String paramString) {
        this.rightOneLayout.setVisibility(View.VISIBLE);
        this.rightOneText.setVisibility(View.VISIBLE);
        this.rightOneImage.setVisibility(View.GONE);
        this.rightOneText.setText(paramString);
    }

    /**
     * Ties colour and clickability together: true gives the event_white colour and a clickable
     * slot, false the hint colour and a slot that ignores clicks. Only the text colour changes, so
     * the effect is visible only while the slot shows text.
     */
    public void setRightTextColor(boolean canSend) {
        if (canSend) {
            this.rightOneText.setTextColor(getResources().getColor(
                    R.color.event_white));
        } else {
            this.rightOneText.setTextColor(getResources().getColor(
                    R.color.event_hint));
        }
        rightOneLayout.setClickable(canSend);
        rightOneLayout.setEnabled(canSend);
    }

    /**
     * The resource id is applied as the image's background, not as its source drawable, so it
     * fills the view's bounds.
     */
    public void setRightTwoImage(int paramInt) {
        this.rightTwoLayout.setVisibility(View.VISIBLE);
        this.rightTwoImage.setVisibility(View.VISIBLE);
        this.rightTwoText.setVisibility(View.GONE);
        this.rightTwoImage.setBackgroundResource(paramInt);
    }

    public void setRightTwoText(String paramString) {
        this.rightTwoLayout.setVisibility(View.VISIBLE);
        this.rightTwoText.setVisibility(View.VISIBLE);
        this.rightTwoImage.setVisibility(View.GONE);
        this.rightTwoText.setText(paramString);
    }

    public void setTitle(String paramString) {
        this.titleText.setText(paramString);
    }

    /**
     * Registers the listener for the second right slot; passing null makes its clicks do nothing.
     */
    public void setTopBaiTwoLisener(
            TwoBarRightListener paramTwoBarRightListener) {
        this.rightTwoListener = paramTwoBarRightListener;
    }

    /**
     * Passing null restores the default of finishing the Activity on a left click.
     */
    public void setTopBarLeftListener(TopBarLeftListener paramTopBarLeftListener) {
        this.leftListener = paramTopBarLeftListener;
    }

    public void setTopBarTitleViewListener(
            TopBarTitleViewListener paramTopBarTitleViewListener) {
        this.titleViewListener = paramTopBarTitleViewListener;
    }

    public static abstract interface TopBarLeftListener {
        public abstract void onClick2();
    }

    public static abstract interface TopBarTitleViewListener {
        public abstract void onRightOneClick(View view);
    }

    public static abstract interface TwoBarRightListener {
        public abstract void onRightTwoClick(View view);
    }
}

/*
 * Inflates the top bar layout into this RelativeLayout, finds its child views, and routes their
 * clicks to optional listener fields. When no left listener is set, the left image and left text
 * finish the host Activity, and the finish text always does. Most public methods set the text,
 * image, visibility or enabled state of one child; the alias group near the end forwards to that
 * smaller set. The background depends on the login model from PasswordPrefs, read at construction
 * and again by refresh.
 */
package com.pridania.secretchat.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.framework.helper.TouchUtil;
import com.pridania.secretchat.ui.util.LogUtil2;
import com.pridania.secretchat.ui.util.PasswordPrefs;

public class TopBarTitleView extends RelativeLayout {
    /**
     * The constructor's context cast to Activity, used to finish the screen and to read resources.
     */
    private Activity activity;



    /**
     * These listeners are null until set; each click handler checks for null or falls back before
     * using them.
     */
    private TopBarLeftListener leftListener;
    private TopBarTitleViewListener titleViewListener;
    private TwoBarRightListener twoBarRightListener;
    private SendListener sendListener;
    private ImageView leftImageView;
    private TextView sendClickTextView;
    private ImageView rightImageView;
    private ImageView rightTwoImageView;
    private TextView leftTextView;
    private TextView rightTextView;
    private TextView titleView;
    private TextView titleNullView;
    private TextView redNumView;
    private TextView sendTextView;
    private TextView leftFinishView;
    private boolean sendEnabled;
    private RelativeLayout topBarLayout;

    public TopBarTitleView(Context context){
        super(context);
        initViews(context);
    }
    public TopBarTitleView(Context context, AttributeSet attrs){
        super(context, attrs);
        initViews(context);
    }

    public TopBarTitleView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context){
    	
        // The cast throws ClassCastException for any context that is not an Activity.
        activity = (Activity)context;
        // With attachToRoot true, inflate returns this view, so the lookups below search the
        // inflated children.
        final View deleModeView = LayoutInflater.from(context).inflate(R.layout.top_bar_title_view,this, true);
        leftImageView = 
            (ImageView)deleModeView.findViewById(R.id.left);
        topBarLayout = 
            (RelativeLayout)deleModeView.findViewById(R.id.top);
        redNumView = 
            (TextView)deleModeView.findViewById(R.id.num);
        leftTextView = 
            (TextView)deleModeView.findViewById(R.id.left_text);
        titleView = 
            (TextView)deleModeView.findViewById(R.id.title);
        rightImageView = 
            (ImageView)deleModeView.findViewById(R.id.right);
        leftFinishView = 
            (TextView)deleModeView.findViewById(R.id.left_finish);
        rightTwoImageView = 
            (ImageView)deleModeView.findViewById(R.id.right2);
        rightTextView = 
            (TextView)deleModeView.findViewById(R.id.right_text);
        sendTextView = (TextView)deleModeView.findViewById(R.id.send);
        sendClickTextView = 
            (TextView)deleModeView.findViewById(R.id.send_click);
        // Runs after topBarLayout is found, because setTopBg sets its background.
        setTopBg(context);
        TouchUtil.createTouchDelegate(sendTextView, 100);
        TouchUtil.createTouchDelegate(sendClickTextView, 100);
        titleNullView = (TextView)deleModeView.findViewById(R.id.title_null);
        // Both the right image and the right text report to the same listener and pass themselves,
        // so one callback can tell which was clicked.
        rightImageView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (titleViewListener != null) {
                    titleViewListener.onTitleViewClick(rightImageView);
                }
            }
        });
        leftImageView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // With no left listener set, the back action finishes the host Activity.
                if (leftListener == null) {
                    activity.finish();
                } else {
                    leftListener.onLeftClick();
                }
            }
        });
        // The finish view always finishes the Activity, whatever left listener is set.
        leftFinishView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        leftTextView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (leftListener == null) {
                    activity.finish();
                } else {
                    leftListener.onLeftClick();
                }
            }
        });
        rightTextView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (titleViewListener != null) {
                    titleViewListener.onTitleViewClick(rightTextView);;
                }
            }
        });
        sendClickTextView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	
            	// A send click is forwarded only while sendEnabled is true and a send listener is
            	// set.
            	if (sendEnabled) {
            		
	            	 if (sendListener != null) {
	                     sendListener.onSend();
	                 };
            	}
            }
        });
        rightTwoImageView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (twoBarRightListener != null) {
                	LogUtil2.logDebug("====topbar====>");
                     twoBarRightListener.onRightTwoClick(rightTwoImageView);
                 }
            }
        });
    }
    // Listener
    public static interface TopBarLeftListener{
        public void onLeftClick();
    }

    public static interface TopBarTitleViewListener{
        public void onTitleViewClick(View v);
    }
    public static interface TwoBarRightListener{
        public void onRightTwoClick(View v);
    }
    
    public static interface SendListener{
        public void onSend();
    }

    public void setCloseText(int id){
    	
		// Only the value 1 shows the finish view; any other value hides it.
		if (id == 1) {

			leftFinishView.setVisibility(View.VISIBLE);
			
		} else {
			
			leftFinishView.setVisibility(View.GONE);
		}
    }
    private android.widget.ProgressBar loadingView;

    /** A small spinner beside the title (messages are being received). */
    public void showLoading() {
        // The spinner is created once, and only if the title's parent is a RelativeLayout; it is
        // placed left of the title and vertically centered. Later calls only make it visible
        // again.
        if (loadingView == null && titleView != null && titleView.getParent() instanceof RelativeLayout) {
            loadingView = new android.widget.ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.LEFT_OF, titleView.getId());
            ((RelativeLayout) titleView.getParent()).addView(loadingView, lp);
        }
        if (loadingView != null) {
            loadingView.setVisibility(VISIBLE);
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
    }

    public void setLeftImageResource(int id){
        leftImageView.setImageResource(id);
        leftImageView.setVisibility(View.VISIBLE);
    }
    public void setLeftTextView(String string){
        leftTextView.setText(string);
        leftTextView.setVisibility(View.VISIBLE);
    }
    public void setRedNum(String string){
        redNumView.setVisibility(View.VISIBLE);
        redNumView.setText(string);
    }
    public void setRightImageEnable(boolean b){
        // This acts on the second right image, not on rightImageView.
        rightTwoImageView.setEnabled(b);
        rightTwoImageView.setClickable(b);
    }
    public void setRightImageResource(int id){
        rightImageView.setImageResource(id);
        rightImageView.setVisibility(View.VISIBLE);
    }
    public void setRightText(CharSequence string){
        rightTextView.setText(string);
        rightTextView.setVisibility(View.VISIBLE);
    }
    public void setRightTextColor(boolean enable){
    	
    	if (enable) {
    		
    		// The color shows the state, and clickable and enabled follow the same flag.
    		rightTextView.setTextColor(this.getResources().getColor(R.color.pressed_color));
    	} else {
    		
    		rightTextView.setTextColor(this.getResources().getColor(R.color.event_hint));
    	}
    	
    	rightTextView.setClickable(enable);
        rightTextView.setEnabled(enable);
    }
    public void setRightTextEnable(boolean b){
        rightTextView.setEnabled(b);
        rightTextView.setClickable(b);
    }
    public void setRightTextEnable1(boolean b){
        // Keeps the text enabled, so only its clickability follows the flag.
        rightTextView.setEnabled(true);
        rightTextView.setClickable(b);
    }
    public void setRightTwoImageResource(int id){
        rightTwoImageView.setImageResource(id);
        rightTwoImageView.setVisibility(View.VISIBLE);
    }
    public void setSendClickText(CharSequence string){
        sendClickTextView.setText(string);
    }
    public void setSendText( int num ){
    	// A count of 0 goes into sendTextView as "(0/6)"; any other count goes into
    	// sendClickTextView, for example 3 gives the send string plus "(3/6)".
    	if(num == 0){
    		sendTextView.setText(activity.getResources().getString(R.string.send)+"(0/6)");    
    	}else{
    		sendClickTextView.setText(activity.getResources().getString(R.string.send)+"("+num+"/6)");   
    	}
    }
    public void setSendText( CharSequence string){
    	sendTextView.setText(string);
    }
 
    public void setTitle(String string){
        // Both title views receive the same text, whichever one is visible.
        titleView.setText(string);
        titleNullView.setText(string);
    }
    
    public void setTitleByChatting(String string){
    	if (string != null) {
    		
    		// A null title is ignored; up to 8 characters are shown as is, and 9 or more are cut
    		// to the first 8 plus "...".
    		if (string.length() < 9) {
    			
    			titleView.setText(string);
 	           	titleNullView.setText(string);
			} else {
				
				titleView.setText(string.substring(0,8)+"...");
	           	titleNullView.setText(string.substring(0,8)+"...");
			}
		}
    }
    
    public void setTitleNullDrawable(String string){
    	 // Shows the main title view and hides the other one.
    	 titleView.setVisibility(View.VISIBLE);
    	 titleNullView.setVisibility(View.GONE);
     }
    public void setTopBaiTwoLisener(TwoBarRightListener listener) {
        twoBarRightListener = listener;
    }
    
    public void setTopBarLeftListener(TopBarLeftListener listener) {
        leftListener = listener;
    }
    public void setTopBarTitleViewListener(TopBarTitleViewListener listener) {
        titleViewListener = listener;
    }
    
    public void setTopBg(Context context){
    	// A login model of "1" selects the private background; any other value selects the normal
    	// one.
    	if(PasswordPrefs.getLoginModel(context).equals("1")){
    		topBarLayout.setBackgroundResource(R.drawable.top_bg_private);
    	}else{
    		topBarLayout.setBackgroundResource(R.drawable.top_bg);
    	}
    }
    
    public void setTopBg2(Context context){
    	topBarLayout.setBackgroundResource(R.color.translate);
    }

    // ---- the names the older screens call (each sets one of the views above)

    /** The left (back) and right buttons' clicks. */
    public static interface OnTopBarClickListener {
        public void onLeftClick(View v);

        public void onRightClick(View v);
    }

    /**
     * Adapts one listener to both internal ones, replacing any set before. Left clicks always
     * report leftImageView, even when leftTextView was tapped, while right clicks pass the view
     * that was actually clicked.
     */
    public void setOnTopBarClickListener(final OnTopBarClickListener listener) {
        setTopBarLeftListener(new TopBarLeftListener() {
            @Override
            public void onLeftClick() {
                listener.onLeftClick(leftImageView);
            }
        });
        setTopBarTitleViewListener(new TopBarTitleViewListener() {
            @Override
            public void onTitleViewClick(View v) {
                listener.onRightClick(v);
            }
        });
    }

    /**
     * Replaces the left listener, so the default finish on left clicks no longer happens; the
     * handler always receives leftImageView.
     */
    public void setOnLeftClickListener(final OnClickListener listener) {
        setTopBarLeftListener(new TopBarLeftListener() {
            @Override
            public void onLeftClick() {
                listener.onClick(leftImageView);
            }
        });
    }

    public void setOnRightClickListener(final OnClickListener listener) {
        setTopBarTitleViewListener(new TopBarTitleViewListener() {
            @Override
            public void onTitleViewClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setCenterText(String title) {
        setTitle(title);
    }

    public void b(String title) {
        setTitle(title);
    }

    public void c(String title) {
        setTitle(title);
    }

    public void c(CharSequence title) {
        // A null title is passed on as null instead of being turned into a string.
        setTitle(title == null ? null : title.toString());
    }

    /**
     * Writes into and shows the same view that setTitle also fills.
     */
    public void setSubTitle(String subTitle) {
        titleNullView.setText(subTitle);
        titleNullView.setVisibility(VISIBLE);
    }

    public void setLeftImage(int resId) {
        setLeftImageResource(resId);
        leftImageView.setVisibility(VISIBLE);
    }

    public void setLeftIcon(int resId) {
        setLeftImage(resId);
    }

    public void setLeftButtonImage(int resId) {
        setLeftImage(resId);
    }

    public void setBackIcon(int resId) {
        setLeftImage(resId);
    }

    public void setIcon(int resId) {
        setLeftImage(resId);
    }

    /**
     * c and b with an int forward to setLeftImage and setRightImage.
     */
    public void c(int resId) {
        setLeftImage(resId);
    }

    public void b(int resId) {
        setRightImage(resId);
    }

    public void showBackButton() {
        leftImageView.setVisibility(VISIBLE);
    }

    public void setLeftText(CharSequence text) {
        leftTextView.setText(text);
        leftTextView.setVisibility(VISIBLE);
    }

    public void setBackText(String text) {
        setLeftText(text);
    }

    public void setRightImage(int resId) {
        setRightImageResource(resId);
        rightImageView.setVisibility(VISIBLE);
    }

    public void setRightIcon(int resId) {
        setRightImage(resId);
    }

    public void setRightButtonIcon(int resId) {
        setRightImage(resId);
    }

    public void setButtonImage(int resId) {
        setRightImage(resId);
    }

    /**
     * Changes only the enabled state of the right image and right text; their clickability is left
     * as it is.
     */
    public void setRightEnabled(boolean enabled) {
        rightImageView.setEnabled(enabled);
        rightTextView.setEnabled(enabled);
    }

    public void setRightButtonEnabled(boolean enabled) {
        setRightEnabled(enabled);
    }

    public void setRightVisible(boolean visible) {
        rightImageView.setVisibility(visible ? VISIBLE : GONE);
        rightTextView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void hideRightButton() {
        setRightVisible(false);
    }

    /**
     * Hides both right views and re-enables them, so a later setRightImage or setRightText shows
     * them enabled.
     */
    public void resetRightView() {
        rightImageView.setVisibility(GONE);
        rightTextView.setVisibility(GONE);
        rightImageView.setEnabled(true);
        rightTextView.setEnabled(true);
    }

    public void setRightButtonText(CharSequence text) {
        setRightText(text);
        rightTextView.setVisibility(VISIBLE);
    }

    public void setButtonText(CharSequence text) {
        setRightButtonText(text);
    }

    public void setRightButtonBackground(int resId) {
        rightTextView.setBackgroundResource(resId);
    }

    /**
     * The a overloads forward to the matching listener setters.
     */
    public void a(TopBarLeftListener listener) {
        setTopBarLeftListener(listener);
    }

    public void a(TopBarTitleViewListener listener) {
        setTopBarTitleViewListener(listener);
    }

    /** Draws the bar again for the current login model (its background). */
    public void refresh() {
        // Reads the login model again, so the background can change after login.
        setTopBg(getContext());
    }

    public void g() {
        // Same as refresh.
        refresh();
    }
}

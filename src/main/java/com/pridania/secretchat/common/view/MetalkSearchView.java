/*
 * Builds a search bar that switches between a collapsed tip row and an open text field by sliding
 * the icon group to the left edge on open and back on close. Tapping the collapsed row runs the
 * open slide. When that slide ends, the view shows the input, focuses it, shows the keyboard and
 * notifies the listener. The cancel button runs the reverse slide: it clears and hides the input
 * when the slide starts, then restores the tip text and the tappable row when it ends. Both paths
 * share offsetX and the translateAnimation field, and every text edit goes to the same listener.
 */
package com.pridania.secretchat.common.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.framework.helper.KeyBoardUtil;

public class MetalkSearchView extends RelativeLayout {

    /**
     * Distance in pixels the icon group slides left when search opens. 0 means not yet measured,
     * so it is read lazily from searchPicLayout.getX() on the first click, after layout has placed
     * the group. If the group really sits at x = 0, the value stays 0 and is read again on every
     * click.
     */
    float offsetX = 0;
    RelativeLayout noSearchLayout;
    RelativeLayout searchPicLayout;
    RelativeLayout searchLayout;
    ImageView searchIcon;
    Button cancelButton;
    EditText searchEditText;
    TextView searchTipText;
    /**
     * Holds the latest slide animation; each open or cancel tap replaces it with a new instance.
     */
    TranslateAnimation translateAnimation;
    private OnRefreshListener refreshListener;

    private View rootView;

    /**
     * Every constructor ends in initView, so views created from XML and from code are built the
     * same way.
     */
    public MetalkSearchView(Context context) {
        super(context);
        initView(context);
    }

    public MetalkSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MetalkSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only usable on API 21 and above, where RelativeLayout has this four-argument constructor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MetalkSearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Closes an active search only when the field has focus or text. Otherwise nothing happens and
     * no callback fires.
     */
    public void clearSearch(){
        if(searchEditText.hasFocus() || searchEditText.getText().length() != 0) {
            // Emptying the field fires onSearchTextChanged with an empty string before the
            // simulated cancel tap starts the close slide.
            searchEditText.setText("");
            cancelButton.callOnClick();
        }
    }


    public void initView(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated layout becomes this view's child and the
        // findViewById calls below search it.
        inflater.inflate(R.layout.metalk_top_search_view, this, true);

        rootView = findViewById(R.id.root_view);
        searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
        noSearchLayout = (RelativeLayout) findViewById(R.id.rl_no_search);
        searchPicLayout = (RelativeLayout) findViewById(R.id.rl_search_pic);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        searchEditText = (EditText) findViewById(R.id.et_search_str);
        searchIcon = (ImageView) findViewById(R.id.iv_search);
        searchTipText = (TextView) findViewById(R.id.tv_search_tip);
        noSearchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // A TranslateAnimation does not change the view's x property, so getX still
                // returns the laid-out position on later clicks.
                if(offsetX == 0) {
                    offsetX =  searchPicLayout.getX();
                }
                // Moves the group from its laid-out spot by minus its own x, to the parent's left
                // edge. For example, with getX of 120 px it slides 120 px left over 300 ms, and
                // fillAfter keeps it there.
                translateAnimation = new TranslateAnimation(0, -offsetX, 0, 0);
                translateAnimation.setDuration(300);
                translateAnimation.setFillAfter(true);
                searchPicLayout.startAnimation(translateAnimation);
                // The listener is attached right after startAnimation. The start callback is
                // dispatched when the first animated frame is drawn, so it still runs.
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        searchTipText.setText("");
                        // Disabling the collapsed row blocks a second open tap until the close
                        // slide ends and re-enables it.
                        noSearchLayout.setEnabled(false);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if(refreshListener!=null) {
                            refreshListener.onSearchOpened();
                        }
                        searchLayout.setVisibility(VISIBLE);
                        searchEditText.requestFocus();

                        // The context is cast to Activity, so this view must be created with an
                        // Activity context.
                        KeyBoardUtil.showSoftKeyboard((Activity) context);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }


                });
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(offsetX == 0) {
                    offsetX =  searchPicLayout.getX();
                }
                // Reverse slide from the left edge back to the laid-out position, using the same
                // offsetX.
                translateAnimation = new TranslateAnimation(-offsetX, 0, 0, 0);
                translateAnimation.setDuration(300);
                translateAnimation.setFillAfter(true);
                searchPicLayout.startAnimation(translateAnimation);
                translateAnimation.setAnimationListener(new Animation.AnimationListener(){

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Clearing the text here sends onSearchTextChanged("") before
                        // onSearchClosed is called at the end of the slide.
                        searchEditText.clearFocus();
                        searchEditText.setText("");
                        searchLayout.setVisibility(GONE);
                        KeyBoardUtil.hideSoftKeyboard((Activity) context);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if(refreshListener != null){
                            refreshListener.onSearchClosed();
                        }
                        // Restores the tip text that was emptied when search opened, and lets the
                        // row be tapped again.
                        searchTipText.setText(getResources().getString(R.string.search));
                        noSearchLayout.setEnabled(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                });
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(refreshListener != null){
                    refreshListener.onSearchTextChanged(s.toString());
                }
            }
        });
    }

    /**
     * Gives callers the field itself, so they can set text or hints outside the listener.
     */
    public EditText getEditText(){
        return searchEditText;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setRootBackgroundResource(int resId) {
        rootView.setBackgroundResource(resId);
    }

    /**
     * onSearchOpened fires after the open slide ends, onSearchClosed after the close slide ends,
     * and onSearchTextChanged after each text change.
     */
    public interface OnRefreshListener {
        void onSearchOpened();
        void onSearchTextChanged(String currentInputText);
        void onSearchClosed();
    }
}

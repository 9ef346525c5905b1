/*
 * Builds a chat input bar containing an edit field, a voice button, a send button and a hidden
 * emoji panel, and handles switching between the soft keyboard and that panel. initView inflates
 * the layout, creates the panel and attaches it. setupViews then fills the emoji pager from a raw
 * JSON resource and wires the click listeners. showPanel, hidePanel and dispatchKeyEventPreIme
 * drive the panel height and visibility, together with the keyboardVisible flag.
 */
package com.pridania.secretchat.ui.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.ExpreesionListModel;
import com.pridania.secretchat.ui.adapter.ExpressionPagerAdapter;
import com.pridania.secretchat.ui.util.ColorUtil;
import com.pridania.secretchat.ui.util.KeyboardUtil;
import com.pridania.secretchat.ui.util.PanelFactory;
import com.pridania.secretchat.ui.util.ResourceUtil;

import netlib.util.PhoneUtil;

public class Event_botton extends RelativeLayout {

	Activity activity;
	private LinearLayout container;
	
	View emojiBar;
	View emojiPanel;
	CirclePageIndicator pageIndicator;
	
	
	EditText inputEdit;
	
	private ImageView voiceButton;
	private Button sendButton;
	private ImageView emojiButton;
	
	private ResourceUtil resourceHelper;
	
	ViewPager emojiPager;
	

	ExpreesionListModel expressionList;
	ExpressionPagerAdapter pagerAdapter;
	
	private int panelHeight;
	
	public boolean panelVisible = false;
	boolean hidePending = false;
	boolean keyboardVisible = false;




	/**
	 * Only the constructors used for XML inflation exist; initView must run before setupViews
	 * because setupViews uses the views it finds.
	 */
	public Event_botton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		setupViews();
	}

	public Event_botton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		setupViews();
	}

	private void initView(Context context) {
		activity = (Activity) context;
		LayoutInflater.from(context).inflate(2130968780, this, true);
		
		container = (LinearLayout) findViewById(R.id.root_linear);
		inputEdit = (EditText) findViewById(R.id.chat_edit);
		voiceButton = (ImageView) findViewById(R.id.voice_button);
		sendButton = (Button) findViewById(R.id.send_button);
		
		// The panel is created at the configured height, appended to the container and kept hidden
		// until showPanel runs.
		emojiPanel = new PanelFactory().createPanel(context, ColorUtil.getPanelHeight(context));
		panelHeight = ColorUtil.getPanelHeight(context);
		emojiButton = (ImageButton) emojiPanel.findViewById(R.id.emoji_button);
		emojiBar = emojiPanel.findViewById(R.id.emoji_bar);
		emojiPager = (ViewPager) emojiPanel.findViewById(R.id.emoji_view_pager);
		pageIndicator = (CirclePageIndicator) emojiPanel.findViewById(R.id.indicator);
		resourceHelper = ResourceUtil.getInstance(context);
		
		container.addView(emojiPanel);
		emojiPanel.setVisibility(View.GONE);
		resourceHelper = ResourceUtil.getInstance(context);
	}
	

	private void setupViews() {
		// Parses the expression list with Gson; the pager adapter needs a FragmentActivity's
		// fragment manager, so the hosting context must be one.
		String json = ResourceUtil.readRawText(activity, 2131099656);
		expressionList = new Gson().fromJson(json, ExpreesionListModel.class);
		pagerAdapter = new ExpressionPagerAdapter(((FragmentActivity) activity).getSupportFragmentManager(), expressionList.getList());
		emojiPager.setAdapter(pagerAdapter);
		
		pageIndicator.a(emojiPager);
		
		emojiButton.setBackgroundResource(2130837833);
		emojiButton.setClickable(false);
		emojiButton.setOnClickListener(new EmojiToggleListener(this));
		
		sendButton.setOnClickListener(new SendClickListener(this));
		voiceButton.setOnClickListener(new VoiceClickListener(this));
		inputEdit.setOnClickListener(new InputClickListener(this));
	}

	// 收起软键盘并展开表情面板
	void showPanel() {
		// Keeps focus on the edit field while the soft keyboard gives way to the panel;
		// bringToFront keeps the emoji bar drawn above its siblings.
		inputEdit.setVisibility(View.VISIBLE);
		inputEdit.requestFocus();
		if (keyboardVisible) {
			KeyboardUtil.hideKeyboard(activity);
		}
		setPanelExpanded(true);
		emojiPanel.setVisibility(View.VISIBLE);
		emojiBar.setVisibility(View.VISIBLE);
		emojiBar.bringToFront();
		panelVisible = true;
	}


	public final void hidePanel() {
		setPanelExpanded(false);
		emojiPanel.setVisibility(View.GONE);
	}

	/**
	 * When expanded, the height is at least 240 density-scaled pixels; with density 3 and
	 * panelHeight 600 the result is 720, while panelHeight 800 stays 800. When collapsed, it
	 * always uses panelHeight.
	 */
	public final void setPanelExpanded(boolean expanded) {
		LinearLayout.LayoutParams panelParams = (LinearLayout.LayoutParams) emojiPanel.getLayoutParams();
		panelParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		if (expanded) {
			if (panelHeight < PhoneUtil.getDisplayDensity(activity) * 240) {
				panelParams.height = (int) (PhoneUtil.getDisplayDensity(activity) * 240);
			} else {
				panelParams.height = panelHeight;
			}
		} else {
			panelParams.height = panelHeight;
		}

		emojiPanel.setLayoutParams(panelParams);
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		boolean flag = false;
		// Back is handled on the key-down event before the IME sees it: an open keyboard is closed
		// first, and only otherwise is a visible panel hidden.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (keyboardVisible) {
				KeyboardUtil.hideKeyboard(activity);
				// Consumes the press; the follow-up task runs 5 ms after the keyboard is asked to
				// hide.
				postDelayed(new HideKeyboardTask(this), 5L);
				return true;
			}

			flag = emojiPanel.getVisibility() != View.GONE ? true : false;
			if (!flag) {
				// With neither the keyboard nor the panel showing, it returns false without
				// calling super, so the back press goes on to normal handling.
				return false;
			}
			hidePanel();
			return true;
		} else {
			return super.dispatchKeyEventPreIme(event);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
}

/*
 * A bottom bar made of an emoticon/keyboard switch, a hint row and a hidden expression panel paged
 * through a ViewPager. The hint's text view doubles as a send key or a show-type key. Construction
 * inflates the bar, builds and attaches the panel, then parses the expression list from raw JSON
 * and wires the click listeners. The show and hide calls change the panel's height and visibility,
 * while waitingForKeyboard and isOpen record the bar's mode. The Back key is caught before the
 * input method so it can hide the keyboard or the panel first.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.ExpreesionListModel;
import com.pridania.secretchat.ui.adapter.ExpressionPagerAdapter;
import com.pridania.secretchat.ui.util.ColorUtil;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.KeyboardUtil;
import com.pridania.secretchat.ui.util.PanelFactory;
import com.pridania.secretchat.ui.util.ResourceUtil;

import netlib.util.PhoneUtil;

public class SendExp_botton extends RelativeLayout
{

	View expressionPanel;
	ViewPager expressionPager;
	private ImageView expressionToggle;
	private ImageView keyboardButton;
	private ImageView emoticonButton;
	private ImageView deleteButton;

	private LinearLayout parentLayout;
	/**
	 * Set true only by showExpressionLayer; openPanel, initExpressionPanel and hideExpressionPanel
	 * set it false.
	 */
	public boolean isOpen = false;
	private TextView hintText;
	private LinearLayout hintContainer;
	/**
	 * Pixel height from ColorUtil.getPanelHeight. The panel uses it as is, except where
	 * updatePanelHeight raises it to 240 dp.
	 */
	private int panelHeight;

	private ResourceUtil appConfig;

	Activity activity;
	View expressionLayer;
	ExpreesionListModel expressionList;
	ExpressionPagerAdapter expressionAdapter;
	CirclePageIndicator pageIndicator;
	boolean pendingClose = false;
	/**
	 * While true, Back and showExpressionLayer hide the soft keyboard first. openPanel sets it,
	 * and reset clears it.
	 */
	boolean waitingForKeyboard = false;

	ExpressionActionListener actionListener;

	/**
	 * Each constructor runs initViews before loadExpressions, because loadExpressions uses the
	 * views and the activity that initViews stores.
	 */
	public SendExp_botton(Context context) {
		super(context);
		initViews(context);
		loadExpressions();
	}

	public SendExp_botton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		loadExpressions();
	}

	public SendExp_botton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
		loadExpressions();
	}

	private void initViews(Context context)
	{	
		// The context must be an Activity, and loadExpressions also casts it to FragmentActivity,
		// so any other context throws ClassCastException during construction.
		activity = (Activity) context;
		LayoutInflater.from(context).inflate(R.layout.view_bottom_bar, this, true);

		parentLayout = (LinearLayout) findViewById(R.id.layout_parent);

		emoticonButton = (ImageView) findViewById(R.id.imgEmoticonIcon);
		keyboardButton = (ImageView) findViewById(R.id.imgKeyboardIcon);

		hintContainer = (LinearLayout) findViewById(R.id.layout_expression_hint);
		expressionToggle = (ImageView) findViewById(R.id.imgExpressionToggle);
		hintText = (TextView) findViewById(R.id.textExpressionHint);

		expressionPanel = (new PanelFactory()).createView(context, ColorUtil.getPanelHeight(context));
		this.panelHeight = ColorUtil.getPanelHeight(context);

		// The panel was built apart from the bar's own layout, so its child views are looked up
		// through expressionPanel, not through this bar.
		deleteButton = (ImageButton) expressionPanel.findViewById(R.id.btnDelete);
		expressionLayer = expressionPanel.findViewById(R.id.layer_expression);
		expressionPager = (ViewPager) expressionPanel.findViewById(R.id.pager_chat_expression);
		pageIndicator = (CirclePageIndicator) expressionPanel.findViewById(R.id.page_indicator);

		this.appConfig = ResourceUtil.getInstance(context);

		// Adding the panel to a LinearLayout gives it the LinearLayout.LayoutParams that
		// updatePanelHeight casts to. It starts GONE, so the bar opens with the panel closed.
		parentLayout.addView(expressionPanel);
		expressionPanel.setVisibility(View.GONE);

		this.appConfig = ResourceUtil.getInstance(context);
	}

	private void loadExpressions(){
		// Gson parses the raw JSON into ExpreesionListModel, and its list feeds the pager adapter
		// through the activity's support fragment manager.
		String expJson = ResourceUtil.readRaw(activity, R.raw.all_expression);
		expressionList = new Gson().fromJson(expJson, ExpreesionListModel.class);
		expressionAdapter = new ExpressionPagerAdapter(((FragmentActivity) activity).getSupportFragmentManager(), expressionList.getList());
		expressionPager.setAdapter(expressionAdapter);
		pageIndicator.a(expressionPager);

		deleteButton.setBackgroundResource(R.drawable.delete_selector);
		deleteButton.setClickable(false);
		deleteButton.setOnClickListener(new DeleteClickListener(this));

		keyboardButton.setOnClickListener(new KeyboardSwitchListener(this));
		emoticonButton.setOnClickListener(new EmoticonSwitchListener(this));

		expressionToggle.setOnClickListener(new ExpressionSwitchListener(this));

		hintText.setOnClickListener(new HintClickListener(this));
	}

	/**
	 * With true, the height is at least 240 dp; with false, it is exactly panelHeight. Width -1 is
	 * MATCH_PARENT. Example: density 2.0 gives a 480 px floor, so a panelHeight of 400 becomes 480
	 * and one of 600 stays 600.
	 */
	final void updatePanelHeight(boolean paramBoolean)
	{
		LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)expressionPanel.getLayoutParams();
		localLayoutParams.width = -1;

		if (paramBoolean)
		{
			if (this.panelHeight < PhoneUtil.getDisplayDensity(activity) * 240.0F)
			{
				localLayoutParams.height = (int)(PhoneUtil.getDisplayDensity(activity) * 240.0F);
			}
			else
			{
				localLayoutParams.height = this.panelHeight;
			}
		}
		else
		{
			localLayoutParams.height = this.panelHeight;
		}

		DebugLog.log();
		expressionPanel.setLayoutParams(localLayoutParams);
	}

	// shows the expression panel at full height with its layer on top
	final void showExpressionLayer() {
		// The keyboard is hidden only in keyboard-waiting mode. The panel then opens at its tall
		// height, and the expression layer is raised above its siblings.
		if (waitingForKeyboard) {
			KeyboardUtil.hideKeyboard(activity);
		}
		updatePanelHeight(true);
		expressionPanel.setVisibility(VISIBLE);
		expressionLayer.setVisibility(VISIBLE);
		expressionLayer.bringToFront();
		isOpen = true;
	}

	public final void hideHint() {
		hintContainer.setVisibility(GONE);
		hintText.setVisibility(GONE);
	}

	public final void setActionListener(ExpressionActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public final void setHint(String hint) {
		hintText.setText(hint);
	}

	public final void setWaitingForKeyboard(boolean waitingForKeyboard) {
		this.waitingForKeyboard = waitingForKeyboard;
	}

	public final void showExpressionToggle(){
		expressionToggle.setVisibility(VISIBLE);
	}

	public final void hideExpressionToggle(){
		expressionToggle.setVisibility(GONE);
	}

	public final void switchToExpressionMode() {
		keyboardButton.setVisibility(GONE);
		expressionToggle.setVisibility(VISIBLE);
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// Returning true consumes the event. It becomes false only when Back finds nothing to
		// close, so the activity's own Back handling runs.
		boolean res = true;

		// Only Back's ACTION_DOWN is handled here; Back's ACTION_UP and every other key go to the
		// default pre-IME dispatch.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if(waitingForKeyboard) {
				KeyboardUtil.hideKeyboard(activity);
				//it has to close keyboard when user press the back button
				//it has to wait for the keyboard close completely
				postDelayed(new ShowPanelRunnable(this), 5);
			}else{
				// Any visibility other than GONE, INVISIBLE included, counts as open here, while
				// isExpressionPanelShown counts only VISIBLE.
				boolean isPanelOpened = expressionPanel.getVisibility() != View.GONE;
				if(isPanelOpened) {
					closePanel();
				}else{
					res = false;
				}
			}
		} else {
			res = super.dispatchKeyEventPreIme(event);
		}

		return res;
	}
	
	/**
	 * Enters keyboard-waiting mode with the panel at its tall height. isOpen stays false until
	 * showExpressionLayer runs.
	 */
	public final void openPanel() {
		waitingForKeyboard = true;
		updatePanelHeight(true);
		expressionPanel.setVisibility(VISIBLE);
		pendingClose = false;
		isOpen = false;
	}

	public final void closePanel() {
		updatePanelHeight(false);
		expressionPanel.setVisibility(GONE);
	}

	/**
	 * showPanel and revealPanel do the same thing: they show the panel at exactly panelHeight and
	 * change no flag.
	 */
	public final void showPanel() {
		updatePanelHeight(false);
		expressionPanel.setVisibility(VISIBLE);
	}

	public final int getPanelVisibility() {
		return expressionPanel.getVisibility();
	}
	
	public final void revealPanel() {
		updatePanelHeight(false);
		expressionPanel.setVisibility(VISIBLE);
	}
	
	// ---- the names the comment screen calls

	/** Told the bar's send key was pressed: id of the picked expression ("" for typed text) and the text. */
	public interface SendExpBtnCallBack {
		void onSendExpBtnCallBack(String id, String emjo);
	}

	SendExpBtnCallBack sendCallBack;

	public final void setSendExpBtnCallBack(SendExpBtnCallBack callBack) {
		this.sendCallBack = callBack;
	}

	/** The panel starts closed, with the emoticon button showing. */
	public final void initExpressionPanel() {
		closePanel();
		isOpen = false;
		emoticonButton.setVisibility(VISIBLE);
		keyboardButton.setVisibility(GONE);
	}

	/** The hint becomes the send key: it hands the focused field's text to the SendExpBtnCallBack. */
	public final void initSendButton() {
		hintContainer.setVisibility(VISIBLE);
		hintText.setVisibility(VISIBLE);
		hintText.setText(R.string.send);
		// This replaces the HintClickListener set in loadExpressions. Whichever of initSendButton
		// and setOnExpListener runs last decides what a hint tap does.
		hintText.setOnClickListener(new SendKeyClickListener(this));
	}

	/** Told the bar's show-type key was pressed (who may see the new dynamic). */
	public interface OnExpListener {
		void onShowTypeClick();
	}

	/** The bar with its hint row showing. */
	public final void showBar() {
		setVisibility(VISIBLE);
		hintContainer.setVisibility(VISIBLE);
		hintText.setVisibility(VISIBLE);
	}

	/** The hint becomes the show-type key; listener hears of its taps. */
	public final void setOnExpListener(final OnExpListener listener) {
		// Replaces any earlier hint listener. The listener must not be null, since each tap calls
		// it directly.
		hintText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onShowTypeClick();
			}
		});
	}

	/** The show-type key names who may see the dynamic. */
	public final void setShowType(String showType) {
		hintText.setText(showType);
	}

	/** Closes the panel (the keyboard or nothing shows under the field). */
	public final void collapse() {
		hideExpressionPanel();
	}

	/** Back to the start: no panel, not waiting for the keyboard. */
	public final void reset() {
		// The flags are cleared before initExpressionPanel closes the panel and brings back the
		// emoticon button.
		waitingForKeyboard = false;
		pendingClose = false;
		initExpressionPanel();
	}

	public final void hideExpressionPanel() {
		closePanel();
		isOpen = false;
	}

	public final boolean isExpressionPanelShown() {
		return expressionPanel.getVisibility() == VISIBLE;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
}

/*
 * Builds a bottom input bar with a text field, a send button and an emoji button, plus an emoji
 * panel that sits below the bar and is sized to match the soft keyboard. Each constructor inflates
 * the views, loads the emoji list from a raw JSON resource into a pager, and then attaches
 * listeners. The keyboardState flag, the panel's visibility and the panelVisible flag together
 * record whether the keyboard, the emoji pager or neither is up. The back key steps this state
 * down one level per press, and sends are reported through EVENTBottomViewInterface.
 */
package com.pridania.secretchat.common.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.framework.helper.KeyBoardUtil;
import netlib.util.PhoneUtil;
import com.pridania.secretchat.framework.helper.ResourceUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.metalkview.indicator.CirclePageIndicator;
import com.pridania.secretchat.service.model.ExpreesionListModel;
import com.pridania.secretchat.ui.adapter.EmoticonPagerAdapter;
import com.pridania.secretchat.ui.constant.ChatConstants;
import com.pridania.secretchat.ui.util.ChatPanelFactory;
import com.pridania.secretchat.ui.util.KeyboardHeightPrefs;

import skin.support.widget.SkinCompatRelativeLayout;

public class Comment_botton extends SkinCompatRelativeLayout
{
	private EditText inputEditText;
	private Button sendButton;
	private ImageView expressionButton;
	private ImageView expressionButton1;
	private LinearLayout layoutContainer;
	private ViewPager expressionViewPager;//表情布局
	private CirclePageIndicator pageIndicator;
	private EmoticonPagerAdapter pagerAdapter;
	private ExpreesionListModel expressionList;
	private View expressionLayout;
	private View expressionPanel;//表情布局外层
	/**
	 * True while the emoji pager, not the keyboard, is meant to fill the panel; it is public so
	 * host code can read it directly.
	 */
	public boolean panelVisible = false;
	private Activity activity;
	private ResourceUtil resourceUtil;
	private EVENTBottomViewInterface listener;//输入内容返回
	/**
	 * Panel height in pixels; it starts from the "keyboard_height" preference (1000 when unset)
	 * and is replaced by setPanelHeight.
	 */
	private int keyboardHeight;
	private boolean finished = false;
	/**
	 * Set when the text field gains focus or is tapped, and cleared by the back key or
	 * setKeybordState; the emoji button reads it to decide whether the keyboard must be hidden
	 * first.
	 */
	private boolean keyboardState = false;//键盘弹出状态

	public Comment_botton(Context context)
	{
		super(context);
		// initViews must run before setListeners, because loading the emotions and attaching
		// listeners use the views and the ResourceUtil that it sets up.
		initViews(context);
		setListeners();
	}

	public Comment_botton(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initViews(context);
		setListeners();
	}

	public Comment_botton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		initViews(context);
		setListeners();
	}

	/**
	 * 初始化布局控件
	 *
	 * @param context
	 */
	private void initViews(Context context)
	{
		// The context has to be an Activity here, and a FragmentActivity for the emoji pager's
		// fragment manager, or these casts throw ClassCastException.
		activity = (Activity)context;
		LayoutInflater.from(context).inflate(R.layout.comment_bottom, this, true);
		layoutContainer = (LinearLayout)findViewById(R.id.layout);
		inputEditText = (EditText)findViewById(R.id.edit);
		expressionButton = (ImageView)findViewById(R.id.expression);
		sendButton = (Button)findViewById(R.id.send_msg);
		expressionPanel = new ChatPanelFactory().createExpressionPanel(context, KeyboardHeightPrefs.getKeyboardHeight(context));
		keyboardHeight = SharedPrefsHelper.getValue("keyboard_height", Integer.valueOf(1000)).intValue();
		expressionButton1 = (ImageButton)expressionPanel.findViewById(R.id.expression1);
		expressionLayout = expressionPanel.findViewById(R.id.expression_layout);
		expressionViewPager = (ViewPager)expressionPanel.findViewById(R.id.expressionViewpage);
		pageIndicator = (CirclePageIndicator)expressionPanel.findViewById(R.id.circle);
		resourceUtil = ResourceUtil.getInstance(context);
		// Adding the panel to the LinearLayout gives it LinearLayout.LayoutParams, which
		// setPanelHeight and setPanelExpanded cast to; it starts hidden so only the bar shows.
		layoutContainer.addView(expressionPanel);
		expressionPanel.setVisibility(View.GONE);
		resourceUtil = ResourceUtil.getInstance(context);
	}

	/**
	 * 显示表情面板
	 */
	private void showExpressionPanel()
	{
		inputEditText.setVisibility(View.VISIBLE);
		// Focus stays on the field so that text and emoji still land in it after the keyboard is
		// dismissed.
		inputEditText.requestFocus();
		if(keyboardState) {
			KeyBoardUtil.hideSoftKeyboard(activity);
		}
		setPanelExpanded(true);
		expressionPanel.setVisibility(View.VISIBLE);
		expressionLayout.setVisibility(View.VISIBLE);
		expressionLayout.bringToFront();
		panelVisible = true;
	}

	/**
	 * 设置监听
	 */
	private void setListeners()
	{
		// Loading runs first so the pager is already filled before any button can be pressed.
		loadEmotions();//加载表情
		//切换表情加载到底部
		expressionButton1.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A fresh adapter over the same parsed list resets the pager to its first page.
				pagerAdapter = new EmoticonPagerAdapter(((FragmentActivity)activity).getSupportFragmentManager(), expressionList.getList());
				expressionViewPager.setAdapter(pagerAdapter);
				pageIndicator.setViewPager(expressionViewPager);
				expressionViewPager.setVisibility(View.VISIBLE);
				pageIndicator.setVisibility(View.VISIBLE);
				panelVisible = true;
			}
		});

		//发送监听
		sendButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Whitespace-only text trims to empty and is not sent; the field is not cleared
				// here.
				String msg = inputEditText.getText().toString().trim();
				if(!"".equals(msg) && listener != null) {
					listener.onSendMessage(msg);
				}
			}
		});

		//显示表情面板
		expressionButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A shared static that other chat code reads; 1 marks the emoji panel as the
				// active panel type.
				ChatConstants.panelType = 1;
				finished = false;
				if(keyboardState) {
					KeyBoardUtil.hideSoftKeyboard(activity);
				}
				showExpressionPanel();
				panelVisible = true;
			}
		});
		//当焦点改变的时候得到通知
		inputEditText.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// On focus the panel opens at the expanded height so it reserves the keyboard's
				// space below the bar; panelVisible false records that the keyboard, not the emoji
				// pager, owns that space.
				if(hasFocus) {
					keyboardState = true;
					setPanelExpanded(true);
					expressionPanel.setVisibility(View.VISIBLE);
					finished = false;
					panelVisible = false;
					expressionPanel.setVisibility(View.VISIBLE);
				}else {
					expressionPanel.setVisibility(View.GONE);
				}
			}
		});
		inputEditText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				keyboardState = true;
				setPanelExpanded(true);
				expressionPanel.setVisibility(View.VISIBLE);
				finished = false;
				panelVisible = false;
			}
		});
	}
	/**
	 * 加载表情
	 */
	private void loadEmotions()
	{
		// Reads the raw system_emotion JSON and parses it with Gson; an empty file makes Gson
		// return null, and the getList() call below would then throw.
		String expressionContent = resourceUtil.readTextFileFromRawResourceId(activity, R.raw.system_emotion);
		expressionList = new Gson().fromJson(expressionContent, ExpreesionListModel.class);
		pagerAdapter = new EmoticonPagerAdapter(((FragmentActivity)activity).getSupportFragmentManager(), expressionList.getList());
		expressionViewPager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(expressionViewPager);
		expressionButton1.setBackgroundResource(R.drawable.emoj_select_color);
		expressionButton1.setClickable(false);
	}
	/**
	 * 隐藏表情面板
	 */
	public void hideExpressionPanel()
	{
		setPanelExpanded(false);
		expressionPanel.setVisibility(View.GONE);
	}
	/**
	 * 设置面板高度
	 *
	 * @param panelHeight
	 */

	public void setPanelHeight(int panelHeight)
	{
		// The new height is stored so later setPanelExpanded calls reuse it; unlike
		// setPanelExpanded(true), no minimum is applied here.
		keyboardHeight = panelHeight;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)expressionPanel.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = keyboardHeight;
		expressionPanel.setLayoutParams(params);
	}
	/**
	 * 设置面板高度
	 * @param expanded
	 */
	public void setPanelExpanded(boolean expanded)
	{
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)expressionPanel.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		if(expanded) {
			// The expanded height never drops below 240dp. With a density of 3.0 the floor is
			// 720px, so a stored 600 becomes 720 while 1000 stays 1000. Collapsing uses
			// keyboardHeight as it is.
			if(keyboardHeight < PhoneUtil.getDisplayDensity(activity) * 240f) {
				params.height = (int)(PhoneUtil.getDisplayDensity(activity) * 240f);
			}else {
				params.height = keyboardHeight;
			}
		}else {
			params.height = keyboardHeight;
		}
		expressionPanel.setLayoutParams(params);
	}
	//表情是否显示
	public boolean isExpressionPanelShown()
	{
		// INVISIBLE also counts as shown; only GONE counts as hidden.
		return expressionPanel.getVisibility() != View.GONE;
	}
	//表情visibility
	public int getExpressionPanelVisibility()
	{
		return expressionPanel.getVisibility();
	}

	/**
	 * 显示表情面板
	 */
	public void showPanel()
	{
		// Unlike showExpressionPanel, this uses the unclamped keyboardHeight and leaves focus, the
		// flags and the pager untouched.
		setPanelExpanded(false);
		expressionPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * 软键盘事件监听
	 *
	 * @param event
	 * @return
	 */
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event)
	{
		// Pre-IME dispatch sees the back key before the keyboard consumes it. One press can
		// therefore close the keyboard, the next the panel, and the next reach the listener.
		boolean consume = false;
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(keyboardState) {
				keyboardState = false;
				KeyBoardUtil.hideSoftKeyboard(activity);
			}else if(this.isExpressionPanelShown()) {
				this.hideExpressionPanel();
			}else {
				if(listener != null) {
					listener.onBackPressed();
				}
				// Returning false lets the back press continue through normal dispatch after the
				// listener has been told.
				return consume;
			}
			consume = true;
		}else {
			// Other keys, and the back key's ACTION_UP, go through the default path.
			consume = super.dispatchKeyEventPreIme(event);
		}
		return consume;
	}

	public boolean getfinish()
	{
		return finished;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
	}

	public void setHintText(int resid)
	{
		// Zero and negative ids are skipped, so the current hint is left as it is.
		if(resid > 0 && inputEditText != null) {
			inputEditText.setHint(resid);
		}
	}

	/**
	 * 按钮事件回调接口
	 */
	public interface EVENTBottomViewInterface
	{
		public void onBackPressed();

		public void onSendMessage(String msg);
	}

	//事件监听回调
	public void setIMBottomViewInterface(EVENTBottomViewInterface listener)
	{
		this.listener = listener;
	}

	public void setIsfinish(boolean f)
	{
		this.finished = f;
	}
	/**
	 * Lets the host correct keyboardState, which this class only sets on focus or tap and clears
	 * on back.
	 */
	public void setKeybordState(boolean f)
	{
		this.keyboardState = f;
	}
}

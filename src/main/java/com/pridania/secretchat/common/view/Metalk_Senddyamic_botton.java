/*
 * Lays out a bottom bar with video, message, permission, location and expression buttons, plus a
 * hidden expression panel. The panel is built by ChatPanelFactory and appended to the inner
 * LinearLayout. Most clicks are forwarded to an ExpBottomViewInterface, while the location label
 * starts SelectLocationActivity with request code 5401. The panel's height follows keyboardHeight,
 * which is read from SharedPrefsHelper under "keyboard_height" (default 1000) and can be
 * overridden with sethight. keyboardOpen is set from outside with setKeybordState and decides how
 * the back key and the expression button behave. The context must be an Activity, and a
 * FragmentActivity for the emoticon adapters.
 */
package com.pridania.secretchat.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.framework.helper.KeyBoardUtil;
import netlib.util.PhoneUtil;
import com.pridania.secretchat.framework.helper.ResourceUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.metalkview.indicator.CirclePageIndicator;
import com.pridania.secretchat.newui.map.SelectLocationActivity;
import com.pridania.secretchat.service.model.ExpreesionListModel;
import com.pridania.secretchat.ui.adapter.EmoticonPagerAdapter;
import com.pridania.secretchat.ui.constant.ChatConstants;
import com.pridania.secretchat.ui.util.ChatPanelFactory;
import com.pridania.secretchat.ui.util.LogUtil2;
import com.pridania.secretchat.ui.view.MapRequestInfo;

import skin.support.widget.SkinCompatRelativeLayout;

public class Metalk_Senddyamic_botton extends SkinCompatRelativeLayout {

	private Activity activity;

	/**
	 * Set to true when the expression or emoji button opens the panel, and false by
	 * showPanelWithKeyboard; hidePanel does not reset it.
	 */
	public boolean panelShown = false;
	private RelativeLayout permissionLayout;
	private TextView permissionText;
	private ImageView permissionIcon;
	private TextView locationText;
	
	 private View expressionView;
    private View expressionLayout;
	 private ImageView emojiButton;
	 private ImageView videoButton;
	 private ImageView messageButton;
	
	 private boolean finished = false;
	    /**
	     * Only changed through setKeybordState and showPanelWithKeyboard; hiding the keyboard here
	     * never clears it.
	     */
	    private boolean keyboardOpen = false;
	    
	
	private ImageView friendButton;
	private ImageView expressionButton;
	private LinearLayout layout;
	private ResourceUtil resourceUtil;
	/**
	 * Pixel height used for the panel; adjustPanelHeight reads it on every show or hide.
	 */
	private int keyboardHeight;

	public Metalk_Senddyamic_botton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
		initListeners();
	}

	public Metalk_Senddyamic_botton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		initListeners();
	}

	public Metalk_Senddyamic_botton(Context context) {
		super(context);
		initViews(context);
		initListeners();
	}
	
	private MapRequestInfo locationInfo;

	private ExpBottomViewInterface bottomViewListener;
	
	private ViewPager expressionPager;
    /**
     * 表情page指示器
     */
    private CirclePageIndicator pageIndicator;
    /**
     * 表情数据
     */
    private ExpreesionListModel expressionList;
    private EmoticonPagerAdapter expressionAdapter;
	/**
	 * Has to run before initListeners, because the listeners and loadExpressions use the views
	 * found here.
	 */
	private void initViews(Context context) {
		activity = (Activity) context;
		LayoutInflater.from(context).inflate(R.layout.metalk_send_dynamic_bottom, this, true);

		layout = (LinearLayout) findViewById(R.id.layout);
		expressionButton = (ImageView) findViewById(R.id.expression);
		messageButton = (ImageView) findViewById(R.id.send_msg);
		 videoButton = (ImageView) findViewById(R.id.send_vedio);

		permissionLayout = (RelativeLayout) findViewById(R.id.permission_ll);
		
		friendButton = (ImageView) findViewById(R.id.select_friend);
		permissionText = (TextView) findViewById(R.id.permission);
		permissionIcon = (ImageView) findViewById(R.id.iv_perssion);
		 // The panel gets the stored keyboard height when it is built, and then starts hidden
		 // inside the layout.
		 expressionView = new ChatPanelFactory().createDarkExpressionPanel(context, SharedPrefsHelper.getValue("keyboard_height", Integer.valueOf(1000)));
	        
		 
	        keyboardHeight = SharedPrefsHelper.getValue("keyboard_height", Integer.valueOf(1000));
	        emojiButton = (ImageButton) expressionView.findViewById(R.id.expression1);
	        expressionLayout = expressionView.findViewById(R.id.expression_layout);
	        expressionPager = (ViewPager) expressionView.findViewById(R.id.expressionViewpage);
	        pageIndicator = (com.pridania.secretchat.metalkview.indicator.CirclePageIndicator) expressionView.findViewById(R.id.circle);
	        resourceUtil = ResourceUtil.getInstance(context);
		layout.addView(expressionView);
		expressionView.setVisibility(View.GONE);
		resourceUtil = ResourceUtil.getInstance(context);

		locationText = (TextView) layout.findViewById(R.id.send_location);

	}

	  @Override
	  public boolean dispatchKeyEventPreIme(KeyEvent event) {
	        // Only ACTION_DOWN of the back key is handled here. An open keyboard is hidden first
	        // and the panel 5 ms later, a visible panel is just hidden, and both cases consume the
	        // key.
	        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
	                if (keyboardOpen) {
	                    KeyBoardUtil.hideSoftKeyboard(activity);
	                    postDelayed(new Runnable() {
	                        @Override
	                        public void run() {
	                            hidePanel();
	                        }

	                    }, 5);
	                } else if (isPanelShowing()) {
	                    hidePanel();
	                } else {
	                    if (bottomViewListener != null) {
	                    }
	                    // Nothing to close, so false lets the back key go on to normal handling.
	                    return false;
	                }
	            return true;
	        }

	        return super.dispatchKeyEventPreIme(event);
	    }

	    public boolean getfinish() {
	        return finished;
	    }

	    /**
	     * Returns the raw View visibility, whereas isPanelShowing treats both VISIBLE and
	     * INVISIBLE as showing.
	     */
	    public int getPanelVisibility() {
	        return expressionView.getVisibility();
	    }
	
	    public void setIsfinish(boolean finish) {
	        finished = finish;
	    }
	    /**
	     * hidePanel, showPanel and reshowPanel all size with false, which sets the height to
	     * exactly keyboardHeight with no minimum.
	     */
	    public void hidePanel() {
	        adjustPanelHeight(false);
	        expressionView.setVisibility(View.GONE);
	    }

	    public void showPanel() {
	        adjustPanelHeight(false);
	        expressionView.setVisibility(View.VISIBLE);
	    }

	    public void reshowPanel() {
	        adjustPanelHeight(false);
	        expressionView.setVisibility(View.VISIBLE);
	    }
	    public boolean isPanelShowing() {
	        return expressionView.getVisibility() != View.GONE;
	    }
	    public void setKeybordState(boolean state) {
	        keyboardOpen = state;
	    }
	    
	/**
	 * Loads the expressions before attaching listeners, so the pager already has an adapter when
	 * the emoji button is first tapped.
	 */
	private void initListeners() {
		loadExpressions();
		videoButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {

				if (bottomViewListener != null) {
					bottomViewListener.onVideoClick();
				}

			}
		});

		emojiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Builds a fresh adapter over the same parsed list on each tap, then shows the
                 // pager and its indicator.
                 expressionAdapter = new EmoticonPagerAdapter(
                         ((FragmentActivity)activity).getSupportFragmentManager() ,expressionList.getList());
		         expressionPager.setAdapter(expressionAdapter);
		         pageIndicator.setViewPager(expressionPager);
		         expressionPager.setVisibility(View.VISIBLE);
                 pageIndicator.setVisibility(View.VISIBLE);
                 panelShown = true;

            }
        });
		messageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				if (bottomViewListener != null) {
					bottomViewListener.onMessageClick();
				}

			}
		});
		expressionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes a static field shared by every instance.
				ChatConstants.inputMode = 1;
				finished = false;
				if (keyboardOpen) {
					KeyBoardUtil.hideSoftKeyboard(activity);

				}
				showPanelCollapsed();
				panelShown = true;
			}
		});

		permissionLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				if (bottomViewListener != null) {
					bottomViewListener.onPermissionClick();
				}

			}
		});
		// Any saved MapRequestInfo is sent along, so the picker opens with it; the result comes
		// back to the Activity under request code 5401.
		locationText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				view.setEnabled(false);
				Intent intent = new Intent(activity, SelectLocationActivity.class);
				intent.putExtra("location", locationInfo);
				activity.startActivityForResult(intent, 5401);
				view.setEnabled(true);

			}
		});

	}

	 /**
	  * Sizes with true, so the panel is at least 240 dp tall even if the stored keyboard height is
	  * smaller; bringToFront draws the expression layout above its siblings.
	  */
	 public void showPanelCollapsed() {
	        if (keyboardOpen) {
	            KeyBoardUtil.hideSoftKeyboard(activity);
	           
	        }
	        adjustPanelHeight(true);
	        expressionView.setVisibility(View.VISIBLE);
	        expressionLayout.setVisibility(View.VISIBLE);
	        expressionLayout.bringToFront();
	        panelShown = true;
	    }

	/**
	 * Rereads the keyboard height, which another screen may have stored meanwhile.
	 */
	public void onActivityResume() {
		keyboardHeight = SharedPrefsHelper.getValue("keyboard_height", Integer.valueOf(1000));
	}

	public void resetPanel() {

	}

	/**
	 * 隐藏、显示位置选择布局
	 * 
	 * @param visibility
	 */
	public void setLocationVisible(boolean visibility) {
		if (locationText != null) {
			locationText.setVisibility(visibility ? VISIBLE : GONE);
		}
	}

	public void hideVideoButton() {
		videoButton.setVisibility(GONE);
	}

	 /**
	  * With true the height has a floor of density × 240: at density 3 the floor is 720 px, so a
	  * stored 600 becomes 720 while 1000 stays 1000. With false, keyboardHeight is used as is.
	  */
	 public void adjustPanelHeight(final boolean isExpressionShow) {
	        final LinearLayout.LayoutParams expressionViewLP = (LinearLayout.LayoutParams) expressionView.getLayoutParams();
	        expressionViewLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
	        if (isExpressionShow) {
	            if (keyboardHeight < PhoneUtil.getDisplayDensity(activity) * 240) {
	                expressionViewLP.height = (int) (PhoneUtil.getDisplayDensity(activity) * 240);
	            } 
	            else {
	                expressionViewLP.height = keyboardHeight;
	            }
	            
	        } else {
	            expressionViewLP.height = keyboardHeight;
	        }
	        LogUtil2.logDebug("=======sendExp===botton==>");
	        expressionView.setLayoutParams(expressionViewLP);
	    }

	public void hideMessageButton() {
		messageButton.setVisibility(GONE);
	}

	/**
	 * 设置发视频按钮是否可用
	 * 
	 * @param visibility
	 */
	public void setVideoEnable(boolean visibility) {
		videoButton.setEnabled(visibility);
	}
	 /**
	  * Marks the keyboard as open and shows the panel, but clears panelShown, which sets this path
	  * apart from the button-driven ones.
	  */
	 public void showPanelWithKeyboard() {
	        keyboardOpen = true;
	        adjustPanelHeight(true);
	        expressionView.setVisibility(View.VISIBLE);
	        finished = false;
	        panelShown = false;
	    }
	public void setIMBottomViewInterface(ExpBottomViewInterface bottomViewListener) {
		this.bottomViewListener = bottomViewListener;
	}

	public void setImageEnable(boolean enable) {
		messageButton.setEnabled(enable);
	}

	/**
	 * 设置位置
	 */
	public void setLocation(String location) {
		if (locationText != null) {
			locationText.setText(location);
		}
	}

	/**
	 * 设置权限
	 * 
	 * @param permission
	 */
	public void setPermission(String permission) {
		// Only "0", "1" and "2" are mapped; any other value, null included, empties the text and
		// leaves the icon unchanged.
		String permissionText1 = "";
		if ("0".equals(permission)) {
			permissionText1 = getResources().getString(R.string.public_new);
			permissionIcon.setImageResource(R.drawable.send_dynamic_all);
		} else if ("1".equals(permission)) {
			permissionText1 = getResources().getString(R.string.friends);
			permissionIcon.setImageResource(R.drawable.send_dynamic_friend);
		} else if ("2".equals(permission)) {
			permissionText1 = getResources().getString(R.string.only_me);
			permissionIcon.setImageResource(R.drawable.send_dynamic_my);
		}

		permissionText.setText(permissionText1);

	}

	public interface ExpBottomViewInterface {
		public void onVideoClick();

		public void onMessageClick();

		public void onPermissionClick();
	}
	/**
	 * Parses the raw system_emotion JSON once with Gson into expressionList, which the emoji
	 * button reuses later.
	 */
	private void loadExpressions() {
		 String json = resourceUtil.readTextFileFromRawResourceId(activity, R.raw.system_emotion);
        expressionList = new Gson().fromJson(json, ExpreesionListModel.class);
        expressionAdapter = new EmoticonPagerAdapter(
                ((FragmentActivity)activity).getSupportFragmentManager() ,expressionList.getList());
        expressionPager.setAdapter(expressionAdapter);
        pageIndicator.setViewPager(expressionPager);
        emojiButton.setBackgroundResource(R.drawable.emoj_select_color);
        // setOnClickListener, called for this button in initListeners, makes it clickable again on
        // Android, so taps still arrive.
        emojiButton.setClickable(false);


    }

	/**
	 * 地理位置
	 * 
	 * @param info
	 */
	public void setLocationInfo(MapRequestInfo info) {
		locationInfo = info;
	}
	
	 /**
	  * Also updates keyboardHeight, so later calls to adjustPanelHeight keep this height instead
	  * of the stored preference.
	  */
	 public void sethight(int height) {
	        final LinearLayout.LayoutParams expressionViewLP = (LinearLayout.LayoutParams) expressionView.getLayoutParams();
	        expressionViewLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
	        keyboardHeight = height;
	        expressionViewLP.height = height;
	        expressionView.setLayoutParams(expressionViewLP);
	    }
	 @Override
	    protected void onLayout(boolean changed, int l, int t, int r, int b) {
	        super.onLayout(changed, l, t, r, b);
	    }
}

/*
 * Shows a centred app-list dialog whose cancel button and back key both report button 0 to an
 * optional listener.
 */
package com.pridania.secretchat.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pridania.secretchat.R;
import netlib.util.PhoneUtil;

public class NavListDialog extends Dialog {

	private NavDialogInterface listener = null;

	public NavListDialog(Context context, int themeID) {
		super(context, themeID);
		initView(context);
	}

	/**
	 * Only touch-outside dismissal is turned off; the back key still reaches onKeyDown.
	 */
	public void showNotCancelable() {
		setCanceledOnTouchOutside(false);
		if (!isShowing())
			show();
	}

	protected void initView(Context context) {
		setContentView(R.layout.nav_app_list);
		Window win = getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		
		lp.width = 5 * PhoneUtil.getDisplayWidth(context) / 6;
		win.setGravity(Gravity.CENTER);
		win.setAttributes(lp);
		
		cancelView = (TextView)findViewById(R.id.cancelBtn);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is told before the dialog dismisses itself.
				if (listener != null)
					listener.onClick(0);
				dismiss();
			}
		});
	}

	public void setListener(NavDialogInterface l) {
		listener = l;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The base class still sees every key first, but its result is discarded; only a first,
		// non-repeated back press returns true and reports 0.
		super.onKeyDown(keyCode, event);
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			ret = true;
			if (listener != null)
				listener.onClick(0);
		}
		return ret;
	}
	
	TextView cancelView;

	public interface NavDialogInterface {
		public void onClick(int whichButton);
	}
}

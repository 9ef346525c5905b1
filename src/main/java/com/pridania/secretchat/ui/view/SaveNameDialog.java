/*
 * Builds a centered name-entry dialog, four fifths of the screen wide, with cancel, confirm and
 * clear controls. It forwards button presses to a SaveNameListener. Neither button dismisses the
 * dialog, so the listener decides when it closes. Touching outside cancels it.
 */
package com.pridania.secretchat.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import netlib.util.PhoneUtil;

//保存名称的dialog
public class SaveNameDialog extends Dialog
{
	private TextView cancelButton,confirmButton;
	ImageView closeImage;
	private EditText nameEdit;
	private TextView titleText;
	//监听----------------------
	private SaveNameListener listener;
	
	public SaveNameDialog(Context mContext, int flag)
	{
		super(mContext, R.style.my_dialog);
		//固定传入1，使用编辑页面的布局
		setupViews(mContext, 1);
	}
	
	/**
	 * 初始化视图
	 * <p>
	 * 将视图 添加到Dialog里面去
	 * @param context
	 */
	public void setupViews(Context context, int flag)
	{
		// This has to run before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (flag == 1)
		{
			setContentView(R.layout.editaddress_dialog);
		} else
		{
			setContentView(R.layout.savename_dialog);
		}
		//点击外部可以取消
		setCanceledOnTouchOutside(true);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The width is four fifths of the display: 1080 px gives 864 px. The height keeps the
		// layout's value.
		lp.width = PhoneUtil.getDisplayWidth(context) * 4/5;
		//设置居中显示
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);

		cancelButton = (TextView) findViewById(R.id.cancel);
		confirmButton=(TextView)findViewById(R.id.confirm);
		nameEdit=(EditText)findViewById(R.id.edit_name);

		titleText=(TextView) findViewById(R.id.text);
		// 清除按钮
		closeImage = (ImageView) findViewById(R.id.image_x);
		// Empties the field without notifying the listener.
		closeImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//清空名称
				nameEdit.setText("");
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (listener != null)
					listener.onCancel();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Passes the trimmed text, so a name of only spaces arrives as an empty string.
				// Presses before setSaveNameListener are ignored.
				if (listener != null)
					listener.onConfirm(nameEdit.getText().toString().trim());
			}
		});
	}
	
	public void setSaveNameListener(SaveNameListener listener)
	{
		this.listener = listener;
	}
	
	public interface SaveNameListener{
		//取消==========
		public void onCancel();
		//确定
		public void onConfirm(String name);
	}
	
}

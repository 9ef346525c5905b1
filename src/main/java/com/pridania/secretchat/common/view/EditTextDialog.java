package com.pridania.secretchat.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;

/**
 * 输入一个数值的对话框：金额（可带小数）或天数（整数，不超过 setMaxValue 给的上限）。
 * 确定回调 onClick(-1, 输入值)，取消回调 onClick(-2, "")
 */
public class EditTextDialog extends Dialog {

    public interface DialogInterface {
        void onClick(int which, String value);
    }

    public static final int BUTTON_POSITIVE = -1;
    public static final int BUTTON_NEGATIVE = -2;

    private final boolean amount;
    private DialogInterface listener;
    private int maxValue = Integer.MAX_VALUE;
    private String hint;
    private EditText editText;

    public EditTextDialog(Context context, boolean amount) {
        super(context, R.style.my_dialog);
        this.amount = amount;
    }

    public void setDialogListener(DialogInterface listener) {
        this.listener = listener;
    }

    /** 天数上限；hint 显示在输入框里 */
    public void setMaxValue(int maxValue, String hint) {
        this.maxValue = maxValue;
        this.hint = hint;
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(0xffffffff);
        editText = new EditText(context);
        editText.setInputType(amount ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                : InputType.TYPE_CLASS_NUMBER);
        editText.setHint(hint);
        layout.addView(editText);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = new TextView(context);
        cancel.setText(R.string.cancel);
        cancel.setPadding(pad, pad / 2, pad, pad / 2);
        TextView confirm = new TextView(context);
        confirm.setText(R.string.confirm);
        confirm.setPadding(pad, pad / 2, pad, pad / 2);
        buttons.addView(cancel);
        buttons.addView(confirm);
        layout.addView(buttons);
        setContentView(layout);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(BUTTON_NEGATIVE, "");
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = editText.getText().toString().trim();
                if (!amount && !TextUtils.isEmpty(value)) {
                    try {
                        if (Long.parseLong(value) > maxValue) {
                            value = String.valueOf(maxValue);
                        }
                    } catch (NumberFormatException e) {
                        value = "";
                    }
                }
                dismiss();
                if (listener != null) {
                    listener.onClick(BUTTON_POSITIVE, value);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        if (editText != null) {
            editText.setText("");
        }
    }
}

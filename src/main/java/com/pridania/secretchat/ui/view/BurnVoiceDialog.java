/*
 * A dialog for a burn-after-reading voice message. The constructor inflates the layout and looks
 * up the duration label and action button once. showVoiceMessage stores the message, shows its
 * duration as seconds with a quote mark, captions the button by whether the message is the user's
 * own, and then shows the dialog.
 */
package com.pridania.secretchat.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.widget.Button;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.explore.ChatModel;

/**
 * 类描述：阅后即焚消息dialog
 */
public class BurnVoiceDialog extends Dialog {

    private static AudioManager audioManager = null;
    private TextView durationText;
    private Button actionButton;
    private OnDialogDimissListener dismissListener;
    private ChatModel chatModel;
    private Context context;

    public BurnVoiceDialog(Context context) {
        super(context);
        // Kept for the string lookups in showVoiceMessage.
        this.context = context;
        setContentView(R.layout.dialog_burn_voice);
        durationText = (TextView) findViewById(R.id.duration_text);
        actionButton = (Button) findViewById(R.id.action_button);
    }

    private void checkLinkMessage(ChatModel model, boolean my) {


    }


    public void setDismissListener(OnDialogDimissListener listener) {
        dismissListener = listener;
    }

    /**
     * 显示语音消息
     */
    public void showVoiceMessage(ChatModel msg) {
        chatModel = msg;

        //判断是否为链接
        if (msg.getMsg().contains("http:")
                || msg.getMsg().contains("https:")) {
            checkLinkMessage(msg, false);
        }
        // For example, audioTime 12 shows 12".
        durationText.setText(chatModel.getAudioTime() + "\"");

        // 设置提示按钮标题
        if (chatModel.isMy()) {
            // Own messages get the close string as the caption; other messages get the xiao_hui
            // string.
            actionButton.setText(context.getResources()
                    .getString(R.string.close));
        } else {
            actionButton.setText(context.getResources().getString(
                    R.string.xiao_hui));
        }

        show();
    }


    public interface OnDialogDimissListener {
    }
}

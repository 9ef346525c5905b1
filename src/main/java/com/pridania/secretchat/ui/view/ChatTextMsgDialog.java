/*
 * An action menu for a chat message. Each show method records the position and message, sets which
 * of the forward, recall, retract, copy, delete and burn views are visible, sets mode where it
 * applies, and calls show. showForwardMenu and showBurnMenu also rebuild forwardModels with one
 * ForwardModel copied from the message and pass it to forwardList. These methods use the view
 * fields, forwardModels and forwardList without null checks, so all of them must be set before a
 * menu is shown. A visibility a method does not set keeps whatever the previous call left.
 */
package com.pridania.secretchat.ui.view;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.pridania.secretchat.beans.explore.ChatModel;
import com.pridania.secretchat.beans.explore.ForwardListModel;
import com.pridania.secretchat.beans.explore.ForwardModel;
import com.pridania.secretchat.ui.util.LogUtil2;

import java.util.List;

/**
 * 类描述：聊天页面消息dialog
 */
public class ChatTextMsgDialog extends Dialog {
    private TextView burnButton;
    private View copyButton;
    private TextView deleteButton;
    private TextView forwardButton;
    private TextView forwardText;
    private List<ForwardModel> forwardModels;
    ForwardListModel forwardList;
    private TextView recallButton;
    private View retractView;
    private int position;
    /**
     * Set from the text argument by showOtherMessageMenu and from the message by showBurnMenu; the
     * other methods keep the old value.
     */
    private String messageText;    

    private ChatModel chatModel;

    private ChatBurnMsgDialogInterface burnMsgDialogListener;
    private ChatMsgDialogInterface msgDialogListener;

    //操作模式 0：普通操作 1：分享操作
    private int mode;

    protected ChatTextMsgDialog() {
        super(null);
    }

    /**
     * 设置阅后即焚消息的回调
     */
    public void setBurnMsgDialogListener(ChatBurnMsgDialogInterface listener) {
        burnMsgDialogListener = listener;
    }

    /**
     * 设置消息回调
     */
    public void setMsgDialogListener(ChatMsgDialogInterface listener) {
        msgDialogListener = listener;
    }

    /**
     * 显示自己发出的信息的功能menu
     */
    public void showMyMessageMenu(int pos, ChatModel model, boolean recall) {
        // This method does not set mode, so it keeps the value from the last menu shown, which is
        // 0 before any menu has set it.
        position = pos;
        chatModel = model;


        //自己发的消息没转发
        forwardText.setVisibility(View.GONE);
        forwardButton.setVisibility(View.GONE);
        //自己发的消息没召回
        recallButton.setVisibility(View.GONE);
        retractView.setVisibility(View.GONE);

        LogUtil2.logDebug(model.isMy() + "");

        //自己发送成功的消息才显示召回视图
        if (chatModel.isMy() && recall && chatModel.isSuccuss()) {
            // recallButton stays hidden here. With recall true on a successfully sent own message,
            // only the retract view is shown.
            retractView.setVisibility(View.VISIBLE);
        }

        // Delete, copy and burn are shown only by this method; the other menus never show
        // burnButton or hide it again.
        deleteButton.setVisibility(View.VISIBLE);
        copyButton.setVisibility(View.VISIBLE);        
        
        burnButton.setVisibility(View.VISIBLE);

        show();
    }



    /**
     * 显示对方发出的信息的功能menu
     */
    public void showOtherMessageMenu(String text, int pos, ChatModel model, boolean recall) {
        // Stores the caller's text, not the model's message.
        messageText = text;
        position = pos;
        chatModel = model;
        //转发按钮
        forwardButton.setVisibility(View.VISIBLE);
        forwardText.setVisibility(View.VISIBLE);

        //正常模式
        mode = 0;

        //是否召回按钮
        if (recall && chatModel.isSuccuss()) {
            // Recall views appear only when both the recall flag and isSuccuss are true; otherwise
            // both views are hidden.
            recallButton.setVisibility(View.VISIBLE);
            retractView.setVisibility(View.VISIBLE);
        } else {
            recallButton.setVisibility(View.GONE);
            retractView.setVisibility(View.GONE);
        }

        //对方发的消息，没复制，没删除
        copyButton.setVisibility(View.GONE);        

        // burnButton is not touched, so it stays as the last showMyMessageMenu left it.
        deleteButton.setVisibility(View.GONE);

        show();
    }

    /**
     * 转发菜单
     */
    public void showForwardMenu(int pos, ChatModel model, boolean recall) {
        // In this menu forwardText is hidden while forwardButton is shown, and messageText is not
        // updated.
        position = pos;
        chatModel = model;
        //操作模式，分享
        mode = 1;
        //禁用不可用操作。
        forwardText.setVisibility(View.GONE);

        //是否可以召回
        if (recall && chatModel.isSuccuss()) {
            recallButton.setVisibility(View.VISIBLE);
            retractView.setVisibility(View.VISIBLE);
        } else {
            recallButton.setVisibility(View.GONE);
            retractView.setVisibility(View.GONE);
        }

        //转发按钮
        forwardButton.setVisibility(View.VISIBLE);

        //复制按钮
        copyButton.setVisibility(View.GONE);

        //删除
        deleteButton.setVisibility(View.GONE);

        //构造转发数据
        forwardModels.clear();
        // The list is cleared first, so after each call it holds exactly one entry. The entry
        // copies address, city, lat/lon, message, type, audio time, width and height from the
        // ChatModel.
        ForwardModel forward = new ForwardModel();

        forward.setAddrees(chatModel.getAddrees());
        forward.setCity(chatModel.getCity());
        forward.setLat(chatModel.getLat());
        forward.setLon(chatModel.getLon());
        forward.setMsg(chatModel.getMsg());
        forward.setMsgType(chatModel.getMsgType());
        forward.setAudioTime(chatModel.getAudioTime());
        forward.setWidth(chatModel.getWidth());
        forward.setHeight(chatModel.getHeight());

        forwardModels.add(forward);
        forwardList.setList(forwardModels);
        show();
    }

    /**
     * 阅后即焚的转发菜单
     */
    public void showBurnMenu(int pos, ChatModel model, boolean recall) {
        // This differs from showForwardMenu in storing the message text and showing forwardText;
        // the forward data is built the same way.
        messageText = model.getMsg();
        position = pos;
        chatModel = model;

        //操作模式，分享
        mode = 1;
        //转发选项
        forwardText.setVisibility(View.VISIBLE);
        //是否可以召回
        if (recall && chatModel.isSuccuss()) {
            recallButton.setVisibility(View.VISIBLE);
            retractView.setVisibility(View.VISIBLE);
        } else {
            recallButton.setVisibility(View.GONE);
            retractView.setVisibility(View.GONE);
        }

        //转发按钮
        forwardButton.setVisibility(View.VISIBLE);

        //复制按钮
        copyButton.setVisibility(View.GONE);

        //删除
        deleteButton.setVisibility(View.GONE);

        //构造转发数据
        forwardModels.clear();
        ForwardModel forward = new ForwardModel();

        forward.setAddrees(chatModel.getAddrees());
        forward.setCity(chatModel.getCity());
        forward.setLat(chatModel.getLat());
        forward.setLon(chatModel.getLon());
        forward.setMsg(chatModel.getMsg());
        forward.setMsgType(chatModel.getMsgType());
        forward.setAudioTime(chatModel.getAudioTime());
        forward.setWidth(chatModel.getWidth());
        forward.setHeight(chatModel.getHeight());

        forwardModels.add(forward);
        forwardList.setList(forwardModels);
        show();
    }

    public interface ChatBurnMsgDialogInterface {
    }

    public interface ChatMsgDialogInterface {
    }
}

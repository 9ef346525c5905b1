/*
 * Injects ChatForwardDialog's title, content image, content text and message fields, and routes
 * clicks on the emotions, cancel and confirm views to its onClick. The constructor resolves every
 * id in source, throwing when one is absent or of the wrong type, and stores the click views so
 * unbind can clear them. unbind sets the injected fields to null, removes the listeners, and may
 * run only once.
 */
package com.pridania.secretchat.common.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridania.secretchat.R;

public class ChatForwardDialog_ViewBinding implements Unbinder {
  private ChatForwardDialog target;

  private View emotionsView;

  private View cancelView;

  private View confirmView;

  @UiThread
  public ChatForwardDialog_ViewBinding(ChatForwardDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also casts, so each id must resolve to the declared widget class. For
    // example, the message id must be an EditText.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.chatting_forward_title_textview, "field 'mTitleTextView'", TextView.class);
    target.mContentImageView = Utils.findRequiredViewAsType(source, R.id.chatting_forward_content_imageview, "field 'mContentImageView'", ImageView.class);
    target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.chatting_forward_content_textview, "field 'mContentTextView'", TextView.class);
    target.mMsgEditText = Utils.findRequiredViewAsType(source, R.id.chatting_forward_msg_edittext, "field 'mMsgEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.chatting_forward_emotions_imageview, "method 'onClick'");
    emotionsView = view;
    // The debounced listener ignores a fast repeat tap, which keeps confirm from sending the same
    // forward twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chatting_forward_cancel_textview, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chatting_forward_confirm_textview, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local before clearing the field lets the dialog's injected views still
    // be set to null below.
    ChatForwardDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the dialog's view fields are null, so dialog code must not read mMsgEditText
    // after unbinding.
    target.mTitleTextView = null;
    target.mContentImageView = null;
    target.mContentTextView = null;
    target.mMsgEditText = null;

    // The three click views are kept only so this cleanup can remove their listeners.
    emotionsView.setOnClickListener(null);
    emotionsView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}

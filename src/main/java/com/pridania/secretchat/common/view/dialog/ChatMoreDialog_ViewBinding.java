/*
 * Wires the copy, forward, recall, delete and more views of ChatMoreDialog to its onClick through
 * debouncing listeners, and detaches them on unbind. All five views are looked up in source at
 * construction and must exist there, whether hidden or not. The target field also serves as the
 * bound or unbound marker, so unbind works only once.
 */
package com.pridania.secretchat.common.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridania.secretchat.R;

public class ChatMoreDialog_ViewBinding implements Unbinder {
  private ChatMoreDialog target;

  private View copyView;

  private View forwardView;

  private View recallView;

  private View deleteView;

  private View moreView;

  @UiThread
  public ChatMoreDialog_ViewBinding(ChatMoreDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing, and the message names onClick to show which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.chatting_dialog_copy_textview, "method 'onClick'");
    copyView = view;
    // Every view calls the same target.onClick, and the dialog tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chatting_dialog_forward_textview, "method 'onClick'");
    forwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The recall view is bound even when the constructor has set it to GONE, so the binding does
    // not depend on whether recall is allowed.
    view = Utils.findRequiredView(source, R.id.chatting_dialog_recall_textview, "method 'onClick'");
    recallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chatting_dialog_delete_textview, "method 'onClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chatting_dialog_more_textview, "method 'onClick'");
    moreView = view;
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
    // Clearing target first makes a repeated call fail at once with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops their references to the dialog, which the views would otherwise
    // keep reachable.
    copyView.setOnClickListener(null);
    copyView = null;
    forwardView.setOnClickListener(null);
    forwardView = null;
    recallView.setOnClickListener(null);
    recallView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}

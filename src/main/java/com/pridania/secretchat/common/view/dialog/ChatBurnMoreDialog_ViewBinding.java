/*
 * Connects the delete, more and recall views of ChatBurnMoreDialog to its onClick method through
 * debouncing listeners, and undoes this on unbind. The constructor looks up each view by id in
 * source, failing if any is absent, and keeps the references so unbind can detach the listeners.
 * unbind must be called at most once per instance.
 */
package com.pridania.secretchat.common.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridania.secretchat.R;

public class ChatBurnMoreDialog_ViewBinding implements Unbinder {
  private ChatBurnMoreDialog target;

  private View deleteView;

  private View moreView;

  private View recallView;

  @UiThread
  public ChatBurnMoreDialog_ViewBinding(ChatBurnMoreDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source. The layout must therefore contain
    // all three views, even when recall has been set to GONE.
    view = Utils.findRequiredView(source, R.id.chatting_dialog_delete_textview, "method 'onClick'");
    deleteView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so one tap
    // cannot trigger two callbacks and dismissals.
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
    view = Utils.findRequiredView(source, R.id.chatting_dialog_recall_textview, "method 'onClick'");
    recallView = view;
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
    // A null target marks a binding that was already cleared, so a second call throws instead of
    // silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    recallView.setOnClickListener(null);
    recallView = null;
  }
}

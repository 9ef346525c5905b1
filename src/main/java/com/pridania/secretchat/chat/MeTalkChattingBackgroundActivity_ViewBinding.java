/*
 * Connects MeTalkChattingBackgroundActivity to its layout: the constructor looks up the top bar
 * and the grid by id, stores them in the activity's fields, and sends clicks on the picture text
 * view to the activity's onClick through a debouncing listener. unbind clears those fields and the
 * listener, and it can run only once.
 */
package com.pridania.secretchat.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridania.secretchat.R;
import com.pridania.secretchat.common.view.title.TopView;

public class MeTalkChattingBackgroundActivity_ViewBinding implements Unbinder {
  private MeTalkChattingBackgroundActivity target;

  /**
   * Kept so that unbind can detach the click listener it set.
   */
  private View pictureView;

  @UiThread
  public MeTalkChattingBackgroundActivity_ViewBinding(final MeTalkChattingBackgroundActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.chatting_background_topview, "field 'mTopView'", TopView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.chatting_background_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.chatting_background_picture_textview, "method 'onClick'");
    pictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeTalkChattingBackgroundActivity target = this.target;
    // A second unbind call throws, because target was already set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopView = null;
    target.mRecyclerView = null;

    pictureView.setOnClickListener(null);
    pictureView = null;
  }
}

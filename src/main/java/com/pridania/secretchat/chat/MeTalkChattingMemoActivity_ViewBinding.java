/*
 * Connects the memo screen's views to MeTalkChattingMemoActivity. The constructor finds the title
 * bar, memo EditText and status ImageView in the source view, assigns them to the activity's
 * fields, and sends after-text-changed events and debounced clicks to its afterTextChanged and
 * onClick. unbind clears those fields, detaches both listeners, and throws if called a second
 * time.
 */
package com.pridania.secretchat.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridania.secretchat.R;
import com.pridania.secretchat.common.view.title.TopView;

public class MeTalkChattingMemoActivity_ViewBinding implements Unbinder {
  private MeTalkChattingMemoActivity target;

  /**
   * Held apart from target.mMemoEditText because unbind nulls that field before it removes the
   * watcher.
   */
  private View viewMemoEditText;

  private TextWatcher textWatcher;

  private View viewMemoStatusImageView;

  @UiThread
  public MeTalkChattingMemoActivity_ViewBinding(final MeTalkChattingMemoActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.chatting_memo_topview, "field 'mTopView'", TopView.class);
    // findRequiredView throws with this description if the layout lacks the id, so the layout must
    // keep this id for as long as the field and handler use it.
    view = Utils.findRequiredView(source, R.id.chatting_memo_edittext, "field 'mMemoEditText' and method 'afterTextChanged'");
    target.mMemoEditText = Utils.castView(view, R.id.chatting_memo_edittext, "field 'mMemoEditText'", EditText.class);
    viewMemoEditText = view;
    // Only the after-change callback does anything; it drives the status icon's visibility in the
    // activity.
    this.textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(this.textWatcher);
    view = Utils.findRequiredView(source, R.id.chatting_memo_status_imageview, "field 'mMemoStatusImageView' and method 'onClick'");
    target.mMemoStatusImageView = Utils.castView(view, R.id.chatting_memo_status_imageview, "field 'mMemoStatusImageView'", ImageView.class);
    viewMemoStatusImageView = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so the activity's clear action runs
    // once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeTalkChattingMemoActivity target = this.target;
    // target doubles as the released flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopView = null;
    target.mMemoEditText = null;
    target.mMemoStatusImageView = null;

    ((TextView) viewMemoEditText).removeTextChangedListener(this.textWatcher);
    this.textWatcher = null;
    viewMemoEditText = null;
    // Clearing the listeners drops the last references these views hold to the activity.
    viewMemoStatusImageView.setOnClickListener(null);
    viewMemoStatusImageView = null;
  }
}

/*
 * Connects the group-remark screen's views to its activity. The constructor looks up the title
 * bar, the remark EditText and the status ImageView in the given source view, stores them in the
 * activity's fields, and sends after-text-changed events and debounced clicks to the activity's
 * afterTextChanged and onClick. unbind undoes all of this and may be called only once per binding.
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

public class MeTalkChattingGroupRemarkActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private MeTalkChattingGroupRemarkActivity target;

  /**
   * Held apart from the activity's field because unbind nulls that field before it removes the
   * watcher from this view.
   */
  private View viewGroupRemarkEditText;

  private TextWatcher textWatcher;

  private View viewGroupRemarkStatusImageView;

  @UiThread
  public MeTalkChattingGroupRemarkActivity_ViewBinding(final MeTalkChattingGroupRemarkActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.chatting_group_remark_topview, "field 'mTopView'", TopView.class);
    // Utils.findRequiredView throws an exception that names this field and method if the layout
    // lacks the id, so a layout that drops the view fails here at bind time.
    view = Utils.findRequiredView(source, R.id.chatting_group_remark_edittext, "field 'mGroupRemarkEditText' and method 'afterTextChanged'");
    target.mGroupRemarkEditText = Utils.castView(view, R.id.chatting_group_remark_edittext, "field 'mGroupRemarkEditText'", EditText.class);
    viewGroupRemarkEditText = view;
    // Only the after-change callback is forwarded; the before-change and on-change callbacks do
    // nothing.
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
    view = Utils.findRequiredView(source, R.id.chatting_group_remark_status_imageview, "field 'mGroupRemarkStatusImageView' and method 'onClick'");
    target.mGroupRemarkStatusImageView = Utils.castView(view, R.id.chatting_group_remark_status_imageview, "field 'mGroupRemarkStatusImageView'", ImageView.class);
    viewGroupRemarkStatusImageView = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a double tap
    // reaches target.onClick once.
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
    MeTalkChattingGroupRemarkActivity target = this.target;
    // A second unbind finds target null and throws, so each binding must be paired with exactly
    // one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopView = null;
    target.mGroupRemarkEditText = null;
    target.mGroupRemarkStatusImageView = null;

    ((TextView) viewGroupRemarkEditText).removeTextChangedListener(this.textWatcher);
    // The watcher is removed from the stored view before it is dropped, and the click listener
    // below is cleared too, so neither view keeps the released activity reachable.
    this.textWatcher = null;
    viewGroupRemarkEditText = null;
    viewGroupRemarkStatusImageView.setOnClickListener(null);
    viewGroupRemarkStatusImageView = null;
  }
}

/*
 * Wires the current-display screen's title bar, edit field and status image into its fields and
 * routes their events: every text edit reaches afterTextChanged and taps on the image reach
 * onClick. The edit field, its watcher and the image view are kept so unbind can detach exactly
 * the listeners attached here. unbind may run only once.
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

public class MeTalkChattingCurrentDisplayActivity_ViewBinding implements Unbinder {
  private MeTalkChattingCurrentDisplayActivity target;

  /**
   * Kept only so unbind can remove the watcher from the same view it was added to.
   */
  private View editTextView;
  private TextWatcher textWatcher;
  private View statusImageView;

  @UiThread
  public MeTalkChattingCurrentDisplayActivity_ViewBinding(final MeTalkChattingCurrentDisplayActivity target,
      View source) {
    this.target = target;

    target.mTopView = Utils.findRequiredViewAsType(source, R.id.chatting_current_display_topview, "field 'mTopView'", TopView.class);
    View view;
    // The failure message names both the field and the handler method that need this view, so a
    // missing id reports everything that depends on it.
    view = Utils.findRequiredView(source, R.id.chatting_current_display_edittext, "field 'mCurrentDisplayEditText' and method 'afterTextChanged'");
    target.mCurrentDisplayEditText = Utils.castView(view, R.id.chatting_current_display_edittext, "field 'mCurrentDisplayEditText'", EditText.class);
    editTextView = view;
    // Only the after-change callback is forwarded; the other two callbacks are required by the
    // interface and do nothing.
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    view = Utils.findRequiredView(source, R.id.chatting_current_display_status_imageview, "field 'mCurrentDisplayStatusImageView' and method 'onClick'");
    target.mCurrentDisplayStatusImageView = Utils.castView(view, R.id.chatting_current_display_status_imageview, "field 'mCurrentDisplayStatusImageView'", ImageView.class);
    statusImageView = view;
    // The debouncing listener collapses rapid repeat taps into one call to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeTalkChattingCurrentDisplayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before clearing the fields makes a second unbind throw instead of running
    // twice.
    this.target = null;

    target.mTopView = null;
    target.mCurrentDisplayEditText = null;
    target.mCurrentDisplayStatusImageView = null;

    ((TextView) editTextView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    editTextView = null;

    statusImageView.setOnClickListener(null);
    statusImageView = null;
  }
}

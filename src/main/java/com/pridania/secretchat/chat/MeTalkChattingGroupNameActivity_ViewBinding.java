/*
 * Butter Knife binding that wires the views of the group name screen into its activity. The
 * constructor looks up each required view, casts it and stores it on the activity. It forwards
 * edits of the field to afterTextChanged and clicks on the status icon to onClick. unbind undoes
 * all of this: it nulls the activity fields, detaches the watcher and the click listener, and can
 * run only once.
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

public class MeTalkChattingGroupNameActivity_ViewBinding implements Unbinder {
  private MeTalkChattingGroupNameActivity target;

  /**
   * Kept here so unbind can still detach the listeners after the activity's own fields have been
   * set to null.
   */
  private View groupNameEditTextView;
  private TextWatcher groupNameTextWatcher;
  private View statusImageView;

  @UiThread
  public MeTalkChattingGroupNameActivity_ViewBinding(MeTalkChattingGroupNameActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.chatting_group_name_topview, "field 'mTopView'", TopView.class);
    // findRequiredView throws if the layout lacks this id; the quoted text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.chatting_group_name_edittext, "field 'mGroupNameEditText' and method 'afterTextChanged'");
    target.mGroupNameEditText = Utils.castView(view, R.id.chatting_group_name_edittext, "field 'mGroupNameEditText'", EditText.class);
    groupNameEditTextView = view;
    // Only the after-change callback is forwarded; the other two are empty because the activity
    // binds just AFTER_TEXT_CHANGED.
    groupNameTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(groupNameTextWatcher);
    view = Utils.findRequiredView(source, R.id.chatting_group_name_status_imageview, "field 'mGroupNameStatusImageView' and method 'onClick'");
    target.mGroupNameStatusImageView = Utils.castView(view, R.id.chatting_group_name_status_imageview, "field 'mGroupNameStatusImageView'", ImageView.class);
    statusImageView = view;
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a rapid double tap on the clear icon calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeTalkChattingGroupNameActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again on views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopView = null;
    target.mGroupNameEditText = null;
    target.mGroupNameStatusImageView = null;
    target.tv_tip = null;

    ((TextView) groupNameEditTextView).removeTextChangedListener(groupNameTextWatcher);
    groupNameTextWatcher = null;
    groupNameEditTextView = null;
    statusImageView.setOnClickListener(null);
    statusImageView = null;
  }
}

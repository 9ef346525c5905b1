/*
 * Links MeTalkMissionRobotActivity's keyboard layout, top bar and list fields to their views in a
 * root, and clears them on unbind.
 */
package com.pridania.secretchat.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridania.secretchat.R;
import com.pridania.secretchat.chat.view.KeyboardChangedLayout;
import com.pridania.secretchat.common.view.title.TopView;

public class MeTalkMissionRobotActivity_ViewBinding implements Unbinder {
  private MeTalkMissionRobotActivity target;

  @UiThread
  public MeTalkMissionRobotActivity_ViewBinding(MeTalkMissionRobotActivity target,
      View source) {
    this.target = target;

    // Each lookup is required and type-checked; the quoted field name appears in the error when
    // the view is missing.
    target.mKeyboardChangedLayout = Utils.findRequiredViewAsType(source, R.id.mission_robot_keyboardchangedlayout, "field 'mKeyboardChangedLayout'", KeyboardChangedLayout.class);
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.mission_robot_topview, "field 'mTopView'", TopView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mission_robot_listview, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeTalkMissionRobotActivity target = this.target;
    // A second unbind throws, since the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKeyboardChangedLayout = null;
    target.mTopView = null;
    target.mListView = null;
  }
}

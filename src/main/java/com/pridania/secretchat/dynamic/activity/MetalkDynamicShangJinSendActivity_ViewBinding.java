/*
 * Wires the send screen's views into the activity. The constructor looks up fourteen views under
 * the given root by resource id, casts each one to its declared type and stores it in the matching
 * activity field. unbind later nulls those same fields. The binding keeps the activity only
 * between these two calls, so unbind may run once; a second call finds the reference already
 * cleared and throws.
 */
package com.pridania.secretchat.dynamic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridania.secretchat.R;
import com.pridania.secretchat.common.view.DynamicPicView;
import com.pridania.secretchat.im.view.ChattingSeekBar;

public class MetalkDynamicShangJinSendActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fields it must clear; it is null once unbind has run.
   */
  private MetalkDynamicShangJinSendActivity activity;

  @UiThread
  public MetalkDynamicShangJinSendActivity_ViewBinding(MetalkDynamicShangJinSendActivity activity,
      View view) {
    this.activity = activity;

    // Each lookup is required: a missing id or a view of another class fails here instead of
    // leaving a null field. The quoted field name goes into that error message.
    activity.scrollview = Utils.findRequiredViewAsType(view, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    activity.rl_send_picture = Utils.findRequiredViewAsType(view, R.id.rl_send_picture, "field 'rl_send_picture'", LinearLayout.class);
    activity.rl_send_voice = Utils.findRequiredViewAsType(view, R.id.rl_send_voice, "field 'rl_send_voice'", LinearLayout.class);
    activity.rl_send_video = Utils.findRequiredViewAsType(view, R.id.rl_send_video, "field 'rl_send_video'", LinearLayout.class);
    activity.shangjin_picview = Utils.findRequiredViewAsType(view, R.id.shangjin_picview, "field 'shangjin_picview'", DynamicPicView.class);
    activity.ll_show_picture = Utils.findRequiredViewAsType(view, R.id.ll_show_picture, "field 'll_show_picture'", LinearLayout.class);
    // ll_show_voice is the one show container fetched as a RelativeLayout, so the layout's view
    // must be one or the cast fails.
    activity.ll_show_voice = Utils.findRequiredViewAsType(view, R.id.ll_show_voice, "field 'll_show_voice'", RelativeLayout.class);
    activity.ll_show_video = Utils.findRequiredViewAsType(view, R.id.ll_show_video, "field 'll_show_video'", LinearLayout.class);
    activity.shangjin_voice_chattingseekbar = Utils.findRequiredViewAsType(view, R.id.shangjin_voice_chattingseekbar, "field 'shangjin_voice_chattingseekbar'", ChattingSeekBar.class);
    activity.ll_shangjin_send_operation = Utils.findRequiredViewAsType(view, R.id.ll_shangjin_send_operation, "field 'll_shangjin_send_operation'", LinearLayout.class);
    activity.shangjin_voice_status_imageview = Utils.findRequiredViewAsType(view, R.id.shangjin_voice_status_imageview, "field 'shangjin_voice_status_imageview'", ImageView.class);
    activity.iv_picture_close = Utils.findRequiredViewAsType(view, R.id.iv_picture_close, "field 'iv_picture_close'", ImageView.class);
    activity.iv_voice_close = Utils.findRequiredViewAsType(view, R.id.iv_voice_close, "field 'iv_voice_close'", ImageView.class);
    activity.iv_video_close = Utils.findRequiredViewAsType(view, R.id.iv_video_close, "field 'iv_video_close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MetalkDynamicShangJinSendActivity activity = this.activity;
    // The null reference is the only record that unbind already ran, so it serves as the guard
    // against unbinding twice.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that any later call hits the guard above and throws. The lines
    // below then drop the activity's references to each view.
    this.activity = null;

    activity.scrollview = null;
    activity.rl_send_picture = null;
    activity.rl_send_voice = null;
    activity.rl_send_video = null;
    activity.shangjin_picview = null;
    activity.ll_show_picture = null;
    activity.ll_show_voice = null;
    activity.ll_show_video = null;
    activity.shangjin_voice_chattingseekbar = null;
    activity.ll_shangjin_send_operation = null;
    activity.shangjin_voice_status_imageview = null;
    activity.iv_picture_close = null;
    activity.iv_voice_close = null;
    activity.iv_video_close = null;
  }
}

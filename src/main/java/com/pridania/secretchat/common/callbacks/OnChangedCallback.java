package com.pridania.secretchat.common.callbacks;

/**
 * 视频裁减进度改变的回调
 */
public interface OnChangedCallback {
  /**
   * 播放/暂停播放
   */
  void onPausePlay();

  /**
   * 裁减时间改变
   * @param s 开始时间
   * @param e 结束时间
   */
  void onChanged(double s, double e);
}

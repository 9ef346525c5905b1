package com.pridania.secretchat.common.callbacks;

/**
 * 视频裁减状态回调
 */
public interface VideoStatusCallback {
  /**
   * 更新保存视频裁减状态
   * @param percent 进度比
   */
  void update(float percent);

  /**
   * Returns the start and end of the clip in the same units as the duration the implementer was
   * given.
   */
  double[] getVideoClipTime();
}

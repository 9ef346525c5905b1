package com.pridania.secretchat.common.callbacks;

/**
 * Implementers receive addMedia for each new path and mediaChanged once the set changes.
 */
public interface MediaChangeCallback {
  /**
   * 添加媒体资源后的回调
   */
  void mediaChanged();

  /**
   * 添加图片
   * @param path 新图片路径
   */
  void addMedia(String path);
}

package com.pridania.secretchat.common.callbacks;

/**
 * Insert Media回调
 */
public interface MediaChoiceCallback extends MediaCallback {
  /**
   * 根据控件展示的宽高大小为提供资源的图片
   * @param width 宽/px
   * @param height 高/px
   */
  void onChoiceSize(int width, int height);
}

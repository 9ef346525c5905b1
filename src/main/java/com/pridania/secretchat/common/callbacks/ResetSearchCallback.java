package com.pridania.secretchat.common.callbacks;

/**
 * 搜索状态还原回调
 */
public interface ResetSearchCallback {
  /**
   * 初始化搜索状态的相关UI
   */
  void resetStatus();
}

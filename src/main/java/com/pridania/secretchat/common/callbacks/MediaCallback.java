package com.pridania.secretchat.common.callbacks;

/**
 * Base callback that MediaChoiceCallback and EditImageCallback extend.
 */
public interface MediaCallback {
  /**
   * 点击媒体文件的图片等逻辑
   * @param id 传入一个R.xx.id
   */
  void onClickResId(int id);
}

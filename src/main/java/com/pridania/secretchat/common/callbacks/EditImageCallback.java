package com.pridania.secretchat.common.callbacks;

/**
 * Extends MediaChoiceCallback, so implementers must also handle onChoiceSize and onClickResId.
 */
public interface EditImageCallback extends MediaChoiceCallback {
  /**
   * 添加裁减过的图片
   * @param oldPath 旧的被裁减过的图片路径
   * @param newPath 由裁减过的图片生成的新的图片路径
   */
  void onImageChanged(String oldPath, String newPath);
}

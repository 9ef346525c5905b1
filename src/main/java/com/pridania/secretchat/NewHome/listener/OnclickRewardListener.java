/*
 * Callback for a tapped reward item; NewHomeTabFragment implements it.
 */
package com.pridania.secretchat.NewHome.listener;

import com.pridania.secretchat.beans.newhome.MineRewardItemBean;

public interface OnclickRewardListener {
    void onRewardClick(MineRewardItemBean rewardItemBean);
}

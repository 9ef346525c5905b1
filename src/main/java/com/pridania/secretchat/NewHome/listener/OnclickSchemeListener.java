/*
 * Callback for a tapped scheme item; NewHomeTabFragment implements it.
 */
package com.pridania.secretchat.NewHome.listener;

import com.pridania.secretchat.beans.newhome.SchemeItemBean;

public interface OnclickSchemeListener {
    void onSchemeClick(SchemeItemBean schemeItemBean);
}

package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.GetUrlModel;
import com.pridania.secretchat.ui.constant.ApiUrls;

/**
 * The service addresses are known: each one the server named replaces the default, then the
 * update check follows. A failed answer goes to the login screens.
 */
class UrlSuccessListener implements Response.Listener<GetUrlModel> {

    private final LoadingActivity activity;

    UrlSuccessListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(GetUrlModel response) {
        if (activity.isFinishing()) {
            return;
        }
        if (response == null || response.getCode() != 0) {
            activity.openLoginAfterFailure();
            return;
        }
        ApiUrls.PASSPOADURL = orDefault(response.getPasspoadUrl(), ApiUrls.PASSPOADURL);
        ApiUrls.PROCESSURL = orDefault(response.getProcessUrl(), ApiUrls.PROCESSURL);
        ApiUrls.MESSAGEURL = orDefault(response.getMessageUrl(), ApiUrls.MESSAGEURL);
        ApiUrls.UPLOADURL = orDefault(response.getUploadUrl(), ApiUrls.UPLOADURL);
        ApiUrls.MONEY = orDefault(response.getMoneyUrl(), ApiUrls.MONEY);
        ApiUrls.CUSTOMER = orDefault(response.getCustomerUrl(), ApiUrls.CUSTOMER);
        activity.checkForUpdate();
    }

    private static String orDefault(String url, String current) {
        return url == null || url.length() == 0 ? current : url;
    }
}

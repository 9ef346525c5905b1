package com.pridania.secretchat.ui;

import android.database.sqlite.SQLiteDatabase;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.LoginBackModel;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.ui.util.DeviceUtil;

/**
 * After the start lock's auto login succeeded, off the main thread: the keys, token, security
 * phone, safe-login flag, icon and user info of the reply are stored, as the loading screen does.
 */
class PostLoginRunnable implements Runnable {

    private final StartSafePasswordActivity activity;

    PostLoginRunnable(StartSafePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LoginBackModel login = activity.loginBackModel;
        UserInfoModel user = login.getData();
        if (user == null) {
            return;
        }
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
        ContactDao.saveKeys(db, user.getLoginName(), login.getGeneral(), login.getPrivacy());
        AccountUtil.saveToken(activity, login.getToken());
        AccountUtil.saveSecurityPhone(activity, user.getSecurityPhone());
        AccountUtil.saveSafeLoginProtect(activity, user.getSafeLoginProtect());
        ContactDao.saveIcon(db, user.getId(), user.getIcon());
        if (login.getGeneral() != null && !"".equals(login.getGeneral())) {
            DeviceUtil.setKeysAvailable(true);
        }
        ContactDao.saveUserInfo(db, user);
    }
}

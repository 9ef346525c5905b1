/*
 * Settings screen that opens sub-screens for account safety, privacy, notifications, help and
 * about, and carries out logout. Logout starts either from the exit dialog or from pushReceiver
 * getting an in-app broadcast whose type value is 14. Both paths call logout, which sends the
 * stored userId to the server and passes the reply to handleExitResult. On code 200 that method
 * broadcasts the logout, unregisters MiPush, clears isLogin and replaces the host activity with
 * the login screen. pushReceiver is registered in initView and unregistered in onDestroy.
 */
package com.pridania.secretchat.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseFragment;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.framework.BroadCastConstant;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalklogin.MetalkLoginActivity;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.setting.activity.MetalkAboutUsActivity;
import com.pridania.secretchat.setting.activity.MetalkAccountSafeActivity;
import com.pridania.secretchat.setting.activity.MetalkFuzhuActivity;
import com.pridania.secretchat.setting.activity.MetalkNotificationActivity;
import com.pridania.secretchat.setting.activity.MetalkSetYinSiActivity;
import com.pridania.secretchat.ui.util.CharSequenceUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import rx.Observer;

public class MetalkSetFragment extends MeTalkBaseFragment {

    RelativeLayout accountSafeLayout,privacyLayout,notificationLayout,helpLayout,aboutLayout;
    Button exitButton;
    private View procacyModeLogo;
    private MyAlertDialog alertDialog;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.metalk_fragment_set, container, false);
    }

    @Override
    protected void initView(View view) {
        exitButton = (Button) view.findViewById(R.id.btn_exit);
        procacyModeLogo = view.findViewById(R.id.logo_metalk_procacy_mode);
        accountSafeLayout = (RelativeLayout) view.findViewById(R.id.rl_account_safe);
        privacyLayout = (RelativeLayout) view.findViewById(R.id.rl_yinsi);
        notificationLayout = (RelativeLayout) view.findViewById(R.id.rl_notification);
        helpLayout = (RelativeLayout) view.findViewById(R.id.rl_fuzhu);
        aboutLayout = (RelativeLayout) view.findViewById(R.id.rl_about_metalk);
        // One dialog is built per view and reused for every exit tap; onDestroy dismisses it if it
        // is still open.
        alertDialog = new MyAlertDialog(getActivity(), R.style.my_dialog);

        IntentFilter filter = new IntentFilter(
                "mqtt_broadcast_pridania_intent_filter_new");
        // The export flag exists only from Android 13, so older releases use the two-argument
        // form. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(pushReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(pushReceiver,filter);
        }
    }

    @Override
    protected void initWidgetActions() {
        accountSafeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MetalkAccountSafeActivity.class));
            }
        });
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MetalkSetYinSiActivity.class));
            }
        });
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MetalkNotificationActivity.class));
            }
        });
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MetalkFuzhuActivity.class));
            }
        });
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MetalkAboutUsActivity.class));
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.showMessage(getResources().getString(R.string.logout), getResources().getString(R.string.exit_relogin), false,false);
                // The listener is replaced on each tap. Only tag 1 logs out; any other tag closes
                // the prompt and the session stays as it was.
                alertDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                    @Override
                    public void onClick(int tag) {
                        if(tag == 1){
                            logout();
                        }
                    }
                });

            }
        });
    }

    public void logout() {
        // Only onNext leads anywhere. onCompleted and onError are empty, so when the request fails
        // the screen stays as it is. The cast assumes exit emits a BaseModel, and a missing userId
        // is sent as an empty string.
        APIService.exit(new Observer() {
            public void onCompleted(){
            }

            public void onError(Throwable paramThrowable){
            }

            public void onNext(Object paramObject)
            {
                handleExitResult((BaseModel)paramObject);
            }

        }, SharedPrefsHelper.getValue("userId", ""));
    }


    protected void handleExitResult(BaseModel paramBaseModel) {
        // Only code 200 counts as success. For any other code the user sees a toast and no stored
        // state changes.
        if (paramBaseModel.code == 200) {
            Intent localIntent = new Intent(
                    "mqtt_broadcast_pridania_intent_filter_new");
            // push type 35 is broadcast after a successful logout
            localIntent.putExtra(
                    "mqtt_broadcast_pridania_push_type_key_new",
                    BroadCastConstant.EXIT_LOGIN);
            // setPackage keeps the logout notice inside this app. This fragment's own pushReceiver
            // listens on the same action and key, but it acts only on the value 14.
            localIntent.setPackage(getActivity().getPackageName());
            getActivity().sendBroadcast(localIntent);
            MiPushClient.unregisterPush(mContext);
            // Stored as false so later isLogin checks treat the user as signed out.
            SharedPrefsHelper.putValue("isLogin", Boolean.valueOf(false));
            startActivity(new Intent(mContext, MetalkLoginActivity.class));
            // Finishing the host activity takes this settings screen off the back stack, so Back
            // on the login screen does not return here.
            getActivity().finish();


        } else {
            toast(paramBaseModel);
        }
    }

    BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the fallback when the extra is absent. It matches no case, so such broadcasts
            // are ignored.
            int i = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key_new", -1);
            switch (i){
                // push type 14 forces a logout
                case 14:
                    logout();
                    break;

            }

        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        // Pairs with the registration in initView; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        mContext.unregisterReceiver(pushReceiver);
    }
    @Override
    public void onResume() {
        super.onResume();
        // A missing pricyModel value defaults to "0", so the logo shows only when exactly "1" is
        // stored. Checking on every resume picks up a change made while another screen was on top.
        if(CharSequenceUtil.isEqual("1",SharedPrefsHelper.getValue("pricyModel","0"))){
            procacyModeLogo.setVisibility(View.VISIBLE);
        }else{
            procacyModeLogo.setVisibility(View.GONE);
        }
    }
}

package com.pridania.secretchat.ui.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.crypto.RsaUtil;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.service.model.MessageListModel;
import com.pridania.secretchat.service.model.PublicNumberItemChat;
import com.pridania.secretchat.service.model.RsaKeyModel;
import com.pridania.secretchat.ui.adapter.ChatRecordAdapter;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.ConfigManager;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.MenuPopupWindow;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.net.VolleyManager;
import netlib.util.AppUtil;
import netlib.util.ErrorCodeUtil;
import netlib.util.PhoneUtil;

public final class MessageListFragment extends BaseFragment {
    int pageNumber = 1;
    int pageIndex;
    boolean hasLoaded;
    String searchKeyword = "";
    String sessionId;

    ListView listView;
    RelativeLayout emptyView;
    View headerView;
    View emptyHeader;
    TopBarTitleView topBar;
    MenuPopupWindow popupMenu;
    TipDialog loadingDialog;

    boolean menuShowing;

    ConfigManager configManager;

    Handler refreshHandler = new RefreshHandler(this);

    //数据源
    ChatRecordAdapter adapter;
    List<ChatModel> messages = new ArrayList<ChatModel>();
    List<PublicNumberItemChat> publicNumbers = new ArrayList<PublicNumberItemChat>();

    public static List<ChatModel> distinctBySender(List<ChatModel> messages) {
        List<ChatModel> result = new ArrayList<ChatModel>();
        List<String> flag = new ArrayList<String>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (!flag.contains(messages.get(i).getChatFrom())) {
                result.add(messages.get(i));
                flag.add(messages.get(i).getChatFrom());
            }
        }
        Collections.reverse(result);
        return result;
    }

    void loadUnreadMessages(final int pageNumber, boolean force) {
        LogUtil.b("***********getuserunreadmsg====>");
        // Without force, the server is only asked when the GetUnReadMsg flag is set
        if (force || context.getSharedPreferences(
                AppUtil.getPackageName(context) + "PasswordProtectedUtil",
                4).getBoolean("GetUnReadMsg", false)) {
            topBar.b(context.getResources().getString(R.string.chat_loading_messages));

            UnreadMessagesRequest request = new UnreadMessagesRequest(this,
                    UrlBuilder.a(context, 2),
                    MessageListModel.class,
                    new UnreadSuccessListener(this),
                    new UnreadErrorListener(this),
                    pageNumber);
            VolleyManager.getIntance(context).getNormalQueue().add(request);
        } else {
            loadMessages();
        }
    }

    /**
     * Creates a new device key pair, stores it and sends the public key to the server.
     */
    private void changeDeviceKeys() {
        RsaUtil.a(context.getApplicationContext());
        Map<String, Object> keyPair = RsaUtil.b();
        RsaUtil.a(context.getApplicationContext());
        String publicKey = RsaUtil.a(keyPair);
        RsaUtil.a(context.getApplicationContext());
        String privateKey = RsaUtil.b(keyPair);
        RsaKeyModel keyModel = new RsaKeyModel();
        keyModel.setDevicePrivateKeys(privateKey);
        keyModel.setDevicePublicKeys(publicKey);
        ContactDao.a(DatabaseManager.a().b(), keyModel);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("command", "changeKeys");
        params.put("deviceId", PhoneUtil.getIMEI(context.getApplicationContext()));
        params.put("pubKeys", publicKey);
        httpRequest = new JsonRequestHelper(context);
        httpRequest.a(ApiUrls.PASSPOADURL, params, RsaKeyModel.class.getName());
        httpsTask = new DataHttpsAsyncTask(dataContext, refreshCallback, httpRequest);
        requestManager.executeHttpsFirst(httpsTask, 3);
    }

    private MessageListFragmentMQTTBroadcastReceiver mqttReceiver = new MessageListFragmentMQTTBroadcastReceiver(this);

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_list, container, false);
    }

    @Override
    protected final void onViewCreated(final View view) {
        listView = (ListView) view.findViewById(R.id.list);
        topBar = (TopBarTitleView) view.findViewById(R.id.title_bar);
        emptyView = (RelativeLayout) view.findViewById(R.id.empty_fragment);

        topBar.b(context.getResources().getString(R.string.chat_title));
        topBar.b(R.drawable.intent_chat_add_friend);
        topBar.c(R.drawable.img_search);

        headerView = LayoutInflater.from(context).inflate(R.layout.fragment_list_header,
                null);
        emptyHeader = headerView.findViewById(R.id.header);
        listView.addHeaderView(headerView);
        adapter = new ChatRecordAdapter(context, dataContext, userId);
        listView.setAdapter(adapter);

        View menu = LayoutInflater.from(context)
                .inflate(R.layout.fragment_pop_menu, null);
        popupMenu = new MenuPopupWindow(menu);
        popupMenu.setAnimationStyle(R.style.FadeInPopupWindow);
        loadingDialog = new TipDialog(context);
        refreshHandler.sendEmptyMessage(0);
        configManager = ConfigManager.a(context);
        loadMessages();
    }

    @Override
    protected final void initialize() {
        super.initialize();
        refreshCallback = new RefreshCallback(this);
        //Create MQTT message receiver
        IntentFilter intentFilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mqttReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mqttReceiver, intentFilter);
        }
    }

    protected final void onRequestResult(Object result, Object[] params) {
        if (result == null) {
            return;
        }

        if (result instanceof ErrorModel) {
            ErrorModel model = (ErrorModel) result;
            Toast.makeText(context,
                    ErrorCodeUtil.convertErrorCode(context,
                            model.getErrorCode()), Toast.LENGTH_SHORT).show();
            return;
        }

        BaseModel model = (BaseModel) result;
        if (model.getCode() == 1200 || (model.getCode() == 1100)) {
            requestManager.cleanQuen();
            return;
        }

        int requestId = (Integer) params[0];
        switch (requestId) {
            case 3:
                RsaKeyModel keyModel = (RsaKeyModel) result;
                DatabaseManager examManager = DatabaseManager.a();
                ContactDao.b(examManager.b(), keyModel);
                loadUnreadMessages(pageNumber, true);
                break;

            case 12:
                ThreadManager.a().c().execute(new MessageListFragment_LoadingUnreadMessages(this));
                break;
        }
    }

    @Override
    protected final void bindListeners() {
        topBar.a(new TopBarListener(this));
        topBar.a(new TopBarSecondListener(this));

        emptyHeader.setOnClickListener(new MessageListHeaderClickListener(this));
        topBar.setOnClickListener(new TitleClickListener(this));
        popupMenu.a(new PopupItemListener(this));
        loadingDialog.a(new PopupDismissListener(this));

        listView.setOnItemClickListener(new MessageListItemClickListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
    }

    /**
     * Shows or hides the popup menu.
     */
    public final void toggleMenu() {
        if (menuShowing) {
            if (popupMenu.isShowing()) {
                popupMenu.a();
            }
        } else {
            if (!menuShowing
                    && !popupMenu.isShowing()) {
                popupMenu.a(context, topBar);
            }
        }

        menuShowing = !menuShowing;
    }

    /**
     * Load chat history.
     */
    public final void loadMessages() {
        String accountId = DeviceUtil.a();
        ThreadManager.a()
                .c()
                .execute(new LoadMessagesTask(this, accountId));
    }

    public final void refreshAdapter() {
        if (adapter != null) {
            adapter.a();
        }
    }

    public final void saveMessages(final Context context) {
        String accountId = DeviceUtil.a();
        ThreadManager.a().c().execute(new SaveMessagesTask(this, accountId, context));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(mqttReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adapter != null
                && listView != null) {
            pageNumber = 1;
            loadUnreadMessages(pageNumber, true);
        }

        topBar.g();
    }


}

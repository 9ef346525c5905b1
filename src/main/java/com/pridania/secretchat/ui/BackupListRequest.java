package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** SmartRecoveryDataActivity: asks for the backups this account uploaded (getUserBackupData). */
class BackupListRequest<T> extends GsonRequest<T> {

	private final SmartRecoveryDataActivity activity;

	BackupListRequest(SmartRecoveryDataActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(url, clazz, listener, errorListener);
		this.activity = activity;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("command", "getUserBackupData");
		params.put("userId", activity.clientId);
		params.put("token", AccountUtil.getToken(activity));
		return params;
	}
}

package com.pridania.secretchat.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.request.AccountUtil;

import netlib.helper.DataServiceHelper;
import netlib.net.DataAsyncTaskPool;
import netlib.net.BaseDataAsyncTask;

/**
 * The older screens' fragment: keeps the hosting activity as context and the signed-in user's id,
 * and builds its view in steps the subclasses fill in (each step under the names they use):
 * make the view, load the data, find the views, then bind the listeners.
 */
public class BaseFragment extends Fragment {

	protected Context context;
	protected FragmentActivity activity;
	protected String userId;
	/** The signed-in user's id under the name some fragments read it by. */
	protected String clientId;

	/** The shared task pool the fragments' https requests run on (two names, one pool). */
	protected DataAsyncTaskPool requestManager;
	protected DataAsyncTaskPool taskExecutor;
	/** The tag a fragment's requests and adapters are filed under: its class name. */
	protected final String owner = getClass().getSimpleName();
	protected final String dataContext = owner;
	protected final String host = owner;
	protected final String pageTag = owner;
	/** The request being sent, its task, and the callback that receives its result. */
	protected JsonRequestHelper httpRequest;
	protected JsonRequestHelper request;
	protected BaseDataAsyncTask httpsTask;
	protected BaseDataAsyncTask task;
	protected DataServiceHelper refreshCallback;
	protected DataServiceHelper taskCallback;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		this.activity = getActivity();
		this.userId = AccountUtil.getUserId(context);
		this.clientId = userId;
		this.requestManager = DataAsyncTaskPool.getInstance(context);
		this.taskExecutor = requestManager;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = createView(inflater, container, savedInstanceState);
		if (view == null) {
			view = createContentView(inflater, container, savedInstanceState);
		}
		if (view == null) {
			view = inflateView(inflater, container, savedInstanceState);
		}
		initData();
		initialize();
		if (view != null) {
			onViewCreated(view);
			initViews(view);
		}
		bindListeners();
		setupAdapterCallbacks();
		return view;
	}

	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	void initData() {
	}

	void initialize() {
	}

	protected void onViewCreated(View view) {
	}

	protected void initViews(View rootView) {
	}

	protected void bindListeners() {
	}

	protected void setupAdapterCallbacks() {
	}
}

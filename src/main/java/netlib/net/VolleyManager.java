/*
 * Holds one lazily created instance with three Volley request queues (normal, receive and send).
 * Each queue is built from the same context and the same int argument, and its cache is cleared at
 * creation. The getters rebuild a queue whenever its field is null.
 */
package netlib.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pridania.secretchat.ui.constant.ApiUrls;

public class VolleyManager extends ApiUrls {
	private static VolleyManager volleyManager;
	private Context mContext;
	private RequestQueue normalQueue;
	private RequestQueue reciveQueue;
	private RequestQueue sendQueue;

	private VolleyManager(Context context) {
		mContext = context;
		this.reciveQueue = Volley.newRequestQueue(context, 2131099658);
		this.sendQueue = Volley.newRequestQueue(mContext, 2131099658);
		this.normalQueue = Volley.newRequestQueue(mContext, 2131099658);
		this.normalQueue.getCache().clear();
		this.sendQueue.getCache().clear();
		this.reciveQueue.getCache().clear();
	}

	/**
	 * The first caller's context is kept for the life of the instance; later context arguments are
	 * ignored.
	 */
	public static VolleyManager getIntance(Context context) {
		if (volleyManager == null) {
			volleyManager = new VolleyManager(context);
		}
		return volleyManager;
	}

	/**
	 * A queue rebuilt here does not have its cache cleared, unlike the ones made in the
	 * constructor.
	 */
	public RequestQueue getNormalQueue() {
		if (normalQueue == null) {
			this.normalQueue = Volley.newRequestQueue(mContext, 2131099658);
		}
		return normalQueue;
	}

	public RequestQueue getReciveQueue() {
		if (this.reciveQueue == null) {
			this.reciveQueue = Volley.newRequestQueue(mContext, 2131099658);
		}
		return reciveQueue;
	}

	public RequestQueue getSendQueue() {
		if (this.sendQueue == null) {
			this.sendQueue = Volley.newRequestQueue(mContext, 2131099658);
		}
		return sendQueue;
	}
}

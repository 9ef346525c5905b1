/*
 * Abstract base for request helpers: subclasses supply the request URL, the parameter map and a
 * parser that turns a response JSON string into an object, using a replaceable Context.
 */
package netlib.helper;

import android.content.Context;

import java.util.HashMap;

public abstract class BaseJsonHelper {

	protected Context context;
	public BaseJsonHelper(Context context){
		this.context = context;
	}
	public abstract String createReqUrl();
	public abstract HashMap<String, String> createReqParams();
	public abstract Object parseJson(String json);
	/**
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}
	/**
	 * @param context the context to set
	 */
	public void setContext(Context context) {
		this.context = context;
	}
}

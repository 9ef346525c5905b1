package com.pridania.secretchat.service.json;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.pridania.secretchat.ui.constant.ApiUrls;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import netlib.constant.BaseReturnCodeConstant;
import netlib.helper.BaseJsonHelper;
import netlib.model.ErrorModel;

/**
 * One request of the older screens: the parameters (command=... and its fields) are posted as a
 * form to <base url>/action, and the reply is read by Gson as the model class named. The setters
 * under their several names all set the same three things.
 */
public class JsonRequestHelper extends BaseJsonHelper {

    private String url;
    private HashMap<String, String> params = new HashMap<String, String>();
    private String modelName;

    public JsonRequestHelper(Context context) {
        super(context);
    }

    /**
     * @param url base url of the service (e.g. ApiUrls.PROCESSURL); one without a path is sent
     *            to its /action endpoint
     * @param params form fields; token and language are added when sent
     * @param modelName class name of the model the reply is read into
     */
    public void setRequest(String url, Map<String, String> params, String modelName) {
        this.url = url;
        this.params = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
        this.modelName = modelName;
    }

    public void setRequestParams(String url, Map<String, String> params, String modelName) {
        setRequest(url, params, modelName);
    }

    public void buildRequest(String url, Map<String, String> params, String modelName) {
        setRequest(url, params, modelName);
    }

    public void send(String url, Map<String, String> params, String modelName) {
        setRequest(url, params, modelName);
    }

    public void request(String url, Map<String, String> params, String modelName) {
        setRequest(url, params, modelName);
    }

    public void prepare(String url, Map<String, String> params, String modelName) {
        setRequest(url, params, modelName);
    }

    public void sendRequest(String url, Map<String, String> params, String modelName) {
        setRequest(url, params, modelName);
    }

    public void post(String url, Map<String, String> params, String modelName) {
        setRequest(url, params, modelName);
    }

    public void a(String url, Map<String, String> params, String modelName) {
        setRequest(url, params, modelName);
    }

    /**
     * The url, on the server that secretchat.server names when it is set (ApiUrls.onServer), so a
     * base read before the property changed still reaches the current server.
     */
    @Override
    public String createReqUrl() {
        if (url == null) {
            return null;
        }
        String target = ApiUrls.onServer(url);
        try {
            String path = new URI(target).getRawPath();
            if (path == null || path.length() == 0 || path.equals("/")) {
                return (target.endsWith("/") ? target.substring(0, target.length() - 1) : target) + "/action";
            }
        } catch (Exception e) {
            // not a URI: sent as it is
        }
        return target;
    }

    @Override
    public HashMap<String, String> createReqParams() {
        return params;
    }

    /**
     * @return the model read from json, or an ErrorModel with JSON_ERROR when the reply doesn't
     *         fit the model class
     */
    @Override
    public Object parseJson(String json) {
        try {
            Object model = new Gson().fromJson(json, Class.forName(modelName));
            if (model != null) {
                return model;
            }
        } catch (ClassNotFoundException e) {
            // falls through to the error model
        } catch (JsonParseException e) {
            // falls through to the error model
        }
        ErrorModel error = new ErrorModel();
        error.setErrorCode(BaseReturnCodeConstant.JSON_ERROR);
        return error;
    }
}

/*
 * Declares process-wide static HashMaps keyed by string: two map to Integer, two to
 * HttpURLConnection and two to HttpUploadModel. It also has a static instance field and an empty
 * listener interface. HashMap is not synchronized, so any access from several threads needs
 * outside locking.
 */
package com.pridania.secretchat.ui.util;

import com.pridania.secretchat.service.model.HttpUploadModel;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件上传进度管理
 * */
public class FileUploadProgressUtil {
        private static FileUploadProgressUtil instance = null;

        private static Map<String, Integer> progressByKey = new HashMap<String, Integer>();
        private static Map<String, HttpURLConnection> connectionByKey = new HashMap<String, HttpURLConnection>();
        private static Map<String, Integer> statusByKey = new HashMap<String, Integer>();
        private static Map<String, HttpUploadModel> uploadModelByKey = new HashMap<String, HttpUploadModel>();

        private static Map<String, HttpUploadModel> pendingUploadByKey = new HashMap<String, HttpUploadModel>();
        private static Map<String, HttpURLConnection> pendingConnectionByKey = new HashMap<String, HttpURLConnection>();


        public interface OnCurrentValueListener {
        }
}

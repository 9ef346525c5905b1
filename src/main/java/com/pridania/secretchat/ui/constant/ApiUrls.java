package com.pridania.secretchat.ui.constant;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Base addresses of the older generation's services (passport, cryptolalia "process", message,
 * upload, money, customer api). Callers append the path, e.g. PASSPOADURL_HK + "/action?".
 *
 * When the system property secretchat.server is set (like http://127.0.0.1:12345/), each base
 * address takes its scheme, host and port from it and keeps its own path; see {@link #onServer}.
 * The fields are static and not final, as in UrlConstant; {@link #refresh} reads the property again.
 */
public class ApiUrls {

    /** System property naming the server that stands in for all the services. */
    public static final String SERVER_PROPERTY = "secretchat.server";

    /**
     * Result code of a successful reply from the money service; its replies carry the code as a
     * string of eight digits (e.g. "99991300": wallet not opened).
     */
    public static final String APP_SUCCESS_CODE = "00000000";

    private static final String PASSPORT = "https://passport.sg.msgservice.example";
    private static final String PASSPORT_HK = "https://passport.hk.msgservice.example";
    private static final String PROCESS = "http://cryptolalia.sg.msgservice.example";
    private static final String MESSAGE = "https://message.sg.msgservice.example";
    private static final String UPLOAD = "http://upload.sg.msgservice.example";
    private static final String UPLOAD_HK = "http://upload.hk.msgservice.example";
    private static final String MONEY_SG = "https://money.sg.msgservice.example";
    private static final String CUSTOMER_HK = "https://customerapi.hk.msgservice.example";

    public static String PASSPOADURL;
    public static String PASSPOADURL_HK;
    public static String PROCESSURL;
    public static String MESSAGEURL;
    public static String UPLOADURL;
    public static String UPLOADURL_HK;
    public static String MONEY;
    public static String CUSTOMER;

    static {
        refresh();
    }

    /**
     * Sets every base address again from its default and the current secretchat.server.
     */
    public static void refresh() {
        PASSPOADURL = onServer(PASSPORT);
        PASSPOADURL_HK = onServer(PASSPORT_HK);
        PROCESSURL = onServer(PROCESS);
        MESSAGEURL = onServer(MESSAGE);
        UPLOADURL = onServer(UPLOAD);
        UPLOADURL_HK = onServer(UPLOAD_HK);
        MONEY = onServer(MONEY_SG);
        CUSTOMER = onServer(CUSTOMER_HK);
    }

    /**
     * @return url with scheme, host and port taken from secretchat.server and its own path, query
     * and fragment kept; url itself when the property is unset or either address can't be parsed
     */
    public static String onServer(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (url == null || server == null || server.trim().length() == 0) {
            return url;
        }
        try {
            URI target = new URI(server.trim());
            URI source = new URI(url);
            if (target.getScheme() == null || target.getRawAuthority() == null
                    || source.getScheme() == null || source.getRawAuthority() == null) {
                return url;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(target.getScheme()).append("://").append(target.getRawAuthority());
            if (source.getRawPath() != null) {
                sb.append(source.getRawPath());
            }
            if (source.getRawQuery() != null) {
                sb.append('?').append(source.getRawQuery());
            } else if (url.endsWith("?")) {
                sb.append('?');
            }
            if (source.getRawFragment() != null) {
                sb.append('#').append(source.getRawFragment());
            }
            return sb.toString();
        } catch (URISyntaxException e) {
            return url;
        }
    }
}

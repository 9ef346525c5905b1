package com.pridania.secretchat.ui.constant;

/**
 * Base addresses per service and region, plus small integer values; the fields are static and not
 * final, so code anywhere can change them at run time.
 */
public class UrlConstant {

	//设置 url参数常量 分别对应列表

	// passpor
	public static String passportSgUrl = "https://passport.sg.msgservice.example";

	// message
	public static String messageSgUrl = "https://message.sg.msgservice.example";

	//cryptolalia
	public static String cryptolaliaSgUrl = "https://cryptolalia.sg.msgservice.example";

	// Upload
	public static String uploadSgUrl = "https://upload.sg.msgservice.example";

	// ----------------------

	// passpor
	public static String passportChUrl = "https://passport.ch.msgservice.example";

	// message
	public static String messageChUrl = "https://message.ch.msgservice.example";

	//cryptolalia
	public static String cryptolaliaChUrl = "http://cryptolalia.ch.msgservice.example";

	// Upload
	public static String uploadChUrl = "http://upload.ch.msgservice.example";

	// ----------------------

	//Customer api
	public static String customerApiHkUrl = "https://customerapi.hk.msgservice.example";

	//钱包服务器地址
	public static String moneySgUrl ="https://money.sg.msgservice.example";

	/**
	 * This one is not grouped by region.
	 */
	public static String shopnfriendsUrl="http://www.shop-partner.example";
	/**
	 * The app's web pages (help pages such as the scratch card's).
	 */
	public static String baseUrl = "https://www.msgservice.example";


	/**
	 * When the system property secretchat.server is set (e.g. http://127.0.0.1:12345/), every base
	 * address points at that one server: its scheme, host and port replace the address's own, and
	 * the path is kept.
	 */
	public static final String SERVER_PROPERTY = "secretchat.server";

	static {
		passportSgUrl = withServer(passportSgUrl);
		messageSgUrl = withServer(messageSgUrl);
		cryptolaliaSgUrl = withServer(cryptolaliaSgUrl);
		uploadSgUrl = withServer(uploadSgUrl);
		passportChUrl = withServer(passportChUrl);
		messageChUrl = withServer(messageChUrl);
		cryptolaliaChUrl = withServer(cryptolaliaChUrl);
		uploadChUrl = withServer(uploadChUrl);
		customerApiHkUrl = withServer(customerApiHkUrl);
		moneySgUrl = withServer(moneySgUrl);
		shopnfriendsUrl = withServer(shopnfriendsUrl);
		baseUrl = withServer(baseUrl);
	}

	public static String withServer(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.trim().length() == 0 || url == null) {
			return url;
		}
		server = server.trim();
		while (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		int hostStart = url.indexOf("://");
		hostStart = hostStart < 0 ? 0 : hostStart + 3;
		int pathStart = url.indexOf('/', hostStart);
		return server + (pathStart < 0 ? "" : url.substring(pathStart));
	}

	//值常量-----
	public static int valueZero = 0;
	/**
	 * Named small integers, valueZero to valueThree.
	 */
	public static int valueOne = 1;
	public static int valueTwo = 2;
	public static int valueThree = 3;

	// Each base address follows the system property secretchat.server when it is set (see ApiUrls).
	static {
		passportSgUrl = ApiUrls.onServer(passportSgUrl);
		messageSgUrl = ApiUrls.onServer(messageSgUrl);
		cryptolaliaSgUrl = ApiUrls.onServer(cryptolaliaSgUrl);
		uploadSgUrl = ApiUrls.onServer(uploadSgUrl);
		passportChUrl = ApiUrls.onServer(passportChUrl);
		messageChUrl = ApiUrls.onServer(messageChUrl);
		cryptolaliaChUrl = ApiUrls.onServer(cryptolaliaChUrl);
		uploadChUrl = ApiUrls.onServer(uploadChUrl);
		customerApiHkUrl = ApiUrls.onServer(customerApiHkUrl);
		moneySgUrl = ApiUrls.onServer(moneySgUrl);
		shopnfriendsUrl = ApiUrls.onServer(shopnfriendsUrl);
	}

}

package netlib.downloadzip;

/**
 * Like ImageDownloadTask, but fetches into the user's JSON data folder with the DB download path.
 */
class DbImageDownloadTask extends ImageDownloadTask {
	private final String loginName;

	DbImageDownloadTask(AsyncImageLoader loader, String url, String saveFileUrl, String loginName) {
		super(loader, url, saveFileUrl);
		this.loginName = loginName;
	}

	@Override
	public void run() {
		deliver(loader.loadDBSync(url, saveFileUrl, loginName, this));
	}
}

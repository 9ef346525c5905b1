package netlib.net;

/**
 * One download of DownloadFileUtil: fetches url into the user's download folder (unless it is
 * there), then gives the callback the local path, or onError when there is none.
 */
final class DownloadTask extends Thread {

    private final DownloadFileUtil util;
    private final String flag;
    private final String url;
    private final String hashUrl;
    private final int loadMode;
    final DownloadCallBack callback;

    DownloadTask(DownloadFileUtil util, String flag, String url, String hashUrl, int loadMode, DownloadCallBack callback) {
        this.util = util;
        this.flag = flag;
        this.url = url;
        this.hashUrl = hashUrl;
        this.loadMode = loadMode;
        this.callback = callback;
    }

    @Override
    public void run() {
        String path = util.loadSync(flag, url, hashUrl, loadMode, this);
        if (callback == null) {
            return;
        }
        if (path != null && new java.io.File(path).exists()) {
            callback.onImageLoaded(path);
        } else {
            callback.onError();
        }
    }
}

/*
 * No-op implementation of every callback, so callers override only the ones they need.
 */
package netlib.net;

public class DownloadCallBack implements DownLoadCallbacks{

	@Override
	public void onDownloadProgress(int progress, String url) {
		
	}

	@Override
	public void onImageLoaded(String localUrl) {
		
	}

	@Override
	public void onError() {
		
	}

}

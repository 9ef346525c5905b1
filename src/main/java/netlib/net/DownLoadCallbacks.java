/*
 * Receives download progress, the saved file path on completion, and failures.
 */
package netlib.net;

public interface DownLoadCallbacks {
	
	public void onImageLoaded(String localUrl);
	
	public void onError();
	
	public void onDownloadProgress(int progress,String url);
}

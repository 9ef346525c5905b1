/*
 * Callbacks an upload reports through: result data, error code, progress.
 */
package netlib.net;

public interface UploadListener {
        public void Success(String data);
        public void Fail(String errcode);
        public void updateProgress(int progress);
    }

// Stand-in for wseemann.media.FFmpegMediaMetadataRetriever (FFmpegMediaMetadataRetriever, native code only).
// Hands on to android.media.MediaMetadataRetriever; keys are FFmpeg's names ("duration", "rotate", ...).
package wseemann.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;
import java.util.Map;

public class FFmpegMediaMetadataRetriever {
    private static final Map<String, Integer> KEYS = new HashMap<>();

    static {
        KEYS.put("duration", MediaMetadataRetriever.METADATA_KEY_DURATION);
        KEYS.put("rotate", MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        KEYS.put("video_width", MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        KEYS.put("video_height", MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        KEYS.put("title", MediaMetadataRetriever.METADATA_KEY_TITLE);
        KEYS.put("mime_type", MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
    }

    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    public void setDataSource(String path) throws IllegalArgumentException {
        retriever.setDataSource(path);
    }

    public void setDataSource(String uri, Map<String, String> headers) throws IllegalArgumentException {
        retriever.setDataSource(uri, headers);
    }

    /** Returns the value of an FFmpeg metadata key, or null when the source has none. */
    public String extractMetadata(String key) {
        Integer k = KEYS.get(key);
        if (k == null) {
            return null;
        }
        String value = retriever.extractMetadata(k);
        if (value == null && k == MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) {
            return "0";
        }
        return value;
    }

    public Bitmap getFrameAtTime() {
        return retriever.getFrameAtTime();
    }

    /** timeUs is in microseconds. */
    public Bitmap getFrameAtTime(long timeUs) {
        return retriever.getFrameAtTime(timeUs);
    }

    public void release() {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}
